/*
 * Hosts either a one-to-one call or a group conference in one screen, chosen by the viewType
 * extra: 1 loads TelePhoneFragment with the contact and call flags, 3 loads GroupFragment with the
 * conference code and join packet, and other values finish the activity. onCreate copies the
 * extras into fields, and initView passes them to selectFragment and then requests camera and
 * audio permissions. For a conference with preselected contacts, initView also sends one
 * invitation per new member over the socket. The join packet's lock and mute flags and the invitee
 * map live in the static ConferenceState.
 */
package com.fenvetro.videomoudel.ui;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.basemodule.view.MessageDialog;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.httpmodule.core.ConfSocketManager;
import com.fenvetro.httpmodule.core.SocketManager;
import com.fenvetro.httpmodule.packet.ConferenceInfoPacket;
import com.fenvetro.httpmodule.packet.ConferenceUserPacket;
import com.fenvetro.httpmodule.message.type.ConferenceEventType;
import com.fenvetro.messagemodule.chat.NotificationHelper;
import com.fenvetro.messagemodule.service.PhoneCallService;
import com.fenvetro.videomoudel.R;
import com.fenvetro.videomoudel.model.Contact;
import com.fenvetro.videomoudel.conference.ConferenceState;
import com.fenvetro.videomoudel.service.FloatViewService;
import com.fenvetro.videomoudel.ui.fragment.GroupFragment;
import com.fenvetro.videomoudel.ui.fragment.TelePhoneFragment;

import java.util.HashSet;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 会议界面
 */
