/*
 * Shows each selected contact as a portrait and contact name.
 */
package com.fenvetro.contactsmodule.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvetro.contactsmodule.R;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.httpmodule.view.GlideImageView;

import java.util.List;

public class SelectedContactAdapter extends BaseQuickAdapter<TContact, BaseViewHolder> {

    public SelectedContactAdapter(int layoutResId, List<TContact> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TContact item) {
        // Flag false requests a user portrait rather than a group one, keyed by user id and image
        // id, with the contact's portrait path passed first.
        GlideImageView ivIcon = helper.findView(R.id.imageView13);
        ivIcon.setHeadPortrait(item.getHeadPortraitPath(),false,item.getUser_id(), item.getUser_img());
        helper.setText(R.id.textView59,item.getContactName());
    }
}
