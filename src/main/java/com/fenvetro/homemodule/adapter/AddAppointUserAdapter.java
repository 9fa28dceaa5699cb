/*
 * Binds one TContact per row, showing the name and an avatar through GlideImageView. Whether the
 * row is the logged-in user decides the avatar source and whether imageView12 shows.
 */
package com.fenvetro.homemodule.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.homemodule.R;
import com.fenvetro.httpmodule.view.GlideImageView;

public class AddAppointUserAdapter extends BaseQuickAdapter<TContact, BaseViewHolder> {

    public AddAppointUserAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TContact contact) {
        GlideImageView iv = baseViewHolder.findView(R.id.imageView13);
        baseViewHolder.setText(R.id.textView59,contact.getUser_name());
        // A row for the logged-in user hides imageView12 and takes the avatar from UserAppParams,
        // with a null path. The else branch shows imageView12 again, which matters because rows
        // are reused.
        if (contact.getUser_id()== UserAppParams.getUserInfo().getUserId()){
            baseViewHolder.setGone(R.id.imageView12,true);
            iv.setHeadPortrait(null,false,UserAppParams.getUserInfo().getUserId(),UserAppParams.getUserInfo().getUserImg());
        } else {
            baseViewHolder.setGone(R.id.imageView12,false);
            iv.setHeadPortrait(contact.getHeadPortraitPath(),false,contact.getUser_id(),contact.getUser_img());
        }
    }
}
