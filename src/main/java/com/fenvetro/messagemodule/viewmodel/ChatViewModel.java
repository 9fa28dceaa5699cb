/*
 * Loads a contact's private or group chat messages from the local database, turns them into
 * display rows and hands them to a ViewListener; it also deletes messages on the server. Both
 * query methods keep one live database subscription in chatMessagesDisposable, dispose the old one
 * first, and run each emission through a conversion method on an io thread. That conversion fills
 * in sender names, head portrait paths and file details, inserts time-divider rows and pushes the
 * rebuilt list through updateRecycleView. Missing head portraits are downloaded in the background,
 * which needs setContext to have been called first. onCleared disposes the live query.
 */
package com.fenvetro.messagemodule.viewmodel;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.databasemodule.fileutils.FileManage;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.databasemodule.room.entity.TFileInfo;
import com.fenvetro.databasemodule.room.entity.TGroupChatMessage;
import com.fenvetro.databasemodule.room.entity.TGroupContact;
import com.fenvetro.databasemodule.room.entity.TPrivateChatMessage;
import com.fenvetro.databasemodule.room.manager.ContactManager;
import com.fenvetro.databasemodule.room.manager.FileInfoManager;
import com.fenvetro.databasemodule.room.manager.GroupChatMessageRepo;
import com.fenvetro.databasemodule.room.manager.GroupContactRepo;
import com.fenvetro.databasemodule.room.manager.HeadPortraitManager;
import com.fenvetro.databasemodule.room.manager.PrivateChatManager;
import com.fenvetro.httpmodule.api.ApiUrls;
import com.fenvetro.httpmodule.download.DownloadCallback;
import com.fenvetro.httpmodule.download.ImageDownloader;
import com.fenvetro.httpmodule.download.TaskExecutor;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;
import com.fenvetro.messagemodule.chat.TimeFormatter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance serves one open chat screen; at most one message query is live at a time, and every
 * emission replaces the whole list shown.
 */
public class ChatViewModel extends ViewModel {
    private static final String TAG = "ChatViewModel";

    /**
     * Receives the row lists and delete results. The conversion methods check it for null; the
     * delete observers call it without a check.
     */
    public ViewListener viewListener;

    /**
     * Set to false when a private conversion starts and to true only after a non-empty list has
     * been fully converted, so it stays false after an empty result.
     */
    private boolean isConvertFinish = false;

    /**
     * Only its application context is read, to find the head portrait folder, so downloads need
     * setContext to have run first.
     */
    private Context mContext;

    /**
     * Holds the single live query subscription shared by both query methods; disposing it before
     * each new query stops an older stream from overwriting newer results.
     */
    private Disposable chatMessagesDisposable;

