/*
 * Builds outgoing private and group chat messages and sends them over the socket, and also makes
 * two HTTP calls: creating a quick conference and deleting a whole conversation. For text and file
 * messages it runs the file sender on the calling thread and then calls dispatchRequest, which
 * copies the message's timestamp and local key onto the packet before sending. Image and audio
 * messages are handed to TaskExecutor and returned at once; sendImageMessage and sendAudioMessage
 * send their packets later. resendMessage forwards or resends a stored message. It reads the
 * socket state once, sends only when connected, and saves or updates the local record either way.
 * The view-type codes such as -9, -10 and -12 tie each record to the packet kind used for it.
 */
package com.fenvetro.messagemodule.chat;

import android.content.Context;

import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.commonmodule.bean.ConferenceInfo;
import com.fenvetro.httpmodule.download.TaskExecutor;
import com.fenvetro.commonmodule.util.ImageSizeUtils;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.databasemodule.room.entity.TFileInfo;
import com.fenvetro.databasemodule.room.entity.TGroup;
import com.fenvetro.databasemodule.room.entity.TGroupChatMessage;
import com.fenvetro.databasemodule.room.entity.TPrivateChatMessage;
import com.fenvetro.databasemodule.room.manager.FileInfoManager;
import com.fenvetro.databasemodule.room.manager.GroupChatMessageRepo;
import com.fenvetro.databasemodule.room.manager.MessageListRepo;
import com.fenvetro.databasemodule.room.manager.PrivateChatManager;
import com.fenvetro.httpmodule.core.SocketManager;
import com.fenvetro.httpmodule.packet.ContactFilePacket;
import com.fenvetro.httpmodule.packet.ContactImagePacket;
import com.fenvetro.httpmodule.packet.ContactMessagePacket;
import com.fenvetro.httpmodule.packet.ContactTextPacket;
import com.fenvetro.httpmodule.packet.ContactVoicePacket;
import com.fenvetro.httpmodule.packet.GroupFilePacket;
import com.fenvetro.httpmodule.packet.GroupImagePacket;
import com.fenvetro.httpmodule.packet.GroupPacket;
import com.fenvetro.httpmodule.packet.GroupSpeechPacket;
import com.fenvetro.httpmodule.packet.GroupTextPacket;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;
import com.fenvetro.messagemodule.sender.GroupFileSender;
import com.fenvetro.messagemodule.sender.PrivateFileSender;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton that builds the local record for each outgoing chat message, hands it to a file sender
 * task through TaskExecutor, and writes the matching packet to the socket.
 */
public class MessageSender {
    /**
     * Log tag taken from the runtime class name.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * resendMessage compares its type argument with these two values; the other send methods use 1
     * and 2 instead.
     */
    public static int PRIVATE_CHAT_TYPE = 1010;
    public static int GROUP_CHAT_TYPE = 1012;

