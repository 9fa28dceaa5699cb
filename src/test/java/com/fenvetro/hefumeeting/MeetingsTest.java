/*
 * Drives the Meetings tab (HomeFragment) and the screens it opens: listing and refreshing
 * meetings, starting and joining them, scheduling with the time picker, choosing participants and
 * documents, and editing or deleting a meeting. The backend seeds meetings and files before login.
 * Tests read the screens the app asks for through nextIntent and assertRoom, and start one with
 * AppRunner.start only when it must be driven further. The static main field carries the logged-in
 * screen to logOut, which ends it and logs out after every test. Screens left behind are never
 * paused, so the helpers filter the intent queue for the request they want.
 */
package com.fenvetro.hefumeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.android.arouter.launcher.ARouter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.commonmodule.bean.ConferenceInfo;
import com.fenvetro.commonmodule.bean.SectionRecordEntity;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.contactsmodule.ui.ChoiceActivity;
import com.fenvetro.filemodule.ui.TBSFileActivity;
import com.fenvetro.homemodule.ui.AddConfFileActivity;
import com.fenvetro.homemodule.ui.AddMeetingAct;
import com.fenvetro.homemodule.ui.AddMemberActivity;
import com.fenvetro.homemodule.ui.AppointMeetingAct;
import com.fenvetro.homemodule.ui.ConfFileAndContactsActivity;
import com.fenvetro.homemodule.ui.MeetingDetail;
import com.fenvetro.hefumeeting.ui.home.HomeFragment;
import com.fenvetro.httpmodule.core.SocketManager;
import com.fenvetro.usermodule.ui.UserMeetingHistoryAct;
import com.fenvetro.videomoudel.conference.ConferenceState;
import com.fenvetro.videomoudel.model.Contact;
import com.fenvetro.videomoudel.ui.ConferenceActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.shadows.ShadowDialog;

