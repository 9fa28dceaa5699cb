/*
 * Hosts the app's four bottom-navigation tabs as fragments in one container, creating each on
 * first use and then hiding and showing them rather than replacing them. onCreate handles a file
 * shared in from another app, starts push delivery, restores the saved session when launched with
 * a notification payload, builds the tabs, starts AppTcpService, asks for permissions, checks for
 * updates and finally routes the payload. onNewIntent repeats the share and notification handling
 * for an instance already running. Payloads are JSON whose msgType selects a private chat (0), a
 * group chat (1) or an incoming call (4) that expires after a minute. State shared with other code
 * lives in the static selectPage, UserAppParams.uploadFilePath and ConfSocketManager's
 * pendingInvitation.
 */
package com.fenvetro.hefumeeting.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.ups.JPushUPSManager;
import cn.jpush.android.ups.TokenResult;
import cn.jpush.android.ups.UPSTurnCallBack;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.basemodule.log.ActivityStack;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.basemodule.view.MessageDialog;
import com.fenvetro.commonmodule.util.PhoneParameters;
import com.fenvetro.databasemodule.fileutils.FileManage;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.databasemodule.room.callback.ContactListener;
import com.fenvetro.databasemodule.room.callback.ValueListener;
import com.fenvetro.databasemodule.room.manager.ContactManager;
import com.fenvetro.databasemodule.room.manager.GroupRepo;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.databasemodule.room.entity.TGroup;
import com.fenvetro.databasemodule.room.utils.HFRoomDatabase;
import com.fenvetro.databasemodule.sputils.SPUtils;
import com.fenvetro.filemodule.jpush.JPushHelper;
import com.fenvetro.hefumeeting.MainApplication;
import com.fenvetro.hefumeeting.R;
import com.fenvetro.hefumeeting.services.AppTcpService;
import com.fenvetro.hefumeeting.ui.dashboard.DashboardFragment;
import com.fenvetro.hefumeeting.ui.home.HomeFragment;
import com.fenvetro.hefumeeting.ui.message.MessageFragment;
import com.fenvetro.hefumeeting.ui.notifications.NotificationsFragment;
import com.fenvetro.httpmodule.api.AppUpdater;
import com.fenvetro.httpmodule.api.DetailLoader;
import com.fenvetro.httpmodule.core.ConfSocketManager;
import com.fenvetro.usermodule.util.FileUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Tab switches arrive through onNavigationItemSelected; permission results reach the
 * EasyPermissions callbacks via onRequestPermissionsResult.
 */
