// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner, not served): one page of the banner;
// the app's subclass finds its views in initView and shows a page's data in updateUI.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public abstract class Holder<T> {

    public final View itemView;

    public Holder(View itemView) {
        this.itemView = itemView;
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