/** E1-E9: the Meetings tab against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class MeetingsTest {
    /**
     * The passwords used for these accounts are Passw0rd1, Passw0rd2 and Passw0rd3 in turn.
     */
    private static final String ZHANG = "13800000001";
    private static final String LI = "13800000002";
    private static final String WANG = "13800000003";

    /**
     * Set by meetingsTab or by a direct login, and null again after logOut, which skips the
     * lifecycle calls when no test set it.
     */
    private static Activity main;

    /**
     * Closes the main screen (its tab fragments are single instances that the next main screen
     * adds again) and logs out as the app does (socket closed, session cleared), so that the next
     * test's login authenticates afresh.
     */
    @After
    public void logOut() {
        // Pause, stop and destroy in lifecycle order, so the tab fragments are detached before the
        // next main screen adds them.
        if (main != null) {
            Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
            instrumentation.callActivityOnPause(main);
            instrumentation.callActivityOnStop(main);
            instrumentation.callActivityOnDestroy(main);
            main = null;
        }
        SocketManager.getInstance().disconnect();
        UserAppParams.clear();
        // Undoes the GMT-5 set by meetingListOpensDetailsAndHistory.
        TimeZone.setDefault(null); // the JVM's own zone again
        // Waits for all three accounts to be offline so that no socket from this test carries into
        // the next.
        AppRunner.await(() -> !AppRunner.BACKEND.online(ZHANG) && !AppRunner.BACKEND.online(LI) && !AppRunner.BACKEND.online(WANG));
    }

    /** Logs in and, once the main screen has settled on its first tab, opens the Meetings tab. */
    private static Activity meetingsTab(String phone, String password) {
        main = AppRunner.login(phone, password);
        // Lets the main screen settle on its first tab before switching, then runs the switch's
        // posted work.
        AppRunner.idle(300);
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_home);
        AppRunner.idle(0);
        return main;
    }

    /** The view under root that shows exactly this text, or null. */
    private static TextView text(View root, String text) {
        // Only views that are shown count, so text in a hidden tab or page is ignored.
        return AppRunner.find(root, shown -> text.contentEquals(shown.getText()) && shown.isShown());
    }

    /** Waits for the meeting with this code (or name) in the list, and scrolls to it. */
    private static void awaitMeeting(Activity main, String code) {
        RecyclerView list = main.findViewById(R.id.recycleview);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        AppRunner.await(() -> {
            // A RecyclerView binds only rows near the viewport, so each poll scrolls to the
            // matching row. Header views shift the positions: row i with one header is at position
            // i + 1.
            for (int i = 0; i < adapter.getData().size(); i++) {
                Object row = ((SectionRecordEntity) adapter.getData().get(i)).getObject();
                if (row instanceof ConferenceInfo && (code.equals(((ConferenceInfo) row).getCf_code()) || code.equals(((ConferenceInfo) row).getCf_name()))) {
                    list.scrollToPosition(i + adapter.getHeaderLayoutCount());
                }
            }
            // Gives the scroll a layout pass before the text is looked for.
            AppRunner.idle(50);
            return text(root(main), code) != null;
        });
    }

    /** Taps the clickable view (or its nearest clickable parent) that shows this text. */
    private static void tap(View root, String text) {
        View view = text(root, text);
        // The text is the failure message, naming what was not found.
        assertNotNull(text, view);
        AppRunner.tapHandler(view);
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The next screen the app asks for, without starting it; system requests (no component, such as the permission dialog) are passed by. */
    private static Intent nextIntent() {
        Intent[] next = new Intent[1];
        // Discards intents without a component, such as the permission dialog, and consumes the
        // one it returns.
        AppRunner.await(() -> (next[0] = shadowOf(AppRunner.app()).getNextStartedActivity()) != null && next[0].getComponent() != null);
        return next[0];
    }

    /** Starts the next screen the app asks for. */
    private static Activity next() {
        return AppRunner.start(nextIntent());
    }

    /**
     * Asserts that the app asked for the meeting room in join mode for this code (any code if null); returns that request.
     * Screens left behind stay subscribed here (Robolectric pauses none), so other requests are skipped.
     */
    private static Intent assertRoom(String code) {
        Intent[] room = new Intent[1];
        // Requests for other screens, or for another code, are consumed and skipped until the room
        // request for this code arrives.
        AppRunner.await(() -> (room[0] = shadowOf(AppRunner.app()).getNextStartedActivity()) != null && room[0].getComponent() != null
                && ConferenceActivity.class.getName().equals(room[0].getComponent().getClassName())
                && (code == null ? room[0].getStringExtra("confCode") != null : code.equals(room[0].getStringExtra("confCode"))));
        // The room must be asked for with viewType 3 for the join mode.
        assertEquals(3, room[0].getIntExtra("viewType", 0));
        return room[0];
    }

    private static void awaitToast(String text) {
        try {
            AppRunner.await(() -> text.equals(AppRunner.toast()));
        } catch (AssertionError e) {
            // Puts the toast actually shown into the failure message.
            throw new AssertionError("toast " + AppRunner.toast() + " instead of " + text);
        }
    }

    /** A tap on a screen that ignores taps within 500 ms of the last one (ClickThrottle). */
    private static void press(Activity screen, int id) {
        // Both the looper clock (600 ms) and the wall clock (850 ms) pass beyond the 500 ms
        // window, so the tap gets through whichever clock the throttle reads.
        AppRunner.idle(600);
        try {
            Thread.sleep(850);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        AppRunner.click(screen, id);
    }

    /** Opens the time picker from the field, turns its day and slot wheels (unless -1) and confirms. */
    private static void pickTime(Activity appoint, int field, int day, int slot) {
        press(appoint, field);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // A day of -1 keeps the picker's preset values, and slot is then ignored.
        if (day >= 0) {
            List<NumberPicker> wheels = new ArrayList<>();
            wheels(picker.getWindow().getDecorView(), wheels);
            // The first NumberPicker found in layout order is the day wheel and the second is the
            // slot wheel. textView168 confirms the choice.
            turn(wheels.get(0), day);
            turn(wheels.get(1), slot);
        }
        AppRunner.tap(picker.findViewById(R.id.textView168));
    }

    private static void wheels(View root, List<NumberPicker> found) {
        // Depth-first in child order, so wheels are added in the order they are laid out.
        if (root instanceof NumberPicker) {
            found.add((NumberPicker) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                wheels(((ViewGroup) root).getChildAt(i), found);
            }
        }
    }

    /** Turns a wheel to the value, as a swipe would: its value-change listener hears it. */
    private static void turn(NumberPicker wheel, int value) {
        int old = wheel.getValue();
        // NumberPicker.setValue does not notify the listener, so it is called by hand with the old
        // and new values.
        wheel.setValue(value);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
    }

    /** Taps an item of the dialog shown last. */
    private static void menu(int id) {
        // Waits until the showing latest dialog contains the item, because a menu and the confirm
        // it opens are both dialogs.
        AppRunner.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        AppRunner.tap(ShadowDialog.getLatestDialog().findViewById(id));
    }

    /** Hands the finished screen's result back to the screen that started it. */
    private static void returnResult(Activity finished, Activity caller) {
        // Passes the finished screen's own intent, result code and data, as the system would on
        // return, then runs the caller's handling.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        AppRunner.idle(0);
    }

    /**
     * Pulls the meeting list down. Robolectric runs no view animations, so the pull's end, the
     * layout's refresh listener, is called as the finished gesture would.
     */
    private static void pull(Activity main) {
        try {
            // mListener is private to SwipeRefreshLayout, so it is read by reflection. A missing
            // field or denied access fails the test.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.swiperefreshlayout))).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        AppRunner.idle(0);
    }

    /** Taps join on the join screen and answers the password dialog that the server's code 7 brings, by its 确定. */
    private static void password(Activity join, String password) {
        // The first tap is answered by the password dialog. The password is entered and its prompt
        // checked before 确定 is tapped.
        press(join, R.id.button);
        Dialog[] dialog = new Dialog[1];
        AppRunner.await(() -> (dialog[0] = ShadowDialog.getLatestDialog()) != null && dialog[0].isShowing());
        ((TextView) dialog[0].findViewById(R.id.editText)).setText(password);
        assertNotNull(text(dialog[0].getWindow().getDecorView(), "请输入会议密码"));
        tap(dialog[0].getWindow().getDecorView(), "确定");
    }

    @Test
    public void meetingListOpensDetailsAndHistory() {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-5")); // a device far from GMT+8
        // Scheduled before login, so it is in the first list that is loaded.
        String code = AppRunner.BACKEND.schedule(ZHANG, "列表会议", null);
        Activity main = meetingsTab(ZHANG, "Passw0rd1");
        awaitMeeting(main, code);
        // This one is scheduled after the list loaded, so it can only show up through the pull.
        String later = AppRunner.BACKEND.schedule(ZHANG, "后来的会议", null);
        pull(main);
        awaitMeeting(main, later);
        View row = text(root(main), code);
        // Climbs from the code's text to the row view that holds the start time in textView12.
        while (row.findViewById(R.id.textView12) == null) {
            row = (View) row.getParent();
        }
        // The row's start is kept for comparison with the detail screen. With the device at GMT-5,
        // a start shown in another zone would differ.
        String listed = ((TextView) row.findViewById(R.id.textView12)).getText().toString();

        tap(root(main), code);
        Activity detail = next();
        assertEquals(MeetingDetail.class, detail.getClass());
        AppRunner.await(() -> text(root(detail), "列表会议") != null && text(root(detail), "共1人") != null);
        // the list and the detail show the same start, in the device's zone
        assertEquals(listed.substring(0, 5), ((TextView) detail.findViewById(R.id.textView25)).getText().toString().substring(11, 16));

        ViewGroup tab = (ViewGroup) HomeFragment.getInstance().getView();
        // The history entry is the last child of the tab's root view, and it opens
        // UserMeetingHistoryAct.
        View history = tab.getChildAt(tab.getChildCount() - 1);
        AppRunner.tap(history);
        assertEquals(UserMeetingHistoryAct.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void startNow() {
        Activity main = meetingsTab(ZHANG, "Passw0rd1");
        // While a conference is marked as running, starting another is refused with 有正在进行的会议未结束.
        // Once it is cleared, the room opens for a new meeting of any code.
        UserAppParams.isConference = true;
        AppRunner.click(main, R.id.startLayout);
        assertEquals("有正在进行的会议未结束", AppRunner.toast());
        UserAppParams.isConference = false;
        AppRunner.click(main, R.id.startLayout);
        assertRoom(null);
    }

    /** 张三 holds the meeting (microphone off); the app's user joins it by number, sees 张三's tile and answers his offer. */
    @Test
    public void joinByNumberAsksForThePasswordAndShowsWhoIsIn() {
        String code = AppRunner.BACKEND.schedule(ZHANG, "密码会议", "123456");
        // 张三 opens the meeting through the backend. The payload is 3 bytes followed by the code's
        // ASCII bytes, 11 in all, so it fits an 8-character code.
        AppRunner.BACKEND.actAs(ZHANG, 4, 1, 1, ByteBuffer.allocate(11).put(new byte[] {0, 1, 1}).put(code.getBytes(StandardCharsets.US_ASCII)).array());
        Activity main = meetingsTab(LI, "Passw0rd2");
        AppRunner.click(main, R.id.addLayout);
        Activity join = next();
        assertEquals(AddMeetingAct.class, join.getClass());
        // Dropping the first digit leaves a code too short, which the screen refuses at once with
        // 请输入正确的会议号.
        AppRunner.type(join, R.id.editTextn, code.substring(1));
        press(join, R.id.button);
        assertEquals("请输入正确的会议号", AppRunner.toast());
        // A well-formed code with no meeting gets 会议不存在 from the server.
        AppRunner.type(join, R.id.editTextn, "00000000");
        press(join, R.id.button);
        awaitToast("会议不存在");
        AppRunner.type(join, R.id.editTextn, code);
        password(join, "654321");
        awaitToast("会议密码错误");
        password(join, "123456");
        Activity room = AppRunner.start(assertRoom(code));
        String offer = "v=0\r\nm=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=msid:zs zs-a\r\nm=video 9 UDP/TLS/RTP/SAVPF 96\r\na=msid:zs zs-v\r\n";
        // The buffer is sized 1 byte, two 8-byte ids and the offer, so 17 + offer.length().
        List<byte[]> inbox = AppRunner.BACKEND.actAs(ZHANG, 4, 2, 3, ByteBuffer.allocate(17 + offer.length()).put((byte) 1)
                .putLong(ConferenceState.conferenceId).putLong(AppRunner.BACKEND.userId(LI)).put(offer.getBytes(StandardCharsets.US_ASCII)).array());
        // The join is done once 张三's tile shows and a frame starting 4, 2, 4, 2 has reached 张三's
        // inbox.
        AppRunner.await(() -> text(root(room), "张三") != null && inbox.stream().anyMatch(f -> f[0] == 4 && f[1] == 2 && f[2] == 4 && f[3] == 2));
        Contact zhang = ConferenceState.getParticipantMap().get(AppRunner.BACKEND.userId(ZHANG));
        // 张三's entry in the participant map has the microphone off, as he opened the meeting, and
        // the camera on.
        assertTrue(!zhang.voiced && zhang.camera);
        // textView57 asks to leave, textView30 confirms, and the room then finishes.
        AppRunner.click(room, R.id.textView57);
        AppRunner.tap(ShadowDialog.getLatestDialog().findViewById(R.id.textView30));
        AppRunner.await(room::isFinishing);
        // Ends 张三's backend link, since logOut waits until every account is offline.
        AppRunner.BACKEND.dropLink(ZHANG);
    }

    @Test
    public void scheduleAMeeting() {
        Activity main = meetingsTab(WANG, "Passw0rd3");
        AppRunner.click(main, R.id.appointLayout);
        Activity appoint = next();
        assertEquals(AppointMeetingAct.class, appoint.getClass());
        AppRunner.type(appoint, R.id.editText4, "预约的会");
        // The checks come in a fixed order: first the start time, then the end time.
        press(appoint, R.id.button2);
        assertEquals("请选择开始时间", AppRunner.toast());
        pickTime(appoint, R.id.editText5, -1, -1);
        press(appoint, R.id.button2);
        assertEquals("请选择结束时间", AppRunner.toast());
        pickTime(appoint, R.id.editText6, -1, -1);
        // Before the end time is confirmed, the form answers 请确认结束时间.
        press(appoint, R.id.button2);
        assertEquals("请确认结束时间", AppRunner.toast());
        // Day 2, slot 0 makes the meeting longer than 24 hours. Day 0, slot 1 then gives a valid
        // end.
        pickTime(appoint, R.id.editText6, 2, 0);
        press(appoint, R.id.button2);
        assertEquals("会议时长最多24小时", AppRunner.toast());
        pickTime(appoint, R.id.editText6, 0, 1);
        // Once the times are valid, the password switch (switch3) can be turned on, and only 6
        // digits are accepted.
        assertTrue(appoint.findViewById(R.id.switch3).isClickable());
        AppRunner.tap(appoint.findViewById(R.id.switch3));
        AppRunner.type(appoint, R.id.editText3, "1234");
        press(appoint, R.id.button2);
        assertEquals("请输入6位数字密码", AppRunner.toast());
        AppRunner.type(appoint, R.id.editText3, "123456");
        press(appoint, R.id.button2);
        awaitToast("预约成功");
        assertTrue(appoint.isFinishing());
        // The new meeting shows up in the list only after a pull, and awaitMeeting finds it by
        // name.
        pull(main);
        awaitMeeting(main, "预约的会");
    }

    @Test
    public void chooseParticipants() {
        Activity main = meetingsTab(ZHANG, "Passw0rd1");
        AppRunner.click(main, R.id.appointLayout);
        Activity appoint = next();
        press(appoint, R.id.addMemberLayout);
        Activity members = next();
        assertEquals(AddMemberActivity.class, members.getClass());
        assertNotNull(text(root(members), "我自己"));
        assertNotNull(text(root(members), "共1人"));
        // The list starts with only the user, marked 我自己, and imageView12 is hidden.
        assertEquals(View.GONE, members.findViewById(R.id.imageView12).getVisibility());
        AppRunner.click(members, R.id.button3);
        Intent choice = nextIntent();
        assertEquals(ChoiceActivity.class.getName(), choice.getComponent().getClassName());
        // The contact chooser (contacts module) hands back the set with 李四 added.
        LinkedHashSet<TContact> picked = new LinkedHashSet<>((LinkedHashSet<TContact>) choice.getSerializableExtra("selectedContacts"));
        TContact li = new TContact();
        li.setUser_id(AppRunner.BACKEND.userId(LI));
        li.setUser_name("李四");
        picked.add(li);
        // The chooser's answer is handed back to the participants screen, which then counts two.
        shadowOf(members).receiveResult(choice, Activity.RESULT_OK, new Intent().putExtra("selectedContacts", picked));
        AppRunner.idle(0);
        assertNotNull(text(root(members), "共2人"));
        members.finish();
        returnResult(members, appoint);
        // The scheduling screen takes the count from the returned result.
        assertEquals("共2人", ((TextView) appoint.findViewById(R.id.editText8)).getText().toString());
    }

    @Test
    public void meetingDetailsJoinEditDelete() {
        String code = AppRunner.BACKEND.schedule(ZHANG, "详情会议", null);
        Activity main = meetingsTab(ZHANG, "Passw0rd1");
        awaitMeeting(main, code);
        tap(root(main), code);
        Activity detail = next();
        AppRunner.await(() -> text(root(detail), "共1人") != null);
        // button4 joins the meeting from its detail, and the room is asked for with this code.
        AppRunner.click(detail, R.id.button4);
        assertRoom(code);

        // imageView2 opens the menu: textView16 edits, and textView15 deletes after confirmation
        // by textView181.
        AppRunner.click(detail, R.id.imageView2);
        menu(R.id.textView16);
        Activity editor = next();
        assertEquals(AppointMeetingAct.class, editor.getClass());
        AppRunner.type(editor, R.id.editText4, "改过的会议");
        press(editor, R.id.button2);
        awaitToast("修改成功");
        // The editor's result is handed back so that the detail reloads and shows the new name.
        returnResult(editor, detail);
        AppRunner.await(() -> text(root(detail), "改过的会议") != null);

        AppRunner.click(detail, R.id.imageView2);
        menu(R.id.textView15);
        menu(R.id.textView181);
        awaitToast("删除成功");
        assertTrue(detail.isFinishing());
    }

    @Test
    public void documentsForAScheduledMeeting() {
        long file = AppRunner.BACKEND.addUserFile(ZHANG, "议程.txt", "议程.txt".getBytes(StandardCharsets.UTF_8));
        Activity main = meetingsTab(ZHANG, "Passw0rd1");
        AppRunner.click(main, R.id.appointLayout);
        Activity appoint = next();
        press(appoint, R.id.addUserFile);
        Activity files = next();
        assertEquals(AddConfFileActivity.class, files.getClass());
        // The same file is picked twice, yet the count stays 1, so a repeated pick is not added
        // again.
        for (int i = 0; i < 2; i++) {
            AppRunner.click(files, R.id.textView2);
            AppRunner.await(() -> ShadowDialog.getLatestDialog() != null && text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "议程.txt") != null);
            tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "议程.txt");
        }
        assertEquals("1", ((TextView) files.findViewById(R.id.textView6)).getText().toString());
        tap(root(files), "议程.txt");
        Intent viewer = nextIntent();
        assertEquals(TBSFileActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer is opened with this file's id as the second-to-last path segment, followed by
        // /0.
        assertTrue(viewer.getStringExtra("fileUrl").endsWith("/" + file + "/0"));
        files.finish();
        returnResult(files, appoint);
        assertEquals("共1个", ((TextView) appoint.findViewById(R.id.editText9)).getText().toString());
    }

    @Test
    public void documentsAndParticipantsViewer() {
        long file = AppRunner.BACKEND.addUserFile(ZHANG, "纪要.txt", "纪要.txt".getBytes(StandardCharsets.UTF_8));
        // The meeting is created with the file attached, so the detail shows 共1个文档.
        String code = AppRunner.BACKEND.schedule(ZHANG, "文档会议", null, file);
        Activity main = meetingsTab(ZHANG, "Passw0rd1");
        awaitMeeting(main, code);
        tap(root(main), code);
        Activity detail = next();
        AppRunner.await(() -> text(root(detail), "共1个文档") != null);
        AppRunner.click(detail, R.id.conferenceFileLayout);
        Activity viewer = next();
        assertEquals(ConfFileAndContactsActivity.class, viewer.getClass());
        tap(root(viewer), "纪要.txt");
        Intent open = nextIntent();
        assertEquals(TBSFileActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getStringExtra("fileUrl").contains("/" + file + "/"));

        // planContaxtsView lists the planned participants. Tapping 张三 asks for a screen carrying
        // contactName 张三.
        AppRunner.click(detail, R.id.planContaxtsView);
        Activity people = next();
        tap(root(people), "张三");
        Intent person = nextIntent();
        assertEquals("张三", person.getStringExtra("contactName"));
    }

    @Test
    public void userInfoByRoute() {
        // main is set here too so that logOut tears this screen down.
        main = AppRunner.login(ZHANG, "Passw0rd1");
        ARouter.getInstance().build("/homemodule/ui/UserInfoReadActivity").navigation();
        // Without a userName the screen finishes itself at once.
        assertTrue(next().isFinishing());
        ARouter.getInstance().build("/homemodule/ui/UserInfoReadActivity").withString("userName", "欧阳小明").navigation();
        Activity info = next();
        assertEquals("欧阳小明", ((TextView) info.findViewById(R.id.textViewm6)).getText().toString());
        // For 欧阳小明, textView2 shows 小明, its last two characters.
        assertEquals("小明", ((TextView) info.findViewById(R.id.textView2)).getText().toString());
    }
}
