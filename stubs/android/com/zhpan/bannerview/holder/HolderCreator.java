// Stand-in for BannerViewPager (com.zhpan.bannerview): makes the ViewHolder for the pages.
package com.zhpan.bannerview.holder;

public interface HolderCreator<VH extends ViewHolder> {
    VH createViewHolder();
}
