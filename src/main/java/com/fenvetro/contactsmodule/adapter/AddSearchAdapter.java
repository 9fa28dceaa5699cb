/*
 * Shows contact search results in one row layout, each row with the contact's name, head portrait
 * and an add button. The button's visibility depends on one adapter-wide flag, isInContact, that
 * applies to every row at once.
 */
package com.fenvetro.contactsmodule.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvetro.contactsmodule.R;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.httpmodule.view.GlideImageView;

public class AddSearchAdapter extends BaseQuickAdapter<TContact, BaseViewHolder> {

    public boolean isInContact=false;
    public AddSearchAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, TContact item) {
        helper.setText(R.id.textView52,item.getContactName());
        // When isInContact is false the add button (textView53) is made visible and styled blue.
        // When it is true the button is hidden, so a change through setInContact only shows on
        // rows bound after it.
        if (!isInContact){
            helper.setGone(R.id.textView53,false);
            helper.setText(R.id.textView53,"添加");
            helper.setTextColor(R.id.textView53,Color.parseColor("#304EEC"));
            helper.setBackgroundResource(R.id.textView53, R.drawable.contact_shape_rect_phone);
        }else {
            helper.setGone(R.id.textView53,true);
        }
        GlideImageView imageView = helper.findView(R.id.imageView10);
        imageView.setHeadPortrait(item.getHeadPortraitPath(),false,item.getUser_id(),item.getUser_img());
    }

    public void setInContact(boolean inContact) {
        isInContact = inContact;
    }

    public boolean isInContact() {
        return isInContact;
    }
}
