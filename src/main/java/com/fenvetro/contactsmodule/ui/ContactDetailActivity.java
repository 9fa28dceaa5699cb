/*
 * Shows the profile of one user passed in through the router, and lets the viewer edit a remark,
 * open a chat, send a call invitation, or add, report or delete the contact. onCreate injects the
 * extras, draws the screen from the passed contact and requests fresh details. Those details
 * arrive on an io thread and are saved to the local contact store. They are then posted through
 * uiHandle to the main thread, where contact and isContact are replaced and the view is rebuilt.
 * Socket packets arrive through EventBus between onCreate and finish, and finish clears uiHandle
 * so that later background callbacks skip their UI work.
 */
package com.fenvetro.contactsmodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.basemodule.listener.ViewClickListener;
import com.fenvetro.basemodule.log.ActivityStack;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.basemodule.view.TitleLayout;
import com.fenvetro.basemodule.view.BottomDeleteDialog;
import com.fenvetro.basemodule.view.ZoomImageDialog;
import com.fenvetro.basemodule.view.SureCancelDialog;
import com.fenvetro.basemodule.view.CallChoiceDialog;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.contactsmodule.R;
import com.fenvetro.databasemodule.bean.ContactState;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.databasemodule.room.manager.ContactManager;
import com.fenvetro.httpmodule.api.ApiUrls;
import com.fenvetro.httpmodule.packet.Packet;
import com.fenvetro.httpmodule.packet.PrivateChatPacket2;
import com.fenvetro.httpmodule.packet.WebRtcInvitationPacket;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;
import com.fenvetro.httpmodule.core.SocketManager;
import com.fenvetro.httpmodule.view.GlideImageView;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * isContact, contact and className are package-private so that the router injector in this package
 * can assign them.
 */
public class ContactDetailActivity extends BaseActivity {

