// Stand-in for IndexableRecyclerView (me.yokeyword.indexablerv, not served): the adapter of an
// IndexableLayout. The subclass makes and binds the rows of the index titles and of the items;
// the layout groups the items under their index letters.
package me.yokeyword.indexablerv;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class IndexableAdapter<T extends IndexableEntity> {

    private List<T> mDatas = new ArrayList<>();
    private OnItemContentClickListener<T> mContentClickListener;
    Runnable mOnChanged;

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    public void setDatas(List<T> datas) {
        mDatas = datas == null ? new ArrayList<>() : datas;
        if (mOnChanged != null) {
            mOnChanged.run();
        }
    }

    /** The items as given to setDatas. */
    public List<T> getItems() {
        return mDatas;
    }

    public void setOnItemContentClickListener(OnItemContentClickListener<T> listener) {
        mContentClickListener = listener;
    }

    OnItemContentClickListener<T> getOnItemContentClickListener() {
        return mContentClickListener;
    }

    public interface OnItemContentClickListener<T> {
        /** originalPosition: the item's index in the data list; currentPosition: its row in the list. */
        void onItemClick(View v, int originalPosition, int currentPosition, T entity);
    }
}
