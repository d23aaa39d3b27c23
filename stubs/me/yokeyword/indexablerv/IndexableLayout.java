// Stand-in for IndexableRecyclerView (me.yokeyword.indexablerv, not served): a RecyclerView with an
// index bar on the right. Each item's index field is turned into pinyin (pinyin4j; lower case, no
// tones), handed to the item (setFieldPinyinIndexBy), and the items are grouped under its first
// letter (A-Z, other first characters under "#"), sorted by it, each group under a title row; header
// adapters come first. Touching the index bar scrolls to the letter and shows it in an overlay.
package me.yokeyword.indexablerv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Rebuilds one flat row list whenever setAdapter, addHeaderAdapter, the adapter's setDatas or a
 * header's notifyDataSetChanged runs: each header adapter's title row and data rows come first,
 * then one title row per letter followed by its items sorted by pinyin. RowsAdapter turns each
 * row's type into a call on the adapter that owns it. IndexBar is given the letters and their row
 * positions together, so a touch on a letter scrolls to that row. Until setAdapter is called the
 * list shows no rows, headers included.
 */
public class IndexableLayout extends FrameLayout {

    private static final int TYPE_TITLE = 0;
    private static final int TYPE_CONTENT = 1;
    /** Header adapter n makes rows of view type TYPE_HEADER + n. */
    private static final int TYPE_HEADER = 100;

    private final RecyclerView mRecy;
    private final IndexBar mIndexBar;
    private final TextView mOverlay;
    private final List<IndexableHeaderAdapter<?>> mHeaderAdapters = new ArrayList<>();
    private final List<Row> mRows = new ArrayList<>();
    private final RowsAdapter mRowsAdapter = new RowsAdapter();
    private IndexableAdapter<?> mAdapter;

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRecy = new RecyclerView(context);
        mRecy.setVerticalScrollBarEnabled(false);
        addView(mRecy, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndexBar = new IndexBar(context);
        LayoutParams barParams = new LayoutParams((int) (24 * density), LayoutParams.WRAP_CONTENT);
        barParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        addView(mIndexBar, barParams);
        mOverlay = new TextView(context);
        mOverlay.setGravity(Gravity.CENTER);
        mOverlay.setTextColor(Color.WHITE);
        mOverlay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
        mOverlay.setVisibility(GONE);
        LayoutParams overlayParams = new LayoutParams((int) (70 * density), (int) (70 * density));
        overlayParams.gravity = Gravity.CENTER;
        addView(mOverlay, overlayParams);
        setOverlayStyle_MaterialDesign(Color.parseColor("#4b4b4b"));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecy.setLayoutManager(layoutManager);
    }

    public RecyclerView getRecyclerView() {
        return mRecy;
    }

    /** The overlay that shows the touched letter: a round bubble of this colour. */
    public void setOverlayStyle_MaterialDesign(int color) {
        GradientDrawable bubble = new GradientDrawable();
        bubble.setShape(GradientDrawable.OVAL);
        bubble.setColor(color);
        mOverlay.setBackground(bubble);
    }

