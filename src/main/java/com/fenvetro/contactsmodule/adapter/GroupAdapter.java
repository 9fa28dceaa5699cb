/*
 * Binds group rows with avatar, name and, in multi-choice mode, a check icon whose click flips the
 * group's isSelected byte and reports the change through OnGroupCheckListener. setCheckNumber
 * supplies selection state kept elsewhere. When its isCheckMax flag is true, checking another
 * group is refused once checkNumber reaches the 30 limit. An isSelected value below 0 marks a
 * group that cannot be toggled.
 */
package com.fenvetro.contactsmodule.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.contactsmodule.R;
import com.fenvetro.databasemodule.room.entity.TGroup;
import com.fenvetro.httpmodule.view.GlideImageView;

import java.util.LinkedHashSet;

public class GroupAdapter extends BaseQuickAdapter<TGroup, BaseViewHolder> {
    /**
     * Set by the constructor. When true, convert hides the check icon and attaches no click
     * handling.
     */
    public boolean isSingleChoice = true;

    private LinkedHashSet<TGroup> checkedGroups;
    private  int checkedContactNumber = 0;
    private boolean isCheckMax = false;
    public GroupAdapter(int layoutResId, boolean isSingle) {
        super(layoutResId);
        this.isSingleChoice = isSingle;
    }
    public void setListener(OnGroupCheckListener listener){
        this.listener = listener;
    }
    /**
     * Must run before isCheckMax can be true, because checkNumber iterates checkedGroups.
     * isCheckMax stays false until this call sets it.
     */
    public void setCheckNumber(LinkedHashSet<TGroup> checkedGroups, int checkedContactNumber, boolean isCheckMax){
        this.checkedGroups = checkedGroups;
        this.checkedContactNumber = checkedContactNumber;
        this.isCheckMax = isCheckMax;
    }
    // true once 30 or more chats are selected
    public boolean checkNumber(){
        // The result is checkedContactNumber plus one per entry in checkedGroups. The inner scan
        // over getData() ends early on a selected match, but the increment runs for every group.
        // Example: 25 contacts and 5 groups give 30, so the result is true.
        int lenth = checkedContactNumber;
        for (TGroup group : checkedGroups){
            for (TGroup checkedgroup : getData()){
                if (checkedgroup.getGroup_id() == group.getGroup_id() && checkedgroup.isSelected ==1){
                    break;
                }
            }
            lenth ++;
        }
        return lenth >= 30;
    }
    /**
     * item点击事件回调
     */
    public interface OnGroupCheckListener{
       void onItemChecked(TGroup group,byte oldIschecked);
    }

    private OnGroupCheckListener listener;
    @Override
    protected void convert(BaseViewHolder holder, TGroup group) {
        GlideImageView view = holder.findView(R.id.imageView14);
        view.setHeadPortrait(group.group_img_path,true,group.getGroup_id(), group.getGroup_img());
        LogUtil.logInfo("GlideImageView","groupid:"+group.getGroup_id()+" imgid:"+group.getGroup_img());
        holder.setText(R.id.textView60,group.getGroup_name());
        ImageView ivCheck = holder.getView(R.id.iv_check);
        if (isSingleChoice){
            ivCheck.setVisibility(View.GONE);
        }else {
            ivCheck.setVisibility(View.VISIBLE);
            // Values: 1 is checked and 0 is unchecked. Below 0 is disabled: it shows radio_uncheck
            // and the click handler is removed, since a recycled view may still carry one.
            byte oldIschecked = group.isSelected;
            if (oldIschecked>-1){
                if (oldIschecked == 1){
                    ivCheck.setImageResource(R.drawable.radio);
                }else {
                    ivCheck.setImageResource(R.drawable.radio_off);
                }
                ivCheck.setOnClickListener(v -> {
                    // Read again at click time, because earlier clicks may have changed it since
                    // bind. This pre-click value is what the listener receives.
                    byte clickedChecked = group.isSelected;
                    if (clickedChecked==0){
                        // The limit applies only to turning a check on; unchecking is never
                        // blocked. A refused click leaves both the state and the listener
                        // untouched.
                        if (isCheckMax){
                            if (checkNumber()){
                                ToastUtils.showToast(getContext(), "最多只能选择30个聊天");
                                return;
                            }
                        }
                        ivCheck.setImageResource(R.drawable.radio);
                        group.isSelected = 1;
                    }else {
                        ivCheck.setImageResource(R.drawable.radio_off);
                        group.isSelected = 0;
                    }
                    if (listener!=null){
                        listener.onItemChecked(group,clickedChecked);
                    }
                });
            }else {
                ivCheck.setImageResource(R.drawable.radio_uncheck);
                ivCheck.setOnClickListener(null);
            }
        }

    }
}
