// Stand-in for XPopup (com.lxj.xpopup): the row callback of asAttachList.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
