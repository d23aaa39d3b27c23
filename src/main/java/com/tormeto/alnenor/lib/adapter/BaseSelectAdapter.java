package com.tormeto.alnenor.lib.adapter;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * 可选择条目的列表适配器：点击条目切换选中（单选或多选），子类在 convert 里用
 * {@link #isItemSelected(int)} 画出选中状态。位置都是数据位置。
 */
public abstract class BaseSelectAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    /** 多选 */
    public static final int SELECT_MODE_MULTI = 2;
    /** 单选 */
    public static final int SELECT_MODE_SINGLE = 3;

    private int mSelectMode = SELECT_MODE_SINGLE;
    private int mMaxSelectCount = Integer.MAX_VALUE;
    private boolean mItemClickSelect = true;
    private boolean mAllowDeselect = true;
    private final TreeSet<Integer> mSelectedPositions = new TreeSet<>();

    @Nullable
    private OnItemClickListener mItemClickListener;
    @Nullable
    private OnPreSelectListener<T> mOnPreSelectListener;
    @Nullable
    private OnSelectListener mOnSelectListener;
    @Nullable
    private OnSelectOverLimitListener mOnSelectOverLimitListener;

    public BaseSelectAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
        // Item clicks go through here first, so a click selects before the caller's listener runs.
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mItemClickSelect) {
                    toggle(position);
                }
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(adapter, view, position);
                }
            }
        });
    }

    @Override
    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * {@link #SELECT_MODE_MULTI} 多选，其余为单选
     */
    public BaseSelectAdapter<T, VH> setSelectMode(int selectMode) {
        mSelectMode = selectMode;
        return this;
    }

    /**
     * 设为 RecyclerView 的适配器
     */
    public BaseSelectAdapter<T, VH> attachRecyclerView(RecyclerView recyclerView) {
        bindToRecyclerView(recyclerView);
        return this;
    }

    /**
     * 多选时最多选几个，超出时通知 {@link OnSelectOverLimitListener}
     */
    public BaseSelectAdapter<T, VH> setMaxSelectCount(int maxSelectCount) {
        mMaxSelectCount = maxSelectCount;
        return this;
    }

    public int getMaxSelectCount() {
        return mMaxSelectCount;
    }

    /**
     * false 时点击条目不改变选中，只交给条目点击监听
     */
    public BaseSelectAdapter<T, VH> setItemClickSelect(boolean itemClickSelect) {
        mItemClickSelect = itemClickSelect;
        return this;
    }

    /**
     * 单选时再次点击已选条目能否取消选中
     */
    public BaseSelectAdapter<T, VH> setAllowDeselect(boolean allowDeselect) {
        mAllowDeselect = allowDeselect;
        return this;
    }

    public BaseSelectAdapter<T, VH> setOnPreSelectListener(@Nullable OnPreSelectListener<T> listener) {
        mOnPreSelectListener = listener;
        return this;
    }

    public BaseSelectAdapter<T, VH> setOnSelectListener(@Nullable OnSelectListener listener) {
        mOnSelectListener = listener;
        return this;
    }

    public BaseSelectAdapter<T, VH> setOnSelectOverLimitListener(@Nullable OnSelectOverLimitListener listener) {
        mOnSelectOverLimitListener = listener;
        return this;
    }

    /**
     * 选中这些位置（不通知监听）；单选时只留最后一个
     */
    public BaseSelectAdapter<T, VH> setSelected(int... positions) {
        for (int position : positions) {
            if (mSelectMode != SELECT_MODE_MULTI) {
                mSelectedPositions.clear();
            }
            mSelectedPositions.add(position);
        }
        notifyDataSetChanged();
        return this;
    }

    public boolean isItemSelected(int position) {
        return mSelectedPositions.contains(position);
    }

    public int getSelectedCount() {
        return mSelectedPositions.size();
    }

    /**
     * 选中的条目，按位置先后
     */
    @NonNull
    public List<T> getSelectedItems() {
        List<T> items = new ArrayList<>();
        for (int position : mSelectedPositions) {
            T item = getItem(position);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    public void clearSelection() {
        clearSelection(true);
    }

    /**
     * [notify] 为 true 时刷新列表显示
     */
    public void clearSelection(boolean notify) {
        mSelectedPositions.clear();
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /**
     * 替换一个位置的数据并刷新这一行
     */
    public void setData(int index, @NonNull T data) {
        getData().set(index, data);
        notifyItemChanged(index + getHeaderLayoutCount());
    }

    private void toggle(int position) {
        T item = getItem(position);
        if (item == null) {
            return;
        }
        boolean multi = mSelectMode == SELECT_MODE_MULTI;
        if (isItemSelected(position)) {
            if (!multi && !mAllowDeselect) {
                return;
            }
            if (mOnPreSelectListener != null) {
                mOnPreSelectListener.onPreSelect(position, false, item);
            }
            mSelectedPositions.remove(position);
            notifyItemChanged(position + getHeaderLayoutCount());
            if (mOnSelectListener != null) {
                mOnSelectListener.onSelect(position, false);
            }
            return;
        }
        if (multi && mSelectedPositions.size() >= mMaxSelectCount) {
            if (mOnSelectOverLimitListener != null) {
                mOnSelectOverLimitListener.onSelectOverLimit(position, mMaxSelectCount);
            }
            return;
        }
        if (mOnPreSelectListener != null) {
            mOnPreSelectListener.onPreSelect(position, true, item);
        }
        if (!multi) {
            // The previous pick is dropped quietly: only the new position is reported.
            for (int selected : mSelectedPositions) {
                notifyItemChanged(selected + getHeaderLayoutCount());
            }
            mSelectedPositions.clear();
        }
        mSelectedPositions.add(position);
        notifyItemChanged(position + getHeaderLayoutCount());
        if (mOnSelectListener != null) {
            mOnSelectListener.onSelect(position, true);
        }
    }

    /** 选中状态改变之前 */
    public interface OnPreSelectListener<T> {
        void onPreSelect(int position, boolean isChecked, T item);
    }

    /** 点击条目改变了选中状态之后 */
    public interface OnSelectListener {
        void onSelect(int position, boolean isChecked);
    }

    /** 多选已达上限时又点了一个未选条目 */
    public interface OnSelectOverLimitListener {
        void onSelectOverLimit(int position, int maxSelectCount);
    }
}
