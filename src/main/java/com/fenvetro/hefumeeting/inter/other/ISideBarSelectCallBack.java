/*
 * Callback that receives a selected index and its string from a side bar.
 */
package com.fenvetro.hefumeeting.inter.other;

public interface ISideBarSelectCallBack {
    void onSelectStr(int index, String selectStr);
}
