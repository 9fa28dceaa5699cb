/*
 * Drives the message page: updateUserInfo fetches the user profile, copies it into UserAppParams
 * and SPUtils, then uploads the device token and starts a chained contact-then-group sync with a
 * small shared retry budget. queryMessageList reads the stored message list, fills each row's
 * title and image from the local contact, group-member and group tables, drops rows it cannot
 * resolve and asks the server about them, puts one shared system-notification row first, and hands
 * the list to viewListener. getSystemNotification runs alongside and caches the first notice's
 * name, which that shared row displays. Several callbacks call viewListener without a null check,
 * so setViewListener must come before updateUserInfo or queryMessageList.
 */
package com.fenvetro.hefumeeting.ui.message;

import android.text.TextUtils;

import androidx.lifecycle.ViewModel;

import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.commonmodule.bean.ConferenceInfo;
import com.fenvetro.commonmodule.bean.SysNotificationMessage;
import com.fenvetro.commonmodule.bean.UserInfo;
import com.fenvetro.databasemodule.bean.ContactState;
import com.fenvetro.databasemodule.room.manager.ContactManager;
import com.fenvetro.databasemodule.room.manager.GroupContactRepo;
import com.fenvetro.databasemodule.room.manager.GroupRepo;
import com.fenvetro.databasemodule.room.manager.HeadPortraitManager;
import com.fenvetro.databasemodule.room.manager.MessageListRepo;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.databasemodule.room.entity.TGroup;
import com.fenvetro.databasemodule.room.entity.TGroupContact;
import com.fenvetro.databasemodule.room.entity.TMessageItem;
import com.fenvetro.databasemodule.room.utils.RoomTransformers;
import com.fenvetro.databasemodule.sputils.SPUtils;
import com.fenvetro.hefumeeting.MainApplication;
import com.fenvetro.hefumeeting.contacts.action.MessageListener;
import com.fenvetro.httpmodule.api.ContactSyncManager;
import com.fenvetro.httpmodule.api.NetworkUtils;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class MessageViewModel extends ViewModel {
    /**
     * Incremented on every updateUserInfo call and reset to 0 only when a response is handled,
     * whatever its code; a network error leaves it raised, so it counts calls since the last
     * answered request.
     */
    public AtomicInteger updateUserInfoTimes = new AtomicInteger(0);
    private static final String TAG = "MessageViewModel";
    /**
     * Becomes true only after the server accepts the device token with code 200 and is never
     * reset, so each ViewModel uploads a token at most once successfully.
     */
    private boolean isUploadDeviceToken;
    private MessageListener viewListener;
    /**
     * Data of the last notification response with code 200; getNotificationMessage reads its list.
     */
    private SysNotificationMessage notificationMessage;
    /**
     * The cf_name of the first entry in the last notification list, or null before one arrives;
     * the system row shows it.
     */
    private String mSysNotificationMessage;
    /**
     * Recomputed on each list emission handled while a listener is set, as the sum of unread
     * counts of the rows kept; stays null until then.
     */
    public Integer unReadCount;



    /**
     * Fetches the profile and, on code 200, triggers the token upload and contact sync; outcomes
     * reach the listener as online success, fail with the server message, or error.
     */
    public void updateUserInfo() {
        updateUserInfoTimes.incrementAndGet();
        // Subscription and observation both use the io scheduler, so every listener callback below
        // runs off the main thread.
        RetrofitManager.getmInstance()
                .getUserInfo("user/info")
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new DisposableObserver<ResponseResult<UserInfo>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onNext(ResponseResult<UserInfo> userInfoResponseResult) {
                        handleUserInfoResult(userInfoResponseResult);
                    }


                    @Override
                    public void onError(Throwable e) {
                        viewListener.userOnLineError();
                    }

                    @Override
                    public void onComplete() {
                    }

                    public void handleUserInfoResult(ResponseResult<UserInfo> response) {
                        // Any code but 200 is treated as a refusal and passes the server's message
                        // to the listener.
                        if (response.getCode() == 200) {
                            UserInfo userInfo = response.getData();
                            if (userInfo != null) {
                                // 处理用户信息
                                UserAppParams.getUserInfo().setUserId(userInfo.user_id);
                                UserAppParams.getUserInfo().setUserImg(userInfo.user_img);
                                UserAppParams.getUserInfo().setUserInvitationCode(userInfo.user_invitation_code);
                                UserAppParams.getUserInfo().setUserName(userInfo.user_name);
                                UserAppParams.getUserInfo().setUserPhone(userInfo.user_phone);
                                viewListener.userOnLineSuccess();

                                SPUtils.putUserInfo(MainApplication.instance, "user_id", userInfo.user_id);
                                SPUtils.putUserInfo(MainApplication.instance, "user_img", userInfo.user_img);
                                SPUtils.putUserInfo(MainApplication.instance, "user_name", userInfo.user_name);
                                SPUtils.putUserInfo(MainApplication.instance, "user_phone", userInfo.user_phone);
                                SPUtils.putUserInfo(MainApplication.instance, "user_invitation_code", userInfo.user_invitation_code);
                            }
                            // These two run for any code 200, even when the data is null and no
                            // profile was copied.
                            uploadDeviceTypeToken();
                            updateLocalData();
                        } else {
                            viewListener.userOnLineFail(response.getMessage());
                        }
                        // Reached for both code branches but not from onError, which is what lets
                        // repeated network failures accumulate in the counter.
                        updateUserInfoTimes.set(0);
                    }
                });
    }

    /**
     * Sends the stored device token with device_type 0; skipped when there is no token or it was
     * already accepted, so a rejected or failed upload is retried on the next successful profile
     * fetch.
     */
    public void uploadDeviceTypeToken() {
        if (!TextUtils.isEmpty(UserAppParams.getDevice_token()) && !isUploadDeviceToken) {
            Map<String, Object> map = new HashMap<>();
            map.put("device_token", UserAppParams.getDevice_token());
            map.put("device_type", 0);
            RetrofitManager.getmInstance()
                    .post("user/notification/set",map)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new DisposableObserver<ResponseResult>() {
                        @Override
                        protected void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onNext(ResponseResult response) {
                            handleDeviceTokenResult(response);
                        }

                        // A network failure is dropped without changing the flag, which leaves the
                        // next call free to try again.
                        @Override
                        public void onError(Throwable e) {
                        }


                        @Override
                        public void onComplete() {
                        }

                        public void handleDeviceTokenResult(ResponseResult response) {
                            if (response.getCode() == 200) {
                                isUploadDeviceToken = true;
                                LogUtil.logDebug(TAG, "onNext: 上传DeviceType 成功");
                            }else{
                                LogUtil.logDebug(TAG, "onNext: 上传DeviceType 失败 ："+response.getMessage());
                            }
                        }
                    });
        }
    }

    /**
     * downProgress records the last finished sync step (0 none, 1 contacts, 2 groups, 3 group
     * members) so onSyncError knows which step to repeat; downTimes counts attempts shared by all
     * steps.
     */
    int downTimes = 0;
    int downProgress = 0;
    private void updateLocalData() {
        downProgress=0;
        ContactSyncManager.SyncCallback syncCallback = new ContactSyncManager.SyncCallback() {
            @Override
            public void onSyncSuccess() {
                LogUtil.logDebug(TAG, "消息页-更新-通讯录-成功");
                downProgress = 1;
                // Groups are synced only after contacts succeed, reusing this callback so progress
                // and the retry count carry over.
                ContactSyncManager.getInstance().syncGroups(this);
            }

            @Override
            public void onGroupsSuccess() {
                LogUtil.logDebug(TAG, "消息页-更新-群-成功");
                downProgress = 2;
            }

            @Override
            public void onMembersSuccess() {
                downProgress = 3;
                LogUtil.logDebug(TAG, "消息页-更新-群成员-成功");
            }

            // Each error uses one attempt before the step check, so an error reported after groups
            // finished (progress 2 or 3) spends an attempt but restarts nothing.
            @Override
            public void onSyncError() {
                // retry the step that failed, a limited number of times
                if (NetworkUtils.isNetworkAvailable() && downTimes < 4) {
                    downTimes++;
                    if (downProgress == 0) {
                        ContactSyncManager.getInstance().syncContacts(this);
                    } else if (downProgress == 1) {
                        ContactSyncManager.getInstance().syncGroups(this);
                    }
                }
            }

            @Override
            public void onSyncFailed() {
                LogUtil.logError(TAG, "消息页-更新-通讯录-群 失败");
            }

            @Override
            public void onSyncComplete() {
                LogUtil.logError(TAG, "消息页-更新-通讯录-群 结束");
            }
        };
        ContactSyncManager.getInstance().syncContacts(syncCallback);
        // The first attempt counts as one; with the check against 4, errors can start at most
        // three retries in total (downTimes 1 to 2, 2 to 3, 3 to 4), shared between the contacts
        // and groups steps.
        downTimes = 1;
    }

    /**
     * Subscribes to the stored message list and starts the notification fetch right away, so
     * either result may reach the listener first.
     */
    public void queryMessageList(){
        LogUtil.logInfoWithCaller("queryMessageList");
        MessageListRepo.getMessageList()
                .compose(RoomTransformers.threadTransformer())
                .subscribe(new DisposableSubscriber<List<TMessageItem>>() {
                    @Override
                    public void onNext(List<TMessageItem> tMessageItems) {
                        handleMessageList(tMessageItems);
                    }

                    private void handleMessageList(List<TMessageItem> tMessageItems) {
                        LogUtil.logInfoWithCaller("queryMessageList onNext");
                        // With no listener the whole emission is ignored, leaving unReadCount at
                        // its previous value.
                        if (viewListener!=null){
                            unReadCount=0;

                            // Rows are removed in place, so i is stepped back after each removal;
                            // removing index 2 of 5 shifts the old index 3 into slot 2, which the
                            // next pass must still visit.
                            for (int i = 0; i < tMessageItems.size(); i++) {
                        TMessageItem currentItem= tMessageItems.get(i);
                        // A row with id 0 is dropped and its unread count is not added.
                        if (currentItem.id==0){
                            tMessageItems.remove(i);
                            i--;
                            continue;
                        }
                        // For id_type 1 the id is looked up first as a contact, then as a group
                        // member; the first match supplies title and image and its unread count is
                        // added.
                        if (currentItem.id_type==1){
                            TContact contact = ContactManager.getContact(currentItem.id);
                            if (contact!=null){
                                currentItem.title=contact.getContactName();
                                currentItem.img_id=contact.getUser_img();
                                unReadCount+=currentItem.getUnReadCount();
                                continue;
                            }else {
                                TGroupContact groupContact = GroupContactRepo.getContact(currentItem.id);
                                if (groupContact!=null){
                                    currentItem.title=groupContact.getUser_name();
                                    currentItem.img_id=groupContact.getUser_img();
                                    unReadCount+=currentItem.getUnReadCount();
                                    continue;
                                }else {
                                    LogUtil.logDebug(TAG, "onNext: 陌生人-跳过-接口查询 id = "+currentItem.id);
                                    // The unknown id is resolved on the server, which later
                                    // rewrites or deletes the stored row; this emission simply
                                    // drops the row and does not count its unread messages.
                                    getContactDetail(currentItem.id,false,null);
                                    //删除该项数据
                                    tMessageItems.remove(i);
                                    i--;
                                    continue;
                                }
                            }

                        }else if (currentItem.id_type==2){

                                // For id_type 2 the id is a group, and group_contact_id names the
                                // sender whose contact name is shown with the group.
                                TGroup group = GroupRepo.getGroup(currentItem.id);
                                TContact contact = ContactManager.getContact(currentItem.group_contact_id);
                                if (group!=null){
                                    currentItem.title=group.getGroup_name();
                                    currentItem.img_id=group.getGroup_img();
                                    // Only group rows get img_path resolved from the image id
                                    // here.
                                    currentItem.img_path= HeadPortraitManager.getHeadPortraitPath(currentItem.img_id);
                                    if (contact!=null){
                                        currentItem.setGroupContactName(contact.getContactName());
                                    }else {
                                        if (currentItem.getId() !=0){
                                            // The sender's name is fetched remotely and written
                                            // into this same item object from an io thread,
                                            // possibly after the list has been handed to the
                                            // listener; the stored row is not changed by this
                                            // path.
                                            getContactDetail(currentItem.group_contact_id, true, new GroupNameCallback() {
                                                @Override
                                                public void onNameLoaded(String name) {
                                                    currentItem.setGroupContactName(name);
                                                }
                                            });
                                        }else{
                                            currentItem.setMessageContent(currentItem.getMessageContent());
                                        }
                                    }
                                    unReadCount+=currentItem.getUnReadCount();
                                    continue;
                                }else {
                                    LogUtil.logDebug(TAG, "onNext: 未知群-跳过-接口查询 groupId = "+currentItem.toString());
                                    // An unknown group is fetched from the server, which later
                                    // renames or deletes the stored row; the row leaves this
                                    // emission without counting its unread messages.
                                    getGroupDetail(currentItem.id);
                                    //删除该项数据
                                    tMessageItems.remove(i);
                                    i--;
                                    continue;
                                }


                            }
                        }
                        // The system row goes first after filtering; rows of any other id_type
                        // pass through unchanged and add nothing to unReadCount.
                        tMessageItems.add(0,getHeadSysNotification());
                        viewListener.updateMessageListener(tMessageItems);
                    }

                    }
                    // On a read error the page still gets a list holding only the system row.
                    @Override
                    public void onError(Throwable t) {
                        List<TMessageItem> list=new ArrayList<>();
                        list.add(getHeadSysNotification());
                        viewListener.updateMessageListener(list);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        getSystemNotification();
    }

    /**
     * Lets the page show the system row alone, for example before the stored list has been read.
     */
    public List<TMessageItem> getHeadMessage(){
        List<TMessageItem> list=new ArrayList<>();
        list.add(getHeadSysNotification());
        return list;
    }

    /**
     * Type 3 marks the system entry. Every list shares this one row, set again on each call from
     * the last cached notification text, so a notice that comes before a list is shown reaches it.
     */
    private final TMessageItem headSysNotification = new TMessageItem();

    /**
     * Resets the shared row's type, title and blank time, and uses a placeholder text while no
     * notification has been cached.
     */
    private TMessageItem getHeadSysNotification() {
        TMessageItem item=headSysNotification;
        item.id_type=3;
        item.title="系统消息";
        item.setTime("");
        if (TextUtils.isEmpty(mSysNotificationMessage)){
            item.setMessageContent("暂无内容");
        }else {
            item.setMessageContent(mSysNotificationMessage);
        }
        return item;
    }

    /**
     * Unlike the other requests this one is observed on the main thread, so the listener update
     * below runs there.
     */
    public void getSystemNotification() {
        LogUtil.logDebug(TAG, "getSystemNotification");
        RetrofitManager.getmInstance().getSysNotification("sys/notification/list/1/10")
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<ResponseResult<SysNotificationMessage>>() {

                    @Override
                    public void onNext(ResponseResult<SysNotificationMessage> messageResponseResult) {
                        handleSysNotificationResult(messageResponseResult);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    public void handleSysNotificationResult(ResponseResult<SysNotificationMessage> response) {
                        if (response.getCode() == 200) {
                            notificationMessage = response.getData();
                            if (notificationMessage != null) {
                                // Only the first entry of the returned list supplies the text
                                // shown on the system row.
                                if (!notificationMessage.getData().isEmpty()) {
                                    ConferenceInfo conferenceInfo = notificationMessage.getData().get(0);
                                    String currentMessage = conferenceInfo.getCf_name();
                                    // The cache changes only when the text differs and a listener
                                    // exists; for example with cached A, a new A does nothing,
                                    // while B is cached, written into the shared row and sent to
                                    // the listener; with no listener the cache stays old, so a
                                    // later fetch still sees a difference.
                                    if (!currentMessage.equals(mSysNotificationMessage) && viewListener != null) {
                                        mSysNotificationMessage = currentMessage;
                                        // Rewrites the shared row so lists that already hold it
                                        // show the new text.
                                        getHeadSysNotification();
                                        viewListener.updateSysNotificationMessage(mSysNotificationMessage);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Returns the full list from the last successful response, or a fresh empty list when none has
     * arrived or it was empty.
     */
    public List<ConferenceInfo> getNotificationMessage() {
        if (notificationMessage != null && !notificationMessage.getData().isEmpty()) {
            return notificationMessage.getData();
        }
        return new ArrayList<>();
    }



    /**
     * Must be set before updateUserInfo results or a list read error arrive, since those paths
     * call the listener without checking it.
     */
    public void setViewListener(MessageListener viewListener) {
        this.viewListener = viewListener;
    }
    /**
     * Looks up one user on the server; found users are stored as contacts, and then either the
     * stored direct-message row is retitled or, for group senders, the callback gets the name; a
     * user reported as missing has its direct-message row deleted.
     */
    private void getContactDetail(long id, boolean isGroup,GroupNameCallback callback) {
        String url = "contact/user/detail/" + id;
        RetrofitManager.getmInstance()
                .getContactDetail(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new DisposableObserver<ResponseResult<ContactState>>() {
                    @Override
                    public void onNext(ResponseResult<ContactState> contactDetailResponseResult) {
                        handleContactDetailResult(contactDetailResponseResult);
                    }

                    public void handleContactDetailResult(ResponseResult<ContactState> response) {
                        if (response.getCode() == 200) {
                            LogUtil.logInfoWithCaller("getContactDetail isGroup:"+isGroup);
                            // The exists flag decides between storing and deleting, and in_contact
                            // is copied into is_friend before the insert so the stored contact
                            // records whether they are already in the contact list.
                            if (response.getData().exists){
                                TContact contact = response.getData().info;
                                contact.is_friend=response.getData().in_contact;
                                //保存联系人到数据库
                                ContactManager.insertContacts(new TContact[]{contact});
                                if (!isGroup){
                                    //刷新联系人名称
                                    TMessageItem messageItem=MessageListRepo.getMessageItem((byte) 1,id);
                                    messageItem.title=contact.getContactName();
                                    MessageListRepo.updateMessageItem(messageItem);
                                }else {
                                    if (callback!=null){
                                        callback.onNameLoaded(contact.getContactName());
                                    }

                                }

                            }else {
                                //陌生人不存在，移除该消息
                                MessageListRepo.deleteMessageItem(id, (byte) 1);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches one group; on code 200 it stores the group and retitles its stored message row, or
     * deletes that row when the server returns no data; other codes and errors change nothing.
     */
    private void getGroupDetail(long groupId){
        String url = "group/info/" + groupId;
        RetrofitManager.getmInstance()
                .getGroupDetail(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new DisposableObserver<ResponseResult<TGroup>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onNext(ResponseResult<TGroup> tGroupResponseResult) {
                        handleGroupDetailResult(tGroupResponseResult);
                    }


                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleGroupDetailResult(ResponseResult<TGroup> response) {
                        if (response.getCode() == 200) {
                            if (response.getData() != null) {
                                TGroup group = response.getData();
                                GroupRepo.updateGroups(new TGroup[]{group});
                                //刷新该群消息列表中的群名称
                                TMessageItem messageItem=MessageListRepo.getMessageItem((byte) 2,groupId);
                                messageItem.title=group.getGroup_name();
                                MessageListRepo.updateMessageItem(messageItem);
                            } else {
                                //群ID不存在，移除该消息
                                MessageListRepo.deleteMessageItem(groupId, (byte) 2);
                            }
                        }
                    }
                });
    }

    /**
     * Delivers a sender name fetched by getContactDetail back to the list row that asked for it.
     */
    interface GroupNameCallback {
        void onNameLoaded(String name);
    }



}
