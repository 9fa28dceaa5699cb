/*
 * Drives the app under Robolectric against a replacement server in which a second party, whose
 * login is LI, is played by hand. Each test logs the app's user in, acts on screens, then either
 * waits in frame for what the server relayed to the second party or feeds his frames in through
 * BACKEND.actAs. Conference screens are built from the intents the app asks for, in
 * openConference, and their controllers are kept in screen and floatService so that close can tear
 * them down. grant runs first and empties the list that frame and count search, so frames from an
 * earlier test cannot satisfy a later wait.
 */
package com.fenvetro.hefumeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.httpmodule.core.SocketManager;

import com.fenvetro.videomoudel.R;
import com.fenvetro.videomoudel.conference.ConferenceState;
import com.fenvetro.videomoudel.service.FloatViewService;
import com.fenvetro.videomoudel.ui.ConferenceActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** F1-F6: calls and the meeting room, with 李四 as the second party driven through the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class CallsTest {
    /**
     * The second party's login, passed as the first argument to every actAs, frame and count call.
     */
    private static final String LI = "13800000002";
    /**
     * The main screen returned by AppRunner.login; no controller owns it, so close drives its
     * lifecycle through Instrumentation.
     */
    private Activity main;
    /**
     * Controller of the open conference screen; tests that destroy it themselves set it to null so
     * that close does not destroy it a second time.
     */
    private ActivityController<ConferenceActivity> screen;
    /**
     * Built on the first minimise and reused on later ones through withIntent, so every command in
     * a test reaches the same service instance.
     */
    private ServiceController<FloatViewService> floatService;
    /** 李四's session description (offer or answer): his own stream with an audio and a video track. */
    private static final String ANSWER = "v=0\r\no=- 7 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n"
            + "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=msid:li li-a\r\nm=video 9 UDP/TLS/RTP/SAVPF 96\r\na=msid:li li-v\r\n";

    @Before
    public void grant() {
        // Granted on the application's shadow, so permission checks made against the app context
        // succeed without a prompt.
        shadowOf(AppRunner.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Gives every data source an empty MediaInfo, so media players the app creates have info
        // to look up for any source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // actAs with type 0 and a null body is used throughout only to fetch the second party's
        // received-frame list; clearing it here resets that list for this test.
        AppRunner.BACKEND.actAs(LI, 0, 0, 0, null).clear();
    }

    /** Closes the screens a test left open (the main screen's tab fragments are single instances) and the socket. */
    @After
    public void close() {
        // Goes through pause, stop and destroy in order so the conference screen releases what it
        // holds as it would on a device.
        if (screen != null) {
            screen.pause().stop().destroy();
            screen = null;
        }
        // Only dropped here: the one test that minimises destroys the service itself before it
        // returns.
        floatService = null;
        // Turns the overlay permission back off, since only the floating-window test grants it.
        ShadowSettings.setCanDrawOverlays(false);
        if (main != null) {
            // main has no controller here, so Instrumentation calls the lifecycle steps in the
            // order Android would.
            Instrumentation android = ShadowInstrumentation.getInstrumentation();
            android.callActivityOnPause(main);
            android.callActivityOnStop(main);
            android.callActivityOnDestroy(main);
            main = null;
        }
        SocketManager.getInstance().disconnect();
        // Waiting until the server no longer counts the app's user as online keeps the next test's
        // login from overlapping this session.
        AppRunner.await(() -> !AppRunner.BACKEND.online("13800000001"));
    }

    @Test
    public void videoCallRingsConnectsAndHangsUpWithARecordInTheChat() {
        main = AppRunner.login("13800000001", "Passw0rd1");
        // The main screen switches to its Messages tab 200 ms after starting; idling 300 ms lets
        // that happen before the tab below is chosen, so it is not overridden.
        AppRunner.idle(300);
        ((BottomNavigationView) main.findViewById(com.fenvetro.hefumeeting.R.id.nav_view)).setSelectedItemId(com.fenvetro.hefumeeting.R.id.navigation_dashboard);
        AppRunner.idle(0);
        // The contacts list loads asynchronously, so the row is awaited before it is tapped; the
        // tap opens the contact's detail screen.
        AppRunner.await(() -> find(main.getWindow().getDecorView(), "李四") != null);
        tap(main.getWindow().getDecorView(), "李四");
        Activity detail = AppRunner.awaitNext();

        // 李四 is busy in a call with 王五: the server refuses the call, no call screen opens
        String busy = AppRunner.BACKEND.call("13800000003", LI, 1);
        // The server refuses because the second party is already in the call set up above; the
        // toast is the only sign and no activity is started.
        AppRunner.click(detail, com.fenvetro.contactsmodule.R.id.textView46);
        AppRunner.await(() -> "对方忙".equals(AppRunner.toast()));
        assertEquals(null, shadowOf(AppRunner.app()).getNextStartedActivity());
        // Cancelling the blocking call and clearing the list again leaves only frames from the
        // real call for the waits that follow.
        AppRunner.BACKEND.cancelCall(busy);
        AppRunner.BACKEND.actAs(LI, 0, 0, 0, null).clear();

        AppRunner.click(detail, com.fenvetro.contactsmodule.R.id.textView46);
        // openConference waits for the intent this click made the app request and builds the call
        // screen from it.
        screen = openConference();
        Activity call = screen.get();
        assertEquals(ConferenceActivity.class, call.getClass());
        assertTrue(find(call.getWindow().getDecorView(), "等待对方接受邀请...").isShown());

        // 李四 rings and answers; the app offers, 李四 answers with its own SDP and a candidate
        String callId = new String(frame(LI, 2, 1, 2), 9, frame(LI, 2, 1, 2).length - 9, StandardCharsets.UTF_8);
        // The ring's body past its first 9 bytes, read on the line above, is the call id; sending
        // it back in the kind-5 frame makes the second party accept.
        AppRunner.BACKEND.actAs(LI, 2, 1, 5, callId.getBytes(StandardCharsets.UTF_8));
        // The app's offer must reach the second party with a video section before his answer is
        // sent.
        assertTrue(new String(frame(LI, 2, 1, 11), StandardCharsets.UTF_8).contains("m=video"));
        // A type-2 signal carries no candidate byte, so the -1 is ignored; the type-3 signal after
        // it adds candidate type 2 before the candidate text.
        AppRunner.BACKEND.actAs(LI, 2, 1, 11, signal(2, callId, -1, ANSWER));
        AppRunner.BACKEND.actAs(LI, 2, 1, 11, signal(3, callId, 2, "candidate:1 1 udp 2122260223 127.0.0.1 50400 typ host"));
        // The call counts as connected only once both textView91 and surfaceView5 are shown.
        AppRunner.await(() -> call.findViewById(R.id.textView91).isShown() && call.findViewById(R.id.surfaceView5).isShown());

        // Only the arrival of the 2/1/12 frame that this click makes the app send is awaited; its
        // body is not checked.
        AppRunner.click(call, R.id.textView89);
        frame(LI, 2, 1, 12);
        AppRunner.click(call, R.id.imageView16);
        // With the camera off, imageView16 answers only with this toast.
        assertEquals("请先打开摄像头", AppRunner.toast());

        // Hanging up sends a 2/1/10 frame to the second party and finishes the call screen.
        AppRunner.click(call, R.id.imageView20);
        frame(LI, 2, 1, 10);
        assertTrue(call.isFinishing());
        // Destroyed here and nulled so that close skips it; the chat opened next must then show a
        // call-duration record starting with 通话时长.
        screen.pause().stop().destroy();
        screen = null;
        AppRunner.click(detail, com.fenvetro.contactsmodule.R.id.textView45);
        Activity chat = AppRunner.awaitNext();
        AppRunner.await(() -> find(chat.getWindow().getDecorView(), "通话时长 ") != null);
    }

    @Test
    public void answeredCallMinimisesToAFloatingWindowThatExpandsAndClosesOnHangUp() {
        main = AppRunner.login("13800000001", "Passw0rd1");
        // An incoming call: a 9-byte body, one byte 2 followed by the app user's 8-byte id from
        // the server.
        AppRunner.BACKEND.actAs(LI, 2, 1, 1, ByteBuffer.allocate(9).put((byte) 2).putLong(AppRunner.BACKEND.userId("13800000001")).array());
        screen = openConference();
        Activity call = screen.get();
        // Answering sends a 2/1/6 frame whose whole body, after its 3 header bytes, is used as the
        // call id below.
        AppRunner.click(call, R.id.imageView19);
        byte[] answered = frame(LI, 2, 1, 6);
        String callId = new String(answered, StandardCharsets.UTF_8);
        // Here the second party sends a type-1 signal, where the outgoing call above used type 2.
        AppRunner.BACKEND.actAs(LI, 2, 1, 11, signal(1, callId, -1, ANSWER));
        AppRunner.BACKEND.actAs(LI, 2, 1, 11, signal(3, callId, 2, "candidate:1 1 udp 2122260223 127.0.0.1 50400 typ host"));
        AppRunner.await(() -> call.findViewById(R.id.textView91).isShown());

        // leaving the screen without the overlay permission only asks for it
        AppRunner.click(call, R.id.imageView15);
        // Without overlay permission the screen only raises this dialog; dismissing it leaves the
        // call screen running.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(find(ask.getWindow().getDecorView(), "显示通话窗口需要系统悬浮窗权限，是否授予权限？").isShown());
        ask.dismiss();
        assertTrue(!call.isFinishing());

        ShadowSettings.setCanDrawOverlays(true);
        // With the overlay allowed, minimise finishes the screen and returns the view the service
        // added to the window manager.
        View window = minimise(call);
        // Expanding makes the app request the service again; that intent is delivered with start
        // id 3, then the conference screen the app asks for is opened.
        AppRunner.tap(window.findViewById(R.id.iv_expand));
        floatService.withIntent(nextService()).startCommand(0, 3);
        screen = openConference();
        Activity expanded = screen.get();
        assertTrue(expanded.findViewById(R.id.textView91).isShown());

        // The second minimise reuses floatService through withIntent rather than building a new
        // service.
        minimise(expanded);
        // After the second party's 2/1/9 frame carrying the call id, the service's next start, id
        // 4, makes it stop itself and clears UserAppParams.isConference.
        AppRunner.BACKEND.actAs(LI, 2, 1, 9, callId.getBytes(StandardCharsets.UTF_8));
        floatService.withIntent(nextService()).startCommand(0, 4);
        assertTrue(shadowOf(floatService.get()).isStoppedBySelf());
        assertEquals(false, UserAppParams.isConference);
        floatService.destroy();
    }

    @Test
    public void answeringACallCancelledWhileTheLinkWasDownIsRefusedAndClosesTheScreen() {
        // The call rings on the app without its screen being answered; the frame read next gives
        // the call id that the cancel sends back.
        main = AppRunner.login("13800000001", "Passw0rd1");
        AppRunner.BACKEND.actAs(LI, 2, 1, 1, ByteBuffer.allocate(9).put((byte) 2).putLong(AppRunner.BACKEND.userId("13800000001")).array());
        // Matches a frame whose first byte is -1, that is 0xFF, then 1 and 0; its body goes back
        // unchanged as the cancel body at 184.
        byte[] callId = frame(LI, -1, 1, 0);
        screen = openConference();
        Activity call = screen.get();

        // the app's link drops; 李四 cancels meanwhile, so the notice never reaches the app
        AppRunner.BACKEND.dropLink("13800000001");
        // The cancel below is sent only after the app has seen its link drop, so the app never
        // receives it.
        AppRunner.await(() -> !SocketManager.getInstance().isConnected());
        // Sent while the app is offline, so the app's screen is left ringing.
        AppRunner.BACKEND.actAs(LI, 2, 1, 3, callId);
        AppRunner.await(() -> {
            // Each idle advances the looper clock by 25 ms between checks, so the 500 ms reconnect
            // delay passes well before the 60 s ring limit.
            AppRunner.idle(25); // the reconnection waits 500 ms of the looper's clock; the call rings for 60 s of it
            return AppRunner.BACKEND.online("13800000001") && SocketManager.getInstance().isConnected();
        });
        // Still open because the cancel never arrived.
        assertTrue(!call.isFinishing());
        // the answer is refused (20, call cancelled), and that failure closes the call screen
        AppRunner.click(call, R.id.imageView19);
        // The server answers with error 20 and the screen finishes on that failure.
        AppRunner.await(call::isFinishing);
    }

    /** Leaves the answered call screen: it closes and the floating window shows instead. */
    private View minimise(Activity call) {
        // imageView15 leaves the call; with the overlay allowed, the screen finishes instead of
        // asking for permission.
        AppRunner.click(call, R.id.imageView15);
        assertTrue(call.isFinishing());
        // Destroying the screen before the service runs matches what a device does when the screen
        // closes.
        screen.pause().stop().destroy();
        screen = null;
        // The app asks for FloatViewService; that intent either creates the service or is handed
        // to the existing controller.
        Intent show = nextService();
        floatService = floatService == null ? Robolectric.buildService(FloatViewService.class, show).create() : floatService.withIntent(show);
        // Start id 1 delivers the request; the window manager then holds the floating view as its
        // most recently added one.
        floatService.startCommand(0, 1);
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(floatService.get().getSystemService(Context.WINDOW_SERVICE))).getViews();
        return windows.get(windows.size() - 1);
    }

    /** The next request the app made to start the floating window's service. */
    private static Intent nextService() {
        // A one-element array lets the lambda hand out the intent it found.
        Intent[] next = new Intent[1];
        // Each getNextStartedService call takes one recorded request off the list, so requests for
        // other services are passed over until one for FloatViewService arrives.
        AppRunner.await(() -> (next[0] = shadowOf(AppRunner.app()).getNextStartedService()) != null
                && next[0].getComponent().getClassName().equals(FloatViewService.class.getName()));
        return next[0];
    }

    @Test
    public void meetingRoomShowsAJoiningMemberChatsAndEndsForAll() {
        // After the room opens, ConferenceState.conferenceId holds the meeting id that the second
        // party's frames must carry.
        main = AppRunner.login("13800000001", "Passw0rd1");
        screen = startMeeting(main);
        Activity room = screen.get();
        long cf = ConferenceState.conferenceId;
        RecyclerView tiles = room.findViewById(R.id.recycleview);
        // Before anyone joins, the only tile is the app user's own.
        assertEquals(1, tiles.getAdapter().getItemCount());
        liJoins(room);

        // chat both ways; an empty line is not sent
        touch(room.findViewById(R.id.textView65));
        // The chat opened by touching textView65 is the most recent dialog.
        Dialog chat = ShadowDialog.getLatestDialog();
        // The body is the 8-byte meeting id followed by the text; 大家好 is three characters of three
        // UTF-8 bytes each, hence 8 + 9.
        AppRunner.BACKEND.actAs(LI, 4, 2, 1, ByteBuffer.allocate(8 + 9).putLong(cf).put("大家好".getBytes(StandardCharsets.UTF_8)).array());
        AppRunner.await(() -> find(chat.getWindow().getDecorView(), "大家好") != null);
        EditText line = chat.findViewById(R.id.textView88);
        // Enter on an empty line sends nothing; count below checks that only the later line was
        // sent.
        line.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        line.setText("收到");
        line.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The relayed body ends with the typed text.
        assertTrue(new String(frame(LI, 4, 2, 2), StandardCharsets.UTF_8).endsWith("收到"));
        assertEquals(1, count(LI, 4, 2, 2));
        chat.cancel();

        // own microphone off reaches 李四; then 李四 leaves and his tile goes
        touch(room.findViewById(R.id.textView64));
        // Touching textView64 makes the app send a 4/1/21 frame to the second party.
        frame(LI, 4, 1, 21);
        // The second party's 4/1/4 frame with the meeting id removes his tile, leaving one.
        AppRunner.BACKEND.actAs(LI, 4, 1, 4, ByteBuffer.allocate(8).putLong(cf).array());
        AppRunner.await(() -> tiles.getAdapter().getItemCount() == 1);

        // the host ends the meeting for all
        AppRunner.click(room, R.id.textView57);
        // textView31 in the end dialog finishes the room, and isConference is false afterwards.
        AppRunner.tap(ShadowDialog.getLatestDialog().findViewById(R.id.textView31));
        AppRunner.await(room::isFinishing);
        screen.pause().stop().destroy();
        screen = null;
        assertEquals(false, UserAppParams.isConference);
    }

    @Test
    public void meetingChatIsSentWithTheKeyboardsSendKey() {
        // Checks the keyboard's send action on its own, apart from the Enter key tested above.
        main = AppRunner.login("13800000001", "Passw0rd1");
        screen = startMeeting(main);
        Activity room = screen.get();
        liJoins(room);
        touch(room.findViewById(R.id.textView65));
        Dialog chat = ShadowDialog.getLatestDialog();
        EditText line = chat.findViewById(R.id.textView88);
        line.setText("收到");
        // onEditorAction with IME_ACTION_SEND sends the line as Enter does.
        line.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertTrue(new String(frame(LI, 4, 2, 2), StandardCharsets.UTF_8).endsWith("收到"));
        chat.cancel();
    }

    @Test
    public void hostControlsReachTheOtherParticipant() {
        // Each host control on the members screen is checked by the frame it makes the app send to
        // the second party.
        main = AppRunner.login("13800000001", "Passw0rd1");
        screen = startMeeting(main);
        Activity room = screen.get();
        long cf = ConferenceState.conferenceId;
        liJoins(room);
        // textView61 opens the members screen as a separate activity.
        touch(room.findViewById(R.id.textView61));
        Activity members = AppRunner.awaitNext();

        AppRunner.click(members, R.id.textView8);
        frame(LI, 4, 1, 12);
        AppRunner.click(members, R.id.textView9);
        frame(LI, 4, 1, 14);
        tap(members.getWindow().getDecorView(), "李四");
        AppRunner.tap(ShadowDialog.getLatestDialog().findViewById(R.id.textView27));
        // textView27 in the second party's sheet sends a 4/1/16 frame.
        frame(LI, 4, 1, 16);
        // 李四 turns his microphone off himself; the host asks him to turn it on
        AppRunner.BACKEND.actAs(LI, 4, 1, 20, ByteBuffer.allocate(9).putLong(cf).put((byte) 1).array());
        AppRunner.await(() -> !ConferenceState.getParticipantMap().get(AppRunner.BACKEND.userId(LI)).voiced);
        tap(members.getWindow().getDecorView(), "李四");
        // His muted state changes the sheet's textView27 label to 取消静音, and tapping it sends a
        // 4/1/19 frame.
        assertEquals("取消静音", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView27)).getText().toString());
        AppRunner.tap(ShadowDialog.getLatestDialog().findViewById(R.id.textView27));
        frame(LI, 4, 1, 19);

        // 李四 becomes host and locks the meeting: inviting is no longer open to the app's user
        tap(members.getWindow().getDecorView(), "李四");
        // textView30 in his sheet makes the app send a 4/1/26 frame.
        AppRunner.tap(ShadowDialog.getLatestDialog().findViewById(R.id.textView30));
        frame(LI, 4, 1, 26);
        // Two frames with flag byte 0: a 4/1/24 then a 4/1/20; after both, textView10, which opens
        // the invite chooser, stops being clickable and textView9 reads 收回主持人.
        AppRunner.BACKEND.actAs(LI, 4, 1, 24, ByteBuffer.allocate(9).putLong(cf).put((byte) 0).array());
        AppRunner.BACKEND.actAs(LI, 4, 1, 20, ByteBuffer.allocate(9).putLong(cf).put((byte) 0).array());
        AppRunner.await(() -> !members.findViewById(R.id.textView10).isClickable());
        assertEquals("收回主持人", ((TextView) members.findViewById(R.id.textView9)).getText().toString());

        // the owner takes the host back, then removes 李四
        AppRunner.click(members, R.id.textView9);
        // Clicking textView9 now sends a 4/1/29 frame.
        frame(LI, 4, 1, 29);
        tap(members.getWindow().getDecorView(), "李四");
        // textView31 in his sheet sends a 4/1/10 frame; idling 100 ms lets the list refresh before
        // his row is checked to be gone.
        AppRunner.tap(ShadowDialog.getLatestDialog().findViewById(R.id.textView31));
        frame(LI, 4, 1, 10);
        AppRunner.idle(100);
        assertEquals(null, find(members.getWindow().getDecorView(), "李四"));
        members.finish();
        // Closing the members screen returns to the room, whose end dialog is confirmed through
        // textView30 here.
        AppRunner.click(room, R.id.textView57);
        AppRunner.tap(ShadowDialog.getLatestDialog().findViewById(R.id.textView30));
        AppRunner.await(room::isFinishing);
    }

    @Test
    public void hostInvitesMoreThroughTheChooserAndCancelsTheInvitation() {
        // The second party never joins in this test; he is only invited.
        main = AppRunner.login("13800000001", "Passw0rd1");
        screen = startMeeting(main);
        long cf = ConferenceState.conferenceId;
        touch(screen.get().findViewById(R.id.textView61));
        Activity members = AppRunner.awaitNext();

        // 邀请: the chooser, its contacts list, 李四 ticked, confirmed; 李四 is invited through the server
        AppRunner.click(members, R.id.textView10);
        // Clicking textView10 opens a chooser whose 通讯录 entry opens the contacts list.
        Activity choice = AppRunner.awaitNext();
        tap(choice.getWindow().getDecorView(), "通讯录");
        Activity contacts = AppRunner.awaitNext();
        AppRunner.await(() -> find(contacts.getWindow().getDecorView(), "李四") != null);
        View row = find(contacts.getWindow().getDecorView(), "李四");
        // Climbs from the matched text to the view directly under the RecyclerView, that is the
        // whole row, so the tick box is found within his row and not another.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        AppRunner.tap(row.findViewById(com.fenvetro.contactsmodule.R.id.imageView12));
        // Confirming finishes the contacts screen with its result.
        AppRunner.click(contacts, com.fenvetro.contactsmodule.R.id.textView64);
        // Results are handed back by hand, innermost first: contacts to chooser, then chooser to
        // members.
        returnResult(contacts, choice);
        returnResult(choice, members);
        // Bytes 8 to 15 of the relayed 4/1/8 body must hold the meeting id.
        assertTrue(ByteBuffer.wrap(frame(LI, 4, 1, 8)).getLong(8) == cf);
        assertTrue(AppRunner.BACKEND.planned(cf, LI));

        // the invited tab lists 李四; the host withdraws the invitation
        AppRunner.click(members, R.id.textView71);
        // textView71 switches the members screen to its invited list, where his row is tapped.
        tap(members.getWindow().getDecorView(), "李四");
        AppRunner.tap(ShadowDialog.getLatestDialog().findViewById(R.id.textView31));
        // textView31 withdraws the invitation; the wait ends when the server no longer lists him
        // as planned for the meeting.
        AppRunner.await(() -> !AppRunner.BACKEND.planned(cf, LI));
        AppRunner.idle(0);
        assertEquals(null, find(members.getWindow().getDecorView(), "李四"));
        members.finish();
        AppRunner.click(screen.get(), R.id.textView57);
        AppRunner.tap(ShadowDialog.getLatestDialog().findViewById(R.id.textView30));
        AppRunner.await(screen.get()::isFinishing);
    }

    /** Hands a finished screen's result to the screen that started it for a result. */
    private static void returnResult(Activity finished, Activity caller) {
        // The result is read from the finished screen's shadow, so that screen must already be
        // finishing.
        assertTrue(finished.isFinishing());
        // Passes the finished screen's own starting intent with its result code and data, then
        // idles so the caller's handler runs.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        AppRunner.idle(0);
    }

    @Test
    public void hostLocksTheMeetingHidesItsDurationAndTogglesThePasswordLine() {
        // textView66 opens the settings screen once the second party has joined.
        main = AppRunner.login("13800000001", "Passw0rd1");
        screen = startMeeting(main);
        Activity room = screen.get();
        liJoins(room);
        touch(room.findViewById(R.id.textView66));
        Activity settings = AppRunner.awaitNext();

        AppRunner.click(settings, R.id.switch1);
        // The relayed body is the meeting id followed by a flag byte, so index 8 is that flag, 0
        // here.
        assertEquals(0, frame(LI, 4, 1, 24)[8]);
        // the password line shows, blank: it holds the password only while screenSharing is set, which nothing sets
        AppRunner.click(settings, R.id.switch6);
        // Turning switch6 on shows textView85, and turning it off again hides it.
        assertTrue(settings.findViewById(R.id.textView85).isShown());
        assertEquals("", ((TextView) settings.findViewById(R.id.textView85)).getText().toString());
        AppRunner.click(settings, R.id.switch6);
        assertTrue(!settings.findViewById(R.id.textView85).isShown());
        // switch5 is turned before the settings close; pausing and resuming the room makes it read
        // the new settings, after which textView60 is hidden.
        AppRunner.click(settings, R.id.switch5);
        settings.finish();
        screen.pause().resume();
        assertTrue(!room.findViewById(R.id.textView60).isShown());

        // with the socket down, unlocking fails and says so
        touch(room.findViewById(R.id.textView66));
        // Opening the settings again, the switch is clicked only after the app sees its socket
        // closed.
        Activity again = AppRunner.awaitNext();
        SocketManager.getInstance().disconnect();
        AppRunner.await(() -> !SocketManager.getInstance().isConnected());
        AppRunner.click(again, R.id.switch1);
        // With no connection the request fails and this toast says so.
        assertEquals("锁定失败", AppRunner.toast());
        again.finish();
        AppRunner.click(room, R.id.textView57);
        AppRunner.tap(ShadowDialog.getLatestDialog().findViewById(R.id.textView30));
        AppRunner.await(room::isFinishing);
    }

    @Test
    public void meetingDocumentsAddFromMyDocumentsOpenAndDelete() {
        // The file is put on the server for the app's user before the meeting, so the picker lists
        // it.
        main = AppRunner.login("13800000001", "Passw0rd1");
        AppRunner.BACKEND.addUserFile("13800000001", "议程.txt", "一、开场".getBytes(StandardCharsets.UTF_8));
        screen = startMeeting(main);
        touch(screen.get().findViewById(R.id.textView67));
        Activity files = AppRunner.awaitNext();

        // textView2 opens a dialog of the user's own files; tapping one adds it to the meeting's
        // list.
        AppRunner.click(files, com.fenvetro.basemodule.R.id.textView2);
        Dialog mine = ShadowDialog.getLatestDialog();
        AppRunner.await(() -> find(mine.getWindow().getDecorView(), "议程.txt") != null);
        tap(mine.getWindow().getDecorView(), "议程.txt");
        AppRunner.await(() -> find(files.getWindow().getDecorView(), "议程.txt") != null);

        tap(files.getWindow().getDecorView(), "议程.txt");
        // Opening the document starts an activity named by class name, whose fileUrl extra
        // contains the meeting id.
        Intent open = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals("com.fenvetro.filemodule.ui.TBSFileActivity", open.getComponent().getClassName());
        assertTrue(open.getStringExtra("fileUrl").contains(String.valueOf(ConferenceState.conferenceId)));

        // cancelling the delete sheet keeps the document; confirming deletes it
        RecyclerView list = files.findViewById(R.id.recycleView);
        // imageView5 on the first row opens a sheet; textView17 closes it and the item stays.
        AppRunner.tap(list.getChildAt(0).findViewById(R.id.imageView5));
        AppRunner.tap(ShadowDialog.getLatestDialog().findViewById(com.fenvetro.basemodule.R.id.textView17));
        assertEquals(1, list.getAdapter().getItemCount());
        // textView15 then textView181 delete the document, confirmed by the 删除成功 toast and an
        // empty list.
        AppRunner.tap(list.getChildAt(0).findViewById(R.id.imageView5));
        AppRunner.tap(ShadowDialog.getLatestDialog().findViewById(com.fenvetro.basemodule.R.id.textView15));
        AppRunner.tap(ShadowDialog.getLatestDialog().findViewById(com.fenvetro.basemodule.R.id.textView181));
        AppRunner.await(() -> "删除成功".equals(AppRunner.toast()));
        assertEquals(0, list.getAdapter().getItemCount());

        files.finish();
        AppRunner.click(screen.get(), R.id.textView57);
        AppRunner.tap(ShadowDialog.getLatestDialog().findViewById(R.id.textView30));
        AppRunner.await(screen.get()::isFinishing);
    }

    /** 李四 joins the app user's meeting by its id; the room offers to him, he answers and his tile appears. */
    private static void liJoins(Activity room) {
        // The meeting id and the current tile count are read first, so the wait below checks for
        // exactly one new tile.
        long cf = ConferenceState.conferenceId;
        RecyclerView tiles = room.findViewById(R.id.recycleview);
        int before = tiles.getAdapter().getItemCount();
        // An 11-byte body: the three bytes 1, 1, 0 then the 8-byte meeting id.
        AppRunner.BACKEND.actAs(LI, 4, 1, 1, ByteBuffer.allocate(11).put(new byte[] {1, 1, 0}).putLong(cf).array());
        // The room's offer must reach him with a video section before he answers.
        assertTrue(new String(frame(LI, 4, 2, 4), StandardCharsets.UTF_8).contains("m=video"));
        // Sized 17 plus the SDP: one byte 2, the meeting id, the app user's id, then ANSWER;
        // ANSWER is ASCII, so its char length equals its UTF-8 byte count.
        AppRunner.BACKEND.actAs(LI, 4, 2, 3, ByteBuffer.allocate(17 + ANSWER.length()).put((byte) 2).putLong(cf)
                .putLong(AppRunner.BACKEND.userId("13800000001")).put(ANSWER.getBytes(StandardCharsets.UTF_8)).array());
        AppRunner.await(() -> tiles.getAdapter().getItemCount() == before + 1);
    }

    /** From the Meetings tab, 立即开会: the room opens on the join result. */
    private static ActivityController<ConferenceActivity> startMeeting(Activity main) {
        AppRunner.idle(300); // the main screen opens its Messages tab 200 ms after it starts
        ((BottomNavigationView) main.findViewById(com.fenvetro.hefumeeting.R.id.nav_view)).setSelectedItemId(com.fenvetro.hefumeeting.R.id.navigation_home);
        // After the home tab is chosen, startLayout starts the meeting and the room opens from the
        // intent the app requests.
        AppRunner.idle(0);
        AppRunner.click(main, com.fenvetro.hefumeeting.R.id.startLayout);
        return openConference();
    }

    /** A tap on a view that takes touches rather than clicks. */
    private static void touch(View view) {
        // AppRunner.reachable is called on the view before any event is sent to it.
        AppRunner.reachable(view);
        // A down at time 0 and an up 10 ms later at point (1, 1) make one tap for views that act
        // on the touch sequence instead of a click listener.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        AppRunner.idle(0);
    }

    /** How many frames of that kind the server has sent the second party. */
    private static long count(String phone, int type, int sub1, int sub2) {
        // Unlike frame, this does not wait; it counts the matching frames received so far.
        return AppRunner.BACKEND.actAs(phone, 0, 0, 0, null).stream().filter(f -> f[0] == (byte) type && f[1] == sub1 && f[2] == sub2).count();
    }

    /** Starts the conference screen the app asked for, keeping its controller so that it can be destroyed as Android would. */
    private static ActivityController<ConferenceActivity> openConference() {
        // Polls until the app has asked for an activity; that intent is taken off the recorded
        // list.
        Intent[] next = new Intent[1];
        AppRunner.await(() -> (next[0] = shadowOf(AppRunner.app()).getNextStartedActivity()) != null);
        // setup runs the screen through its start-up lifecycle, and idling lets posted work finish
        // before the test reads views.
        ActivityController<ConferenceActivity> controller = Robolectric.buildActivity(ConferenceActivity.class, next[0]).setup();
        AppRunner.idle(0);
        return controller;
    }

    /** Waits until the server has sent the second party such a frame, takes it off and returns its body. */
    private static byte[] frame(String phone, int type, int sub1, int sub2) {
        // The list is fetched once; each poll of the wait below searches it again for the awaited
        // frame.
        List<byte[]> inbox = AppRunner.BACKEND.actAs(phone, 0, 0, 0, null);
        byte[][] found = new byte[1][];
        AppRunner.await(() -> {
            for (byte[] f : inbox) {
                // The type is cast to byte so that a value such as -1 matches the stored byte
                // 0xFF.
                if (f[0] == (byte) type && f[1] == sub1 && f[2] == sub2) {
                    found[0] = f;
                    return true;
                }
            }
            return false;
        });
        // Drops the 3 header bytes; the frame stays in the list, so a later call for the same kind
        // returns the same frame.
        return java.util.Arrays.copyOfRange(found[0], 3, found[0].length);
    }

    /** A 2/1/11 body: type ‖ idLen:2 ‖ id ‖ candidate type (type 3 only) ‖ content. */
    private static byte[] signal(int type, String id, int candidateType, String content) {
        // ByteBuffer writes in big-endian order, so the 2-byte id length goes high byte first.
        byte[] idBytes = id.getBytes(StandardCharsets.UTF_8);
        byte[] text = content.getBytes(StandardCharsets.UTF_8);
        // Three header bytes, the id, one candidate-type byte for type 3 only, then the content; a
        // 10-byte id with 20 bytes of content takes 33 bytes for type 2 and 34 for type 3.
        ByteBuffer b = ByteBuffer.allocate(3 + idBytes.length + (type == 3 ? 1 : 0) + text.length);
        b.put((byte) type).putShort((short) idBytes.length).put(idBytes);
        if (type == 3) {
            b.put((byte) candidateType);
        }
        return b.put(text).array();
    }

    /** The first shown text view whose text starts with the given text. */
    private static TextView find(View view, String text) {
        // Matches by prefix and only among shown views, so text on hidden screens or rows is never
        // picked.
        return AppRunner.find(view, shown -> shown.isShown() && shown.getText().toString().startsWith(text));
    }

    /** Taps the nearest clickable view holding the text. */
    private static void tap(View root, String text) {
        // Callers that can race a screen's loading first await find for the same text, so that the
        // tap has a view to reach.
        AppRunner.tapHandler(find(root, text));
    }
}
