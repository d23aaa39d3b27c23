// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner, not served): a banner on a ViewPager
// with the members the app calls: pages made by a CBViewHolderCreator, an optional loop, a row of
// indicator dots, clicks on pages, and turning to the next page every few seconds.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages are views inflated from the holder creator's layout and filled by its holder. In loop mode
 * with two or more data items the adapter counts size times 300 and realPosition takes the modulo,
 * so three items give 900 pages, starting at 450, which is item 0. While turning, the task moves
 * one page every three seconds and jumps back to 0 without animation at the end. setPages and
 * setCanLoop reset the adapter and position, and POSITION_NONE makes every page be rebuilt. Dots
 * are rebuilt only after setPageIndicator, and lit only with two or more drawable ids.
 */
public class ConvenientBanner<T> extends RelativeLayout {

    private static final long AUTO_TURNING_TIME = 3000;
    /** Pages counted in the loop mode's adapter for each data page, so that it can turn for long. */
    private static final int LOOP_MULTIPLIER = 300;

    private final ViewPager viewPager;
    private final LinearLayout indicatorGroup;
    private final List<ImageView> indicators = new ArrayList<>();
    private final BannerAdapter adapter = new BannerAdapter();
    private CBViewHolderCreator holderCreator;
    private List<T> datas = new ArrayList<>();
    private boolean canLoop = true;
    private boolean turning;
    private int[] indicatorIds;
    private OnItemClickListener onItemClickListener;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (turning && adapter.getCount() > 1) {
                int next = viewPager.getCurrentItem() + 1;
                viewPager.setCurrentItem(next < adapter.getCount() ? next : 0, next < adapter.getCount());
                postDelayed(this, AUTO_TURNING_TIME);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorGroup = new LinearLayout(context);
        indicatorGroup.setGravity(Gravity.CENTER);
        LayoutParams groupParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        groupParams.addRule(ALIGN_PARENT_BOTTOM);
        groupParams.addRule(CENTER_HORIZONTAL);
        groupParams.bottomMargin = (int) (10 * getResources().getDisplayMetrics().density);
        addView(indicatorGroup, groupParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicators();
            }
        });
    }

    public ConvenientBanner<T> setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        this.datas = datas == null ? new ArrayList<>() : datas;
        resetPages();
        return this;
    }

    public ConvenientBanner<T> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        resetPages();
        return this;
    }

    /** Two drawables: the dot of the other pages, then the dot of the page shown. */
    public ConvenientBanner<T> setPageIndicator(int[] pageIndicatorId) {
        this.indicatorIds = pageIndicatorId;
        rebuildIndicators();
        return this;
    }

    private void rebuildIndicators() {
        indicatorGroup.removeAllViews();
        indicators.clear();
        int gap = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < datas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(gap, 0, gap, 0);
            indicatorGroup.addView(dot);
            indicators.add(dot);
        }
        updateIndicators();
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public ConvenientBanner<T> startTurning() {
        stopTurning();
        turning = true;
        postDelayed(turnTask, AUTO_TURNING_TIME);
        return this;
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turnTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(turnTask);
    }

    private void resetPages() {
        adapter.notifyDataSetChanged();
        viewPager.setAdapter(adapter);
        // In the loop mode start in the middle, on the first data page, so both ways can be turned.
        int start = canLoop && datas.size() > 1 ? datas.size() * (LOOP_MULTIPLIER / 2) : 0;
        viewPager.setCurrentItem(start, false);
        if (indicatorIds != null) {
            rebuildIndicators();
        }
    }

    private int realPosition(int position) {
        return datas.isEmpty() ? 0 : position % datas.size();
    }

    private void updateIndicators() {
        if (indicatorIds == null || indicatorIds.length < 2 || datas.isEmpty()) {
            return;
        }
        int current = realPosition(viewPager.getCurrentItem());
        for (int i = 0; i < indicators.size(); i++) {
            indicators.get(i).setImageResource(i == current ? indicatorIds[1] : indicatorIds[0]);
        }
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return canLoop && datas.size() > 1 ? datas.size() * LOOP_MULTIPLIER : datas.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final int real = realPosition(position);
            View itemView = LayoutInflater.from(container.getContext())
                    .inflate(holderCreator.getLayoutId(), container, false);
            Holder<T> holder = holderCreator.createHolder(itemView);
            holder.updateUI(datas.get(real));
            itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(real);
                }
            });
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