    /**
     * Queries the messages of one chat starting from startTimestamp; for a group chat contact_id
     * is the group key. Each emission is converted and delivered on an io thread, so the listener
     * is called off the main thread.
     */
    public void querySearchChatMessages(long contact_id, boolean isGroup, long startTimestamp) {
        LogUtil.logInfoWithCaller("querySearchChatMessages");
        // Drops any earlier query, search or paged, before starting this one.
        if (chatMessagesDisposable != null) {
            chatMessagesDisposable.dispose();
        }
        if (isGroup) {
            // The group repo takes (contact_id, startTimestamp). The private call below takes the same two
            // values in the opposite order.
            chatMessagesDisposable = GroupChatMessageRepo.getMessagesByGroupAndContact(contact_id, startTimestamp)
                    .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                    .subscribeWith(new DisposableSubscriber<List<TGroupChatMessage>>() {
                        @Override
                        public void onNext(List<TGroupChatMessage> messages) {
                            LogUtil.logInfoWithCaller("querySearchChatMessages onNext");
                            convertToGroupChatAdapterData(messages, contact_id);
                        }

                        @Override
                        public void onError(Throwable t) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            // The private repo call takes the timestamp first and the contact id second.
            chatMessagesDisposable = PrivateChatManager.observeMessagesByContact(startTimestamp, contact_id)
                    .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                    .subscribeWith(new DisposableSubscriber<List<TPrivateChatMessage>>() {
                        @Override
                        public void onNext(List<TPrivateChatMessage> messages) {
                            convertToPrivateChatAdapterData(messages, contact_id);
                        }

                        @Override
                        public void onError(Throwable t) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    /**
     * Loads up to requestCount messages of a private or group chat; a larger count on a later call
     * replaces the earlier subscription and list instead of appending to it.
     */
    public void queryChatMessages(long contact_id, boolean isGroup, int requestCount) {
        if (chatMessagesDisposable != null) {
            chatMessagesDisposable.dispose();
        }
        if (isGroup) {
            chatMessagesDisposable = GroupChatMessageRepo.getGroupMessages(contact_id, requestCount)
                    .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                    .subscribeWith(new DisposableSubscriber<List<TGroupChatMessage>>() {
                        @Override
                        public void onNext(List<TGroupChatMessage> messages) {
                            convertToGroupChatAdapterData(messages, contact_id);
                        }

                        @Override
                        public void onError(Throwable t) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });

        } else {
            chatMessagesDisposable = PrivateChatManager.observeMessages(requestCount, contact_id)
                    .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                    .subscribeWith(new DisposableSubscriber<List<TPrivateChatMessage>>() {
                        @Override
                        public void onNext(List<TPrivateChatMessage> privateChatMessages) {
                            convertToPrivateChatAdapterData(privateChatMessages, contact_id);
                        }

                        @Override
                        public void onError(Throwable t) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }

    }

    /**
     * Builds group display rows in place: it removes unusable messages from the caller's list,
     * fills in sender details, and sends a new list that has time dividers between the messages.
     */
    private void convertToGroupChatAdapterData(List<TGroupChatMessage> messages, long contact_id) {
        List<TGroupChatMessage> data = new ArrayList<>();
        // An empty or null result still sends an empty list, so the screen clears instead of
        // keeping stale rows.
        if (messages == null || messages.size() == 0) {
            if (viewListener != null) {
                viewListener.updateRecycleView(data);
            }
            return;
        }
        long local_user_id = UserAppParams.getUserInfo().getUserId();
        String local_headPortraitPath = HeadPortraitManager.getHeadPortraitPath(local_user_id);
        // Per-call cache of sender details, so each sender is looked up in the database at most
        // once for each conversion.
        HashMap<Long, TGroupContact> contacts = new HashMap<>();
        for (int i = 0; i < messages.size(); i++) {
            final TGroupChatMessage groupChatMessage = messages.get(i);
            long group_id = groupChatMessage.group_id;
            // Messages without a group, and further down messages from other senders whose sender
            // id is 0, are removed from the list itself; i-- keeps the loop on the element that
            // shifts into slot i.
            if (group_id == 0) {
                messages.remove(i--);
                continue;
            }
            groupChatMessage.isGroup = true;
            // The local user's own messages get the user's id and portrait path, looked up once
            // before the loop.
            if (groupChatMessage.isSelf) {
                groupChatMessage.setHead_img_id(local_user_id);
                groupChatMessage.headPortraitPath = local_headPortraitPath;
                groupChatMessageSetViewData(groupChatMessage);
            } else {
                long senderId = groupChatMessage.getContact_id();
                if (senderId == 0) {
                    messages.remove(i--);
                    continue;
                }
                // A cached sender reuses the stored name and portrait path; if that path was null,
                // no second download is started for the sender in this pass.
                if (contacts.containsKey(senderId)) {
                    TGroupContact contact = contacts.get(senderId);
                    LogUtil.logDebug(ChatViewModel.TAG, "群成员信息+" + contact.toString());
                    groupChatMessage.setHead_img_id(contact.getUser_img());
                    groupChatMessage.headPortraitPath = contact.user_headPortrait;
                    groupChatMessage.name = contact.getUser_name();
                    groupChatMessage.contact_name = contact.getUser_name();
                    groupChatMessageSetViewData(groupChatMessage);
                } else {
                    //查询联系人表
                    TContact contact = ContactManager.getContact(senderId);
                    if (contact != null) {
                        groupChatMessage.setHead_img_id(contact.getUser_img());
                        groupChatMessage.name = contact.getContactName();
                        groupChatMessage.contact_name = contact.getContactName();
                        String headPortLocalPath = HeadPortraitManager.getHeadPortraitPath(groupChatMessage.head_img_id);
                        // The path is only overwritten when a local file is known, so a value
                        // already on the message stays when there is none.
                        if (headPortLocalPath != null) {
                            groupChatMessage.headPortraitPath = headPortLocalPath;
                        }

                        TGroupContact groupContact = new TGroupContact();
                        groupContact.setUser_name(contact.getContactName());
                        groupContact.setUser_img(contact.getUser_img());
                        groupContact.setUser_id(senderId);
                        groupContact.user_headPortrait = headPortLocalPath;
                        contacts.put(senderId, groupContact);
                        groupChatMessageSetViewData(groupChatMessage);
                    } else {
                        //查询成员表
                        TGroupContact member = GroupContactRepo.getContact(senderId);
                        if (member != null) {
                            groupChatMessage.setHead_img_id(member.getUser_img());
                            groupChatMessage.name = member.getUser_name();
                            groupChatMessage.contact_name = member.getUser_name();
                            String headPortLocalPath = HeadPortraitManager.getHeadPortraitPath(groupChatMessage.head_img_id);
                            // With no local portrait the download is started; its result updates
                            // the database rows, not this message object, so the image appears
                            // only after a later emission.
                            if (headPortLocalPath == null) {
                                downLoadGroupContactHeadPortrait(senderId, groupChatMessage.getMessage_id_key(), groupChatMessage.head_img_id);
                            } else {
                                groupChatMessage.headPortraitPath = headPortLocalPath;
                            }
                            member.user_headPortrait = headPortLocalPath;
                            contacts.put(senderId, member);
                            groupChatMessageSetViewData(groupChatMessage);
                        } else {
                            // A sender found in neither table keeps no name or portrait, but the
                            // message is still shown below.
                            LogUtil.logDebug(ChatViewModel.TAG, "没有在数据库中查到群成员" + senderId);
                        }

                    }
                }
            }
            // Because removed messages are gone from the list, i - 1 is the previous kept message;
            // the first message compares with 0, and a non-null text from TimeFormatter puts a
            // divider row before the message.
            long lastTimeStamp = 0;
            if (i > 0) {
                lastTimeStamp = messages.get(i - 1).getTimestamp();
            }
            String timeText = TimeFormatter.formatMessageTime(groupChatMessage.getTimestamp(), lastTimeStamp);
            if (timeText != null) {
                TGroupChatMessage timeMessage = new TGroupChatMessage();
                timeMessage.setText(timeText);
                // view type of the time divider row
                timeMessage.adapterViewType = -13;
                data.add(timeMessage);
            }

            data.add(groupChatMessage);
        }
        if (viewListener != null) {
            viewListener.updateRecycleView(data);
        }

    }

    /**
     * Copies file details from the file table onto the message and returns the same instance;
     * classes other than 2, 3 and 4 are left unchanged.
     */
    private TGroupChatMessage groupChatMessageSetViewData(TGroupChatMessage groupChatMessage) {
        switch (groupChatMessage.getFile_class()) {
            // Class 2 is looked up by file id, while classes 3 and 4 below are looked up by the
            // file key.
            case 2:
                TFileInfo fileInfo = FileInfoManager.getFileInfo(groupChatMessage.getFile_id());
                if (fileInfo != null) {
                    File file = new File(fileInfo.getFile_path());
                    LogUtil.logInfo(TAG, "file:" + file.exists());
                    LogUtil.logInfo(TAG, "path:" + fileInfo.getFile_path());

                    // Keeps the stored state in step with the disk: a file that is present with
                    // state 0 becomes 1, one that is missing with state 1 becomes 0, and each
                    // change is written back. Other state values are left as stored.
                    if (file.exists() && fileInfo.getFile_state() == 0) {
                        fileInfo.setFile_state(1);
                        FileInfoManager.updateFileInfo(fileInfo);
                    } else if (!file.exists() && fileInfo.getFile_state() == 1) {
                        fileInfo.setFile_state(0);
                        FileInfoManager.updateFileInfo(fileInfo);
                    }

                    groupChatMessage.path = fileInfo.getFile_path();
                    groupChatMessage.size_str = fileInfo.getFile_size_str();
                    // The long file size is narrowed to int here.
                    groupChatMessage.size = (int) fileInfo.getFile_size();
                    groupChatMessage.fileState = fileInfo.getFile_state();
                    groupChatMessage.file_class = fileInfo.getFile_class();
                    groupChatMessage.file_class_type = fileInfo.getFile_type();
                    groupChatMessage.setFile_id(fileInfo.getFile_id());
                }
                break;
            case 3:
            case 4:
                TFileInfo fileInfo2 = FileInfoManager.getFileInfo(groupChatMessage.getFile_id_key());
                if (fileInfo2 != null) {
                    groupChatMessage.path = fileInfo2.getFile_path();
                    groupChatMessage.setFile_id(fileInfo2.getFile_id());
                    LogUtil.logDebug(TAG, "groupChatMessageSetViewData: 图片路径：" + fileInfo2.getFile_path());
                }
                break;
        }

        return groupChatMessage;
    }

    /**
     * Builds rows for a private chat. It is synchronized so that emissions arriving on different
     * io threads convert one at a time, and it wraps each message in a new TGroupChatMessage, so
     * the caller's list is not changed.
     */
    private synchronized void convertToPrivateChatAdapterData(List<TPrivateChatMessage> messages, long contact_id) {
        isConvertFinish = false;
        List<TGroupChatMessage> data = new ArrayList<>();
        if (messages == null || messages.size() == 0) {
            if (viewListener != null) {
                viewListener.updateRecycleView(data);
            }
            return;
        }
        long local_user_id = UserAppParams.getUserInfo().getUserId();
        String local_headPortraitPath = HeadPortraitManager.getHeadPortraitPath(local_user_id);

        // Every message here belongs to contact_id, so the friend's name and portrait are looked
        // up once; without a local contact, other-side messages get head id 0 and null name and
        // portrait.
        TContact contact = ContactManager.getContact(contact_id);
        long headimg_id = contact != null ? contact.getUser_img() : 0;
        String head_portrait = null;
        String friend_nickname = null;
        if (contact != null) {
            friend_nickname = contact.getContactName();
            head_portrait = HeadPortraitManager.getHeadPortraitPath(headimg_id);
        } else {
            LogUtil.logDebug(TAG, "convertToPrivateChatAdapterData: 本地无此好友，更新好友列表，确认是否有此好友！ 查询再下载 http 用户头像");
        }

        for (int i = 0; i < messages.size(); i++) {
            final TGroupChatMessage groupChatMessage = new TGroupChatMessage(messages.get(i));
            if (groupChatMessage.isSelf) {
                groupChatMessage.setHead_img_id(local_user_id);
                groupChatMessage.headPortraitPath = local_headPortraitPath;
            } else {
                groupChatMessage.contact_name = friend_nickname;
                groupChatMessage.setHead_img_id(headimg_id);
                LogUtil.logInfo(TAG, "setheadimgid:" + headimg_id);
                groupChatMessage.headPortraitPath = head_portrait;
            }
            groupChatMessage.isGroup = false;

            // Classes 1, 5 and 6 need no file lookup; any other class is skipped before its
            // divider is made, so it never appears in the list.
            switch (groupChatMessage.getFile_class()) {
                case 1:
                case 5:
                case 6:
                    break;
                case 2:
                    //文件
                    TFileInfo fileInfo = FileInfoManager.getFileInfo(groupChatMessage.getFile_id());
                    if (fileInfo != null) {
                        File file = new File(fileInfo.getFile_path());
                        // The state is taken from whether the file exists on disk, but unlike the
                        // group path it is not saved to the database.
                        if (file.exists()) {
                            fileInfo.setFile_state(1);
                        } else {
                            fileInfo.setFile_state(0);
                        }
                        LogUtil.logInfo(TAG, "setfile:" + fileInfo.toString());
                        LogUtil.logInfo(TAG, "setFile Path:" + fileInfo.getFile_path());
                        groupChatMessage.path = fileInfo.getFile_path();
                        groupChatMessage.fileState = fileInfo.getFile_state();
                        groupChatMessage.size_str = fileInfo.getFile_size_str();
                        groupChatMessage.size = (int) fileInfo.getFile_size();

                        groupChatMessage.file_class = fileInfo.getFile_class();
                        groupChatMessage.file_class_type = fileInfo.getFile_type();
                    } else {
                        LogUtil.logDebug(TAG, "convertToPrivateChatAdapterData: 数据库没有查到文件信息");
                    }
                    break;
                case 3:
                    //图片
                    TFileInfo image = FileInfoManager.getFileInfo(groupChatMessage.getFile_id_key());
                    if (image != null) {
                        groupChatMessage.path = image.getFile_path();
                        // For images the size field carries the stored image width, not a byte
                        // count.
                        groupChatMessage.size = image.getImg_width();
                    } else {
                        LogUtil.logDebug(TAG, "convertToPrivateChatAdapterData: 数据库没查到图片信息");
                    }
                    break;
                case 4:
                    //语音
                    TFileInfo voice = FileInfoManager.getFileInfo(groupChatMessage.getFile_id_key());
                    if (voice != null) {
                        groupChatMessage.path = voice.getFile_path();
                    } else {
                        LogUtil.logDebug(TAG, "convertToPrivateChatAdapterData: 数据库没有查到语音文件");
                    }
                    break;
                default:
                    // messages of other file classes are not shown
                    continue;
            }

            // This compares with the previous message of the input list, which may be one skipped
            // by the default case above.
            long lastTimeStamp = 0;
            if (i > 0) {
                lastTimeStamp = messages.get(i - 1).getTimestamp();
            }
            String timeText = TimeFormatter.formatMessageTime(groupChatMessage.getTimestamp(), lastTimeStamp);
            if (timeText != null) {
                TGroupChatMessage timeMessage = new TGroupChatMessage();
                timeMessage.setText(timeText);
                // view type of the time divider row
                timeMessage.adapterViewType = -13;
                data.add(timeMessage);
            }

            data.add(groupChatMessage);
        }
        isConvertFinish = true;
        if (viewListener != null) {
            viewListener.updateRecycleView(data);
        }

    }

    /**
     * Callbacks from this view model; updateRecycleView always receives the complete rebuilt list,
     * dividers included.
     */
    public interface ViewListener {
        void updateRecycleView(List<TGroupChatMessage> data);

        void deleteMessageSuccess(String messageID, boolean isGroup);

        void deleteMessageFail(String message);
    }

    /**
     * Downloads a contact's head portrait with a task run by TaskExecutor. On success it records
     * the file under the image id and saves the path on the contact; a failure is only logged.
     */
    private void downLoadHeadPortrait(TContact contact) {
        final long headimg_id = contact.getUser_img();
        String headPortraitHttpUrl = ApiUrls.headPortraitUrl(headimg_id);
        String dir = FileManage.getInstance().getHeadPortraitPath(mContext.getApplicationContext());
        ImageDownloader task = new ImageDownloader(dir, headPortraitHttpUrl, new DownloadCallback() {
            @Override
            public void onSuccess(File file) {
                String headportrait_path = file.getAbsolutePath();
                long headimg_length = file.length();
                HeadPortraitManager.saveHeadPortrait(headimg_id, headportrait_path, headimg_length);
                contact.setHeadPortraitPath(headportrait_path);
                ContactManager.updateContact(contact);
                LogUtil.logDebug(TAG, "onDownLoadFail: 通讯录 下载 头像 成功:");
            }

            @Override
            public void onFailure(String message) {
                LogUtil.logDebug(TAG, "onDownLoadFail: 通讯录 下载 头像 失败:" + message);
            }
        });

        TaskExecutor.getInstance().execute(task);

    }

    /**
     * Downloads a group member's head portrait from a URL built from the image id. On success it
     * records the file, stores the path on the member row and on the stored message with
     * messageKeyId, so later emissions show it; failures are only logged.
     */
    private void downLoadGroupContactHeadPortrait(final long contactId, final String messageKeyId, final long headimg_id) {
        final String headPortraitHttpUrl = ApiUrls.baseUrl + "/6/" + headimg_id + "/0";
        String dir = FileManage.getInstance().getHeadPortraitPath(mContext.getApplicationContext());
        ImageDownloader task = new ImageDownloader(dir, headPortraitHttpUrl, new DownloadCallback() {
            @Override
            public void onSuccess(File file) {
                String headportrait_path = file.getAbsolutePath();
                long headimg_length = file.length();
                HeadPortraitManager.saveHeadPortrait(headimg_id, headportrait_path, headimg_length);
                GroupContactRepo.updateContactHeadPortrait(contactId, headportrait_path);
                GroupChatMessageRepo.updateHeadPortraitPath(messageKeyId, headportrait_path);
                LogUtil.logDebug(TAG, "onDownLoadFail: 通讯录 下载 头像 成功:");
            }

            @Override
            public void onFailure(String message) {
                LogUtil.logDebug(TAG, "onDownLoadFail: 通讯录 下载 头像 失败:" + message);
            }
        });

        TaskExecutor.getInstance().execute(task);

    }

    /**
     * Removes one message on the server; keyID is the group id for group chats and the other
     * contact's id for private chats, and each kind sends its own request keys. The message id
     * goes in a one-element array.
     */
    public void deleteMessage(final String messageID, long keyID, final boolean isGroup) {
        if (isGroup) {
            Map<String, Object> params = new HashMap<>();
            String[] messageIds = new String[1];
            messageIds[0] = messageID;
            params.put("groupMessages", messageIds);
            params.put("group_id", keyID);
            deleteMessage(params, "group/message/delete", messageID, true);
        } else {
            Map<String, Object> params = new HashMap<>();
            String[] messageIds = new String[1];
            messageIds[0] = messageID;
            params.put("messageIDS", messageIds);
            params.put("target_id", keyID);
            deleteMessage(params, "contact/message/delete", messageID, false);
        }
    }

    /**
     * Asks the server to remove a whole chat, with the contact or group id added to the path.
     */
    public void deleteAllMessage(long contact_id, boolean isGroup) {
        if (isGroup) {
            deleteAllMessage("group/message/deleteAll/" + contact_id);
        } else {
            deleteAllMessage("contact/message/deleteAll/" + contact_id);
        }
    }

    /**
     * Sends the delete request with PUT and handles the reply on an io thread, so the listener is
     * called off the main thread. Code 200 reports success with the message id; any other code
     * passes the server's message to deleteMessageFail.
     */
    private void deleteMessage(Map<String, Object> params, String url, final String messageID, final boolean isGroup) {
        RetrofitManager.getmInstance()
                .put(url, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new DisposableObserver<ResponseResult>() {
                    @Override
                    public void onNext(ResponseResult value) {
                        handleResult(value);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors are reported with a fixed network message, not the
                        // exception text.
                        viewListener.deleteMessageFail("请检查网络");
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleResult(ResponseResult value) {
                        if (value.getCode() == 200) {
                            viewListener.deleteMessageSuccess(messageID, isGroup);
                        } else {
                            viewListener.deleteMessageFail(value.getMessage());
                        }

                    }
                });
    }

    /**
     * Sends a DELETE request and handles the reply on the main thread. Its result handler is
     * empty, so only a failed request reaches the listener, as deleteMessageFail.
     */
    private void deleteAllMessage(String url) {
        RetrofitManager.getmInstance().delete(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<ResponseResult>() {
                    @Override
                    public void onNext(ResponseResult responseResult) {
                        handleResult(responseResult);
                    }

                    @Override
                    public void onError(Throwable t) {
                        viewListener.deleteMessageFail("请检查网络");
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleResult(ResponseResult value) {

                    }
                });
    }

    /**
     * Must be called before any portrait download, since both download methods read this context.
     */
    public void setContext(Context context) {
        this.mContext = context;
    }

    /** Public, as ChatActivity makes this view model with new and clears it at its destroy. */
    @Override
    public void onCleared() {
        // Only the query subscription is kept and disposed here; delete requests keep running and
        // may still call the listener.
        if (chatMessagesDisposable != null) {
            chatMessagesDisposable.dispose();
        }
        super.onCleared();
    }
}