public class MainActivity extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener, EasyPermissions.PermissionCallbacks {
    /**
     * Request code passed to EasyPermissions together with needPermissions in
     * methodRequiresPermission.
     */
    private static final int RC_PERM = 124;
    /**
     * Requested as one group: if any of the three is missing, the whole array is requested again.
     */
    private final String[] needPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
    };
    /**
     * Tab fragments stay null until their tab is first selected, except messageFragment, which
     * initView creates; a null field means that tab has never been added to the container.
     */
    private HomeFragment conferenceFragment;
    private DashboardFragment contactsFragment;
    private MessageFragment messageFragment;
    private NotificationsFragment myFragment;
    private BottomNavigationView navView;
    private FragmentManager fragmentManager;
    /**
     * Reassigned for every tab switch; each transaction is committed once and never reused after
     * commit.
     */
    private FragmentTransaction transaction;
    /**
     * Cached in initView so the tab handler can set checked state on the previous and new items by
     * hand.
     */
    private MenuItem menuMessageItem ,menuContactsItem,menuHomeItem,menuMyItem;
    private static final String TAG = "MainActivity";
    //Fragment Tag
    public static int selectPage = MessageFragment.FRAGMENT_MESSAGE;
    /**
     * Menu id of the visible tab; saved under "selectId" and compared in onNavigationItemSelected
     * so that reselecting the current tab does nothing.
     */
    private int selectedItemId;
    /**
     * Badge text inflated into the first tab by initView and updated by addMarkMessageCount.
     */
    private TextView countView;
    private int markCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //检查上传文件
        checkUploadFile(getIntent());
        // checkUploadFile calls finish() when a file was shared in; stopping here skips push
        // setup, the service start and tab creation for an activity that is already closing.
        if (isFinishing()) return;
        //极光推送
        LogUtil.logInfoWithCaller("token:"+ (TextUtils.isEmpty(UserAppParams.getToken()) ? "" : "***"));
        JPushUPSManager.turnOnPush(MainActivity.this, result -> LogUtil.logInfo(TAG,"turnOnCode:"+result.getReturnCode()));//极光通知保活
        // The push registration id becomes the device token held in UserAppParams.
        String deviceToken = JPushHelper.registerPush(getApplicationContext());
        UserAppParams.setDevice_token(deviceToken);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);//腾讯Bugly异常监测
        JPushInterface.resumePush(getApplicationContext());
        //判断是否登录
        String notifyContent =getIntentData(getIntent());
        // Session fields are reloaded from preferences only when the launch intent carries a
        // notification payload.
        if (null != notifyContent){
            // A missing user_id comes back as the -1L default, which the check below treats as
            // logged out; the casts expect the stored values to be a Long and a String.
            long userId = (long) SPUtils.getUserInfo(getApplicationContext(), "user_id", -1l);
            String token = (String) SPUtils.getUserInfo(getApplicationContext(), "token", "");
            // With no user id or an empty token the verification screen opens and the return skips
            // everything below, including the service start.
            if (userId == -1 || TextUtils.isEmpty(token)) {//u_id token 都不存在时->跳转登录页面
                ARouter.getInstance().build("/loginmodule/ui/VerificationActivity").navigation();
                finish();
                return;
            } else {
                // user_img is stored as a long, not a String, so it is read with a -1L default
                // like user_id.
                long userImg = (long) SPUtils.getUserInfo(getApplicationContext(), "user_img", -1l);
                String user_name = (String) SPUtils.getUserInfo(getApplicationContext(), "user_name", "");
                String user_phone = (String) SPUtils.getUserInfo(getApplicationContext(), "user_phone", "");
                String invitation_code = (String) SPUtils.getUserInfo(getApplicationContext(), "user_invitation_code", "");
                UserAppParams.getUserInfo().setUserId(userId);
                UserAppParams.getUserInfo().setUserPhone(user_phone);
                UserAppParams.getUserInfo().setUserName(user_name);
                UserAppParams.getUserInfo().setUserImg(userImg);
                UserAppParams.getUserInfo().setUserInvitationCode(invitation_code);
                UserAppParams.setToken(token);
            }
        }
        if (savedInstanceState != null) {
            // The restored id only feeds the reselect check: initView still adds messageFragment
            // and selects the message tab, so a restored other id just makes that delayed
            // selection hide a null fragment and show messages.
            selectedItemId = savedInstanceState.getInt("selectId", R.id.navigation_message);
        } else {
            selectedItemId = R.id.navigation_message;
        }
        initView();
        // 自启动service
        Intent intent = new Intent(this, AppTcpService.class);
        // From API 26 a background-started service must go through startForegroundService, after
        // which the platform expects the service to call startForeground promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
        methodRequiresPermission();
        versionCheck();
        // Runs after initView so the chat or call screen opens on top of the tab host;
        // getIntentData re-reads the same launch intent.
        gotoNotificationItem(getIntentData(getIntent()));
        LogUtil.logDebug(TAG,"onCreate");
    }
    //程序从后台进入
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A file shared while this activity is already running arrives here rather than in
        // onCreate.
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (null != uri){
            if (uri.getPath() != null) {
                startUploadFile(uri);
            }
        }
        // For the "PERMISSION OVERLY" action on API 23+ without overlay rights, only the dialog is
        // shown and the payload is not routed; its confirm button opens the system overlay screen
        // for this package. In every other case the payload is routed.
        if (intent.getAction() != null && intent.getAction().equals("PERMISSION OVERLY")){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    Intent overlayIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    overlayIntent.setData(Uri.parse("package:" + getPackageName()));
                    new MessageDialog(this).builder().setTitleResId(R.string.dialog_title)
                            .setContent("显示通话窗口需要系统悬浮窗权限，是否授予权限？")
                            .setSureText("确定")
                            .setSureCallback(() -> startActivity(overlayIntent))
                            .setCancelText("取消")
                            .build().show();
                } else gotoNotificationItem(getIntentData(intent));
            } else gotoNotificationItem(getIntentData(intent));
        }else gotoNotificationItem(getIntentData(intent));
    }

    private void versionCheck(){
        // Starts an update check only while AppUpdater's updateState is negative; the version name
        // below is recorded on every call.
        if(AppUpdater.getInstance().updateState < 0){
            AppUpdater.getInstance().checkUpdate(this);
            // Created on the thread running onCreate, so posting to it moves the download
            // callbacks onto the main thread before they touch the loading dialog.
            Handler handler = new Handler();
            AppUpdater.getInstance().listener = new AppUpdater.UpdateListener() {
                @Override
                public void onDownloadStart() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showLoadingDialog();
                        }
                    });
                }

                @Override
                public void onDownloadFailed() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            cancelLoadingDialog();
                        }
                    });
                }

                @Override
                public void onDownloadSuccess() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            cancelLoadingDialog();
                        }
                    });
                }
            };
        }
        // Stored so other code can read the installed version name from UserAppParams.
        UserAppParams.version = PhoneParameters.getVersionName(this);
    }
    private void initView() {
        //初始化数据库
        HFRoomDatabase.mContext = MainApplication.instance;
        HFRoomDatabase.getInstance();
        navView =  findViewById(R.id.nav_view);
        menuMessageItem = navView.getMenu().findItem(R.id.navigation_message);
        menuContactsItem = navView.getMenu().findItem(R.id.navigation_dashboard);
        menuHomeItem = navView.getMenu().findItem(R.id.navigation_home);
        menuMyItem= navView.getMenu().findItem(R.id.navigation_notifications);
        // A null tint list makes the tabs draw their icons' own colours instead of a tinted
        // version.
        navView.setItemIconTintList(null);
        navView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        messageFragment = MessageFragment.getInstance();
        // Unread counts reported by the message tab go straight to the badge.
        messageFragment.listener = this::addMarkMessageCount;
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        // After the system recreates the activity, the FragmentManager brings back the old tab
        // fragments; removing those in the container keeps the new messageFragment from being
        // stacked over stale copies.
        for (Fragment restored : fragmentManager.getFragments()) {
            if (restored.getId() == R.id.nav_host_fragment) transaction.remove(restored);
        }
        transaction.add(R.id.nav_host_fragment,messageFragment);
        transaction.commit();
        selectPage = MessageFragment.FRAGMENT_MESSAGE;
        navView.setOnNavigationItemSelectedListener(this);
        // Relies on the Material layout: the first child of BottomNavigationView is its menu view
        // and that view's first child is the first tab.
        BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) navView.getChildAt(0);
        BottomNavigationItemView tab0 = (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(0);
        View view = LayoutInflater.from(this).inflate(R.layout.item_message_count, navView, false);
        countView =  view.findViewById(R.id.textView39);
        // INVISIBLE keeps the badge's layout space, so showing it later does not shift the tab.
        countView.setVisibility(View.INVISIBLE);
        tab0.addView(view);
        // The delayed selection goes through onNavigationItemSelected; with selectedItemId already
        // the message id it returns at once, otherwise it hides the restored tab's fragment and
        // shows messages.
        new Handler().postDelayed(() -> navView.setSelectedItemId(menuMessageItem.getItemId()),200);
    }
    private void checkUploadFile(Intent intent){
        // Reads the activity's current intent.
        Uri uri =  getIntent().getParcelableExtra(Intent.EXTRA_STREAM);//作为本应用不在在前台运行时分享进来的情况
        ContentResolver resolver = getContentResolver();
         // A shared stream leads to a copy into the user's file directory followed by a full
         // restart through StartActivity; otherwise a copy left by an earlier share is offered for
         // upload.
         if (uri != null && uri.getPath() != null){
             String basePath = FileManage.getInstance().getUserFilePath(getApplicationContext());
             // Only the last segment of the resolved name is kept, e.g. a resolved
             // "docs/report.pdf" gives "/report.pdf" under basePath.
             String realName = "/" + lastPathSegment(FileUtils.resolveFileName(this,uri));
             String path = basePath +  realName;
             LogUtil.logInfo(TAG,"shareFile:"+ FileUtils.resolveFileName(this,uri));
             // The copy is posted to the main looper, so it runs after onCreate returns and after
             // finish() below has been called; its result lands in UserAppParams.uploadFilePath
             // for the next launch.
             new Handler().post(() -> {
                 try {
                     InputStream stream = resolver.openInputStream(uri);
                     UserAppParams.uploadFilePath = writeToLocal(path,stream);
                 } catch (IOException e) {
                     LogUtil.logError(TAG,e.toString());
                     e.printStackTrace();
                 }
             });
             // Every activity is closed and the app re-enters through StartActivity, which leads
             // back here where the else branch picks up the copied file.
             ActivityStack.getInstance().finishAll();
             ARouter.getInstance().build("/loginmodule/ui/StartActivity").navigation();
             finish();
         }else if (UserAppParams.uploadFilePath != null && !UserAppParams.uploadFilePath.equals("")){//作为本应用已经在前台运行时
             File file = new File(UserAppParams.uploadFilePath);
             // The dialog appears only if the copied file still exists; cancelling clears the
             // shared path and deletes the copy, and confirming opens the file screen in upload
             // mode.
             if (file.exists()){
                 new MessageDialog(this).builder()
                         .setCancelText("取消")
                         .setSureText("确定")
                         .setTitle("确认上传“" + file.getName() + "”")
                         .setCancelCallback(() -> {
                             UserAppParams.uploadFilePath = null;
                             file.delete();
                         })
                         .setSureCallback(() ->{
                             ARouter.getInstance().build("/usermodule/ui/UserFileAct").withString("title","我的文档").withBoolean("isUploadFile",true).navigation();
                         }).build()
                         .show();
             }
         }
    }


    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate under the same key.
        outState.putInt("selectId", selectedItemId);
    }

    /**
     * Sources are checked in order: the "extarsnotification" extra, then "JMessageExtra", then the
     * intent's data URI as a string; null when none is present, which the callers treat as no
     * notification.
     */
    public String getIntentData(Intent intent) {
        String notifyContent = null;
        if (intent.getStringExtra("extarsnotification") != null) {
            notifyContent = intent.getStringExtra("extarsnotification");
        } else if (intent.getStringExtra("JMessageExtra") != null) {
            notifyContent = intent.getStringExtra("JMessageExtra");
        } else if (intent.getDataString() != null) {
            notifyContent = intent.getDataString();
        }
        return notifyContent;
    }
    private void gotoNotificationItem(String notifyContent){
        LogUtil.logInfo(TAG,"to Notification chat:" + notifyContent);
        // A null payload does nothing; a payload that is not JSON, or lacks both msgType and
        // n_extras, throws JSONException and is only printed.
        if (null != notifyContent){
            try {
                JSONObject jsonObject = new JSONObject(notifyContent);
                // Payloads may carry the fields at the top level or nested in "n_extras", e.g.
                // {"n_extras":{"msgType":1,"groupID":7}} opens the chat of group 7.
                if (jsonObject.isNull("msgType")){
                    jsonObject = jsonObject.getJSONObject("n_extras");
                }
                int msgType = jsonObject.getInt("msgType");
                if (msgType == 0){//私聊
                    // The contact loads asynchronously and the chat opens with viewType 1 only
                    // when a value arrives; errors are ignored.
                    ContactManager.loadContact(jsonObject.getInt("userID"), new ValueListener<TContact>() {
                        @Override
                        public void onValue(TContact contact) {
                            ARouter.getInstance().build("/contactsmodule/ui/ChatActivity")
                                    .withInt("viewType",1)
                                    .withSerializable("contact",contact)
                                    .withBoolean("isContact",contact.is_friend)
                                    .navigation();
                        }

                        @Override
                        public void onError() {

                        }
                    });
                }else if (msgType == 1){//群聊
                    // Same pattern for groups, opening the chat with viewType 2.
                    GroupRepo.loadGroup(jsonObject.getInt("groupID"), new ValueListener<TGroup>() {
                        @Override
                        public void onValue(TGroup group) {
                            ARouter.getInstance().build("/contactsmodule/ui/ChatActivity")
                                    .withInt("viewType",2)
                                    .withSerializable("contactGroup",group)
                                    .navigation();
                        }

                        @Override
                        public void onError() {

                        }
                    });
                }else if (msgType == 4){//本地推送（电话）
                    String msgId = jsonObject.getString("msgId");
                    // userID is read as an int and widened to long for DetailLoader.
                    long uid = jsonObject.getInt("userID");
                    long msTimeStamp = Long.parseLong(jsonObject.getString("msgTypeTimestamp"));
                    // Integer division gives whole minutes: an invitation 59,999 ms old gives 0
                    // and still rings, one 60,000 ms old gives 1 and is dropped; a timestamp ahead
                    // of the clock gives a negative value and also proceeds.
                    Long minutes = (System.currentTimeMillis() - msTimeStamp) / (1000 * 60);
                    if (minutes >= 1) {//超过1分钟未接听则判定为未接来电
                        // Every path through the msgType 4 branch clears pendingInvitation: expired,
                        // contact found, or contact empty.
                        ConfSocketManager.getInstance().pendingInvitation = null;
                        return;
                    }
                    // The call screen opens as an incoming video call (isCall false) carrying the
                    // invitation's msg_id.
                    DetailLoader.loadContact(uid, new ContactListener() {
                        @Override
                        public void onContact(TContact contact) {
                            LogUtil.logInfo("MyApplicationLifeCycle","发送私聊开始");
                            ARouter.getInstance().build("/videomoudel/ui/ConferenceActivity")
                                    .withBoolean("isCall", false)
                                    .withBoolean("isVideo", true)
                                    .withString("msg_id",msgId)
                                    .withSerializable("contact", contact)
                                    .withInt("viewType",1)
                                    .navigation();
                            ConfSocketManager.getInstance().pendingInvitation = null;
                        }

                        @Override
                        public void onEmpty() {
                            ConfSocketManager.getInstance().pendingInvitation = null;
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Callback shape for an unread count; addMarkMessageCount has the matching signature.
     */
    public interface MessageCountListener {
        void updateMessageCount(int count);
    }

    private void addMarkMessageCount(int count){
        // Any positive count is shown as its number, e.g. 3 shows "3"; zero or a negative count
        // hides the badge.
        if (count > 0){
            countView.setVisibility(View.VISIBLE);
            countView.setText(String.valueOf(count));
        }else countView.setVisibility(View.INVISIBLE);
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back sends the whole task to the background instead of finishing, so the back key never
        // reaches finish() and the service and database stay up.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        // Reselecting the current tab changes nothing, which also keeps the delayed selection in
        // initView from re-adding anything.
        if (itemId == selectedItemId) {
            return false;
        }
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        // The previous tab's fragment is hidden only if it was ever created; hiding keeps its view
        // and state for the next switch.
        if (selectedItemId == R.id.navigation_home) {
            if (conferenceFragment != null) {
                menuHomeItem.setChecked(false);
                transaction.hide(conferenceFragment);
            }
        } else if (selectedItemId == R.id.navigation_dashboard) {
            if (contactsFragment != null) {
                menuContactsItem.setChecked(false);
                transaction.hide(contactsFragment);
            }
        } else if (selectedItemId == R.id.navigation_message) {
            if (messageFragment != null) {
                menuMessageItem.setChecked(false);
                transaction.hide(messageFragment);
            }
        } else if (selectedItemId == R.id.navigation_notifications) {
            if (myFragment != null) {
                menuMyItem.setChecked(false);
                transaction.hide(myFragment);
            }
        }
        switch (item.getItemId()) {
            case R.id.navigation_home:{
                // Each fragment is added to the container once, on its first selection, and
                // afterwards only shown.
                if (conferenceFragment == null) {
                    conferenceFragment = HomeFragment.getInstance();
                    transaction.add(R.id.nav_host_fragment, conferenceFragment);
                }
                transaction.show(conferenceFragment);
                menuHomeItem.setChecked(true);
                selectPage = HomeFragment.FRAGMENT_CONFERENCE;
                break;
            }
            case R.id.navigation_dashboard: {
                if (contactsFragment == null) {
                    contactsFragment = DashboardFragment.getInstance();
                    transaction.add(R.id.nav_host_fragment, contactsFragment);
                }
                menuContactsItem.setChecked(true);
                transaction.show(contactsFragment);
                selectPage = DashboardFragment.FRAGMENT_CONTACTS;
                break;
            }
            case R.id.navigation_message:{
                if (messageFragment == null) {
                    messageFragment = MessageFragment.getInstance();
                    // If the message tab had to be recreated here, its badge listener is attached
                    // again.
                    messageFragment.listener = count -> addMarkMessageCount(count);
                    transaction.add(R.id.nav_host_fragment, messageFragment);
                }
                transaction.show(messageFragment);
                menuMessageItem.setChecked(true);
                selectPage = MessageFragment.FRAGMENT_MESSAGE;
                break;
            }
           case R.id.navigation_notifications:{
                if (myFragment == null) {
                    myFragment = NotificationsFragment.getInstance();
                    transaction.add(R.id.nav_host_fragment, myFragment);
                }
                transaction.show(myFragment);
                menuMyItem.setChecked(true);
                selectPage = NotificationsFragment.FRAGMENT_MY;
                break;
            }
            default: {
                break;
            }
        }
        transaction.commit();
        selectedItemId = itemId;
        // Returning false stops the view from changing the checked item itself; checked state was
        // already set by hand with setChecked above.
        return false;
    }

    @Override
    public void finish() {
        LogUtil.logInfo(TAG,"finish");
        Intent service = new Intent(this, AppTcpService.class);
        stopService(service);
        AppUpdater.getInstance().activity = null;
        AppUpdater.getInstance().listener = null;
        HFRoomDatabase.closeDatabase();
        super.finish();
    }

    // 检查通知设置
    private void checkNotifySetting() {
        // The settings screen opens only when notifications are disabled for the app.
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            settingNotify();
        }
    }

    // 通知设置
    private void settingNotify() {
        try {
            // Sets the package under the standard extra and also under "app_package"/"app_uid",
            // with the app uid as the channel id extra.
            Intent intent = new Intent();
            //直接跳转到应用通知设置的代码：
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            intent.putExtra("android.intent.extra.CHANNEL_ID", getApplicationInfo().uid);
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        }
    }

    private void methodRequiresPermission() {
        // The rationale text is shown only when a request is actually needed.
        if (!EasyPermissions.hasPermissions(this, needPermissions)) {
            EasyPermissions.requestPermissions(this, "权限不足可能导致部分功能无法正常使用", RC_PERM, needPermissions);
        }
    }

    @Override
    protected void onResume() {
        // Push is resumed and turned on again on every resume; the callback casts its result to
        // TokenResult before logging the return code.
        JPushInterface.resumePush(this);
        JPushUPSManager.turnOnPush(MainActivity.this, new UPSTurnCallBack() {
            @Override
            public void onResult(Object o) {
                logTurnOnResult((TokenResult) o);
            }

            public void logTurnOnResult(TokenResult result) {
                LogUtil.logInfo("MainActivity", "turnOnCode:"+result.getReturnCode());
            }
        });
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which dispatches to onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }
    public void startUploadFile(Uri uri){
        // Same copy-and-confirm flow as checkUploadFile but without restarting the app, used when
        // a share arrives at a running instance.
        ContentResolver resolver = getContentResolver();
        String basePath = FileManage.getInstance().getUserFilePath(getApplicationContext());
        // 通过 ContentProvider 查询文件路径
        String realName = "/" + lastPathSegment(FileUtils.resolveFileName(this,uri));
        String savepath =  basePath +  realName;
        LogUtil.logInfo(TAG,"savepath:" + savepath);
        LogUtil.logInfo(TAG,"realname:" +realName);
        LogUtil.logInfo(TAG,"uri:"+uri.getPath());
        try {
            // The stream is opened before posting, so a failure to open is caught by the outer
            // handler and only logged.
            InputStream stream = resolver.openInputStream(uri);
            // The copy and dialog run later on the calling thread's looper; a write failure shows
            // a toast instead of the dialog.
            new Handler().post(() -> {
                try {
                    UserAppParams.uploadFilePath = writeToLocal(savepath,stream);
                    File file = new File(UserAppParams.uploadFilePath);
                    if (file.exists()){
                        new MessageDialog(this).builder()
                                .setCancelText("取消")
                                .setSureText("确定")
                                .setTitle("确认上传“" + file.getName() + "”")
                                .setCancelCallback(() -> {
                                    // Cancelling deletes the copy and clears the shared path so
                                    // checkUploadFile will not offer it again.
                                    file.delete();
                                    UserAppParams.uploadFilePath = null;
                                })
                                .setSureCallback(() -> ARouter.getInstance().build("/usermodule/ui/UserFileAct").withString("title","我的文档").withBoolean("isUploadFile",true).navigation()).build()
                                .show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(this,"上传失败");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError(TAG,e.toString());
        }
    }
    private static String lastPathSegment(String name) {
        // String.valueOf turns a null name into "null"; getName keeps the text after the last
        // separator, e.g. "a/b/c.txt" gives "c.txt".
        return new File(String.valueOf(name)).getName();
    }
    /**
     * Copies the stream into destination, creating or overwriting it, and returns destination
     * unchanged.
     */
    public String writeToLocal(String destination, InputStream input)
            throws IOException {
        int length;
        byte[] bytes = new byte[1024];
        try {
            // Opened inside the outer try so the input is closed even when the output file cannot
            // be created.
            FileOutputStream downloadFile = new FileOutputStream(destination);
            try {
                // Reads up to 1024 bytes at a time until -1 marks the end, e.g. 2,500 bytes
                // typically arrive as 1024, 1024 and 452; each chunk is written and flushed.
                while ((length = input.read(bytes)) != -1) {
                    downloadFile.write(bytes, 0, length);
                    downloadFile.flush();
                }
            } finally {
                // The nested finally blocks close the output and then the input, even when a read
                // or write throws.
                downloadFile.close();
            }
        } finally {
            input.close();
        }
        return destination;
    }
}