    /**
     * The holder class is first loaded on this call, and the JVM's class initialisation creates
     * the single instance once, even under concurrent first calls.
     */
    public static MessageSender getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static MessageSender INSTANCE = new MessageSender();
    }

    /**
     * Posts a conference name made of the current user's name plus a fixed suffix. Results come
     * back on the main thread: a 200 code passes the data to onSuccess, and any other code passes
     * the server message to onFailure.
     */
    public void createQuickConference(Context context, ConferenceCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("cf_name", UserAppParams.getUserInfo().getUserName() + "的会议");
        RetrofitManager.getmInstance().postConferenceInfo("cf/quick", map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        // The observer is untyped, so each emission is cast to a result of
                        // ConferenceInfo.
                        handleConferenceResult((ResponseResult<ConferenceInfo>) o);
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();

                    }


                    public void handleConferenceResult(ResponseResult<ConferenceInfo> result) {
                        if (result.getCode() == 200) {
                            callback.onSuccess(result.getData());
                        } else {
                           callback.onFailure(result.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any transport error becomes a failure with a fixed message rather than
                        // the exception.
                        callback.onFailure("请检查网络");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * type 1 builds a private message and type 2 a group message; any other value sends nothing.
     */
    public void sendTextMessage(String text, int type, long contact_id) {
        if (type == 1) {
            TPrivateChatMessage message = new TPrivateChatMessage(true);
            message.setText(text);
            message.file_class = 1;
            message.adapterViewType = -9;
            ContactMessagePacket packet = new ContactTextPacket(text, contact_id);
            // Stored before it is sent, so the server's answer finds the record by its local key.
            new PrivateFileSender(contact_id, message, null).run();
            dispatchRequest(message, packet);
        } else if (type == 2) {
            // The group text packet also carries the sender's own user id.
            GroupPacket packet = new GroupTextPacket(contact_id, UserAppParams.getUserInfo().getUserId(), text);
            TGroupChatMessage message = new TGroupChatMessage(true);
            message.setText(text);
            message.file_class = 1;
            message.adapterViewType = -9;
            // As in the private branch, the record is stored on this thread before the packet goes
            // out.
            new GroupFileSender(contact_id, message, null).run();
            dispatchRequest(message, packet);
        }

    }


    /**
     * In the group case the packet is sent only when the message really is a TGroupChatMessage,
     * because the group id is read from that subclass. A plain private message passed with isGroup
     * true sends nothing.
     */
    public void sendImageMessage(TPrivateChatMessage message, TFileInfo fileInfo, boolean isGroup) {
        if (isGroup) {
            if (message instanceof TGroupChatMessage) {
                TGroupChatMessage groupChatMessage = (TGroupChatMessage) message;
                GroupPacket packet = new GroupImagePacket(groupChatMessage.group_id, fileInfo.getFile_id(), fileInfo.getImg_width(), fileInfo.getImg_height());
                dispatchRequest(message, packet);
            }
        } else {
            // The contact id comes from the message, and the file id and dimensions come from
            // fileInfo.
            ContactMessagePacket packet = new ContactImagePacket(message.getContact_id(), fileInfo.getFile_id(), fileInfo.getImg_width(), fileInfo.getImg_height());
            dispatchRequest(message, packet);
        }
    }

    /**
     * Follows the same branching as sendImageMessage but sends the audio length instead of the
     * image size.
     */
    public void sendAudioMessage(TPrivateChatMessage message, TFileInfo fileInfo, boolean isGroup) {
        if (isGroup) {
            if (message instanceof TGroupChatMessage) {
                TGroupChatMessage groupChatMessage = (TGroupChatMessage) message;
                GroupPacket packet = new GroupSpeechPacket(groupChatMessage.group_id, fileInfo.getFile_id(), fileInfo.getAudio_length());
                dispatchRequest(message, packet);
            }
        } else {
            ContactMessagePacket packet = new ContactVoicePacket(message.getContact_id(), fileInfo.getFile_id(), fileInfo.getAudio_length());
            dispatchRequest(message, packet);
        }
    }

    /**
     * Text and size_str both hold the audio length as a string, so a length of 12 gives "12". The
     * sender runs on TaskExecutor, so the message is returned before that task has finished.
     */
    public TPrivateChatMessage createPrivateAudioMessage(long contact_id, TFileInfo fileInfo) {
        TPrivateChatMessage message = new TPrivateChatMessage(true);
        String file_length = String.valueOf(fileInfo.getAudio_length());
        message.setText(file_length);
        message.size_str = file_length;
        message.file_class = 4;
        message.adapterViewType = -11;

        TaskExecutor.getInstance().execute(new PrivateFileSender(contact_id, message, fileInfo));

        return message;

    }

    /**
     * Group counterpart of createPrivateAudioMessage, with the same fields and the same
     * asynchronous sender.
     */
    public TGroupChatMessage createGroupAudioMessage(long group_id, TFileInfo fileInfo) {
        TGroupChatMessage message = new TGroupChatMessage(true);
        String file_length = String.valueOf(fileInfo.getAudio_length());
        message.setText(file_length);
        message.size_str = file_length;
        message.file_class = 4;
        message.adapterViewType = -11;

        TaskExecutor.getInstance().execute(new GroupFileSender(group_id, message, fileInfo));
        return message;

    }


    /**
     * A null fileInfo sends nothing. type 1 means private, and every other value goes to the group
     * branch, unlike sendTextMessage.
     */
    public void sendFileMessage(int type, long contact_id, TFileInfo fileInfo) {
        if (fileInfo == null) return;
        String file_name = fileInfo.getFile_name();
        LogUtil.logDebug(TAG, "文件名称 ：" + file_name);
        // The decoded name is only logged. A bad escape throws IllegalArgumentException, which is
        // caught, and the packet still uses the raw name.
        try {
            LogUtil.logDebug(TAG, "文件名称URLDecoder.decode ：" + URLDecoder.decode(fileInfo.getFile_name(), "utf-8"));
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        ContactMessagePacket packet;
        if (type == 1) {
            TPrivateChatMessage chatMessage = new TPrivateChatMessage(true);
            // The cast keeps the low 32 bits, so a size of 3,000,000,000 bytes arrives as a
            // negative int.
            packet = new ContactFilePacket(contact_id, fileInfo.getFile_id(), (int) fileInfo.getFile_size(), file_name);
            chatMessage.setText(file_name);
            chatMessage.file_class = 2;
            chatMessage.adapterViewType = -12;

            new PrivateFileSender(contact_id, chatMessage, fileInfo).run();
            dispatchRequest(chatMessage, packet);
        } else {
            GroupPacket groupPacket = new GroupFilePacket(contact_id, fileInfo.getFile_id(), (int) fileInfo.getFile_size(), file_name);
            TGroupChatMessage chatMessage = new TGroupChatMessage(true);
            chatMessage.setText(file_name);
            chatMessage.file_class = 2;
            chatMessage.adapterViewType = -12;

            new GroupFileSender(contact_id, chatMessage, fileInfo).run();
            dispatchRequest(chatMessage, groupPacket);
        }

    }

//转发或重发消息

    public void resendMessage(int type, TGroup group, TContact contact,
                              TGroupChatMessage message, boolean resend) {
        // The socket state is read once and used for every branch. When disconnected, packets are
        // skipped but the record is still saved or updated. The private branch needs type
        // PRIVATE_CHAT_TYPE and a non-null contact; anything else takes the group branch, which
        // reads group when forwarding. resend selects update over save.
        boolean connected = SocketManager.getInstance().isConnected();
        if (PRIVATE_CHAT_TYPE == type && contact != null) {
            if (resend) {
                message.setPrivateReSend();
            } else {
                message.setPrivateForward(contact.getUser_id());
            }
            message.id_type = 1;
            message.setFile_id_key(message.getFile_id_key());
            LogUtil.logInfo(TAG, message.toString());
            // View types come in pairs that are normalised to the first value: -12/-6 for files,
            // -9/-3 for text and -10/-4 for images. A forwarded -3 text, for example, is stored as
            // -9. Any other type skips the switch but is still listed below.
            switch (message.adapterViewType) {
                case -12:
                case -6:
                    // The file size is taken from the message's own size field rather than from a
                    // file info.
                    ContactFilePacket filePacket = new ContactFilePacket(contact.getUser_id(), message.getFile_id(), message.size, message.getText());
                    filePacket.timestamp = message.getTimestamp();
                    filePacket.localMessageKey = message.getMessage_id_key();
                    if (connected)
                        SocketManager.getInstance().sendPacket(filePacket);
                    message.adapterViewType = -12;
                    message.isSelf = true;
                    if (!resend) {
                        PrivateChatManager.saveMessage(message);
                    } else {
                        PrivateChatManager.updateMessages(message);
                    }
                    break;
                case -9:
                case -3:
                    ContactTextPacket packet = new ContactTextPacket(message.getText(), contact.getUser_id());
                    packet.timestamp = message.getTimestamp();
                    // In the private branch only text sets send_state: 1 when connected and -1
                    // otherwise.
                    message.send_state = connected ? 1 : -1;
                    packet.localMessageKey = message.getMessage_id_key();
                    if (connected) {
                        SocketManager.getInstance().sendPacket(packet);
                    }
                    message.adapterViewType = -9;
                    message.isSelf = true;
                    if (!resend) {
                        PrivateChatManager.saveMessage(message);
                    } else {
                        PrivateChatManager.updateMessages(message);
                    }
                    break;
                case -10:
                case -4:
                    LogUtil.logInfo(TAG, message.toString());
                    // A missing picture returns before anything is saved, sent or listed.
                    TFileInfo fileInfo = imageFileInfo(message);
                    if (fileInfo == null) return;
                    ContactImagePacket imagePacket = new ContactImagePacket(contact.getUser_id(),
                            fileInfo.getFile_id(), fileInfo.getImg_width(), fileInfo.getImg_height());
                    imagePacket.localMessageKey = message.getMessage_id_key();
                    // Unlike the file and text cases, the image case saves the record before
                    // sending the packet.
                    message.adapterViewType = -10;
                    message.isSelf = true;
                    if (!resend) {
                        PrivateChatManager.saveMessage(message);
                    } else {
                        PrivateChatManager.updateMessages(message);
                    }
                    if (connected) {
                        SocketManager.getInstance().sendPacket(imagePacket);
                    }
                    LogUtil.logInfo(TAG, message.toString());
                    break;


            }
            // The conversation list is updated from a new TGroupChatMessage built from the sent
            // message.
            TGroupChatMessage groupChatMessage = new TGroupChatMessage(message);
            MessageListRepo.recordPrivateMessage(groupChatMessage);
            LogUtil.logInfo(TAG, groupChatMessage.toString());
        } else {
            // In the group branch send_state is set up front, so it applies to every view type.
            message.send_state = connected ? 1 : -1;
            if (resend) {
                message.setGroupReSend();
            } else {
                message.setGroupForward(group.getGroup_id());
            }
            GroupFilePacket filePacket;
            switch (message.adapterViewType) {
                case -12:
                case -6:
                    filePacket = new GroupFilePacket(group.getGroup_id(), message.getFile_id(), message.size, message.getText());
                    filePacket.timestamp = message.getTimestamp();
                    filePacket.localMessageKey = message.getMessage_id_key();

                    if (connected)
                        SocketManager.getInstance().sendPacket(filePacket);
                    message.adapterViewType = -12;
                    message.isSelf = true;
                    if (!resend) {
                        GroupChatMessageRepo.saveMessage(message);
                    } else {
                        GroupChatMessageRepo.updateMessages(message);
                    }
                    LogUtil.logDebug(TAG, "sendFileMessage: 发送群聊 文件");
                    LogUtil.logDebug(TAG, "sendFileMessage: 发送文件： " + message.getText());
                    break;

                case -10:
                case -4:
                    // A missing picture returns before anything is saved, sent or listed.
                    TFileInfo fileInfo = imageFileInfo(message);
                    if (fileInfo == null) return;

                    GroupPacket groupPacket;
                    // When disconnected, the record is first updated with send_state -1 and then
                    // saved or updated again below.
                    message.adapterViewType = -10;
                    if (connected) {
                        LogUtil.logDebug(TAG, "sendImageMessage 发送图片 ：" + fileInfo.toString());
                        groupPacket = new GroupImagePacket(group.getGroup_id(), fileInfo.getFile_id(),
                                fileInfo.getImg_width(), fileInfo.getImg_height());
                        message.setTimestamp(message.getTimestamp());
                        groupPacket.localMessageKey = message.getMessage_id_key();
                        SocketManager.getInstance().sendPacket(groupPacket);
                    } else {
                        message.send_state = -1;
                        GroupChatMessageRepo.updateMessages(message);
                    }

                    message.isSelf = true;
                    if (!resend) {
                        GroupChatMessageRepo.saveMessage(message);
                    } else {
                        GroupChatMessageRepo.updateMessages(message);
                    }
                    break;
                case -9:
                case -3:
                    // The group text packet carries the sender's own user id and, unlike the file
                    // case, no timestamp.
                    GroupTextPacket textPacket = new GroupTextPacket(group.getGroup_id(), UserAppParams.getUserInfo().getUserId(), message.getText());
                    message.file_class = 1;
                    textPacket.localMessageKey = message.getMessage_id_key();
                    if (connected)
                        SocketManager.getInstance().sendPacket(textPacket);//发送了普通文本
                    message.adapterViewType = -9;
                    message.isSelf = true;
                    if (!resend) {
                        GroupChatMessageRepo.saveMessage(message);
                    } else {
                        GroupChatMessageRepo.updateMessages(message);
                    }
                    break;

            }
            // Runs for every view type, including those that matched no case.
            MessageListRepo.recordGroupMessage(message);
        }
    }

    /**
     * The same message object goes to every target, and resendMessage changes its forward target,
     * view type and other fields each time, so later targets see those changes. A non-empty
     * comment follows each forwarded copy as a separate text message.
     */
    public void forwardMessages(List<TGroup> groups, List<TContact> contacts, TGroupChatMessage message, String comment) {
        LogUtil.logInfo(TAG, "发送多选转发消息:" + message.getMsg_id());
        for (TContact contact : contacts) {
            resendMessage(MessageSender.PRIVATE_CHAT_TYPE, null, contact, message, false);
            if (comment != null && !comment.equals("")) {
                sendTextMessage(comment, 1, contact.getUser_id());
            }
        }

        for (TGroup group : groups) {
            resendMessage(MessageSender.GROUP_CHAT_TYPE, group, null, message, false);
            if (comment != null && !comment.equals("")) {
                sendTextMessage(comment, 2, group.getGroup_id());
            }
        }
    }

    /**
     * type 1 makes a private message and any other value a group one; size holds the image width.
     * The sender is queued, so the returned message may not be stored yet.
     */
    public TPrivateChatMessage createImageMessage(int type, long id, TFileInfo fileInfo) {
        TPrivateChatMessage chatMessage;
        if (type == 1) {
            chatMessage = new TPrivateChatMessage(true);
            chatMessage.setText(fileInfo.getFile_name());
            chatMessage.file_class = 3;
            chatMessage.adapterViewType = -10;
            chatMessage.size = fileInfo.getImg_width();
            TaskExecutor.getInstance().execute(new PrivateFileSender(id, chatMessage, fileInfo));
        } else {
            chatMessage = new TGroupChatMessage(true);
            chatMessage.setText(fileInfo.getFile_name());
            chatMessage.file_class = 3;
            chatMessage.adapterViewType = -10;
            chatMessage.size = fileInfo.getImg_width();
            TaskExecutor.getInstance().execute(new GroupFileSender(id, (TGroupChatMessage) chatMessage, fileInfo));
        }
        return chatMessage;
    }

    /**
     * type 1 selects private and every other value selects group.
     */
    public TPrivateChatMessage createAudioMessage(int type, long id, TFileInfo fileInfo) {
        if (type == 1) {
            return createPrivateAudioMessage(id, fileInfo);
        } else {
            return createGroupAudioMessage(id, fileInfo);
        }
    }


    /**
     * A new, not yet uploaded file info for a local picture: its size and dimensions are read from
     * the file, and class 3 matches the file_class that createImageMessage sets for images.
     */
    public static TFileInfo newImageFileInfo(File file, String name) {
        // Index 0 holds the width and index 1 the height.
        short[] imageSize = ImageSizeUtils.getImageSize(file.getAbsolutePath());
        TFileInfo fileInfo = new TFileInfo();
        fileInfo.setFile_name(name);
        fileInfo.setFile_size(file.length());
        fileInfo.setImg_width(imageSize[0]);
        fileInfo.setImg_height(imageSize[1]);
        fileInfo.setFile_path(file.getAbsolutePath());
        fileInfo.setFile_class((byte) 3);
        fileInfo.isUpload = false;
        return fileInfo;
    }

    /**
     * The picture's file info, found by key or by id. If neither finds it, it is rebuilt from the
     * local path; null when that file is missing too.
     */
    private TFileInfo imageFileInfo(TGroupChatMessage message) {
        // Looks the file info up by key first, then by file id.
        TFileInfo fileInfo = FileInfoManager.getFileInfoByPath(message.getFile_id_key());
        if (fileInfo == null) {
            fileInfo = FileInfoManager.getFileInfo(message.getFile_id());
        }
        if (fileInfo == null) {//需要重新保存 相关数据
            File file = new File(message.path);
            if (!file.exists()) return null;
            fileInfo = newImageFileInfo(file, message.getText());
            // The message takes the new info's key, so the next lookup by key finds the saved
            // record.
            message.setFile_id_key(fileInfo.getFile_id_key());
            FileInfoManager.saveFileInfo(fileInfo);
        }
        return fileInfo;
    }

    /**
     * Copies the timestamp and local key so the server's reply can be matched to the stored
     * record. Unlike resendMessage, it sends without checking the connection.
     */
    private void dispatchRequest(TPrivateChatMessage message, ContactMessagePacket packet) {
        packet.timestamp = message.getTimestamp();
        packet.localMessageKey = message.getMessage_id_key();
        SocketManager.getInstance().sendPacket(packet);
    }

    /**
     * Same steps as the contact overload, for group packets.
     */
    private void dispatchRequest(TPrivateChatMessage message, GroupPacket packet) {
        packet.timestamp = message.getTimestamp();
        packet.localMessageKey = message.getMessage_id_key();
        SocketManager.getInstance().sendPacket(packet);
    }

    /**
     * The path is chosen by the group flag and ends with the id, for example
     * "group/message/deleteAll/42".
     */
    public void deleteAllMessages(long id, boolean group) {
        if (group) {
            sendDeleteRequest("group/message/deleteAll/" + id);
        } else {
            sendDeleteRequest("contact/message/deleteAll/" + id);
        }
    }

    /**
     * The outcome is only logged; the response body passed to handleDeleteResult has no effect.
     */
    private void sendDeleteRequest(String url) {
        RetrofitManager.getmInstance().delete(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        handleDeleteResult((ResponseResult) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logInfo(TAG, "删除失败");
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.logInfo(TAG, "删除成功");
                    }

                    public void handleDeleteResult(ResponseResult result) {

                    }
                });
    }

    /**
     * Called on the main thread by createQuickConference, onSuccess with the server's data or
     * onFailure with a message.
     */
    public interface ConferenceCallback {
        void onSuccess(ConferenceInfo conferenceInfo);
        void onFailure(String message);
    }
}
