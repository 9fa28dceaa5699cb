/*
 * Shows each TContact as a home_item_conf_contact row, with its avatar in imageView15 and its
 * contact name in textView40.
 */
package com.fenvetro.homemodule.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.homemodule.R;
import com.fenvetro.httpmodule.view.GlideImageView;

public class ConfContactsAdapter extends BaseQuickAdapter<TContact, BaseViewHolder> {

    public ConfContactsAdapter() {
        super(R.layout.home_item_conf_contact);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TContact contact) {
        GlideImageView headImage = baseViewHolder.findView(R.id.imageView15);
        // The avatar is built from the contact's local portrait path plus its user id and image,
        // with the second argument false.
        headImage.setHeadPortrait(contact.getHeadPortraitPath(),false,contact.getUser_id(),contact.getUser_img());
        baseViewHolder.setText(R.id.textView40,contact.getContactName());
    }
}