public class ConferenceActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Set only by selectFragment for viewType 3, so it stays null in a one-to-one call.
     */
    GroupFragment confFragment;
    /**
     * Set only when viewType is 1 or 2 and a contact is present; onKeyUp reads its isAnswerOfCall
     * and isConfFinish flags.
     */
    TelePhoneFragment phoneFragment;
    /**
     * 1 means one-to-one call and 3 means conference; a missing extra gives 0, which ends in
     * finish().
     */
    int viewType;
    String confCode;
    String msg_id;
    TContact contact;
    /**
     * Initial microphone and camera choices for a conference; read only for viewType 3, passed to
     * GroupFragment, and default to true.
     */
    boolean voiced = true;
    boolean camera = true;
    /**
     * Camera flag for the one-to-one call, forwarded to TelePhoneFragment under "isCamera".
     */
    private boolean isCamera = true;
    boolean isCall;
    boolean isVideo;
    /**
     * When true, onCreate gets past the UserAppParams.isConference guard and leaves notifications
     * in place.
     */
    boolean isExpand;
    private static final String TAG = "ConferenceActivity";
    private static final int RC_CAMERA_PERM = 125;
    /**
     * hasPermissions needs every entry granted, and the same array is passed to the request.
     */
    private final String[] MANDATORY_PERMISSIONS = {      //必选权限
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.INTERNET,
            Manifest.permission.CAMERA};
    /**
     * Contacts picked before entering a conference; may be null when the extra is absent.
     */
    HashSet<TContact> checkedContacts;
    /**
     * Conference info from joining; supplies cf_id for invitations and the initial lock and
     * mute-all state. Read only for viewType 3.
     */
    ConferenceInfoPacket addPacket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conference);
        ARouter.getInstance().inject(this);
        // The default of 0 falls through to the finish() branches below.
        viewType = getIntent().getIntExtra("viewType", 0);
        isExpand = getIntent().getBooleanExtra("isExpand", false);
        // The extra must have been stored as a HashSet; any other Serializable type makes this
        // cast throw ClassCastException.
        checkedContacts = (HashSet<TContact>) getIntent().getSerializableExtra("selectedContacts");
        // A conference already running blocks a second launch unless this one is a re-expand; the
        // return skips all remaining setup.
        if (UserAppParams.isConference && !isExpand) {
            ToastUtils.showToast(ConferenceActivity.this, "视频进行中");
            finish();
            return;
        }
        // For a one-to-one call, tells PhoneCallService to run the action "stopforeground".
        if (viewType == 1) {
            Intent intent = new Intent(ConferenceActivity.this, PhoneCallService.class);
            intent.setAction("stopforeground");
            startService(intent);
        }

        if (viewType == 1) {
            isCamera = getIntent().getBooleanExtra("isCamera", true);
            isCall = getIntent().getBooleanExtra("isCall", false);
            isVideo = getIntent().getBooleanExtra("isVideo", false);
            contact = (TContact) getIntent().getSerializableExtra("contact");
            msg_id = getIntent().getStringExtra("msg_id");
            // A fresh call clears the conference notification and then every notification this app
            // has posted; a re-expanded call keeps them.
            if (!isExpand) {
                NotificationHelper.getInstance().cancelConferenceNotification(ConferenceActivity.this);
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notificationManager.cancelAll();
            }
        } else if (viewType == 3) {
            voiced = getIntent().getBooleanExtra("voiced", true);
            camera = getIntent().getBooleanExtra("camera", true);
            confCode = getIntent().getStringExtra("confCode");
            addPacket = (ConferenceInfoPacket) getIntent().getSerializableExtra("addPacket");
            // Seeds the shared state, so VideoSetActivity's lock and mute switches start from the
            // join packet's values.
            if (addPacket != null) {
                ConferenceState.locked = addPacket.isLocked();
                ConferenceState.hostMuted = addPacket.isMuteAll();
            }
        } else {
            finish();
        }
        initView();
    }

    private void initView() {
        selectFragment(viewType);
        requestCameraPermission();
        if (viewType == 3) {
            // Invitations need both the picked contacts and the join packet, because
            // sendInvitationPacket reads addPacket.cf_id.
            if (checkedContacts != null && addPacket != null) {
                initConfMember(checkedContacts);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.logInfo(TAG, "onResume");
        //单人通话时关闭悬浮通话窗口
        if (viewType == 1) {
            Intent intent = new Intent(this, FloatViewService.class);
            stopService(intent);
        }
    }

    private void selectFragment(int viewType) {
        switch (viewType) {
            case 1:
            case 2:
                // Case 2 shares this branch, but contact is read from extras only for viewType 1,
                // so viewType 2 reaches finish() here.
                if (contact != null) {
                    phoneFragment = new TelePhoneFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isCall", isCall);
                    bundle.putBoolean("isVideo", isVideo);
                    bundle.putBoolean("isExpand", isExpand);
                    bundle.putBoolean("isCamera", isCamera);
                    bundle.putString("msg_id", msg_id);
                    bundle.putSerializable("contact", contact);
                    phoneFragment.setArguments(bundle);
                    // replace removes any fragment already in fragmentLayout before adding the new
                    // one.
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragmentLayout, phoneFragment).commit();
                } else {
                    finish();
                }
                break;
            case 3:
                if ((!TextUtils.isEmpty(confCode)) && addPacket != null) {
                    confFragment = new GroupFragment();
                    Bundle args = new Bundle();
                    args.putBoolean("voiced", voiced);
                    // GroupFragment always gets isExpand false, whatever this activity received.
                    args.putBoolean("isExpand", false);
                    args.putBoolean("camera", camera);
                    args.putString("confCode", confCode);
                    args.putSerializable("addPacket", addPacket);
                    confFragment.setArguments(args);
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragmentLayout, confFragment).commit();
                } else {
                    finish();
                }
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * 请求摄像头，麦克风录音等权限
     */
    @AfterPermissionGranted(RC_CAMERA_PERM)
    private void requestCameraPermission() {
        // When permissions are missing, the system prompt is shown. After a full grant the
        // annotation calls this method again; it then finds them held and does nothing.
        if (!EasyPermissions.hasPermissions(this, MANDATORY_PERMISSIONS)) {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.write_request),
                    RC_CAMERA_PERM, MANDATORY_PERMISSIONS);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * Empty: a denial triggers no action on this screen.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //交给EasyPermissions处理授权结果
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // On every screen except the one-to-one call, back is consumed and does nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK && viewType != 1) {
            return true;
        }
        // keyCode is not checked here, so any key released during an answered, unfinished call
        // reaches this branch. phoneFragment must be non-null at this point.
        if (viewType == 1 && phoneFragment.isAnswerOfCall && !phoneFragment.isConfFinish) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // From Android 6.0, showing the call window needs the overlay permission. Without
                // it, the dialog offers this package's overlay settings page and the key is
                // consumed, so the screen stays open.
                if (!Settings.canDrawOverlays(this)) {
                    LogUtil.logInfoWithCaller("can't make ");
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    new MessageDialog(this).builder()
                            .setTitleResId(R.string.dialog_title)
                            .setContent("显示通话窗口需要系统悬浮窗权限，是否授予权限？")
                            .setSureText("确定")
                            .setSureCallback(() -> startActivity(intent))
                            .setCancelText("取消").build().show();
                    return true;
                }
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onStart() {
        // Every start drops the static ConfSocketManager.pendingInvitation.
        ConfSocketManager.getInstance();
        if (ConfSocketManager.pendingInvitation != null) {
            ConfSocketManager.getInstance();
            ConfSocketManager.pendingInvitation = null;
        }
        LogUtil.logInfo(TAG, "onStart");
        super.onStart();

    }

    /**
     * Invites each picked contact whose user id is non-zero and who is not yet a participant, and
     * records the contact as an invitee only if the packet was sent. Example: ids {0, 7, 9} with 9
     * already a participant send a packet only to 7. Only the participant map is checked, so a
     * contact already in the invitee map is invited again and its entry is replaced.
     */
    public void initConfMember(HashSet<TContact> checkedContacts) {
        if (!(checkedContacts == null || checkedContacts.isEmpty())) {
            for (TContact contact : checkedContacts) {
                if (contact.getUser_id() != 0) {
                    if (!ConferenceState.getParticipantMap().containsKey(contact.getUser_id())) {
                        //发送会议邀请信息
                        if (sendInvitationPacket(contact.getUser_id())) {
                            Contact participant = new Contact();
                            participant.contactId = contact.getUser_id();
                            participant.headPortraitPath = contact.getHeadPortraitPath();
                            participant.headPortraitId = contact.getUser_img();
                            participant.remarkName = contact.getRemarks();
                            participant.name = contact.getUser_name();
                            // Marked online when invited; the value is set here, not read from the
                            // contact.
                            participant.isOnLine=1;
                            ConferenceState.getInviteeMap().put(contact.getUser_id(), participant);
                        }
                    }
                }
            }
        }
    }

    /**
     * 发送邀请信息
     *
     * @param userId 被邀请人的userId
     */
    private boolean sendInvitationPacket(long userId) {
        LogUtil.logDebug(TAG, "sendInvitationPacket: 发送邀请成员：" + userId);
        // Needs addPacket to be non-null; the call path from initView checks this first.
        ConferenceUserPacket invitationPacket = new ConferenceUserPacket(addPacket.cf_id);
        invitationPacket.user_id = userId;
        // The numeric sub_type2 and the ConferenceInvited subtype are set together.
        invitationPacket.sub_type2 = 6;
        invitationPacket.socketMsgSubType2 = ConferenceEventType.ConferenceInvited;
        // With the socket down, nothing is sent or queued, and false stops initConfMember from
        // recording the invitee.
        if (SocketManager.getInstance().isConnected()) {
            LogUtil.logInfo(TAG, invitationPacket.toString());
            SocketManager.getInstance().send(invitationPacket);
            return true;
        }
        return false;
    }
}