    private static final String TAG = "ContactDetailActivity";
    /**
     * True when the viewer already has this user as a contact; it chooses between initContact and
     * initAddContact and is refreshed from the server's in_contact flag.
     */
    boolean isContact;
    /**
     * The profile on screen; a null value after injection ends the activity in onCreate, and a
     * server copy later replaces it.
     */
    TContact contact;
    /**
     * Name of the screen that opened this one; only the value "ChatActivity" changes behaviour, by
     * closing one more activity before a new chat opens.
     */
    String className;
    private BottomDeleteDialog deleteDialog;
    private ZoomImageDialog imageDialog;
    private SureCancelDialog isDeleteDialog;
    /**
     * Main-thread handler for the results of network calls made on io threads; it is null before
     * onCreate sets it and after finish, and callbacks check for that to skip UI work.
     */
    private Handler uiHandle;
    private CallChoiceDialog webTrcTypeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_contact_detail);
        // Must run before contact is read, because it copies isContact, contact and className from
        // the Intent.
        ARouter.getInstance().inject(this);
        // Registered before the null check, so the finish below, which unregisters, always has a
        // registration to undo.
        EventBus.getDefault().register(this);
        if (contact == null) {
            finish();
            return;
        }
        // Created on the main thread, so Runnables posted to it run there; because it is created
        // after the null check, an early finish finds it null.
        uiHandle = new Handler();
        // Runs in the background; the screen first shows the passed contact and is redrawn if a
        // usable response arrives.
        getUserDetail(contact.getUser_id());
        initView();
    }

    private void initView() {
        // Picks the layout by friendship; initViewCommon runs last so that its self-profile check
        // can hide what either branch just showed.
        if(this.isContact == true){
            initContact();
        }else{
            initAddContact();
        }
        initViewCommon();
    }

    private void initViewCommon() {
        if(contact == null){
            // Blank fallback so that the getters below have an object to read.
            contact = new TContact();
        }
        GlideImageView imageView = (GlideImageView) findViewById(R.id.imageView9);
        imageView.setClickable(true);
        imageView.setOnClickListener(view -> {

        });

        TextView nickName = (TextView) findViewById(R.id.textView43);
        nickName.setText(contact.getUser_name());
        TextView phoneNumber = (TextView) findViewById(R.id.textView44);
        phoneNumber.setText(contact.getUser_phone());
        imageView.setHeadPortrait(contact.getHeadPortraitPath(), false, contact.getUser_id(), contact.getUser_img());

        // When the profile belongs to the signed-in user, the contact, non-contact and remark
        // layouts and the title's right image are all hidden, overriding the visibility set
        // earlier.
        if(contact!=null && contact.getUser_id() == UserAppParams.getUserInfo().getUserId()){
            ((LinearLayout)findViewById(R.id.notContactLayout)).setVisibility(View.INVISIBLE);
            ((LinearLayout)findViewById(R.id.contactlayout)).setVisibility(View.INVISIBLE);
            ((LinearLayout)findViewById(R.id.remarkLayout)).setVisibility(View.INVISIBLE);
            ((TitleLayout)findViewById(R.id.titleview)).setRightFirstImageVisible(false);
        }
    }

    /**
     * Shows the contact actions and the remark row and writes the saved remark; it is also called
     * after a remark edit to refresh the text.
     */
    private void initContact() {
        ((LinearLayout)findViewById(R.id.contactlayout)).setVisibility(View.VISIBLE);
        ((LinearLayout)findViewById(R.id.notContactLayout)).setVisibility(View.GONE);
        ((LinearLayout)findViewById(R.id.remarkLayout)).setVisibility(View.VISIBLE);
        ((TitleLayout)findViewById(R.id.titleview)).setRightFirstImageVisible(true);
        TextView nickName = (TextView) findViewById(R.id.textView57);

        // This view shows the remark text.
        if(nickName!= null && contact!= null)
            nickName.setText(contact.getRemarks());
    }

    @Override
    public void titleRightImageFirstListener(View view) {
        // The delete and report sheet opens only for another user whose id is not 0.
        if (UserAppParams.getUserInfo().getUserId() != contact.getUser_id()) {
            if(contact.getUser_id()!=0){
                showDeleteDialog();
            }
        }
    }

    @Override
    public void titleBackListener(View view) {
        super.titleBackListener(view);
    }

    /**
     * Click handler for the contact layout's views; it does nothing while no contact is set.
     */
    public void contactOnClickListener(View view){
        if(contact == null) return;
        if (view.getId() == R.id.remarkLayout) {
            // Request code 233; the edited remark comes back as newRemark in onActivityResult.
            ARouter.getInstance().build("/contactmodule/ui/ContactRemarkActivity").withSerializable("contact", contact).navigation(ContactDetailActivity.this, 233);
        } else if (view.getId() == R.id.textView45) {
            // This screen closes first; when it was opened from ChatActivity, ActivityStack is
            // also asked to pop and finish one more activity before the new chat opens.
            finish();
            if (className!= null && className.equals("ChatActivity")) {
                ActivityStack.getInstance().popAndFinish();
            } else {
                LogUtil.logDebug("ActivityManager", "className = null");
            }
            // The chat gets viewType 1, the current friendship flag and the contact.
            ARouter.getInstance().build("/contactsmodule/ui/ChatActivity").withInt("viewType", 1).withBoolean("isContact", contact.is_friend).withSerializable("contact", contact).navigation();
        } else if (view.getId() == R.id.textView46) {
            // Calls are offered only to another user whose id is nonzero.
            if(contact!= null && contact.getUser_id()!=0 && contact.getUser_id()!=
                    UserAppParams.getUserInfo().getUserId()){
                showWebTtcTypeDialog();
            }
        }
    }

    private void showWebTtcTypeDialog() {
        sendWebTrcControlMessage(true);
    }

    @Override
    public void finish() {
        super.finish();
        // Pending posts are dropped and the handler is nulled, so network callbacks that arrive
        // later skip their toasts and view updates.
        if (uiHandle != null) {
            uiHandle.removeCallbacksAndMessages(null);
            uiHandle = null;
        }
        // Stops socket packets from reaching a screen that is closing.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // finish already unregisters; the check avoids a second unregister when finish has run.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    //不是联系人的情况
    private void initAddContact() {
        // Non-contact layout: the title image, remark row and contact actions are hidden, and the
        // add and message buttons are shown.
        LinearLayout isYContactLayout = (LinearLayout) findViewById(R.id.contactlayout);
        LinearLayout isNotContactLayout = (LinearLayout) findViewById(R.id.notContactLayout);
        TitleLayout titleView = (TitleLayout) findViewById(R.id.titleview);
        titleView.setRightFirstImageVisible(false);
        LinearLayout remarkLayout = (LinearLayout) findViewById(R.id.remarkLayout);
        remarkLayout.setVisibility(View.GONE);

        isYContactLayout.setVisibility(View.GONE);
        isNotContactLayout.setVisibility(View.VISIBLE);

        TextView addContact = (TextView) findViewById(R.id.textView63);
        addContact.setOnClickListener(view -> {
            // Request code 234; while isContact is false, a reply with isFinish true closes this
            // screen in onActivityResult.
            if(contact!= null && contact.getUser_id()!=0){
            ARouter.getInstance().build("/contactmodule/ui/AddContactMsgActivity").withSerializable("contact", contact).navigation(ContactDetailActivity.this, 234);
            }
        });
        TextView socialBtn = (TextView) findViewById(R.id.textView64);
        socialBtn.setOnClickListener(view -> {
            // Same chat-opening path as textView45 in contactOnClickListener, including the extra
            // ActivityStack pop when opened from ChatActivity.
            if(contact!= null && contact.getUser_id()!=0){
            finish();
            if (className!= null && className.equals("ChatActivity")) {
                ActivityStack.getInstance().popAndFinish();
            } else {
                LogUtil.logDebug("ActivityManager", "className = null");
            }
            ARouter.getInstance().build("/contactsmodule/ui/ChatActivity").withSerializable("contact", contact).withBoolean("isContact", contact.is_friend).withInt("viewType", 1).navigation();
            finish();
            }
        });
    }


    /**
     * Replies from both the remark (233) and add-contact (234) screens come here; only resultCode
     * and the extras decide what happens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK && data != null){
            // Closes only a non-contact view, and only when the add screen asks for it.
            if(isContact == false && data.getBooleanExtra("isFinish", false)){
                finish();
            }
            String remark = data.getStringExtra("newRemark");
            // An empty or missing remark leaves the contact and the view unchanged.
            if(!TextUtils.isEmpty(remark)){
                if(contact!= null){
                    contact.setRemarks(remark);
                }
                // Redraws the remark text; initContact also makes the contact layouts visible.
                initContact();
            }

        }
    }



    /**
     * Shows a retry toast when the invitation could not be handed to the socket, for example while
     * the socket is disconnected.
     */
    private void sendWebTrcControlMessage(boolean isVideo) {
        boolean isSuccess = sendVideoRequestMessage(true);
        if (!isSuccess) {
            ToastUtils.showToast(this, "请重试");
        }
    }

    /**
     * Main-thread subscriber with priority 400, so it receives each Packet before lower-priority
     * subscribers; only the two packet types below are handled and all others are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 400)
    public void receiveMessage(Packet msgPackage){
        switch (msgPackage.getSocketMsgType()){
            case PrivateChat:
                //私聊控制消息
                if(msgPackage.getSubType2() == 1){
                    handlePrivateChatControlPacket(msgPackage);
                }
                break;
            case Operation:
                // Operation packets whose first subtype is 0 carry a failure code in sub_type2.
                if(msgPackage.getSubType1() == 0){
                    //WebRTC CONTROL 的错误码
                    handleControlFailedPacket(msgPackage);
                }
                break;
        }
    }

    /**
     * Every code is first logged at error level; codes 15, 16, 20, 23 and 26 also show a toast,
     * the other listed codes only log, and unknown codes do nothing more.
     */
    private void handleControlFailedPacket(Packet msgPackage) {
        LogUtil.logError(TAG,"错误编码: " + msgPackage.sub_type2);
        switch (msgPackage.sub_type2){
            case 1://类型不支持
                LogUtil.logDebug(TAG, "handleControlFailedPacket:操作失败信息 1-类型不支持");
                break;
            case 4://无权限执行操作
                LogUtil.logDebug(TAG, "handleControlFailedPacket:操作失败信息 4-无权限执行操作");
                break;
            case 5://用户已离线
                LogUtil.logDebug(TAG, "handleControlFailedPacket:操作失败信息 5-用户已离线");
                break;
            case 15://对方已取消或未发起视频邀请
                LogUtil.logDebug(TAG, "handleControlFailedPacket:操作失败信息 15-对方已取消或未发起视频邀请");
                ToastUtils.showToast(this, "已取消");
                break;
            case 16://对方已取消或未发起语音邀请
                LogUtil.logDebug(TAG, "handleControlFailedPacket:操作失败信息 16-对方已取消或未发起语音邀请");
                ToastUtils.showToast(this, "已取消");
                break;
            case 17://非该通话成员，无权限执行此操作
                LogUtil.logDebug(TAG, "handleControlFailedPacket:操作失败信息 17-非该通话成员，无权限执行此操作");
                break;
            case 18://非被呼叫成员，无权限执行此操作
                LogUtil.logDebug(TAG, "handleControlFailedPacket:操作失败信息 18-非被呼叫成员，无权限执行此操作");
                break;
            case 19://非呼叫人员，无权限执行此操作
                LogUtil.logDebug(TAG, "handleControlFailedPacket:操作失败信息 19-非呼叫人员，无权限执行此操作");
                break;
            case 20://通话已取消
                LogUtil.logDebug(TAG, "handleControlFailedPacket:操作失败信息 20-通话已取消");
                ToastUtils.showToast(this, "已取消");
                break;
            case 21://通话已在进行中
                LogUtil.logDebug(TAG, "handleControlFailedPacket:操作失败信息 21-通话已在进行中");
                break;
            case 22://通话未在进行中
                LogUtil.logDebug(TAG, "handleControlFailedPacket:操作失败信息 22-通话未在进行中");
                break;
            case 23://通话拨打失败，请重试
                LogUtil.logDebug(TAG, "handleControlFailedPacket:操作失败信息 23-通话拨打失败，请重试");
                ToastUtils.showToast(this, "拨打失败，请重试");
                break;
            case 24://通话不存在或已结束
                LogUtil.logDebug(TAG, "handleControlFailedPacket:操作失败信息 24-通话不存在或已结束");
                break;
            case 25://当前账号正在通话中
                LogUtil.logDebug(TAG, "handleControlFailedPacket:操作失败信息 25-当前账号正在通话中");
                break;
            case 26://对方忙
                LogUtil.logDebug(TAG, "handleControlFailedPacket:操作失败信息 26-对方忙");
                ToastUtils.showToast(this, "对方忙");
                break;
                default:
                    break;
        }
    }

    /**
     * The second subtype is read through a PrivateChatPacket2 wrapper, while the invitation data
     * is read from the original packet.
     */
    private void handlePrivateChatControlPacket(Packet msgPackage) {
        PrivateChatPacket2 privateChatPacket2 = new PrivateChatPacket2(msgPackage);
        switch (privateChatPacket2.getSocketMsgSubType2()){
            case SendWebRtcInvitation:
                //视频通话邀请是否被处理
                if(msgPackage instanceof WebRtcInvitationPacket ){
                    String msgId = ((WebRtcInvitationPacket) msgPackage).getMsgId();
                    if(!TextUtils.isEmpty(msgId)){
                        LogUtil.logError(TAG,"handlePrivateChatControlPacket: %%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
                        // Opens the conference screen as the caller, passing the call type, the
                        // msg id, the current contact and viewType 1.
                        ARouter.getInstance().build("/videomoudel/ui/ConferenceActivity")
                                .withBoolean("isCall", true)
                                .withBoolean("isVideo", ((WebRtcInvitationPacket) msgPackage).isVideo())
                                .withString("msg_id", ((WebRtcInvitationPacket) msgPackage).getMsgId())
                                .withSerializable("contact", contact)
                                .withInt("viewType", 1)
                                .navigation();
                    }
                    LogUtil.logDebug(TAG,"handlePrivateChatControlPacket: 视频邀请 操作成功 msg_id" + msgId);
                }
                break;
            // The remaining invitation states only log, except a refusal, which shows a toast.
            case ReceiveWebRtcInvitation:
                LogUtil.logDebug(TAG,"handlePrivateChatControlPacket: 收到第三人视频邀请 发送拒绝消息");
                break;
            case CanceledWebRtcInvitation:
                //视频邀请被取消
                LogUtil.logDebug(TAG,"handlePrivateChatControlPacket: 视频邀请已被取消");
                break;
            case AnsweredWebRtcInvitation:
                //视频邀请被接受
                LogUtil.logDebug(TAG,"handlePrivateChatControlPacket: 视频邀请已被接受");
                break;
            case RefusedWebRtcInvitation:
                //视频邀请被拒绝
                ToastUtils.showToast(this, "已被拒绝");
                break;
        }
    }

    //发送拨打视频邀请的消息
    private boolean sendVideoRequestMessage(boolean isVideo) {
        // Builds an invitation for the contact's user id and hands it to the socket only while
        // connected; true means it was passed to sendMessage, and the reply later arrives through
        // receiveMessage.
        LogUtil.logError(TAG,"sendVideoRequestMessage: 发送视频邀请 次数 累计 ");
        WebRtcInvitationPacket rtcInvitationPacket = new WebRtcInvitationPacket(isVideo, contact.getUser_id());
        if(SocketManager.getInstance().isConnected()){
            SocketManager.getInstance().sendMessage(rtcInvitationPacket);
            return true;
        }
        return false;

    }

    private void showImageDialog(GlideImageView imageView) {
        imageDialog = new ZoomImageDialog(this);
        imageDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        imageDialog.show();
        imageDialog.setImage(imageView);
    }

    /**
     * The sheet is built once and reused; it is shown only if hidden, and showDeleteAndReport is
     * called on every open.
     */
    private void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = new BottomDeleteDialog(this, new ViewClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getId() == R.id.textView15) {//删除
                        // Deleting asks for confirmation first.
                        isDeleteDialog();
                    } else if (view.getId() == R.id.textView16) {//举报
                        ARouter.getInstance().build("/contactmodule/ui/ReportActivity").navigation();
                    }
                }
            });
            deleteDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        if (!deleteDialog.isShowing()) deleteDialog.show();
        deleteDialog.showDeleteAndReport();
    }

    private void isDeleteDialog() {
        // Built once and reused; only confirming starts the server delete, and cancelling does
        // nothing.
        if (isDeleteDialog == null) {
            isDeleteDialog = new SureCancelDialog(this, new SureCancelDialog.SureCancelListener() {
                @Override
                public void onSure() {//确定
                    deleteContact();
                }

                @Override
                public void onCancel() {//取消
                }
            });
            isDeleteDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        if (!isDeleteDialog.isShowing()) isDeleteDialog.show();
    }

    private void deleteContact() {
        // Example: user id 42 sends DELETE to contact/user/delete/42; an id of 0 sends nothing.
        if(contact!= null && contact.getUser_id()!=0){
            String url = "contact/user/delete/" + contact.getUser_id();
            // Subscription and callbacks all run on io threads, so every UI step is posted through
            // uiHandle.
            RetrofitManager.getmInstance()
                    .delete(url)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new DisposableObserver<ResponseResult>() {
                        @Override
                        public void onNext(ResponseResult result) {
                            handleResponse(result);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // uiHandle is copied to a local before the null check, so finish
                            // nulling the field between the check and the post cannot break the
                            // call.
                            Handler handler = uiHandle;
                            if(handler!= null){
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showToast(ContactDetailActivity.this, "请检查网络");
                                    }
                                });
                            }
                        }

                        @Override
                        public void onComplete() {
                        }

                        public void handleResponse(ResponseResult result){
                        // On code 200, the toast and finish run on the main thread if the screen
                        // is still open, while the local store deletion below runs on the io
                        // thread either way.
                        if (result.getCode() == 200) {
                            Handler handler = uiHandle;
                            if(handler!= null){
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showToast(ContactDetailActivity.this, "删除成功");
                                        finish();
                                    }
                                });
                            }
                            ContactManager.deleteContact(contact.getUser_id(), true);//删除好友
                        }else {
                            // Any other code shows the server's message.
                            Handler handler = uiHandle;
                            if(handler!= null){
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showToast(ContactDetailActivity.this, result.getMessage());
                                    }
                                });
                            }
                        }
                    }
                });
        }
    }


    /**
     * Fetches the user's current profile, for example with contact/user/detail/42; errors, non-200
     * codes and a missing user leave the screen as it is.
     */
    public void getUserDetail(long user_id) {
        String url = "contact/user/detail/" + user_id;
        RetrofitManager.getmInstance().getContactDetail(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new DisposableObserver<ResponseResult<ContactState>>() {
                    @Override
                    public void onNext(ResponseResult<ContactState> result) {
                        handleResponse(result);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleResponse(ResponseResult<ContactState> result){
                        if (result.getCode() == 200) {
                            // Only an existing user updates anything.
                            if (result.getData().exists) {//存在该用户
                                TContact userContact = result.getData().info;
                                // Friendship comes from in_contact, and the avatar path is rebuilt
                                // from user_img before the row is written to the local store.
                                userContact.is_friend = result.getData().in_contact;
                                userContact.setHeadPortraitPath((ApiUrls.getHeadPortraitUrl(userContact.getUser_img())));//处理头像路径
                                // The store write happens on the io thread, before the UI post and
                                // whether or not that post runs.
                                ContactManager.insertContacts(new TContact[]{userContact});//修改数据库
                                Handler handler = uiHandle;
                                if(handler!= null){
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The fields change on the main thread, the same
                                            // thread whose click handlers read them, and initView
                                            // then redraws both the layout and the profile.
                                            contact = userContact;
                                            isContact = userContact.is_friend;
                                            initView();
                                        }
                                    });
                                }
                            }
                        }
                    }
                });
    }
}
