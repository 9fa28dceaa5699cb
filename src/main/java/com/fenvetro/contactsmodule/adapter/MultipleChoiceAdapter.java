/*
 * Shows the avatars of the current picks in a mixed list where each item is either a group or a
 * contact.
 */
package com.fenvetro.contactsmodule.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.contactsmodule.R;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.databasemodule.room.entity.TGroup;
import com.fenvetro.httpmodule.view.GlideImageView;

public class MultipleChoiceAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
    private final String TAG = "MultipleChoiceAdapter";
    public MultipleChoiceAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object object) {
        LogUtil.logInfo(TAG,"onConvert");
        GlideImageView view = holder.findView(R.id.iv_icon);
        // Groups load a group portrait (flag true) from group id and image id. Contacts load a
        // user portrait (flag false). An item of any other type gets no new image, so the recycled
        // view keeps whatever it showed before.
        if (object instanceof TGroup) {
            LogUtil.logInfo(TAG,"onConvert1");
            TGroup group = (TGroup) object;
            view.setHeadPortrait(group.group_img_path,true,group.getGroup_id(), group.getGroup_img());
        }
        else if (object instanceof TContact) {
            LogUtil.logInfo(TAG,"onConvert2");
            TContact contact = (TContact) object;
            view.setHeadPortrait(contact.getHeadPortraitPath(),false,contact.getUser_id(), contact.getUser_img());
        }
    }
}
