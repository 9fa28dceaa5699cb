/*
 * Exercises the main screen and the work started behind it, always after AppRunner.login. It
 * covers the unread badge fed by socket chat, tab switching and the back key, and start-up
 * services such as the crash log and calls taken while in the background. It also covers socket
 * reconnection, push registration and notification taps, files shared from another app, update
 * prompts and session endings. The helpers next, away, back and callScreenOpens read Robolectric's
 * queues of started activities and services, and each read consumes the intents it takes, so the
 * order of checks matters. Going to the background and returning are simulated by driving the main
 * activity's lifecycle through Instrumentation.
 */
package com.fenvetro.hefumeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;


import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.basemodule.view.UpdateDialog;
import com.fenvetro.databasemodule.room.utils.HFRoomDatabase;
import com.fenvetro.databasemodule.sputils.SPUtils;
import com.fenvetro.filemodule.jpush.PushMessageReceiver;
import com.fenvetro.hefumeeting.services.AppTcpService;
import com.fenvetro.hefumeeting.ui.MainActivity;
import com.fenvetro.hefumeeting.ui.dashboard.DashboardFragment;
import com.fenvetro.httpmodule.core.ConfSocketManager;
import com.fenvetro.loginmodule.ui.VerificationActivity;
import com.fenvetro.messagemodule.chat.ActivityLifecycleTracker;
import com.fenvetro.messagemodule.service.PhoneCallService;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.service.JPushMessageReceiver;

