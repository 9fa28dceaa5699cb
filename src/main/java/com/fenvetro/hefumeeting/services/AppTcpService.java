/*
 * Runs as a started Android service that keeps the app's TCP socket connected and turns incoming
 * socket packets into local database changes and call or conference actions. Each onStartCommand
 * promotes it to the foreground, prepares file directories, connects SocketManager, records the
 * user id, and subscribes to EventBus and a NetWorkBroadcast receiver; onDestroy undoes these
 * steps. Packets arrive in receiveMessage, which sends send-failure and send-confirmation packets
 * to status updates and routes the rest by message type to the contact, private-chat, group-chat
 * and recall handlers. The chat handlers build TPrivateChatMessage or TGroupChatMessage rows, plus
 * TFileInfo rows for media, and save them. When the sender's contact or group is not stored
 * locally, they fetch its details over HTTP on io threads, and voice files not yet stored are
 * downloaded on TaskExecutor.
 */
package com.fenvetro.hefumeeting.services;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.commonmodule.res.FileExtensionUtils;
import com.fenvetro.commonmodule.res.FileSizeUtils;
import com.fenvetro.databasemodule.fileutils.FileManage;
import com.fenvetro.databasemodule.bean.ContactState;
import com.fenvetro.databasemodule.room.callback.ContactListener;
import com.fenvetro.databasemodule.room.entity.CrossRefGroupContact;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.databasemodule.room.entity.TFileInfo;
import com.fenvetro.databasemodule.room.entity.TGroup;
import com.fenvetro.databasemodule.room.entity.TGroupChatMessage;
import com.fenvetro.databasemodule.room.entity.TPrivateChatMessage;
import com.fenvetro.databasemodule.room.manager.ContactManager;
import com.fenvetro.databasemodule.room.manager.FileInfoManager;
import com.fenvetro.databasemodule.room.manager.GroupChatMessageRepo;
import com.fenvetro.databasemodule.room.manager.GroupContactManager;
import com.fenvetro.databasemodule.room.manager.GroupRepo;
import com.fenvetro.databasemodule.room.manager.HeadPortraitManager;
import com.fenvetro.databasemodule.room.manager.MessageListRepo;
import com.fenvetro.databasemodule.room.manager.PrivateChatManager;
import com.fenvetro.databasemodule.room.utils.HFRoomDatabase;
import com.fenvetro.hefumeeting.R;
import com.fenvetro.hefumeeting.broadcast.NetWorkBroadcast;
import com.fenvetro.httpmodule.api.DetailLoader;
import com.fenvetro.httpmodule.api.GroupMemberLoader;
import com.fenvetro.httpmodule.api.ApiUrls;
import com.fenvetro.httpmodule.core.ConfSocketManager;
import com.fenvetro.httpmodule.core.SocketManager;
import com.fenvetro.httpmodule.core.message.Message2;
import com.fenvetro.httpmodule.download.TaskExecutor;
import com.fenvetro.httpmodule.file2.FileDownloadRunnable;
import com.fenvetro.httpmodule.packet.ContactBasePacket;
import com.fenvetro.httpmodule.packet.ContactFilePacket;
import com.fenvetro.httpmodule.packet.ContactImagePacket;
import com.fenvetro.httpmodule.packet.ContactMessagePacket;
import com.fenvetro.httpmodule.packet.ContactTextPacket;
import com.fenvetro.httpmodule.packet.ContactUserInfoPacket;
import com.fenvetro.httpmodule.packet.ContactVoicePacket;
import com.fenvetro.httpmodule.packet.GroupBasePacket;
import com.fenvetro.httpmodule.packet.GroupChatPacket;
import com.fenvetro.httpmodule.packet.GroupCtContactInvitedPacket;
import com.fenvetro.httpmodule.packet.GroupFilePacket;
import com.fenvetro.httpmodule.packet.GroupImagePacket;
import com.fenvetro.httpmodule.packet.GroupInfoPacket;
import com.fenvetro.httpmodule.packet.GroupMemberPacket;
import com.fenvetro.httpmodule.packet.GroupNamePacket;
import com.fenvetro.httpmodule.packet.GroupPacket;
import com.fenvetro.httpmodule.packet.GroupSpeechPacket;
import com.fenvetro.httpmodule.packet.GroupTextPacket;
import com.fenvetro.httpmodule.packet.Packet;
import com.fenvetro.httpmodule.packet.PrivateChatPacket;
import com.fenvetro.httpmodule.packet.PrivateChatPacket2;
import com.fenvetro.httpmodule.packet.WebRtcInvitationPacket;
import com.fenvetro.httpmodule.message.type.ChatEventType;
import com.fenvetro.httpmodule.message.type.MessageCategory;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;
import com.fenvetro.messagemodule.chat.ActivityLifecycleTracker;
import com.fenvetro.messagemodule.service.PhoneCallService;
import com.fenvetro.videomoudel.service.FloatViewService;
import com.fenvetro.videomoudel.webrtc.WebRtcUtil;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Nothing binds to this service. All of its work is driven by start intents, EventBus Packet
 * events and the HTTP and download callbacks it starts itself.
 */
public class AppTcpService extends Service {
    /**
     * Receiver registered on the application context in startForegroundNotification. It is kept so
     * a later start, or onDestroy, can unregister that same instance.
     */
    private NetWorkBroadcast netWorkBroadcast;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the service. Services
     * are created on the main thread, so the delayed auto-refuse runnable for call invitations
     * runs there.
     */
    Handler handler = new Handler();
    /**
     * Static, so it is shared by every instance of the class. It is refreshed from the logged-in
     * user's info on each start. The local userId in the WebRTC invitation branch shadows it.
     */
    private static long userId;
    private String chatFilePath;
    /**
     * Directory handed to downloadFile for incoming voice messages, both private and group.
     */
    private String speechAudioPath;
    private String chatImagePath;
    /**
     * Set to this at the start of startForegroundNotification. EventBus registration happens later
     * in that method, so packet handlers that build intents from this field see it already set.
     */
    private Context serviceContext;

    public AppTcpService() {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Called on every startService for this service, so all of the setup in
        // startForegroundNotification runs again each time. That method guards against registering
        // twice with EventBus or the receiver. The default Service result asks the system to
        // recreate the service if it is killed.
        LogUtil.logDebug("AppTcpService", "onStartCommand:55555555 ");
        startForegroundNotification();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        LogUtil.logDebug("AppTcpService", "onCreate: ");
        super.onCreate();
    }

