/*
 * Drives the app's My tab, and the meeting history reached from the Meetings tab, under
 * Robolectric against the in-process AppRunner.BACKEND, checking both what the screens show and
 * what the server then holds. Each test logs in, often as a fresh user from newUserLogin so
 * account changes stay apart, then reaches screens by taps and waits on AppRunner.await. Screens
 * the app asks for are taken from the shadow application's started-activity queue: either started
 * through AppRunner, or only inspected as intents by nextIntent. returnResult stands in for
 * Android's result delivery. The static users counter keeps names and phones apart, and
 * restoreZone undoes any change to the default time zone.
 */
package com.fenvetro.hefumeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvetro.basemodule.view.CaptchaDialog;
import com.fenvetro.basemodule.view.UpdateDialog;
import com.fenvetro.databasemodule.room.entity.TFileInfo;
import com.fenvetro.databasemodule.sputils.SPUtils;
import com.fenvetro.filemodule.ui.TBSFileActivity;
import com.fenvetro.homemodule.ui.ConfFileAndContactsActivity;
import com.fenvetro.hefumeeting.ui.home.HomeFragment;
import com.fenvetro.loginmodule.ui.VerificationActivity;
import com.fenvetro.usermodule.R;
import com.fenvetro.usermodule.ui.FilePickerActivity;
import com.fenvetro.usermodule.ui.InvitationActivity;
import com.fenvetro.usermodule.ui.MeetingDetailAct;
import com.fenvetro.usermodule.ui.PasswordActivity;
import com.fenvetro.usermodule.ui.PhoneVerificationActivity;
import com.fenvetro.usermodule.ui.RetNameActivity;
import com.fenvetro.usermodule.ui.SettingActivity;
import com.fenvetro.usermodule.ui.UserComment;
import com.fenvetro.usermodule.ui.UserFileAct;
import com.fenvetro.usermodule.ui.UserInfoActivity;
import com.fenvetro.usermodule.ui.UserMeetingHistoryAct;
import com.fenvetro.usermodule.ui.UserMeetingRecord;
import com.fenvetro.usermodule.ui.VersionCopy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.TimeZone;