/** A3-A10: the main screen and the work that runs behind it. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * ZHANG is the user who logs in (Passw0rd1), and LI is the other party who chats and calls.
     */
    private static final String ZHANG = "13800000001";
    private static final String LI = "13800000002";


    private static TextView badge(Activity main) {
        // Searched under nav_view, so the badge found is the bottom navigation's textView39 rather
        // than another view with the same id.
        return main.findViewById(R.id.nav_view).findViewById(R.id.textView39);
    }

    /** The next screen the app opens, past the system's permission request. */
    private static Activity next(long millis) {
        // Idles for the given time, then drains intents without a component, such as the
        // permission request, until it reaches one with a component or the queue is empty. It
        // starts that screen, or returns null if there is none.
        AppRunner.idle(millis);
        Intent intent;
        do {
            intent = shadowOf(AppRunner.app()).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent == null ? null : AppRunner.start(intent);
    }

    @Test
    public void mainScreenShowsANewMessageOnItsBadgeSwitchesTabsAndBackKeepsItRunning() {
        // The stop is written before login so that the assertion below can tell the login resumed
        // push.
        JPushInterface.stopPush(AppRunner.app()); // as the last logout left it
        Activity main = AppRunner.login(ZHANG, "Passw0rd1");
        // The default true makes this fail if login never wrote the flag.
        assertFalse(main.getSharedPreferences("jpush_standin", 0).getBoolean("push_stopped", true));
        // One chat from LI reaches ZHANG over the socket, and the badge becomes visible with the
        // count 1.
        AppRunner.BACKEND.chat(LI, ZHANG, 1, "你好", null, null);
        AppRunner.await(() -> badge(main).getVisibility() == View.VISIBLE);
        assertEquals("1", badge(main).getText().toString());
        String id = String.valueOf(AppRunner.BACKEND.userId(ZHANG));
        // Messages are kept in a per-user Room database at databases/<id>/<id>.db, which is
        // non-empty once the chat has been stored.
        File db = new File(main.getCacheDir().getParentFile(), "databases/" + id + "/" + id + ".db");
        assertTrue(db.length() > 0);
        assertEquals(124, shadowOf(main).getLastRequestedPermission().requestCode);

        AppRunner.tap(main.findViewById(R.id.navigation_dashboard));
        // Tapping the dashboard tab must leave a visible DashboardFragment among the activity's
        // fragments.
        assertTrue(((MainActivity) main).getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof DashboardFragment && f.isVisible()));

        // A full down-and-up back key pair leaves the main screen running, and the socket stays
        // online.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        assertTrue(AppRunner.BACKEND.online(ZHANG));

        // The instance is taken before finish, because the check below is that this same database
        // gets closed when the main screen ends.
        HFRoomDatabase database = HFRoomDatabase.getInstance();
        main.finish();
        // Finishing the main screen stops AppTcpService.
        assertEquals(AppTcpService.class.getName(), shadowOf(AppRunner.app()).getNextStoppedService().getComponent().getClassName());
        assertFalse(database.isOpen());
    }

    @Test
    public void startUpServicesRecordACrashAndACallThatCameInTheBackgroundOpensOnReturn() throws Exception {
        Activity main = AppRunner.login(ZHANG, "Passw0rd1");
        File crashes = new File(main.getFilesDir(), "crash");
        assertFalse(crashes.exists());
        // An uncaught exception on a plain thread must reach the crash handler installed at
        // start-up. That handler writes a file under files/crash whose text contains the message.
        // join makes sure the thread has ended before the file is read.
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        worker.start();
        worker.join();
        assertTrue(new String(Files.readAllBytes(crashes.listFiles()[0].toPath()), "UTF-8").contains("boom"));

        // On a device only the main screen is still started (the finished launcher and login screens
        // were stopped, a new process counts none of the last test's): Robolectric stops none of them.
        ReflectionHelpers.setStaticField(ActivityLifecycleTracker.class, "activeActivityCount", 1);
        // With the count at 1, stopping the main screen in away brings it to zero, so the app
        // reports itself as in the background.
        String call = away(main, LI);
        // back a minute later: the invitation is dropped, nothing opens (the wall clock the invitation
        // is timed by can't be advanced, so its time is set back)
        ConfSocketManager.pendingInvitation.timestamp -= 60000;
        back(main);
        // A stale invitation is cleared on return and opens nothing, even after 500 ms.
        assertNull(ConfSocketManager.pendingInvitation);
        assertNull(next(500));

        // Cancelling the first call stops its service. Waiting for that stop consumes it, so the
        // later await sees only the second call's stop.
        AppRunner.BACKEND.cancelCall(call);
        AppRunner.await(() -> shadowOf(AppRunner.app()).getNextStoppedService() != null);
        away(main, LI);
        back(main);
        // Returning promptly this time opens the conference screen, and the call service is then
        // stopped.
        callScreenOpens();
        // A one-element array lets the lambda hand back the intent it took from the queue.
        Intent[] stopped = new Intent[1];
        AppRunner.await(() -> (stopped[0] = shadowOf(AppRunner.app()).getNextStoppedService()) != null);
        assertEquals(PhoneCallService.class.getName(), stopped[0].getComponent().getClassName());
        assertNull(ConfSocketManager.pendingInvitation);
    }

    /** Home: the main screen stops, the app is in the background when the caller calls; the call id. */
    private static String away(Activity main, String caller) {
        // Pause then stop, in the order a Home press gives.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(main);
        assertFalse(ActivityLifecycleTracker.isInForeground());
        // The call arrives only after the app is in the background. Its id lets the caller cancel
        // it later.
        String call = AppRunner.BACKEND.call(caller, ZHANG, 1);
        callScreenOpens(); // as the socket service asks, though a device keeps a background app from it
        // The call starts PhoneCallService and keeps the invitation in
        // ConfSocketManager.pendingInvitation until the app returns.
        assertEquals(PhoneCallService.class.getName(), shadowOf(AppRunner.app()).getNextStartedService().getComponent().getClassName());
        assertNotNull(ConfSocketManager.pendingInvitation);
        return call;
    }

    private static void callScreenOpens() {
        // Discards started activities until the conference screen is asked for. Anything else in
        // the queue is consumed on the way.
        AppRunner.await(() -> {
            Intent next = shadowOf(AppRunner.app()).getNextStartedActivity();
            return next != null && next.getComponent() != null
                    && "com.fenvetro.videomoudel.ui.ConferenceActivity".equals(next.getComponent().getClassName());
        });
    }

    private static void back(Activity main) {
        // Restart, start, resume is the lifecycle order of a return from the background. idle(0)
        // then runs the work the resume posted.
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        AppRunner.idle(0);
    }

    @Test
    public void socketReconnectsAfterTheServerDropsItAndPullsWhatCameMeanwhile() {
        Activity main = AppRunner.login(ZHANG, "Passw0rd1");
        View networkBar = main.findViewById(R.id.viewNetError);
        // When the server drops the link, the network error bar shows until the socket is back.
        AppRunner.BACKEND.dropLink(ZHANG);
        AppRunner.await(() -> networkBar.getVisibility() == View.VISIBLE);
        // This chat is sent while ZHANG is offline, so it can only arrive through the pull after
        // reconnection.
        AppRunner.BACKEND.chat(LI, ZHANG, 1, "在吗", null, null);
        AppRunner.await(() -> {
            // Idling inside the predicate lets the reconnect timers fire between checks.
            AppRunner.idle(500);
            return AppRunner.BACKEND.online(ZHANG);
        });
        AppRunner.await(() -> networkBar.getVisibility() == View.GONE);
        AppRunner.await(() -> "1".contentEquals(badge(main).getText()));
    }

    @Test
    public void pushRegistrationIsUploadedAndATappedNotificationOpensTheChat() {
        Activity main = AppRunner.login(ZHANG, "Passw0rd1");
        // The push registration id must be uploaded and become the backend's device token for
        // ZHANG.
        AppRunner.await(() -> JPushInterface.getRegistrationID(main).equals(AppRunner.BACKEND.deviceToken(ZHANG)));
        // A custom push message is passed on as an app broadcast with action
        // com.jiguang.demo.message and the text in its msg extra.
        AppRunner.app().sendBroadcast(new Intent(JPushMessageReceiver.ACTION_MESSAGE_RECEIVED)
                .setClass(AppRunner.app(), PushMessageReceiver.class).putExtra(JPushMessageReceiver.EXTRA_MESSAGE, "hi"));
        AppRunner.idle(0);
        assertTrue(shadowOf(AppRunner.app()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.jiguang.demo.message".equals(i.getAction()) && "hi".equals(i.getStringExtra("msg"))));

        // A msgType 4 notification stamped 61 s ago opens only the main screen. The 100 ms check
        // after it shows nothing else follows.
        AppRunner.app().sendBroadcast(notification("{\"msgType\":4,\"msgId\":\"1\",\"userID\":" + AppRunner.BACKEND.userId(LI)
                + ",\"msgTypeTimestamp\":\"" + (System.currentTimeMillis() - 61000) + "\"}"));
        Activity stale = next(0);
        assertEquals(MainActivity.class, stale.getClass());
        assertNull(next(100));

        // A msgType 0 notification naming LI opens the main screen and then the chat with LI.
        AppRunner.app().sendBroadcast(notification("{\"msgType\":0,\"userID\":" + AppRunner.BACKEND.userId(LI) + "}"));
        assertEquals(MainActivity.class, next(0).getClass());
        Activity[] chat = new Activity[1];
        AppRunner.await(() -> (chat[0] = next(0)) != null);
        assertEquals("com.fenvetro.messagemodule.ui.ChatActivity", chat[0].getClass().getName());
    }

    private static Intent notification(String extras) {
        // The JPush receiver reads the notification's JSON from EXTRA_EXTRA.
        return new Intent(JPushMessageReceiver.ACTION_NOTIFICATION_OPENED)
                .setClass(AppRunner.app(), PushMessageReceiver.class)
                .putExtra(JPushMessageReceiver.EXTRA_EXTRA, extras);
    }

    @Test
    public void aSharedFileIsCopiedConfirmedAndUploadedToMyDocuments() throws Exception {
        AppRunner.login(ZHANG, "Passw0rd1");
        // Confirming the upload (tv_sure) opens UserFileAct, and the backend then holds the file
        // in ZHANG's documents.
        Activity main = share("report.txt");
        AppRunner.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        Activity files = next(0);
        assertEquals("com.fenvetro.usermodule.ui.UserFileAct", files.getClass().getName());
        AppRunner.idle(1000);
        AppRunner.await(() -> AppRunner.BACKEND.hasFile(ZHANG, "report.txt"));

        // shared again while the app runs: the main screen, a single task, takes it as a new intent
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main,
                new Intent(Intent.ACTION_SEND).setClass(AppRunner.app(), MainActivity.class).putExtra(Intent.EXTRA_STREAM, provided("minutes.txt")));
        // The new intent posts its dialog, and idle(0) lets it show before tv_sure is tapped.
        AppRunner.idle(0);
        AppRunner.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        assertEquals("com.fenvetro.usermodule.ui.UserFileAct", next(0).getClass().getName());
        AppRunner.idle(1000);
        AppRunner.await(() -> AppRunner.BACKEND.hasFile(ZHANG, "minutes.txt"));
    }

    @Test
    public void aCancelledShareDeletesTheCopy() throws Exception {
        AppRunner.login(ZHANG, "Passw0rd1");
        share("draft.txt");
        // UserAppParams.uploadFilePath names the local copy made from the shared stream. It exists
        // while the dialog asks and is deleted on cancel.
        File copy = new File(UserAppParams.uploadFilePath);
        assertTrue(copy.exists());
        AppRunner.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel));
        assertFalse(copy.exists());
        assertFalse(AppRunner.BACKEND.hasFile(ZHANG, "draft.txt"));
    }

    /** Shares a file from another app while the app runs: it restarts and asks to upload the copy. */
    private static Activity share(String name) throws Exception {
        // The share is sent to the running app's MainActivity with the file's content address as
        // EXTRA_STREAM.
        AppRunner.start(new Intent(Intent.ACTION_SEND).setClass(AppRunner.app(), MainActivity.class)
                .putExtra(Intent.EXTRA_STREAM, provided(name)));
        // The first screen taken is discarded. After 2400 ms the restarted main screen follows,
        // and its confirm dialog is already showing.
        next(0);
        Activity main = next(2400);
        assertEquals(MainActivity.class, main.getClass());
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        return main;
    }

    /** The address of a file that another app shares. */
    private static Uri provided(String name) throws Exception {
        // Registers the provider under the authority com.example.sharing so that the app's name
        // and size query reaches SharingApp.
        Robolectric.setupContentProvider(SharingApp.class, "com.example.sharing");
        Uri uri = Uri.parse("content://com.example.sharing/" + name);
        // "quarterly" is 9 bytes in UTF-8, matching the SIZE of 9 that SharingApp reports for
        // every file.
        shadowOf(AppRunner.app().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream("quarterly".getBytes("UTF-8")));
        return uri;
    }

    /** The other app's side of a share: a provider that names the shared file. */
    public static class SharingApp extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[] {uri.getLastPathSegment(), 9});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "text/plain";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The share is only read, so inserts, deletes and updates do nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aNewerReleaseAsksToUpdateAndCancelClosesTheApp() {
        // A release of 9.0.0 whose APK is 3 bytes. The finally block removes it so that later
        // tests see no update.
        AppRunner.BACKEND.release("9.0.0", new byte[] {1, 2, 3});
        try {
            Activity main = AppRunner.login(ZHANG, "Passw0rd1");
            AppRunner.await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
            Dialog update = ShadowDialog.getLatestDialog();
            // textView181 starts the download. Once it is done the app asks the system to install
            // a file of type application/vnd.android.package-archive. peek leaves that request in
            // the queue.
            AppRunner.tap(update.findViewById(R.id.textView181));
            AppRunner.await(() -> {
                Intent next = shadowOf(AppRunner.app()).peekNextStartedActivity();
                return next != null && "application/vnd.android.package-archive".equals(next.getType());
            });
            // The saved FuXun_9.0.0.apk holds exactly the 3 bytes released.
            assertEquals(3, new File(main.getExternalFilesDir(null), "FuXun_9.0.0.apk").length());

            ((UpdateDialog) update).show();
            // textView180 is the dialog's cancel, and it finishes the main screen, closing the
            // app.
            AppRunner.tap(update.findViewById(R.id.textView180));
            assertTrue(main.isFinishing());
        } finally {
            AppRunner.BACKEND.release(null, null);
        }
    }

    @Test
    public void aReleaseWithATwoDigitMajorIsNewer() {
        // The versions must compare by number: 10 > 2, whereas comparing the text "10.0.0" with
        // "2.0.0" would put 10.0.0 first and find no update.
        AppRunner.BACKEND.release("10.0.0", new byte[] {1}); // the app is 2.0.0
        try {
            AppRunner.login(ZHANG, "Passw0rd1");
            AppRunner.await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        } finally {
            AppRunner.BACKEND.release(null, null);
        }
    }

    @Test
    public void noDialogWithoutANewerRelease() {
        Activity main = AppRunner.login(ZHANG, "Passw0rd1");
        // Half a second after login, with no release set, no update dialog has appeared and the
        // main screen is still running.
        AppRunner.idle(500);
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        assertFalse(main.isFinishing());
    }

    @Test
    public void loginElsewhereEndsTheSessionAndReturnsToVerification() {
        Activity main = AppRunner.login(ZHANG, "Passw0rd1");
        AppRunner.await(() -> JPushInterface.getRegistrationID(main).equals(AppRunner.BACKEND.deviceToken(ZHANG)));
        AppRunner.BACKEND.forceOffline(ZHANG, 2);
        // Being forced offline by the server brings the 请重新登录 toast and the verification screen.
        // It also empties the stored token and resets the backend's device token to a single
        // space.
        AppRunner.await(() -> "请重新登录".equals(AppRunner.toast()));
        assertEquals(VerificationActivity.class, AppRunner.awaitNext().getClass());
        assertTrue(main.isFinishing());
        assertEquals("", SPUtils.getUserInfo(AppRunner.app(), "token", ""));
        AppRunner.await(() -> " ".equals(AppRunner.BACKEND.deviceToken(ZHANG)));
    }

    @Test
    public void aStoredSessionTheServerNoLongerKnowsReturnsToVerification() {
        // Seeds a session the backend does not accept: the right user id, but the token "expired".
        SPUtils.putAppInfo(AppRunner.app(), "guideState", false);
        SPUtils.putUserInfo(AppRunner.app(), "user_id", AppRunner.BACKEND.userId(ZHANG));
        SPUtils.putUserInfo(AppRunner.app(), "token", "expired");
        AppRunner.launch();
        // The launcher trusts the stored session and opens the main screen first. The server's
        // rejection then sends the app back to verification and clears user_id.
        Activity main = next(2400);
        assertEquals(MainActivity.class, main.getClass());
        Activity[] verification = new Activity[1];
        AppRunner.await(() -> (verification[0] = next(0)) != null);
        assertEquals(VerificationActivity.class, verification[0].getClass());
        assertTrue(main.isFinishing());
        assertEquals(-1L, SPUtils.getUserInfo(AppRunner.app(), "user_id", -1L));
    }

    @Test
    public void logoutFromMyTabClearsTheSessionAndClosesTheSocket() {
        Activity main = AppRunner.login(ZHANG, "Passw0rd1");
        // The logout button (button) is on the My tab, opened through navigation_notifications.
        AppRunner.tap(main.findViewById(R.id.navigation_notifications));
        AppRunner.click(main, R.id.button);
        assertEquals(VerificationActivity.class, AppRunner.awaitNext().getClass());
        assertTrue(main.isFinishing());
        // Logout stops AppTcpService, leaves no token in memory, takes ZHANG offline and resets
        // the device token to a single space.
        assertEquals(AppTcpService.class.getName(), shadowOf(AppRunner.app()).getNextStoppedService().getComponent().getClassName());
        assertEquals("", UserAppParams.getToken() == null ? "" : UserAppParams.getToken());
        AppRunner.await(() -> !AppRunner.BACKEND.online(ZHANG));
        AppRunner.await(() -> " ".equals(AppRunner.BACKEND.deviceToken(ZHANG)));
    }
}
