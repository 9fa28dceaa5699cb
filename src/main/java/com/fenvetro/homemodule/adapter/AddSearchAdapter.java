/*
 * Adapts a list of AddMember items to rows inflated from the given layout resource, using the
 * BaseQuickAdapter library's view holder.
 */
package com.fenvetro.homemodule.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvetro.homemodule.bean.AddMember;

import java.util.List;

public class AddSearchAdapter extends BaseQuickAdapter<AddMember, BaseViewHolder> {

    public AddSearchAdapter(int layoutResId, List<AddMember> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AddMember addMember) {

    }
}
