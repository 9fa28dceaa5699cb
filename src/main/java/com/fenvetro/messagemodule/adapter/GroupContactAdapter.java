/*
 * Passes a list of TContact items and a row layout resource to BaseQuickAdapter, which inflates
 * that layout for each item and calls convert to fill the row.
 */
package com.fenvetro.messagemodule.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvetro.databasemodule.room.entity.TContact;

import java.util.List;

public class GroupContactAdapter extends BaseQuickAdapter<TContact, BaseViewHolder> {

    public GroupContactAdapter(int resId, List<TContact> datas) {
        super(resId, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, TContact item) {
    }
}
