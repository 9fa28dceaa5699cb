/*
 * Binds each conference member, a ReceiveSocket, to one row of item_video_member. The row shows a
 * short avatar label, the full name, the online state, a role tag, microphone and camera icons and
 * a host marker. The role tag compares the member's id with the current user's id, which is read
 * once when the adapter is built, and with the sponsor id passed to the constructor.
 */
package com.fenvetro.videomoudel.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.httpmodule.model.ReceiveSocket;
import com.fenvetro.videomoudel.R;

public class ConfMebAdapter extends BaseQuickAdapter<ReceiveSocket, BaseViewHolder> {
    private String sponsor;
    /**
     * Read at construction, so the user info must already be set when the adapter is created.
     */
    private final String userId = String.valueOf(UserAppParams.getUserInfo().getUserId());

    public ConfMebAdapter(){
        super(R.layout.item_video_member);
    }

    /**
     * With the no-argument constructor sponsor stays null, so equals(sponsor) is false for every
     * id and no member gets a sponsor tag.
     */
    public ConfMebAdapter(String sponsor) {
        super(R.layout.item_video_member);
        this.sponsor = sponsor;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ReceiveSocket receiveSocket) {
        String userName = receiveSocket.getName()==null?"":receiveSocket.getName();
        // Names under three characters are shown whole. An all-CJK name of three or more
        // characters shows its last two characters, and any other name shows its first two, so
        // "Alice" shows "Al".
        if (userName.length() < 3) {
            baseViewHolder.setText(R.id.textView4, userName);
        } else {

            String reg = "[\\u4e00-\\u9fa5]+";
            if (userName.matches(reg)) {
                baseViewHolder.setText(R.id.textView4, userName.substring(userName.length() - 2));
            } else {
                baseViewHolder.setText(R.id.textView4, userName.substring(0,2));
            }
        }
        //全名
        baseViewHolder.setText(R.id.textView3, userName);

        //在线状态
        if (receiveSocket.isOnline()) {
            baseViewHolder.setText(R.id.textView2, "在线");
            baseViewHolder.setBackgroundResource(R.id.textView2, R.drawable.shape_online);
        } else {
            baseViewHolder.setText(R.id.textView2, "离线");
            baseViewHolder.setBackgroundResource(R.id.textView2, R.drawable.shape_offline);
        }

        String userTypeTip = null;
        // The checks run in order and the first match wins, so a sponsor who is also a visitor
        // gets only the sponsor tag. getId() must be non-null here.
        if(userId.equals(sponsor)&&receiveSocket.getId().equals(userId)){
            userTypeTip = "(发起人, 我)";
        } else if (receiveSocket.getId().equals(sponsor )) {
            userTypeTip = "(发起人)";
        } else if (receiveSocket.getId().equals(userId) && receiveSocket.isVisitor()) {
            userTypeTip = "(游客, 我)";
        }else if(receiveSocket.getId().equals(userId)){
            userTypeTip = "(我)";

        }else if (receiveSocket.isVisitor()){
            userTypeTip = "(游客)";
        }

        // When no case matches, the tag view is hidden entirely.
        if (userTypeTip == null) {
            baseViewHolder.setGone(R.id.textView38, true);
        } else {
            baseViewHolder.setText(R.id.textView38, userTypeTip);
            baseViewHolder.setGone(R.id.textView38, false);
        }

        //麦克风状态
        if (receiveSocket.isMicro()) {
            baseViewHolder.setImageResource(R.id.imageView2, R.drawable.voice_ing);
        } else {
            baseViewHolder.setImageResource(R.id.imageView2, R.drawable.voice_off);
        }

        //摄像头状态
        if (receiveSocket.isCamera()) {
            baseViewHolder.setImageResource(R.id.imageView3, R.drawable.video_on);
        } else {
            baseViewHolder.setImageResource(R.id.imageView3, R.drawable.video_off);
        }

        if (receiveSocket.isHost()) {
            baseViewHolder.setGone(R.id.imageView6, false);
        } else {
            baseViewHolder.setGone(R.id.imageView6, true);
        }
    }
}
