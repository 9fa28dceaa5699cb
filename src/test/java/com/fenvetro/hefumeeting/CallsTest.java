package com.fenvetro.hefumeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.httpmodule.core.SocketManager;

import com.fenvetro.videomoudel.R;
import com.fenvetro.videomoudel.conference.ConferenceState;
import com.fenvetro.videomoudel.ui.ConferenceActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** F1-F6: calls and the meeting room, with 李四 as the second party driven through the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class CallsTest {
    private static final String LI = "13800000002";
    private Activity main;
    private ActivityController<ConferenceActivity> screen;
    /** 李四's answer: his own stream with an audio and a video track. */
    private static final String ANSWER = "v=0\r\no=- 7 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n"
            + "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=msid:li li-a\r\nm=video 9 UDP/TLS/RTP/SAVPF 96\r\na=msid:li li-v\r\n";

    @Before
    public void grant() {
        shadowOf(AppRunner.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        AppRunner.BACKEND.actAs(LI, 0, 0, 0, null).clear();
    }

    /** Closes the screens a test left open (the main screen's tab fragments are single instances) and the socket. */
    @After
    public void close() {
        if (screen != null) {
            screen.pause().stop().destroy();
            screen = null;
        }
        if (main != null) {
            Instrumentation android = ShadowInstrumentation.getInstrumentation();
            android.callActivityOnPause(main);
            android.callActivityOnStop(main);
            android.callActivityOnDestroy(main);
            main = null;
        }
        SocketManager.getInstance().disconnect();
        AppRunner.await(() -> !AppRunner.BACKEND.online("13800000001"));
    }

    @Test
    public void videoCallRingsConnectsAndHangsUpWithARecordInTheChat() {
        main = AppRunner.login("13800000001", "Passw0rd1");
        AppRunner.idle(300);
        ((BottomNavigationView) main.findViewById(com.fenvetro.hefumeeting.R.id.nav_view)).setSelectedItemId(com.fenvetro.hefumeeting.R.id.navigation_dashboard);
        AppRunner.await(() -> find(main.getWindow().getDecorView(), "李四") != null);
        tap(main.getWindow().getDecorView(), "李四");
        Activity detail = AppRunner.awaitNext();
        AppRunner.click(detail, com.fenvetro.contactsmodule.R.id.textView46);
        screen = openConference();
        Activity call = screen.get();
        assertEquals(ConferenceActivity.class, call.getClass());
        assertTrue(find(call.getWindow().getDecorView(), "等待对方接受邀请...").isShown());

        // 李四 rings and answers; the app offers, 李四 answers with its own SDP and a candidate
        String callId = new String(frame(LI, 2, 1, 2), 9, frame(LI, 2, 1, 2).length - 9, StandardCharsets.UTF_8);
        AppRunner.BACKEND.actAs(LI, 2, 1, 5, callId.getBytes(StandardCharsets.UTF_8));
        assertTrue(new String(frame(LI, 2, 1, 11), StandardCharsets.UTF_8).contains("m=video"));
        AppRunner.BACKEND.actAs(LI, 2, 1, 11, signal(2, callId, -1, ANSWER));
        AppRunner.BACKEND.actAs(LI, 2, 1, 11, signal(3, callId, 2, "candidate:1 1 udp 2122260223 127.0.0.1 50400 typ host"));
        AppRunner.await(() -> call.findViewById(R.id.textView91).isShown() && call.findViewById(R.id.surfaceView5).isShown());

        AppRunner.click(call, R.id.textView89);
        frame(LI, 2, 1, 12);
        AppRunner.click(call, R.id.imageView16);
        assertEquals("请先打开摄像头", AppRunner.toast());

        AppRunner.click(call, R.id.imageView20);
        frame(LI, 2, 1, 10);
        assertTrue(call.isFinishing());
        screen.pause().stop().destroy();
        screen = null;
        AppRunner.click(detail, com.fenvetro.contactsmodule.R.id.textView45);
        Activity chat = AppRunner.awaitNext();
        AppRunner.await(() -> find(chat.getWindow().getDecorView(), "通话时长 ") != null);
    }

    @Test
    public void meetingRoomShowsAJoiningMemberChatsAndEndsForAll() {
        main = AppRunner.login("13800000001", "Passw0rd1");
        screen = startMeeting(main);
        Activity room = screen.get();
        long cf = ConferenceState.conferenceId;
        RecyclerView tiles = room.findViewById(R.id.recycleview);
        assertEquals(1, tiles.getAdapter().getItemCount());
        liJoins(room);

        // chat both ways; an empty line is not sent
        touch(room.findViewById(R.id.textView65));
        Dialog chat = ShadowDialog.getLatestDialog();
        AppRunner.BACKEND.actAs(LI, 4, 2, 1, ByteBuffer.allocate(8 + 9).putLong(cf).put("大家好".getBytes(StandardCharsets.UTF_8)).array());
        AppRunner.await(() -> find(chat.getWindow().getDecorView(), "大家好") != null);
        EditText line = chat.findViewById(R.id.textView88);
        line.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        line.setText("收到");
        line.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(new String(frame(LI, 4, 2, 2), StandardCharsets.UTF_8).endsWith("收到"));
        assertEquals(1, count(LI, 4, 2, 2));
        chat.cancel();

        // own microphone off reaches 李四; then 李四 leaves and his tile goes
        touch(room.findViewById(R.id.textView64));
        frame(LI, 4, 1, 21);
        AppRunner.BACKEND.actAs(LI, 4, 1, 4, ByteBuffer.allocate(8).putLong(cf).array());
        AppRunner.await(() -> tiles.getAdapter().getItemCount() == 1);

        // the host ends the meeting for all
        AppRunner.click(room, R.id.textView57);
        ShadowDialog.getLatestDialog().findViewById(R.id.textView31).performClick();
        AppRunner.await(room::isFinishing);
        screen.pause().stop().destroy();
        screen = null;
        assertEquals(false, UserAppParams.isConference);
    }

    @Test
    public void hostControlsReachTheOtherParticipant() {
        main = AppRunner.login("13800000001", "Passw0rd1");
        screen = startMeeting(main);
        Activity room = screen.get();
        long cf = ConferenceState.conferenceId;
        liJoins(room);
        touch(room.findViewById(R.id.textView61));
        Activity members = AppRunner.awaitNext();

        AppRunner.click(members, R.id.textView8);
        frame(LI, 4, 1, 12);
        AppRunner.click(members, R.id.textView9);
        frame(LI, 4, 1, 14);
        tap(members.getWindow().getDecorView(), "李四");
        ShadowDialog.getLatestDialog().findViewById(R.id.textView27).performClick();
        frame(LI, 4, 1, 16);
        // 李四 turns his microphone off himself; the host asks him to turn it on
        AppRunner.BACKEND.actAs(LI, 4, 1, 20, ByteBuffer.allocate(9).putLong(cf).put((byte) 1).array());
        AppRunner.await(() -> !ConferenceState.getParticipantMap().get(AppRunner.BACKEND.userId(LI)).voiced);
        tap(members.getWindow().getDecorView(), "李四");
        assertEquals("取消静音", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView27)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.textView27).performClick();
        frame(LI, 4, 1, 19);

        // 李四 becomes host and locks the meeting: inviting is no longer open to the app's user
        tap(members.getWindow().getDecorView(), "李四");
        ShadowDialog.getLatestDialog().findViewById(R.id.textView30).performClick();
        frame(LI, 4, 1, 26);
        AppRunner.BACKEND.actAs(LI, 4, 1, 24, ByteBuffer.allocate(9).putLong(cf).put((byte) 0).array());
        AppRunner.BACKEND.actAs(LI, 4, 1, 20, ByteBuffer.allocate(9).putLong(cf).put((byte) 0).array());
        AppRunner.await(() -> !members.findViewById(R.id.textView10).isClickable());
        assertEquals("收回主持人", ((TextView) members.findViewById(R.id.textView9)).getText().toString());

        // the owner takes the host back, then removes 李四
        AppRunner.click(members, R.id.textView9);
        frame(LI, 4, 1, 29);
        tap(members.getWindow().getDecorView(), "李四");
        ShadowDialog.getLatestDialog().findViewById(R.id.textView31).performClick();
        frame(LI, 4, 1, 10);
        AppRunner.idle(100);
        assertEquals(null, find(members.getWindow().getDecorView(), "李四"));
        members.finish();
        AppRunner.click(room, R.id.textView57);
        ShadowDialog.getLatestDialog().findViewById(R.id.textView30).performClick();
        AppRunner.await(room::isFinishing);
    }

    /** 李四 joins the app user's meeting by its id; the room offers to him, he answers and his tile appears. */
    private static void liJoins(Activity room) {
        long cf = ConferenceState.conferenceId;
        RecyclerView tiles = room.findViewById(R.id.recycleview);
        int before = tiles.getAdapter().getItemCount();
        AppRunner.BACKEND.actAs(LI, 4, 1, 1, ByteBuffer.allocate(11).put(new byte[] {1, 1, 0}).putLong(cf).array());
        assertTrue(new String(frame(LI, 4, 2, 4), StandardCharsets.UTF_8).contains("m=video"));
        AppRunner.BACKEND.actAs(LI, 4, 2, 3, ByteBuffer.allocate(17 + ANSWER.length()).put((byte) 2).putLong(cf)
                .putLong(AppRunner.BACKEND.userId("13800000001")).put(ANSWER.getBytes(StandardCharsets.UTF_8)).array());
        AppRunner.await(() -> tiles.getAdapter().getItemCount() == before + 1);
    }

    /** From the Meetings tab, 立即开会: the room opens on the join result. */
    private static ActivityController<ConferenceActivity> startMeeting(Activity main) {
        AppRunner.idle(300); // the main screen opens its Messages tab 200 ms after it starts
        ((BottomNavigationView) main.findViewById(com.fenvetro.hefumeeting.R.id.nav_view)).setSelectedItemId(com.fenvetro.hefumeeting.R.id.navigation_home);
        AppRunner.idle(0);
        AppRunner.click(main, com.fenvetro.hefumeeting.R.id.startLayout);
        return openConference();
    }

    /** A tap on a view that takes touches rather than clicks. */
    private static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        AppRunner.idle(0);
    }

    /** How many frames of that kind the server has sent the second party. */
    private static long count(String phone, int type, int sub1, int sub2) {
        return AppRunner.BACKEND.actAs(phone, 0, 0, 0, null).stream().filter(f -> f[0] == (byte) type && f[1] == sub1 && f[2] == sub2).count();
    }

    /** Starts the conference screen the app asked for, keeping its controller so that it can be destroyed as Android would. */
    private static ActivityController<ConferenceActivity> openConference() {
        Intent[] next = new Intent[1];
        AppRunner.await(() -> (next[0] = shadowOf(AppRunner.app()).getNextStartedActivity()) != null);
        ActivityController<ConferenceActivity> controller = Robolectric.buildActivity(ConferenceActivity.class, next[0]).setup();
        AppRunner.idle(0);
        return controller;
    }

    /** Waits until the server has sent the second party such a frame, takes it off and returns its body. */
    private static byte[] frame(String phone, int type, int sub1, int sub2) {
        List<byte[]> inbox = AppRunner.BACKEND.actAs(phone, 0, 0, 0, null);
        byte[][] found = new byte[1][];
        AppRunner.await(() -> {
            for (byte[] f : inbox) {
                if (f[0] == (byte) type && f[1] == sub1 && f[2] == sub2) {
                    found[0] = f;
                    return true;
                }
            }
            return false;
        });
        return java.util.Arrays.copyOfRange(found[0], 3, found[0].length);
    }

    /** A 2/1/11 body: type ‖ idLen:2 ‖ id ‖ candidate type (type 3 only) ‖ content. */
    private static byte[] signal(int type, String id, int candidateType, String content) {
        byte[] idBytes = id.getBytes(StandardCharsets.UTF_8);
        byte[] text = content.getBytes(StandardCharsets.UTF_8);
        ByteBuffer b = ByteBuffer.allocate(3 + idBytes.length + (type == 3 ? 1 : 0) + text.length);
        b.put((byte) type).putShort((short) idBytes.length).put(idBytes);
        if (type == 3) {
            b.put((byte) candidateType);
        }
        return b.put(text).array();
    }

    /** The first text view whose text starts with the given text. */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the nearest clickable view holding the text. */
    private static void tap(View root, String text) {
        View view = find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppRunner.idle(0);
    }
}