    /**
     * Besides posting the notification, this is the whole start-up routine. It sets up file paths,
     * connects the socket, reads the user id, registers with EventBus and registers the broadcast
     * receiver, in that order.
     */
    public void startForegroundNotification() {
        serviceContext = this;
        // Notification channels and the channel-based builder exist only from Android O. Below O
        // the service is not promoted to the foreground here, but every step after this block
        // still runs.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String channel_id = "CONSTANCE";
            String channel_name = "\u798f\u8baf\u6e20\u9053";
            // Creating a channel with an id that already exists does not add a duplicate, so
            // repeating this on every start is harmless.
            NotificationChannel channel = new NotificationChannel(channel_id, channel_name, NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setShowBadge(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            manager.createNotificationChannel(channel);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channel_id);
            // From Android O the channel's high importance, not the low priority set on this
            // builder, decides how the notification is shown.
            builder.setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.notification_running))
                    .setSmallIcon(R.mipmap.ic_launcher_round)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher_round))
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .setAutoCancel(false);
            Notification notification = builder.build();
            // startForeground needs a non-zero id. The notification keeps the process in the
            // foreground while the socket stays open.
            startForeground(3, notification);
        }
        // FileManage must be initialised before the directory getters below.
        FileManage.getInstance().initFilePath(getApplicationContext());
        chatFilePath = FileManage.getInstance().getChatFilePath(getApplicationContext());
        // Of the three directories read here, only speechAudioPath is passed on by this class, to
        // downloadFile for voice messages.
        speechAudioPath = FileManage.getInstance().getSpeechAudioPath(getApplicationContext());
        chatImagePath = FileManage.getInstance().getChatImagePath(getApplicationContext());
        // Connects the shared SocketManager to the host and port from ApiUrls. Packets then reach
        // this service as EventBus events once the registration below is done.
        initHttpClient();
        // Reads the current user from UserAppParams. This expects a user to be logged in by the
        // time the service is started.
        userId = UserAppParams.getUserInfo().getUserId();
        // EventBus throws if the same subscriber is registered twice, and this code runs on every
        // start, so registration is skipped when it is already in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Unregisters the receiver from an earlier start before making a new one, so that repeated
        // starts leave only one NetWorkBroadcast registered.
        if (netWorkBroadcast != null) {
            getApplicationContext().unregisterReceiver(netWorkBroadcast);
        }
        netWorkBroadcast = new NetWorkBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        // Apart from connectivity changes, the receiver also gets these custom call and conference
        // action strings broadcast within the app.
        intentFilter.addAction("hf cancel phonecall");
        intentFilter.addAction("hf OPEN CONFERENCE");
        intentFilter.addAction("hf START phonecall");
        intentFilter.addAction("hf open video");
        // Registered on the application context rather than the service, so it outlives the
        // service unless onDestroy unregisters it explicitly.
        getApplicationContext().registerReceiver(netWorkBroadcast, intentFilter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.logDebug("AppTcpService", "onBind: ");
        // Returning null means any bind attempt gets no interface; the service is used only in
        // started form.
        return null;
    }

    @Override
    public ComponentName startService(Intent service) {
        // This is Context.startService. Calls made from inside this class, such as
        // AppTcpService.this.startService in the call-invitation branch, pass through here and are
        // logged before being passed on.
        LogUtil.logDebug("AppTcpService", "startService:^^^^^^^^^^^^^^^^");
        return super.startService(service);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.logDebug("AppTcpService", "onUnbind: ");
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        LogUtil.logDebug("AppTcpService", "onRebind: ");
        super.onRebind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.logDebug("AppTcpService", "onDestroy: 销毁 服务");
        // netWorkBroadcast stays null if the service was destroyed without ever being started, so
        // the unregister is skipped in that case.
        if (netWorkBroadcast != null) {
            getApplicationContext().unregisterReceiver(netWorkBroadcast);
        }
        // The socket, the EventBus subscription and the Room database are released after the
        // receiver. After this, packets are no longer delivered and database calls from this class
        // would need the database to be opened again.
        SocketManager.getInstance().close();
        EventBus.getDefault().unregister(this);
        HFRoomDatabase.closeDatabase();
    }

    private void initHttpClient() {
        // Message2 carries the socket endpoint that SocketManager connects to.
        SocketManager.getInstance().connect(new Message2(ApiUrls.getSocketHost(), ApiUrls.getSocketPort()));
    }

    /**
     * 接收tcp消息
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND, priority = 100)
    public void receiveMessage(Packet packet) {
        // Priority 100 delivers Packet events here before lower-priority subscribers of the same
        // thread mode. BACKGROUND mode keeps the database work in these handlers off the main
        // thread.
        LogUtil.logInfo("AppTcpService", "isFail:" + packet.isSendFail + " isupdate:" + packet.isUpdate);

        // isSendFail is checked before isUpdate, so a packet with both flags is treated only as a
        // failure. Only packets with neither flag are dispatched by type, and a type without a
        // case is ignored.
        if (packet.isSendFail) {
            this.handleSendFailure(packet);
        } else if (packet.isUpdate) {
            this.updateLocalMessage(packet);
        } else {
            switch (packet.getSocketMsgType()) {
                case Contacts:
                    handleContactMessage(packet);
                    break;
                case PrivateChat:
                    handlePrivateChatMessage(packet);
                    break;
                case GroupChat:
                    handleGroupChatMessage(packet);
                    break;
                case Other:
                    handleOtherMessage(packet);
                    break;
            }
        }
    }

    private void handleContactMessage(Packet packet) {
        // Wraps the raw packet so its contact subtypes and fields can be read. Only Control
        // subtypes are acted on; any other subtype is dropped.
        ContactBasePacket contactPacket = new ContactBasePacket(packet);
        if (contactPacket.getSocketMsgSubType1() == MessageCategory.Control) {
            switch (contactPacket.getSocketMsgSubType2()) {
                case ContactsNewContact:
                    /* 2-1-2  有联系人添加我们为好友 */
                    LogUtil.logDebug("AppTcpService", "EventBus:通讯录-成为新好友: " + contactPacket.getUserId());
                    ContactUserInfoPacket baseInfoPacket = new ContactUserInfoPacket(contactPacket);
                    // A user id of zero or less from the packet is ignored, so no contact row is
                    // written for it.
                    if (baseInfoPacket.getUserId() > 0) {
                        ContactManager.insertContact(baseInfoPacket.getUserId(), baseInfoPacket.getUserImg(), baseInfoPacket.getUserName());
                    }
                    break;
                case ContactsDeleteByOther:
                    /* 2-1-3  被与我们解除好友关系的人 */
                    LogUtil.logDebug("AppTcpService", "EventBus:通讯录-被好友删除: " + contactPacket.getUserId());
                    // As for new contacts, a non-positive id skips the delete.
                    if (contactPacket.getUserId() > 0) {
                        ContactManager.deleteContact(contactPacket.getUserId(), false);
                    }
                    break;
            }
        }
    }

    /**
     * 收到 控制 2-6 撤回消息
     */
    private void handleOtherMessage(Packet packet) {
        // Only subtype 1 value 2 with subtype 2 value 6 is handled; every other Other packet is
        // ignored. A packet that is already a GroupChatPacket is passed to loadGroupMessage, while
        // a plain Packet is first wrapped in a GroupChatPacket and then passed to
        // parseGroupMessage.
        if (packet.getSubType1() == 2 && packet.getSubType2() == 6) {
            if (packet instanceof GroupChatPacket) {
                LogUtil.logDebug("AppTcpService", "handleOtherMessage: 撤回消息 操作成功");
                GroupChatPacket chatPacket = (GroupChatPacket) packet;
                chatPacket.loadGroupMessage();
            } else {
                LogUtil.logDebug("AppTcpService", "handleOtherMessage: 收到 他人 撤回消息");
                GroupChatPacket chatPacket = new GroupChatPacket(packet);
                chatPacket.parseGroupMessage();
            }
        }
    }

    private void updateLocalMessage(Packet packet) {
        // localMessageKey identifies the locally stored outgoing message, and msg_id is the server
        // id that gets attached to it.
        String localMsgKey = packet.localMessageKey;
        String msg_id = packet.msg_id;

        // Needs a non-empty local key and subtype 1 equal to 2. Message type 2 means private and 3
        // means group, the same numbering as the handlers below. For example, a type 2 packet with
        // key "k" calls PrivateChatManager.updateSendStateSuccess("k", msg_id), and any other type
        // changes nothing.
        if (!TextUtils.isEmpty(localMsgKey) && packet.getSubType1() == 2) {
            if (packet.getMsgType() == 2) {
                PrivateChatManager.updateSendStateSuccess(localMsgKey, msg_id);
            } else if (packet.getMsgType() == 3) {
                GroupChatMessageRepo.updateMessageIdAfterSend(localMsgKey, msg_id);
            }
        }
    }

    /**
     * 处理发送失败的消息，根据消息类型更新本地记录状态
     */
    private void handleSendFailure(Packet packet) {
        if (packet == null) return;

        // Only PrivateChat and GroupChat packets change stored state. A failed Contacts or Other
        // packet leaves no trace.
        switch (packet.socketMsgType) {
            case PrivateChat:
                PrivateChatManager.updateSendStateFailed(packet.localMessageKey);
                break;
            case GroupChat:
                GroupChatMessageRepo.markSendFailed(packet.localMessageKey);
                break;
        }
    }

    /**
     * 3 群聊消息
     */
    private void handleGroupChatMessage(Packet packet) {
        // Subtype 1 value 2 carries chat content and value 1 carries group control events. Any
        // other value is ignored.
        if (packet.sub_type1 == 2) {
            /* 3-2 群聊消息 */
            GroupPacket groupPacket = new GroupPacket(packet);
            switch (groupPacket.getSocketMsgSubType2()) {
                case GroupMessageTextReceive:
                    // If the packet already has the specific subclass it is passed as-is;
                    // otherwise the insert method wraps the generic GroupPacket itself. The other
                    // three content cases follow the same pattern.
                    if (packet instanceof GroupTextPacket) {
                        insertGroupTextMessage((GroupTextPacket) packet);
                    } else {
                        insertGroupTextMessage(groupPacket);
                    }
                    break;
                case GroupMessageVoiceReceive:
                    if (packet instanceof GroupSpeechPacket) {
                        insertGroupVoiceMessage((GroupSpeechPacket) packet);
                    } else {
                        insertGroupVoiceMessage(groupPacket);
                    }
                    break;
                case GroupMessageImageReceive:
                    if (packet instanceof GroupImagePacket) {
                        insertGroupImageMessage((GroupImagePacket) packet);
                    } else {
                        insertGroupImageMessage(groupPacket);
                    }
                    break;
                case GroupMessageFileReceive:
                    if (packet instanceof GroupFilePacket) {
                        insertGroupFileMessage((GroupFilePacket) packet);
                    } else {
                        insertGroupFileMessage(groupPacket);
                    }
                    break;
            }
        } else if (packet.sub_type1 == 1) {
            /* 3-1 群控制消息 */
            GroupBasePacket groupPacket = new GroupBasePacket(packet);
            switch (groupPacket.getSocketMsgSubType2()) {
                case GroupAddContact:
                    /* 3-1-1 被联系人拉入新群聊 */
                    GroupInfoPacket infoPacket = new GroupInfoPacket(groupPacket);
                    // The group row is saved from the packet first, then the member list is
                    // requested from the server for the same group id.
                    saveGroupInfo(infoPacket);
                    syncGroupMembers(infoPacket.getGroupId());
                    LogUtil.logDebug("AppTcpService", "handleGroupChatMessage: 被拉入新群聊 3-1-1");
                    break;
                case GroupDissolution:
                    /* 群聊被解散 */
                    long groupId = groupPacket.getGroupId();
                    List<CrossRefGroupContact> crossRefs = GroupContactManager.getCrossRefs(groupId);
                    GroupChatMessageRepo.deleteGroupChatMessage(groupId);
                    GroupContactManager.deleteCrossRefs(crossRefs);
                    GroupRepo.deleteGroup(groupId);
                    MessageListRepo.deleteMessageItem(groupId, (byte) 2);
                    LogUtil.logDebug("AppTcpService", "handleGroupChatMessage: 群聊被解散");
                    break;
                case GroupContactOut:
                    /* 3-1-3 xxx叛逃  只发送 给群主 */
                    GroupMemberPacket memberPacket2 = new GroupMemberPacket(groupPacket);
                    long gId = memberPacket2.getGroupId();
                    long memberId = memberPacket2.getUserId();
                    // Removes only this one member's link to the group, then records a quit notice
                    // in the group's chat for that user id.
                    GroupContactManager.deleteCrossRefs(Collections.singletonList(new CrossRefGroupContact(gId, memberId)));
                    LogUtil.logDebug("AppTcpService", "handleGroupChatMessage: 某人退出群聊 (发送给群主) 3-1-3, groupId=" + gId + " ,userid=" + memberPacket2.getUserId());
                    GroupChatMessageRepo.insertQuitMessage(gId, memberPacket2.getUserId());
                    break;
                case GroupManagerOut:
                    /* 3-1-4 群主退出群聊 */
                    GroupMemberPacket memberPacket3 = new GroupMemberPacket(groupPacket);
                    // When the owner leaves, every member link for the group is deleted, but the
                    // group row, its messages and the list entry are kept.
                    GroupContactManager.deleteGroupMembers(memberPacket3.getGroupId());

                    LogUtil.logDebug("AppTcpService", "handleGroupChatMessage: 群主退出群聊");
                    break;
                case GroupContactInvited:
                    /* 3-1-5 有新成员入群 */
                    GroupCtContactInvitedPacket contactInvitedPacket = new GroupCtContactInvitedPacket(groupPacket);
                    // Unlike the 3-1-6 case, this one first saves the group's id, image and name
                    // from the packet, then requests the member list.
                    TGroup group = new TGroup();
                    group.setGroup_id(contactInvitedPacket.getGroupId());
                    group.setGroup_img(contactInvitedPacket.getGroupImg());
                    group.setGroup_name(contactInvitedPacket.getGroupName());
                    GroupRepo.saveGroups(new TGroup[]{group});
                    syncGroupMembers(contactInvitedPacket.getGroupId());
                    LogUtil.logDebug("AppTcpService", "handleGroupChatMessage: 有新成员被邀请入群" + contactInvitedPacket.toString());
                    break;
                case GroupInvitationContact:
                    /* 3-1-6 有新成员入群 */
                    GroupCtContactInvitedPacket contactInvitedPacket2 = new GroupCtContactInvitedPacket(groupPacket);
                    syncGroupMembers(contactInvitedPacket2.getGroupId());
                    LogUtil.logDebug("AppTcpService", "handleGroupChatMessage: 有新成员入群" + contactInvitedPacket2.getUserId() + contactInvitedPacket2.toString());
                    break;
                case GroupDeleteContact:
                    /* 3-1-7 被踢出群聊 */
                    long groupId2 = groupPacket.getGroupId();
                    GroupChatMessageRepo.deleteGroupChatMessage(groupId2);
                    MessageListRepo.deleteMessageItem(groupId2, (byte) 2);
                    GroupContactManager.deleteGroupMembers(groupId2);
                    GroupRepo.deleteGroup(groupId2);
                    LogUtil.logDebug("AppTcpService", "handleGroupChatMessage: 已被踢出群聊 groupId=" + groupId2);
                    break;
                case GroupModifyName:
                    /* 3-1-8 更改群名称 */
                    GroupNamePacket namePacket = new GroupNamePacket(groupPacket);
                    LogUtil.logDebug("AppTcpService", "handleGroupChatMessage: 更改群名称：" + namePacket.getGroupId() + " ,name=" + namePacket.getGroupName());
                    // Looks the group up by the base packet's id and takes the new name from the
                    // name packet. If the group is not stored locally, the rename is dropped.
                    TGroup renamedGroup = GroupRepo.getGroup(groupPacket.getGroupId());
                    if (renamedGroup != null) {
                        renamedGroup.setGroup_name(namePacket.getGroupName());
                        GroupRepo.updateGroups(new TGroup[]{renamedGroup});
                    }

                    break;
            }
        }
    }

    /**
     * 2 私聊消息
     */
    private void handlePrivateChatMessage(Packet packet) {
        // Subtype 1 value 2 carries message content and value 1 carries call control events. Other
        // values are ignored.
        if (packet.sub_type1 == 2) {
            /* 2-2 联系人消息 */
            ContactMessagePacket contactPacket = new ContactMessagePacket(packet);
            LogUtil.logInfo("AppTcpService", "handlePrivateChatMessage" + contactPacket.getSocketMsgSubType2());
            switch (contactPacket.getSocketMsgSubType2()) {
                case ContactMessageTextReceive:
                    // As in the group handler, a packet that already has its subclass is reused;
                    // otherwise the insert method converts the ContactMessagePacket itself.
                    if (packet instanceof ContactTextPacket) {
                        insertPrivateTextMessage((ContactTextPacket) packet);
                    } else {
                        insertPrivateTextMessage(contactPacket);
                    }
                    break;
                case ContactMessageVoiceReceive:
                    if (packet instanceof ContactVoicePacket) {
                        insertPrivateVoiceMessage((ContactVoicePacket) packet);
                    } else {
                        insertPrivateVoiceMessage(contactPacket);
                    }
                    break;
                case ContactMessageImageReceive:
                    if (packet instanceof ContactImagePacket) {
                        insertPrivateImageMessage((ContactImagePacket) packet);
                    } else {
                        insertPrivateImageMessage(contactPacket);
                    }
                    break;
                case ContactMessageFileReceive:
                    if (packet instanceof ContactFilePacket) {
                        insertPrivateFileMessage((ContactFilePacket) packet);
                    } else {
                        insertPrivateFileMessage(contactPacket);
                    }
                    break;
            }
        } else if (packet.sub_type1 == 1) {
            /* 2-1 联系人控制消息 */
            LogUtil.logDebug("AppTcpService", "handlePrivateChatMessage: 收到 私聊 通话 消息 subtype2=" + (int) packet.getSubType2());
            // Re-wrapped here only to read the control subtype that drives the switch below.
            PrivateChatPacket2 privateChatPacket = new PrivateChatPacket2(packet);
            switch (privateChatPacket.getSocketMsgSubType2()) {
                case ReceiveWebRtcInvitation: {
                    WebRtcInvitationPacket webRtcPacket = new WebRtcInvitationPacket(packet);
                    String msgId = webRtcPacket.getMsgId();
                    // This is the inviting user's id. It shadows the static userId field within
                    // this case block.
                    long userId = webRtcPacket.getUserId();

                    // 会议中时 3s 后自动拒绝邀请
                    if (UserAppParams.isConference) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                PrivateChatPacket2 privateChatPacket = new PrivateChatPacket2(ChatEventType.RefuseWebRtcInvitation, msgId);
                                SocketManager.getInstance().send(privateChatPacket);

                                PrivateChatPacket packet = new PrivateChatPacket(false, userId, msgId);
                                packet.other_id = userId;
                                SocketManager.getInstance().send(packet);
                            }
                        }, 3000);
                    } else {
                        // The caller is resolved to a TContact before any call UI starts. onEmpty
                        // does nothing, so if the contact cannot be resolved no service is started
                        // and no screen opens.
                        DetailLoader.loadContact(userId, new ContactListener() {
                            @Override
                            public void onEmpty() {
                            }

                            @Override
                            public void onContact(TContact contact) {
                                Intent intent = new Intent(serviceContext, PhoneCallService.class);
                                intent.putExtra("contact", contact);
                                intent.putExtra("msgId", webRtcPacket.getMsgId());

                                // With the app in the background, the invitation is stored in
                                // ConfSocketManager.pendingInvitation before PhoneCallService
                                // starts. From Android O that start goes through
                                // startForegroundService because background apps may not start
                                // ordinary services.
                                if (!ActivityLifecycleTracker.isInForeground()) { // 应用不在前台
                                    ConfSocketManager.getInstance();
                                    ConfSocketManager.pendingInvitation = webRtcPacket;
                                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                                        AppTcpService.this.startForegroundService(intent);
                                    else
                                        AppTcpService.this.startService(intent);
                                } else {
                                    AppTcpService.this.startService(intent);
                                }
                                LogUtil.logInfo("AppTcpService", "发送私聊开始");
                                // The conference screen is opened in both cases. isCall is false
                                // on this receiving side, and the video flag, msg_id and contact
                                // come from the invitation.
                                ARouter.getInstance().build("/videomoudel/ui/ConferenceActivity")
                                        .withBoolean("isCall", false)
                                        .withBoolean("isVideo", webRtcPacket.getIsVideo())
                                        .withString("msg_id", webRtcPacket.getMsgId())
                                        .withSerializable("contact", contact)
                                        .withInt("viewType", 1)
                                        .navigation();

                                LogUtil.logInfo("ConferenceActivity", "start by tcp");
                            }
                        });
                    }
                    break;
                }
                case CanceledWebRtcInvitation: {
                    // Clears the stored invitation and stops PhoneCallService. Stopping a service
                    // that is not running has no effect.
                    ConfSocketManager.getInstance();
                    ConfSocketManager.pendingInvitation = null;
                    this.stopService(new Intent(serviceContext, PhoneCallService.class));
                    break;
                }
                case DisconnectedWebRtc: {
                    // 结束通话
                    this.getApplicationContext().startService(new Intent(this.getApplicationContext(), FloatViewService.class).setAction("CLOSE_CONFERENCE"));
                    break;
                }
                case CameraCloseWebRtcMessage:
                    // The conferenceMode flag is updated even when FloatViewService is not
                    // running; only the CLOSE_CAMERA intent depends on that check. OPEN_CAMERA
                    // below works the same way.
                    WebRtcUtil.conferenceMode = false;
                    if (isServiceRunning(this, FloatViewService.class.getName())) {
                        Intent serviceIntent = new Intent(serviceContext, FloatViewService.class);
                        serviceIntent.setAction("CLOSE_CAMERA");
                        serviceContext.startService(serviceIntent);
                    }
                    break;
                case CameraOpenWebRtcMessage:
                    WebRtcUtil.conferenceMode = true;
                    if (isServiceRunning(this, FloatViewService.class.getName())) {
                        Intent serviceIntent = new Intent(serviceContext, FloatViewService.class);
                        serviceIntent.setAction("OPEN_CAMERA");
                        serviceContext.startService(serviceIntent);
                    }
                    break;
            }
        }
    }

    /**
     * The message is stored first. If its contact is unknown locally, fetchContactDetail runs in
     * the background without waiting. The conversation list is updated only when contact_id is
     * non-zero and the insert returned 1; a message with contact_id 0 is stored but gets no list
     * entry.
     */
    public void savePrivateMessage(TPrivateChatMessage chatMessage) {
        int result = PrivateChatManager.insertReceiveMessage(chatMessage);
        TContact contact = ContactManager.getContact(chatMessage.getContact_id());
        if (contact == null) {
            fetchContactDetail(chatMessage);
        }
        if (chatMessage.getContact_id() != 0L && 1 == result) {
            MessageListRepo.upsertPrivateMessageItem(chatMessage);
        }
    }

    /**
     * Synchronized on this service, so calls on one instance run one at a time and the save, group
     * lookup and membership check for two messages do not interleave. A sender missing from the
     * local member list triggers a fresh member sync for that group.
     */
    public synchronized void saveGroupMessage(TGroupChatMessage chatMessage) {
        int result = GroupChatMessageRepo.saveOrUpdateMessage(chatMessage);
        TGroup group = GroupRepo.getGroup(chatMessage.group_id);
        if (group == null) {
            // 查询群聊详情
            fetchGroupDetail(chatMessage);
        }
        if (GroupContactManager.isNotInGroup(chatMessage.group_id, chatMessage.getContact_id())) {
            syncGroupMembers(chatMessage.group_id);
            LogUtil.logWarn("AppTcpService", "更新群成员 收到消息 未发现此人");
        }
        if (chatMessage.group_id != 0L && 1 == result) {
            MessageListRepo.upsertGroupMessageItem(chatMessage);
        }
    }

    /**
     * Text messages use file_class 1 and adapterViewType -3. The other pairs in this class are
     * file 2 with -6, image 3 with -4, and voice 4 with -5, used the same way for private and
     * group messages.
     */
    public void insertPrivateTextMessage(ContactMessagePacket contactPacket) {
        ContactTextPacket textPacket;
        if (contactPacket instanceof ContactTextPacket) {
            textPacket = (ContactTextPacket) contactPacket;
        } else {
            textPacket = new ContactTextPacket(contactPacket);
        }

        // Every received message in this class, private or group, is built with false as the
        // constructor argument.
        TPrivateChatMessage chatMessage = new TPrivateChatMessage(false);
        chatMessage.setContact_id(textPacket.getUserId());
        chatMessage.setMsg_id(textPacket.getMsgId());
        chatMessage.setTimestamp(textPacket.getTimestamp());
        chatMessage.setText(textPacket.getMsg());
        chatMessage.file_class = 1;
        chatMessage.adapterViewType = -3;
        savePrivateMessage(chatMessage);
    }

    public void insertPrivateImageMessage(ContactMessagePacket contactPacket) {
        LogUtil.logDebug("AppTcpService", "insertPrivateVoiceMessage: 收到私聊 图片消息");
        ContactImagePacket contactImagePacket;
        if (contactPacket instanceof ContactImagePacket) {
            contactImagePacket = (ContactImagePacket) contactPacket;
        } else {
            contactImagePacket = new ContactImagePacket(contactPacket);
        }

        // Image metadata goes into a TFileInfo with class 3. insertIfAbsent returns the stored
        // row, and the message takes its file_id_key from that row.
        TFileInfo fileInfo = new TFileInfo();
        fileInfo.setFile_id(contactImagePacket.getImgId());
        fileInfo.setImg_width(contactImagePacket.getImgWidth());
        fileInfo.setImg_height(contactImagePacket.getImgHeight());
        fileInfo.setFile_class((byte) 3);

        LogUtil.logInfo("AppTcpService", "img:" + fileInfo.toString());
        TPrivateChatMessage chatMessage = new TPrivateChatMessage(false);

        TFileInfo storedFileInfo = FileInfoManager.insertIfAbsent(fileInfo);
        // path holds the remote URL built from the image id and the sender's user id, not a local
        // file.
        chatMessage.path = ApiUrls.contactFileUrl(contactImagePacket.getImgId(), contactImagePacket.getUserId());
        chatMessage.setFile_id_key(storedFileInfo.getFile_id_key());
        chatMessage.setContact_id(contactImagePacket.getUserId());
        chatMessage.setMsg_id(contactImagePacket.getMsgId());
        LogUtil.logInfo("AppTcpService", "img msgid:" + contactImagePacket.getMsgId());
        chatMessage.setTimestamp(contactImagePacket.getTimestamp());
        chatMessage.setFile_id(contactImagePacket.getImgId());
        // size carries the image width, as in the group image path.
        chatMessage.size = contactImagePacket.getImgWidth();
        chatMessage.file_class = 3;
        chatMessage.adapterViewType = -4;
        savePrivateMessage(chatMessage);
    }

    /**
     * The file's name, byte size, formatted size and extension are written both to TFileInfo and
     * to the message, so the chat row can be displayed without reading the file table.
     */
    public void insertPrivateFileMessage(ContactMessagePacket contactPacket) {
        LogUtil.logDebug("AppTcpService", "insertPrivateVoiceMessage: 收到私聊 文件消息，准备保存");
        ContactFilePacket contactFilePacket;
        if (contactPacket instanceof ContactFilePacket) {
            contactFilePacket = (ContactFilePacket) contactPacket;
        } else {
            contactFilePacket = new ContactFilePacket(contactPacket);
        }

        TFileInfo fileInfo = new TFileInfo();
        fileInfo.setFile_id(contactFilePacket.getFileId());
        fileInfo.setFile_name(contactFilePacket.getFileName());
        fileInfo.setFile_size(contactFilePacket.getFileSize());
        // The formatted size string is computed once on fileInfo and copied into the message's
        // size_str below.
        fileInfo.setFile_size_str(FileSizeUtils.formatFileSize(contactFilePacket.getFileSize()));
        fileInfo.setFile_class((byte) 2);
        fileInfo.setFile_type(FileExtensionUtils.getFileExtension(contactFilePacket.getFileName()));
        LogUtil.logInfo("AppTcpService", fileInfo.toString());
        TPrivateChatMessage chatMessage = new TPrivateChatMessage(false);

        TFileInfo storedFileInfo = FileInfoManager.insertIfAbsent(fileInfo);
        chatMessage.path = ApiUrls.contactFileUrl(contactFilePacket.getFileId(), contactFilePacket.getUserId());
        chatMessage.setFile_id_key(storedFileInfo.getFile_id_key());
        chatMessage.setContact_id(contactFilePacket.getUserId());
        chatMessage.setMsg_id(contactFilePacket.getMsgId());
        chatMessage.setTimestamp(contactFilePacket.getTimestamp());
        chatMessage.setFile_id(contactFilePacket.getFileId());
        chatMessage.setText(contactFilePacket.getFileName());
        chatMessage.size = contactFilePacket.getFileSize();
        chatMessage.size_str = fileInfo.getFile_size_str();
        chatMessage.file_class = 2;
        chatMessage.file_class_type = fileInfo.getFile_type();
        chatMessage.adapterViewType = -6;
        savePrivateMessage(chatMessage);
    }

    public void insertPrivateVoiceMessage(ContactMessagePacket contactPacket) {
        ContactVoicePacket contactVoicePacket;
        if (contactPacket instanceof ContactVoicePacket) {
            contactVoicePacket = (ContactVoicePacket) contactPacket;
        } else {
            contactVoicePacket = new ContactVoicePacket(contactPacket);
        }
        TFileInfo fileInfo = new TFileInfo();
        // The file id is narrowed to int for TFileInfo, while the message below keeps the value
        // returned by getFileId.
        fileInfo.setFile_id((int) contactVoicePacket.getFileId());
        fileInfo.setFile_size(contactVoicePacket.getVoiceLength());
        fileInfo.setFile_class((byte) 4);

        TPrivateChatMessage chatMessage = new TPrivateChatMessage(false);

        TFileInfo storedFileInfo = FileInfoManager.insertIfAbsent(fileInfo);
        // If insertIfAbsent returns a row, the message reuses that row's key and local file path.
        // Otherwise the key comes from the new fileInfo, path stays unset, and a download into
        // speechAudioPath is queued. The message is saved right away either way, and the download
        // runs separately on TaskExecutor.
        if (storedFileInfo != null) {
            // 音频文件已存在
            chatMessage.setFile_id_key(storedFileInfo.getFile_id_key());
            chatMessage.path = storedFileInfo.getFile_path();
        } else {
            chatMessage.setFile_id_key(fileInfo.getFile_id_key());
            String url = ApiUrls.contactFileUrl(contactVoicePacket.getFileId(), contactVoicePacket.getUserId());
            // The speech directory goes in as the first argument, and the message's
            // message_id_key goes in as msgId. The final false marks a private message, while the
            // group voice path passes true.
            downloadFile(speechAudioPath, url, fileInfo, chatMessage.getMessage_id_key(), false);
        }
        chatMessage.setContact_id(contactVoicePacket.getUserId());
        chatMessage.setMsg_id(contactVoicePacket.getMsgId());
        // The voice length is also stored as text; for example, a length of 7 is stored as "7".
        chatMessage.setText(String.valueOf(contactVoicePacket.getVoiceLength()));
        chatMessage.setTimestamp(contactVoicePacket.getTimestamp());
        chatMessage.setFile_id(contactVoicePacket.getFileId());
        chatMessage.size = contactVoicePacket.getVoiceLength();
        chatMessage.file_class = 4;
        chatMessage.adapterViewType = -5;
        savePrivateMessage(chatMessage);
    }

    /**
     * Group text follows the private text path, adds group_id, and saves through saveGroupMessage.
     */
    public void insertGroupTextMessage(GroupPacket groupPacket) {
        GroupTextPacket textPacket;
        if (groupPacket instanceof GroupTextPacket) {
            textPacket = (GroupTextPacket) groupPacket;
        } else {
            textPacket = new GroupTextPacket(groupPacket);
        }
        TGroupChatMessage chatMessage = new TGroupChatMessage(false);
        chatMessage.group_id = textPacket.getGroupId();
        chatMessage.setContact_id(textPacket.getUserId());
        chatMessage.setMsg_id(textPacket.getMsgId());
        chatMessage.setTimestamp(textPacket.getTimestamp());
        chatMessage.setText(textPacket.getMsg());
        chatMessage.file_class = 1;
        chatMessage.adapterViewType = -3;
        saveGroupMessage(chatMessage);
    }

    public void insertGroupImageMessage(GroupPacket groupPacket) {
        GroupImagePacket groupImagePacket;
        if (groupPacket instanceof GroupImagePacket) {
            groupImagePacket = (GroupImagePacket) groupPacket;
        } else {
            groupImagePacket = new GroupImagePacket(groupPacket);
        }

        TFileInfo fileInfo = new TFileInfo();
        fileInfo.setFile_id(groupImagePacket.getFileId());
        // Here file_size is set to the image width, which the private image path does not do.
        fileInfo.setFile_size(groupImagePacket.getImgWidth());
        fileInfo.setImg_width(groupImagePacket.getImgWidth());
        fileInfo.setImg_height(groupImagePacket.getImgHeight());
        fileInfo.setFile_class((byte) 3);

        TGroupChatMessage chatMessage = new TGroupChatMessage(false);

        TFileInfo storedFileInfo = FileInfoManager.insertIfAbsent(fileInfo);
        // The group URL is built from the file id and group id, whereas private media URLs use the
        // sender's user id.
        chatMessage.path = ApiUrls.groupFileUrl(groupImagePacket.getFileId(), groupImagePacket.getGroupId());
        chatMessage.setFile_id_key(storedFileInfo.getFile_id_key());

        chatMessage.group_id = groupImagePacket.getGroupId();
        chatMessage.setContact_id(groupImagePacket.getUserId());
        chatMessage.setMsg_id(groupImagePacket.getMsgId());
        chatMessage.setTimestamp(groupImagePacket.getTimestamp());
        chatMessage.setFile_id(groupImagePacket.getFileId());
        chatMessage.size = groupImagePacket.getImgWidth();
        chatMessage.file_class = 3;
        chatMessage.adapterViewType = -4;
        LogUtil.logDebug("AppTcpService", "insertGroupImageMessage: 收到 群聊 图片 imageId=" + chatMessage.getFile_id() + " , msgId: " + chatMessage.getMsg_id());
        saveGroupMessage(chatMessage);
    }

    /**
     * Mirrors insertPrivateFileMessage. The message is tied to the group through setGroup_id, and
     * the URL comes from groupFileUrl.
     */
    public void insertGroupFileMessage(GroupPacket groupPacket) {
        GroupFilePacket groupFilePacket;
        if (groupPacket instanceof GroupFilePacket) {
            groupFilePacket = (GroupFilePacket) groupPacket;
        } else {
            groupFilePacket = new GroupFilePacket(groupPacket);
        }

        TFileInfo fileInfo = new TFileInfo();
        fileInfo.setFile_id(groupFilePacket.getFileId());
        fileInfo.setFile_name(groupFilePacket.getFileName());
        fileInfo.setFile_size(groupFilePacket.getFileSize());
        fileInfo.setFile_size_str(FileSizeUtils.formatFileSize(groupFilePacket.getFileSize()));
        fileInfo.setFile_class((byte) 2);
        fileInfo.setFile_type(FileExtensionUtils.getFileExtension(groupFilePacket.getFileName()));

        TGroupChatMessage chatMessage = new TGroupChatMessage(false);

        TFileInfo storedFileInfo = FileInfoManager.insertIfAbsent(fileInfo);
        chatMessage.path = ApiUrls.groupFileUrl(groupFilePacket.getFileId(), groupFilePacket.getGroupId());
        chatMessage.setFile_id_key(storedFileInfo.getFile_id_key());

        chatMessage.setGroup_id(groupFilePacket.getGroupId());
        chatMessage.setContact_id(groupFilePacket.getUserId());
        chatMessage.setMsg_id(groupFilePacket.getMsgId());
        chatMessage.setTimestamp(groupFilePacket.getTimestamp());
        chatMessage.setFile_id(groupFilePacket.getFileId());
        chatMessage.setText(groupFilePacket.getFileName());
        chatMessage.size = groupFilePacket.getFileSize();
        chatMessage.size_str = fileInfo.getFile_size_str();
        chatMessage.file_class = 2;
        chatMessage.file_class_type = fileInfo.getFile_type();
        chatMessage.adapterViewType = -6;
        saveGroupMessage(chatMessage);
    }

    public void insertGroupVoiceMessage(GroupPacket groupPacket) {
        GroupSpeechPacket groupVoicePacket;
        if (groupPacket instanceof GroupSpeechPacket) {
            groupVoicePacket = (GroupSpeechPacket) groupPacket;
        } else {
            groupVoicePacket = new GroupSpeechPacket(groupPacket);
        }

        TFileInfo fileInfo = new TFileInfo();
        fileInfo.setFile_id(groupVoicePacket.getFileId());
        fileInfo.setFile_size(groupVoicePacket.getVoiceLength());
        fileInfo.setFile_class((byte) 4);
        TGroupChatMessage chatMessage = new TGroupChatMessage(false);

        TFileInfo storedFileInfo = FileInfoManager.insertIfAbsent(fileInfo);
        // Same split as the private voice path: a returned row supplies the key and local path,
        // and otherwise a group download is queued, marked by the true flag.
        if (storedFileInfo != null) {
            // 音频文件已存在
            chatMessage.setFile_id_key(storedFileInfo.getFile_id_key());
            chatMessage.path = storedFileInfo.getFile_path();
        } else {

            chatMessage.setFile_id_key(fileInfo.getFile_id_key());
            String url = ApiUrls.groupFileUrl(groupVoicePacket.getFileId(), groupVoicePacket.getGroupId());
            downloadFile(speechAudioPath, url, fileInfo, chatMessage.getMessage_id_key(), true);
        }
        chatMessage.setGroup_id(groupVoicePacket.getGroupId());
        chatMessage.setContact_id(groupVoicePacket.getUserId());
        chatMessage.setMsg_id(groupVoicePacket.getMsgId());
        chatMessage.setTimestamp(groupVoicePacket.getTimestamp());
        chatMessage.setFile_id(groupVoicePacket.getFileId());
        chatMessage.size = groupVoicePacket.getVoiceLength();
        // The text is derived from size, which holds the voice length set on the line above.
        chatMessage.setText(String.valueOf(chatMessage.size));
        chatMessage.file_class = 4;
        chatMessage.adapterViewType = -5;
        saveGroupMessage(chatMessage);
    }

    /**
     * Writes only id, image and name from the packet. Members are loaded separately through
     * syncGroupMembers.
     */
    private void saveGroupInfo(GroupInfoPacket infoPacket) {
        TGroup group = new TGroup();
        group.setGroup_id(infoPacket.getGroupId());
        group.setGroup_img(infoPacket.getGroupImg());
        group.setGroup_name(infoPacket.getGroupName());
        GroupRepo.saveGroups(new TGroup[]{group});

    }

    private void syncGroupMembers(long groupId) {
        GroupMemberLoader loader = GroupMemberLoader.getInstance();
        // The null callback means nothing here waits for or reacts to the result;
        // GroupMemberLoader handles storing the members.
        loader.loadGroupMembers(groupId, null);
    }

    private void downloadFile(String savePath, String url, TFileInfo fileInfo, String msgId, boolean isGroup) {
        // A file id of zero or less skips the download. A voice message with file id 0 is then
        // saved with no path and no download.
        if (fileInfo.getFile_id() <= 0L) {
            return;
        }
        FileDownloadRunnable runnable = new FileDownloadRunnable(savePath, url, fileInfo, msgId, isGroup);
        // The runnable is given the target directory, the remote URL, the file record, the message
        // key and the group flag, and runs on TaskExecutor's threads rather than the caller's.
        TaskExecutor.getInstance().execute(runnable);
    }

    /**
     * 获取联系人详情并保存到数据库；联系人不存在时保存 strangerMessage 并回执其 msg_id
     */
    public void fetchContactDetail(TPrivateChatMessage strangerMessage) {
        // The request path is built from the contact id; for example, contact 42 gives
        // "contact/user/detail/42". Subscribing and observing on io threads keeps the database
        // writes in the result handler off the main thread.
        String url = "contact/user/detail/" + strangerMessage.getContact_id();
        RetrofitManager.getmInstance().getContactDetail(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        // The observer is raw, so the emitted Object is cast to the expected
                        // response type here.
                        handleResult((ResponseResult<ContactState>) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }

                    /**
                     * 这里我们就可以根据返回来的code码来处理具体的逻辑啦
                     */
                    public void handleResult(ResponseResult<ContactState> responseResult) {

                        // Only code 200 is acted on. If the user exists, the contact is saved with
                        // is_friend taken from in_contact and a local head-portrait path derived
                        // from the user image. If not, strangerMessage is written through
                        // insertMessages, its type 1 list entry is removed, and its msg_id is sent
                        // back through ConfSocketManager.
                        if (responseResult.getCode() == 200) {
                            if (responseResult.getData().exists) {
                                TContact contact = responseResult.getData().info;
                                LogUtil.logDebug("AppTcpService", "handlePrivateChatMessage: 收到陌生人 contactId=" + contact.getUser_id() + " , name=" + contact.getContactName());
                                contact.is_friend = responseResult.getData().in_contact;
                                contact.setHeadPortraitPath(HeadPortraitManager.getHeadPortraitPath(contact.getUser_img()));
                                ContactManager.insertContacts(new TContact[]{contact});
                            } else {
                                // 用户不存在
                                PrivateChatManager.insertMessages(new TPrivateChatMessage[]{strangerMessage});
                                MessageListRepo.deleteMessageItem(strangerMessage.getContact_id(), (byte) 1);
                                ConfSocketManager.getInstance().sendStringPacket(strangerMessage.getMsg_id());
                            }
                        }
                    }
                });
    }

    /**
     * Group counterpart of fetchContactDetail. The group id forms the path, for example
     * "group/info/15", and the request runs and is observed on io threads.
     */
    private void fetchGroupDetail(TGroupChatMessage chatMessage) {

        LogUtil.logDebug("AppTcpService", "getGroupInfo: groupId=" + chatMessage.group_id);
        String url = "group/info/" + chatMessage.group_id;
        RetrofitManager.getmInstance().getGroupDetail(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((ResponseResult<TGroup>) o);
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }

                    /**
                     * 这里我们就可以根据返回来的code码来处理具体的逻辑啦
                     */
                    public void handleResult(ResponseResult<TGroup> responseResult) {

                        // With code 200, the group is saved only if data is present; a 200 with no
                        // data changes nothing. Any other code stores the message, removes its
                        // type 2 list entry and sends its msg_id back through ConfSocketManager.
                        if (responseResult.getCode() == 200) {
                            if (responseResult.getData() != null) {
                                TGroup group = responseResult.getData();
                                GroupRepo.saveGroups(new TGroup[]{group});
                                LogUtil.logError("AppTcpService", "onNext: " + group.toString());
                            }
                        } else {
                            LogUtil.logError("AppTcpService", "onNext: " + responseResult.getMessage());
                            GroupChatMessageRepo.insertMessages(new TGroupChatMessage[]{chatMessage});
                            MessageListRepo.deleteMessageItem(chatMessage.group_id, (byte) 2);
                            ConfSocketManager.getInstance().sendStringPacket(chatMessage.getMsg_id());
                        }
                    }
                });
    }

    /**
     * Checks at most the first 40 entries returned by ActivityManager and compares each entry's
     * class name with className exactly. It returns false when the list is empty or nothing
     * matches.
     */
    public boolean isServiceRunning(Context context, final String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningServices = am.getRunningServices(40);
        if (runningServices.size() <= 0) {
            return false;
        }
        boolean isRunning = false;
        for (int i = 0; i < runningServices.size(); i++) {
            ActivityManager.RunningServiceInfo service = runningServices.get(i);
            if (service.service.getClassName().toString().equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }
}
