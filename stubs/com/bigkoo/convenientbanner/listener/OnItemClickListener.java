// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner, not served): a click on a page,
// with the page's index in the data list.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