/** G1-G8: the My tab and what it opens (the meeting history from the Meetings tab), against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {
    /**
     * Raised before each use, so the first user added is named 用户1; the password-change test also
     * folds it into a phone number.
     */
    private static int users;


    /** A new user of its own for a test that changes the account, logged in; returns the main screen. */
    private static Activity newUserLogin(String phone) {
        // Every user made here shares one password, which the deregistration test types again when
        // it tries to log back in.
        AppRunner.BACKEND.addUser(phone, "用户" + (++users), "Passw0rd9");
        return AppRunner.login(phone, "Passw0rd9");
    }

    /** Taps the My tab of the main screen. */
    private static void myTab(Activity main) {
        // Idling past that 200 ms switch keeps it from landing after the tap and undoing the move
        // to the My tab.
        AppRunner.idle(300); // the main screen turns to the Messages tab 200 ms after it opens
        AppRunner.click(main, com.fenvetro.hefumeeting.R.id.navigation_notifications);
    }

    /** Taps a row of the My tab and returns the screen it opens. */
    private static Activity openFromMyTab(Activity main, int row) {
        myTab(main);
        // Clears screens asked for earlier, so the awaitNext below returns the screen that this
        // row opens.
        dropStartedScreens();
        AppRunner.await(() -> main.findViewById(row).getWidth() > 0); // the tab has been laid out
        AppRunner.click(main, row);
        // The click is synchronous, but the new screen may only be asked for after queued tasks
        // run, hence the wait.
        return AppRunner.awaitNext();
    }

    /**
     * Searches the whole window from the decor view, then reuses the view overload.
     */
    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * Throws NullPointerException if the id is not under the view, and ClassCastException if that
     * view is not a TextView.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A test that moves the device's zone leaves the JVM's own zone again. */
    @After
    public void restoreZone() {
        TimeZone.setDefault(null);
    }

    private static Dialog dialog() {
        // Returns the most recent dialog, so it must be the wanted one; an older dialog that is
        // still showing would be passed over.
        AppRunner.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void tapInDialog(int id) {
        // The id is looked up in the latest showing dialog only, not in the activity.
        AppRunner.tap(dialog().findViewById(id));
    }

    /** Waits out the 800 ms in which a debounced button ignores a second tap. */
    private static void pause() throws InterruptedException {
        // 900 ms is 100 ms past the 800 ms window. Thread.sleep lets real time go by without
        // running the looper's tasks.
        Thread.sleep(900);
    }

    /** Leaves the screens asked for so far unopened (the main screen's permission request). */
    private static void dropStartedScreens() {
        // Each getNextStartedActivity call removes one intent from the queue. Idling between calls
        // runs pending tasks that may ask for more screens, and the loop ends only when none are
        // left.
        while (shadowOf(AppRunner.app()).getNextStartedActivity() != null) {
            AppRunner.idle(0);
        }
    }

    /** The intent of the next screen the app asks for, not started (a system picker). */
    private static Intent nextIntent() {
        // A one-slot array lets the await condition both poll and keep the intent, since a lambda
        // cannot assign a local.
        Intent[] next = new Intent[1];
        // Polling takes the intent off the queue, so that screen is never started; any screen
        // asked for earlier would be returned first.
        AppRunner.await(() -> (next[0] = shadowOf(AppRunner.app()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Hands a finished screen's result back to the screen that started it, as Android would. */
    private static void returnResult(Activity caller, Activity finished) {
        // Only a finishing screen's result code and data are final.
        assertTrue(finished.isFinishing());
        // The finished screen's own launch intent is passed as the request, so the shadow can
        // match it to the request code the caller used.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        // Runs what onActivityResult queued on the main looper.
        AppRunner.idle(0);
    }

    @Test
    public void myTabShowsTheUser() {
        // A user the backend already holds; the tab shows its name and phone, and the avatar view
        // has a drawable.
        Activity main = AppRunner.login("13800000002", "Passw0rd2");
        myTab(main);
        assertEquals("李四", text(main, com.fenvetro.hefumeeting.R.id.textView15));
        assertEquals("13800000002", text(main, com.fenvetro.hefumeeting.R.id.textView16));
        assertNotNull(((android.widget.ImageView) main.findViewById(com.fenvetro.hefumeeting.R.id.imageView8)).getDrawable());
    }

    @Test
    public void personalInfoRenamesAndTakesANewAvatar() throws Exception {
        // Its own phone, because this test renames the user and replaces the avatar.
        String phone = "13700000001";
        Activity main = newUserLogin(phone);
        Activity info = openFromMyTab(main, com.fenvetro.hefumeeting.R.id.userInfoLayout);
        assertEquals(UserInfoActivity.class, info.getClass());
        // Kept so it can be typed back, which must be refused.
        String oldName = text(info, R.id.textView6);

        AppRunner.click(info, R.id.nameLayout);
        Activity rename = AppRunner.awaitNext();
        assertEquals(RetNameActivity.class, rename.getClass());
        // Submitting the unchanged name only toasts a prompt; the screen stays open.
        AppRunner.type(rename, R.id.editTextTextPersonName5, oldName);
        AppRunner.click(rename, R.id.textView2);
        assertEquals("请修改用户名", AppRunner.toast());
        AppRunner.type(rename, R.id.editTextTextPersonName5, "新名字");
        AppRunner.click(rename, R.id.textView2);
        // Finishing happens only after the rename succeeds, so the toast and the server's name are
        // checked after it.
        AppRunner.await(rename::isFinishing);
        assertEquals("修改成功", AppRunner.toast());
        assertEquals("新名字", AppRunner.BACKEND.userName(phone));
        // Once the result is handed back, the info screen stores the new name; the wait covers the
        // store's asynchronous update.
        returnResult(info, rename);
        AppRunner.await(() -> "新名字".equals(SPUtils.getUserInfo(info, "user_name", "")));

        // Granted before the tap, so the screen's permission check passes straight to its chooser
        // dialog.
        shadowOf(AppRunner.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppRunner.click(info, R.id.headPortraitLayout);
        // This row of the avatar dialog leads to an ACTION_PICK request, as the next assertion
        // checks.
        tapInDialog(R.id.textView15);
        Intent pick = nextIntent();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery is never started; its result is delivered directly, carrying
        // AppRunner.picture()'s Uri.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(AppRunner.picture()));
        AppRunner.await(() -> "更新成功".equals(AppRunner.toast()));
        // A stored image id above 0 shows that the upload reached the server and the screen saved
        // the answer.
        assertTrue((long) SPUtils.getUserInfo(info, "user_img", 0L) > 0);
    }

    @Test
    public void passwordChangesThroughThePhoneCheck() {
        // For example, with users at 2 this makes 1370001 plus 1003, that is 13700011003, and
        // newUserLogin then names the user 用户4. The number stays at 11 digits while users is below
        // 9000.
        String phone = "1370001" + (1000 + ++users); // a phone of its own also when the test runs again
        Activity main = newUserLogin(phone);
        Activity info = openFromMyTab(main, com.fenvetro.hefumeeting.R.id.userInfoLayout);
        AppRunner.click(info, R.id.changePasswordLayout);
        Activity check = AppRunner.awaitNext();
        assertEquals(PhoneVerificationActivity.class, check.getClass());
        // The check screen shows the logged-in phone.
        assertEquals(phone, text(check, R.id.textView51));
        // Asking for a code opens a CaptchaDialog first.
        AppRunner.click(check, R.id.textView52);
        Dialog captcha = dialog();
        assertTrue(captcha instanceof CaptchaDialog);
        ((TextView) captcha.findViewById(com.fenvetro.basemodule.R.id.editTextTextPersonName)).setText(AppRunner.BACKEND.captcha(phone));
        AppRunner.tap(captcha.findViewById(com.fenvetro.basemodule.R.id.textView181));
        // The send button shows a countdown ending in 秒 once the SMS has gone out.
        AppRunner.await(() -> text(check, R.id.textView52).endsWith("秒"));
        String code = AppRunner.BACKEND.smsCode(phone);
        // Drained so that the assertNull below sees only what the wrong code could start.
        dropStartedScreens();
        // Dropping the first character makes a wrong code; after 500 ms no screen has been asked
        // for.
        AppRunner.type(check, R.id.editTextTextPersonName4, code.substring(1));
        AppRunner.click(check, R.id.button3);
        AppRunner.idle(500);
        assertNull(shadowOf(AppRunner.app()).getNextStartedActivity());
        // The full code opens the password screen.
        AppRunner.type(check, R.id.editTextTextPersonName4, code);
        AppRunner.click(check, R.id.button3);

        Activity password = AppRunner.awaitNext();
        assertEquals(PasswordActivity.class, password.getClass());
        AppRunner.type(password, R.id.etPassword, "Newpass456");
        AppRunner.type(password, R.id.etConfirmPassword, "Newpass456");
        AppRunner.click(password, R.id.btnDone);
        AppRunner.await(password::isFinishing); // only on success (its toast may already show the sign-out's 请重新登录)
        // After receiving the password screen's result, the check screen finishes too.
        returnResult(check, password);
        assertTrue(check.isFinishing());

        // the server signs the session out (5/1/4), the app returns to the login, and the new password logs in
        Intent[] next = new Intent[1];
        // Waits for an intent naming a component, skipping any without one, and then starts it for
        // real.
        AppRunner.await(() -> (next[0] = shadowOf(AppRunner.app()).getNextStartedActivity()) != null && next[0].getComponent() != null);
        Activity verification = AppRunner.start(next[0]);
        assertEquals(VerificationActivity.class, verification.getClass());
        // This tap leads to the login screen, where the phone and the new password are typed.
        AppRunner.click(verification, com.fenvetro.loginmodule.R.id.textView37);
        Activity login = AppRunner.follow(0);
        AppRunner.click(login, com.fenvetro.loginmodule.R.id.imageView12);
        AppRunner.type(login, com.fenvetro.loginmodule.R.id.textView3, phone);
        AppRunner.type(login, com.fenvetro.loginmodule.R.id.textView4, "Newpass456");
        AppRunner.click(login, com.fenvetro.loginmodule.R.id.textView5);
        // Reaching MainActivity proves the server now accepts the new password.
        assertEquals(com.fenvetro.hefumeeting.ui.MainActivity.class, AppRunner.awaitNext().getClass());
    }

    @Test
    public void myDocumentsUploadOpenAndDelete() throws Exception {
        String phone = "13700000003";
        Activity main = newUserLogin(phone);
        Activity files = openFromMyTab(main, com.fenvetro.hefumeeting.R.id.textView17);
        assertEquals(UserFileAct.class, files.getClass());
        RecyclerView list = files.findViewById(R.id.recycleview);

        // the preview's "取消上传" (result 24219) stops an upload under way
        upload(files, "cancelled.txt", new byte[32 << 20]);
        Activity preview = AppRunner.awaitNext();
        assertEquals(TBSFileActivity.class, preview.getClass());
        // Gives the upload time to begin before it is cancelled.
        AppRunner.idle(1000);
        AppRunner.click(preview, com.fenvetro.basemodule.R.id.textView2);
        // Handing back the cancel result makes the file list report 上传失败, and the server holds no
        // such file.
        returnResult(files, preview);
        AppRunner.await(() -> "上传失败".equals(AppRunner.toast()));
        assertFalse(AppRunner.BACKEND.hasFile(phone, "cancelled.txt"));

        // 报告 is two CJK characters of 3 UTF-8 bytes each, 6 bytes in all, which is why the
        // downloaded copy must be 6 bytes long.
        upload(files, "季度预算.xlsx", "报告".getBytes(StandardCharsets.UTF_8));
        preview = AppRunner.awaitNext();
        // Checks that the preview was opened with viewtype 2.
        assertEquals(2, preview.getIntent().getIntExtra("viewtype", 0));
        AppRunner.idle(1000);
        // An effectively final copy, because preview is reassigned above and the lambda below
        // cannot capture it.
        Activity uploading = preview;
        AppRunner.await(() -> "上传完成".equals(state(uploading)));
        assertEquals("季度预算.xlsx", text(uploading, com.fenvetro.hefumeeting.R.id.textView));
        AppRunner.await(() -> AppRunner.BACKEND.hasFile(phone, "季度预算.xlsx"));
        AppRunner.await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        // Robolectric does not lay out the list on its own. Measuring unspecified and laying out
        // 1080 wide creates the view holders looked up next.
        list.measure(0, 0);
        list.layout(0, 0, 1080, list.getMeasuredHeight());

        // The data holds one file, yet it sits at adapter position 1, so another row comes ahead
        // of the data.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        assertEquals("季度预算.xlsx", ((TextView) row.itemView.findViewById(R.id.textView11)).getText().toString());
        AppRunner.tap(row.itemView);
        Activity open = AppRunner.awaitNext();
        assertEquals(TBSFileActivity.class, open.getClass());
        // The document screen cannot render the sheet here and says so, but it has already
        // downloaded the file into the chat-file folder.
        AppRunner.await(() -> "无法打开此文件".equals(state(open)));
        assertEquals("季度预算.xlsx", text(open, com.fenvetro.hefumeeting.R.id.textView));
        File local = new File(com.fenvetro.databasemodule.fileutils.FileManage.getInstance().getChatFilePath(AppRunner.app()), "季度预算.xlsx");
        assertEquals(6, local.length());

        // The row's icon opens a menu; one tap picks the action and the next confirms it.
        AppRunner.tap(row.itemView.findViewById(R.id.imageView5));
        tapInDialog(R.id.textView15);
        tapInDialog(R.id.textView181);
        AppRunner.await(() -> "删除成功".equals(AppRunner.toast()));
        assertFalse(AppRunner.BACKEND.hasFile(phone, "季度预算.xlsx"));
    }

    /** The text of the document screen's state view, under its file area (the title bar has a view of the same id). */
    private static String state(Activity document) {
        return text(document.findViewById(com.fenvetro.hefumeeting.R.id.fileLayout), com.fenvetro.hefumeeting.R.id.textView);
    }

    @Test
    public void myDocumentsLoadTheNextPage() {
        String phone = "13700000006";
        // All eleven files exist before login, so the first page load sees them all.
        AppRunner.BACKEND.addUser(phone, "用户" + (++users), "Passw0rd9");
        for (int i = 1; i <= 11; i++) {
            AppRunner.BACKEND.addUserFile(phone, "doc" + i + ".txt", new byte[] {1});
        }
        Activity main = AppRunner.login(phone, "Passw0rd9");
        Activity files = openFromMyTab(main, com.fenvetro.hefumeeting.R.id.textView17);
        RecyclerView list = files.findViewById(R.id.recycleview);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The first page brings 10 of the 11 files.
        AppRunner.await(() -> adapter.getData().size() == 10);
        // Laying out binds the rows down to the last one, which lets the adapter ask for the next
        // page.
        list.measure(0, 0);
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // The header count shows the total on the server, not the number loaded.
        assertEquals("11", text(files, R.id.textView6));
        AppRunner.await(() -> adapter.getData().size() == 11);
        // The eleventh row, at index 10, is doc1.txt, the first file added, so the list runs from
        // the newest added to the oldest.
        assertEquals("doc1.txt", ((TFileInfo) adapter.getData().get(10)).getFile_name());
    }

    /** Picks a document of this name and confirms its upload. */
    private static void upload(Activity files, String name, byte[] bytes) throws Exception {
        // Only the write permission is granted before the upload button is tapped.
        shadowOf(AppRunner.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The upload button asks the system for an ACTION_OPEN_DOCUMENT picker, which is never
        // started.
        AppRunner.click(files, com.fenvetro.basemodule.R.id.textView2);
        Intent pick = nextIntent();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        // The document is written under the app's files folder, so the app's FileProvider can hand
        // out a Uri for it.
        File doc = new File(AppRunner.app().getFilesDir(), name);
        Files.write(doc.toPath(), bytes);
        Uri uri = FileProvider.getUriForFile(AppRunner.app(), "com.fenvetro.hefumeeting.fileprovider", doc);
        // the document's bytes as the picker's provider hands them (closing a provider's file
        // descriptor needs java.io opened to Robolectric on this JVM)
        shadowOf(files.getContentResolver()).registerInputStream(uri, new java.io.FileInputStream(doc));
        // The picker's answer is delivered directly to the file list.
        shadowOf(files).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        Dialog confirm = dialog();
        // The confirm dialog quotes the name with a leading slash.
        assertEquals("确认上传“/" + name + "”", ((TextView) confirm.findViewById(com.fenvetro.basemodule.R.id.tv_content)).getText().toString());
        // Confirming starts the upload and the preview screen that awaitNext picks up next.
        tapInDialog(com.fenvetro.basemodule.R.id.tv_sure);
    }

    @Test
    public void filePickerReturnsTheChosenDocument() throws Exception {
        String phone = "13700000004";
        Activity main = newUserLogin(phone);
        AppRunner.BACKEND.addUserFile(phone, "涨幅5%.pdf", new byte[] {4}); // a bare '%' is listed as it is
        // The id the backend gives this file, which the picker's result must carry back.
        long id = AppRunner.BACKEND.addUserFile(phone, "plan.pdf", new byte[] {1, 2, 3});
        // Opened through ARouter with request code 7 from the main screen, as another screen would
        // call it for a result.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/usermodule/activity/FilePickerActivity").navigation(main, 7);
        Activity picker = AppRunner.awaitNext();
        assertEquals(FilePickerActivity.class, picker.getClass());
        RecyclerView list = picker.findViewById(R.id.recycleview);
        AppRunner.await(() -> list.getAdapter().getItemCount() > 0);
        // No row comes ahead of the data here, so position 0 holds plan.pdf, added last, and
        // position 1 holds the file added first.
        assertEquals("涨幅5%.pdf", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.textView11)).getText().toString());
        AppRunner.tap(list.findViewHolderForAdapterPosition(0).itemView);
        // The tap finishes the picker at once, with RESULT_OK and the chosen TFileInfo under
        // fileInfo.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(id, ((TFileInfo) shadowOf(picker).getResultIntent().getSerializableExtra("fileInfo")).getFile_id());
    }

    @Test
    public void invitationCodeIsCopied() {
        Activity main = AppRunner.login("13800000001", "Passw0rd1");
        Activity invitation = openFromMyTab(main, com.fenvetro.hefumeeting.R.id.textView18);
        assertEquals(InvitationActivity.class, invitation.getClass());
        String code = text(invitation, R.id.textView44);
        // The code shown is the one the login stored for this user.
        assertEquals(SPUtils.getUserInfo(invitation, "user_invitation_code", ""), code);
        AppRunner.click(invitation, R.id.textView47);
        assertEquals("已复制到粘贴板", AppRunner.toast());
        ClipboardManager clipboard = (ClipboardManager) invitation.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item holds exactly the code shown.
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void callAndMeetingDefaultsAreSaved() {
        Activity main = AppRunner.login("13800000001", "Passw0rd1");
        Activity settings = openFromMyTab(main, com.fenvetro.hefumeeting.R.id.textView19);
        assertEquals(SettingActivity.class, settings.getClass());
        // The first switch starts checked.
        assertTrue(((Switch) settings.findViewById(R.id.switch1)).isChecked());
        AppRunner.tap(settings.findViewById(R.id.switch1));
        AppRunner.tap(settings.findViewById(R.id.switch3));
        // Tapping the first and third switches stores false for them; micro, untouched, reads
        // true.
        assertEquals(false, SPUtils.getUserInfo(main, "camera", true));
        assertEquals(true, SPUtils.getUserInfo(main, "micro", true));
        assertEquals(false, SPUtils.getUserInfo(main, "handFree", true));

        // A fresh settings screen reads the saved values back.
        Activity again = AppRunner.start(new Intent(AppRunner.app(), SettingActivity.class));
        assertFalse(((Switch) again.findViewById(R.id.switch1)).isChecked());
        assertTrue(((Switch) again.findViewById(R.id.switch2)).isChecked());
    }

    @Test
    public void aboutChecksForUpdatesAndDeregisters() throws Exception {
        String phone = "13700000005";
        Activity main = newUserLogin(phone);
        Activity about;
        // Waiting out the main screen's own check keeps it from finding the release added next.
        AppRunner.await(() -> com.fenvetro.httpmodule.api.AppUpdater.getInstance().updateState == 0); // the main screen's check
        // A release newer than the app's 2.0.0, which the About screen shows.
        AppRunner.BACKEND.release("9.0.0", new byte[] {1});
        // The finally withdraws the release even if an assertion fails, so later update checks do
        // not find it.
        try {
            about = openFromMyTab(main, com.fenvetro.hefumeeting.R.id.textView20);
            assertEquals(VersionCopy.class, about.getClass());
            assertEquals("2.0.0", text(about, R.id.textView20));
            // the newer release that opening the screen found is offered again after its dialog is closed
            AppRunner.await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
            Dialog offered = ShadowDialog.getLatestDialog();
            // Closes the offered dialog the way the back key would.
            offered.onBackPressed();
            AppRunner.click(about, R.id.updateLayout);
            // A new UpdateDialog, not the closed one, shows that the tap checked again.
            AppRunner.await(() -> ShadowDialog.getLatestDialog() != offered && ShadowDialog.getLatestDialog() instanceof UpdateDialog);
            ShadowDialog.getLatestDialog().onBackPressed();
        } finally {
            AppRunner.BACKEND.release(null, null);
        }
        // Waits out the debounce before each tap on the update row.
        pause();
        AppRunner.click(about, R.id.updateLayout);
        // the check that the tap started has answered
        AppRunner.await(() -> com.fenvetro.httpmodule.api.AppUpdater.getInstance().updateState == 0);
        pause();
        AppRunner.click(about, R.id.updateLayout);
        AppRunner.await(() -> "已是最新版本".equals(AppRunner.toast()));

        // This link opens the UserAgreement screen.
        AppRunner.click(about, R.id.textView49);
        assertEquals(com.fenvetro.filemodule.ui.UserAgreement.class, AppRunner.awaitNext().getClass());

        AppRunner.click(about, R.id.tvUnrigister);
        // Deregistering asks for confirmation first.
        Dialog sure = dialog();
        assertEquals("确定注销账户吗？", ((TextView) sure.findViewById(com.fenvetro.basemodule.R.id.tv_content)).getText().toString());
        tapInDialog(com.fenvetro.basemodule.R.id.tv_sure);
        Activity verification = AppRunner.awaitNext();
        assertEquals(VerificationActivity.class, verification.getClass());
        // Confirming ends both the About screen and the main screen and returns to the
        // verification screen.
        assertTrue(about.isFinishing());
        assertTrue(main.isFinishing());

        AppRunner.click(verification, com.fenvetro.loginmodule.R.id.textView37);
        Activity login = AppRunner.follow(0);
        AppRunner.click(login, com.fenvetro.loginmodule.R.id.imageView12);
        AppRunner.type(login, com.fenvetro.loginmodule.R.id.textView3, phone);
        AppRunner.type(login, com.fenvetro.loginmodule.R.id.textView4, "Passw0rd9");
        // Drained so that the assertNull below sees only what the login tap could start.
        dropStartedScreens();
        AppRunner.click(login, com.fenvetro.loginmodule.R.id.textView5);
        // The deleted account can no longer log in, and no screen opens.
        AppRunner.await(() -> "账号不存在".equals(AppRunner.toast()));
        assertNull(shadowOf(AppRunner.app()).getNextStartedActivity());
    }

    @Test
    public void feedbackNeedsTypeAndTextThenUploadsWithAPicture() throws Exception {
        Activity main = newUserLogin("13700000007");
        Activity comment = openFromMyTab(main, com.fenvetro.hefumeeting.R.id.textView21);
        assertEquals(UserComment.class, comment.getClass());
        // Submitting with nothing filled asks for the feedback type first.
        AppRunner.click(comment, R.id.button2);
        assertEquals("请选择意见反馈类型", AppRunner.toast());
        // The type dialog's choice shows on the type row.
        AppRunner.click(comment, R.id.textView25);
        tapInDialog(R.id.textView168);
        assertEquals("意见反馈", text(comment, R.id.textView25));
        // Waits out the debounce before the second submit, which now asks for text.
        pause();
        AppRunner.click(comment, R.id.button2);
        assertEquals("请简单描述您的意见", AppRunner.toast());

        AppRunner.type(comment, R.id.editText2, "会议声音有回声");
        // 会议声音有回声 is 7 characters, so the counter reads 7 of 200.
        assertEquals("7/200", text(comment, R.id.textView23));
        shadowOf(AppRunner.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // two pictures, the first deleted (its badge), then another: two are sent
        for (int slot : new int[] {R.id.phone1, R.id.imageView5, R.id.imageView8, R.id.imageView5}) {
            AppRunner.click(comment, slot);
            // The badge tap only deletes, so it goes through neither the chooser dialog nor the
            // picker.
            if (slot != R.id.imageView8) {
                tapInDialog(R.id.textView15);
                Intent pick = nextIntent();
                shadowOf(comment).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(AppRunner.picture()));
                // The badge shows once any picture is in place.
                assertEquals(View.VISIBLE, comment.findViewById(R.id.imageView8).getVisibility());
            }
            // Each tap waits out the debounce before the next.
            pause();
        }
        AppRunner.click(comment, R.id.button2);
        AppRunner.await(() -> "上传成功".equals(AppRunner.toast()));
        assertTrue(comment.isFinishing());
        String feedback = AppRunner.BACKEND.lastFeedback();
        // The regex accepts an adviseImgs array of exactly two numbers; on failure the whole
        // feedback body becomes the message.
        assertTrue(feedback, feedback.contains("会议声音有回声") && feedback.contains("意见反馈") && feedback.matches(".*\"adviseImgs\":\\[\\d+,\\d+].*"));
    }

    @Test
    public void meetingHistoryShowsDetailsMinutesAndMeetsAgain() throws Exception {
        // GMT-5 is 13 hours behind GMT+8, so any time shown in the wrong zone would differ.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-5")); // a device far from GMT+8
        AppRunner.BACKEND.addUser("13700000008", "周八", "Passw0rd8", "13800000002");
        // A meeting with one other person, hence 共2人 on the detail screen; cf is its id on the
        // server.
        long cf = AppRunner.BACKEND.heldConference("13700000008", "周会", "13800000002");
        Activity main = AppRunner.login("13700000008", "Passw0rd8");
        AppRunner.click(main, com.fenvetro.hefumeeting.R.id.navigation_home);
        // The history entry is the last child of the home fragment's view.
        ViewGroup home = (ViewGroup) HomeFragment.getInstance().getView();
        dropStartedScreens();
        AppRunner.tap(home.getChildAt(home.getChildCount() - 1));
        Activity history = AppRunner.awaitNext();
        assertEquals(UserMeetingHistoryAct.class, history.getClass());
        RecyclerView list = history.findViewById(R.id.include).findViewById(R.id.recycleview);
        // At least two rows, the meeting being at position 1.
        AppRunner.await(() -> list.getAdapter().getItemCount() >= 2);
        list.measure(0, 0);
        // Laid out at 1080 by 1920, so the rows get view holders.
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        String listed = text(row.itemView, R.id.textView12);
        dropStartedScreens();
        AppRunner.tap(row.itemView);

        Activity detail = AppRunner.awaitNext();
        assertEquals(MeetingDetailAct.class, detail.getClass());
        assertEquals("周会", text(detail, R.id.textView8));
        assertEquals("共2人", text(detail, R.id.textViewin8));
        // The first five characters of the list's time must match characters 11 to 15 of the
        // detail's time.
        assertEquals(listed.substring(0, 5), text(detail, R.id.textViewe8).substring(11, 16)); // the same start, in the device's zone
        // the minutes that opening the screen asked for have come (a tap before would open them twice)
        AppRunner.await(() -> (boolean) ReflectionHelpers.getField(detail, "canIntent"));
        // Once the minutes have arrived, this opens the minutes editor.
        AppRunner.click(detail, R.id.textView10);
        Activity minutes = AppRunner.awaitNext();
        assertEquals(UserMeetingRecord.class, minutes.getClass());
        AppRunner.type(minutes, R.id.editText, "下周发布");
        AppRunner.click(minutes, com.fenvetro.basemodule.R.id.textView2);
        AppRunner.await(() -> "添加成功".equals(AppRunner.toast()));
        // The server holds the new minutes, and after the result comes back the detail shows them.
        assertEquals("下周发布", AppRunner.BACKEND.minutes(cf));
        returnResult(detail, minutes);
        assertEquals("下周发布", text(detail, R.id.textView10));

        // The participant count opens the screen of the meeting's files and contacts.
        AppRunner.click(detail, R.id.textViewin8);
        assertEquals(ConfFileAndContactsActivity.class, AppRunner.awaitNext().getClass());
        AppRunner.click(detail, R.id.textView80);
        // The group and meeting-room screens are only inspected as intents, never started.
        Intent group = nextIntent();
        assertEquals("com.fenvetro.contactsmodule.ui.GroupDetailActivity", group.getComponent().getClassName());
        // The selectedContacts set carries one entry.
        assertEquals(1, ((java.util.Set<?>) group.getSerializableExtra("selectedContacts")).size());
        AppRunner.click(detail, R.id.textView81);
        Intent room = nextIntent();
        assertEquals("com.fenvetro.videomoudel.ui.ConferenceActivity", room.getComponent().getClassName());
        // The conference is asked for with viewType 3.
        assertEquals(3, room.getIntExtra("viewType", 0));

        // the date filter: up to a day a year back, the meeting of an hour ago is left out
        pause();
        AppRunner.click(history, R.id.imageView4);
        Dialog picker = dialog();
        // The first NumberPicker found, in depth-first child order, is taken as the year wheel.
        android.widget.NumberPicker year = findYearWheel(picker.getWindow().getDecorView());
        // setValueInternal with notify true fires the value-change listener as a scroll would;
        // setValue would not.
        ReflectionHelpers.callInstanceMethod(year, "setValueInternal",
                ReflectionHelpers.ClassParameter.from(int.class, year.getValue() - 1),
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        tapInDialog(R.id.textView168);
        // Lets the filtered query go out before waiting for an empty list.
        AppRunner.idle(700);
        AppRunner.await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty());
    }

    /** The first wheel of the date picker, the year's. */
    private static android.widget.NumberPicker findYearWheel(View view) {
        // Depth-first: a match returns at once; a view that is not a group skips the loop, and
        // null means no wheel lies under this view.
        if (view instanceof android.widget.NumberPicker) {
            return (android.widget.NumberPicker) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            android.widget.NumberPicker found = findYearWheel(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