    public <T> void addHeaderAdapter(IndexableHeaderAdapter<T> adapter) {
        adapter.mOnChanged = this::refresh;
        mHeaderAdapters.add(adapter);
        refresh();
    }

    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> adapter) {
        mAdapter = adapter;
        adapter.mOnChanged = this::refresh;
        if (mRecy.getLayoutManager() == null) {
            mRecy.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        mRecy.setAdapter(mRowsAdapter);
        refresh();
    }

    /** The pinyin of a text: lower case, no tones, ü as v; other characters kept. */
    private static String pinyinOf(String text) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        try {
            return PinyinHelper.toHanYuPinyinString(text == null ? "" : text, format, "", true);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return String.valueOf(text);
        }
    }

    private static String letterOf(String pinyin) {
        if (!pinyin.isEmpty()) {
            String first = pinyin.substring(0, 1).toUpperCase(Locale.ROOT);
            if (first.charAt(0) >= 'A' && first.charAt(0) <= 'Z') {
                return first;
            }
        }
        return "#";
    }

    private void refresh() {
        mRows.clear();
        List<String> indexes = new ArrayList<>();
        List<Integer> indexRows = new ArrayList<>();
        for (int h = 0; h < mHeaderAdapters.size(); h++) {
            IndexableHeaderAdapter<?> header = mHeaderAdapters.get(h);
            if (header.mIndex != null) {
                indexes.add(header.mIndex);
                indexRows.add(mRows.size());
            }
            if (header.mIndexTitle != null) {
                mRows.add(Row.title(header.mIndexTitle));
            }
            for (Object data : header.mDatas) {
                mRows.add(Row.header(h, data));
            }
        }
        if (mAdapter != null) {
            // Letters A-Z in order, "#" last; in a group, by the pinyin.
            TreeMap<String, List<Row>> groups = new TreeMap<>((a, b) ->
                    a.equals(b) ? 0 : a.equals("#") ? 1 : b.equals("#") ? -1 : a.compareTo(b));
            List<? extends IndexableEntity> items = mAdapter.getItems();
            for (int i = 0; i < items.size(); i++) {
                IndexableEntity entity = items.get(i);
                String pinyin = pinyinOf(entity.getFieldIndexBy());
                entity.setFieldPinyinIndexBy(pinyin);
                String letter = letterOf(pinyin);
                List<Row> group = groups.get(letter);
                if (group == null) {
                    group = new ArrayList<>();
                    groups.put(letter, group);
                }
                group.add(Row.content(i, entity, pinyin));
            }
            for (String letter : groups.keySet()) {
                List<Row> group = groups.get(letter);
                group.sort((a, b) -> a.title.compareToIgnoreCase(b.title));
                indexes.add(letter);
                indexRows.add(mRows.size());
                mRows.add(Row.title(letter));
                mRows.addAll(group);
            }
        }
        mIndexBar.setIndexes(indexes, indexRows);
        mRowsAdapter.notifyDataSetChanged();
    }

    private void scrollToRow(int row) {
        RecyclerView.LayoutManager layoutManager = mRecy.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(row, 0);
        } else {
            mRecy.scrollToPosition(row);
        }
    }

    private static final class Row {
        int type;
        int header;
        String title;
        Object data;
        int originalPosition;

        static Row title(String title) {
            Row row = new Row();
            row.type = TYPE_TITLE;
            row.title = title;
            return row;
        }

        static Row header(int header, Object data) {
            Row row = new Row();
            row.type = TYPE_HEADER + header;
            row.header = header;
            row.data = data;
            return row;
        }

        /** title: the item's pinyin, which sorts it (a content row shows no title). */
        static Row content(int originalPosition, Object data, String pinyin) {
            Row row = new Row();
            row.type = TYPE_CONTENT;
            row.title = pinyin;
            row.originalPosition = originalPosition;
            row.data = data;
            return row;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private class RowsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return mAdapter == null ? 0 : mRows.size();
        }

        @Override
        public int getItemViewType(int position) {
            return mRows.get(position).type;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_TITLE) {
                return mAdapter.onCreateTitleViewHolder(parent);
            }
            if (viewType == TYPE_CONTENT) {
                return mAdapter.onCreateContentViewHolder(parent);
            }
            return mHeaderAdapters.get(viewType - TYPE_HEADER).onCreateContentViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Row row = mRows.get(position);
            if (row.type == TYPE_TITLE) {
                mAdapter.onBindTitleViewHolder(holder, row.title);
                holder.itemView.setOnClickListener(null);
            } else if (row.type == TYPE_CONTENT) {
                IndexableAdapter adapter = mAdapter;
                adapter.onBindContentViewHolder(holder, (IndexableEntity) row.data);
                holder.itemView.setOnClickListener(v -> {
                    IndexableAdapter.OnItemContentClickListener listener = adapter.getOnItemContentClickListener();
                    if (listener != null) {
                        listener.onItemClick(v, row.originalPosition, holder.getAdapterPosition(), row.data);
                    }
                });
            } else {
                IndexableHeaderAdapter header = mHeaderAdapters.get(row.header);
                header.onBindContentViewHolder(holder, row.data);
                holder.itemView.setOnClickListener(v -> {
                    IndexableHeaderAdapter.OnItemHeaderClickListener listener = header.getOnItemHeaderClickListener();
                    if (listener != null) {
                        listener.onItemClick(v, holder.getAdapterPosition(), row.data);
                    }
                });
            }
        }
    }

    /** The column of index letters; a touch scrolls the list to the touched letter. */
    private class IndexBar extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float letterHeight;
        private List<String> indexes = new ArrayList<>();
        private List<Integer> rows = new ArrayList<>();

        IndexBar(Context context) {
            super(context);
            float density = getResources().getDisplayMetrics().density;
            letterHeight = 16 * density;
            paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(Color.parseColor("#666666"));
        }

        void setIndexes(List<String> indexes, List<Integer> rows) {
            this.indexes = indexes;
            this.rows = rows;
            requestLayout();
            invalidate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                    resolveSize((int) (indexes.size() * letterHeight), heightMeasureSpec));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (int i = 0; i < indexes.size(); i++) {
                float baseline = letterHeight * i + letterHeight / 2 - (paint.descent() + paint.ascent()) / 2;
                canvas.drawText(indexes.get(i), getWidth() / 2f, baseline, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mOverlay.setVisibility(GONE);
                return true;
            }
            int i = (int) (event.getY() / letterHeight);
            if (i >= 0 && i < indexes.size()) {
                mOverlay.setText(indexes.get(i));
                mOverlay.setVisibility(VISIBLE);
                scrollToRow(rows.get(i));
            }
            return true;
        }
    }
}
