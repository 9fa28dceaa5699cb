/*
 * Runs the app's message screens under Robolectric against the backend reached through
 * AppRunner.BACKEND. Each test logs in as ME, has FRIEND or another user send chats, files, group
 * events, meeting notices or a call, and then checks both what the screens show and what the
 * backend recorded. The texts and screen helpers lay a window out at 1080x1920 and flatten every
 * shown TextView into one '|'-joined string; tests poll that string, and tapRow and messageMenu
 * use it to find rows and bubbles. Each activity a test opens goes into OPENED so that the @After
 * method can unregister it from EventBus and detach the shared MessageFragment.
 */
package com.fenvetro.hefumeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.basemodule.view.ZoomImageDialog;
import com.fenvetro.contactsmodule.ui.ContactDetail2Activity;
import com.fenvetro.contactsmodule.view.SearchLayout;
import com.fenvetro.databasemodule.room.entity.TFileInfo;
import com.fenvetro.filemodule.ui.TBSFileActivity;
import com.fenvetro.hefumeeting.ui.message.MessageFragment;
import com.fenvetro.messagemodule.adapter.MessageAdapter;
import com.fenvetro.messagemodule.chat.AudioRecorder;
import com.fenvetro.messagemodule.dialog.FilePickerDialog;
import com.fenvetro.messagemodule.service.PhoneCallService;
import com.fenvetro.messagemodule.ui.ChatActivity;
import com.fenvetro.messagemodule.ui.SysNotificationMessageActivity;
import com.fenvetro.videomoudel.ui.ConferenceActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** C1-C12: conversations, chat, notices and the ring, between two users of the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * Phone number of the logged-in user; every login of this user here uses the password
     * "Passw0rd1".
     */
    private static final String ME = "13800000001";
    /**
     * The other user, who writes to ME in most tests and whose own last message is read back
     * through lastChat(FRIEND).
     */
    private static final String FRIEND = "13800000002";
    /**
     * Static, so it outlives each test instance; tests and chatWith add the activities they open,
     * and logout clears it after unregistering them.
     */
    private static final List<Activity> OPENED = new ArrayList<>();

    /** Every text shown under the view, laid out first. */
    private static String texts(View view) {
        // Only a root view is measured and laid out, so the recursive calls on children never
        // relayout. A RecyclerView row is not its own root, so texts(row) only reads what the last
        // layout of the whole window bound.
        if (view.getRootView() == view) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 1920);
        }
        StringBuilder all = new StringBuilder();
        // isShown is false for GONE or INVISIBLE views and for views under a hidden parent, so
        // hidden labels never satisfy a contains check on the result.
        if (view instanceof TextView && view.isShown()) {
            all.append(((TextView) view).getText()).append('|');
        }
        // Depth-first walk, so texts appear in view-tree order, which is what the startsWith check
        // on the message tab title relies on.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /**
     * Besides returning the text, each call lays the decor view out, which is why several steps
     * call it only for that side effect before a findViewById or a scroll check.
     */
    private static String screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Taps the row of the list that shows the text. */
    private static void tapRow(Activity activity, int list, String text) {
        // Activities are searched through their decor view; dialogs pass their own decor view to
        // the overload below.
        tapRow(activity.getWindow().getDecorView(), list, text);
    }

    private static void tapRow(View window, int list, String text) {
        // The first layout makes the RecyclerView bind its visible rows; only attached children
        // are searched, so a row scrolled off screen is not found.
        texts(window);
        RecyclerView rows = window.findViewById(list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Substring match, and the first matching row is the one tapped, so a text that also
            // appears in an earlier row taps that earlier row instead.
            if (texts(rows.getChildAt(i)).contains(text)) {
                AppRunner.tap(rows.getChildAt(i));
                return;
            }
        }
        // The message lists the visible rows' texts, which shows what the list held when the
        // lookup failed.
        throw new AssertionError("no row " + text + " in " + texts(rows));
    }

    /** Logs in, has the friend write, and opens that chat from the conversation list. */
    private static Activity chatWithFriend() {
        // Greets ME as FRIEND and returns the open ChatActivity; callers recover the greeting with
        // lastChat(FRIEND).substring(2).
        return chatWith(FRIEND);
    }

    private static Activity chatWith(String friend) {
        Activity main = AppRunner.login(ME, "Passw0rd1");
        AppRunner.idle(300);
        // The nanoTime suffix makes the greeting unique, so neither the waits nor the row lookup
        // below can match a message from an earlier call.
        String hello = "在吗 " + System.nanoTime();
        // Type 1 is the text type, the same one that lastChat reports as the "1:" prefix of text
        // messages.
        AppRunner.BACKEND.chat(friend, ME, 1, hello, null, null);
        AppRunner.await(() -> screen(main).contains(hello));
        // The chat is opened the way a user would, from the conversation row that shows the new
        // greeting.
        tapRow(main, R.id.messageRecycleview, hello);
        Activity chat = AppRunner.awaitNext();
        OPENED.add(chat);
        // The method returns only once the chat's history shows the greeting, so callers can act
        // on that bubble at once.
        AppRunner.await(() -> screen(chat).contains(hello));
        return chat;
    }

    /** Long-presses the chat bubble that shows the text and taps an item of the menu that opens. */
    private static void messageMenu(Activity chat, String text, int item) {
        // Lays the window out so that the bubble's view exists and has a position before it is
        // long-pressed.
        screen(chat);
        AppRunner.longPress(findText(chat.findViewById(com.fenvetro.messagemodule.R.id.recycleview), text));
        // The menu is the application's most recent PopupWindow; it must already be showing before
        // an item inside its content view is tapped by id.
        PopupWindow menu = shadowOf(AppRunner.app()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        AppRunner.tap(menu.getContentView().findViewById(item));
    }

    private static View findText(View view, String text) {
        // Exact match on the whole text, unlike the substring match tapRow uses; a null result
        // means no view showed that text.
        return AppRunner.find(view, shown -> text.contentEquals(shown.getText()));
    }

    @Test
    public void conversationListOpensChatAndTextGoesBothWays() {
        Activity main = AppRunner.login(ME, "Passw0rd1");
        AppRunner.idle(300);
        String hello = "你好 " + System.nanoTime();
        // Two messages from the same friend make the conversation's unread count at least 2.
        AppRunner.BACKEND.chat(FRIEND, ME, 1, "第一条", null, null);
        AppRunner.BACKEND.chat(FRIEND, ME, 1, hello, null, null);
        AppRunner.await(() -> screen(main).contains(hello));
        String shown = screen(main);
        assertTrue(shown, shown.contains("系统消息"));
        String badge = ((TextView) main.findViewById(R.id.nav_view).findViewById(R.id.textView39)).getText().toString();
        // Any count of 2 or more passes, but the screen's first text must be the tab title
        // carrying that same badge number, for example "消息(2)" when the badge reads 2.
        assertTrue(shown, Integer.parseInt(badge) >= 2 && shown.startsWith("消息(" + badge + ")"));

        tapRow(main, R.id.messageRecycleview, hello);
        Activity chat = AppRunner.awaitNext();
        OPENED.add(chat);
        assertEquals(ChatActivity.class, chat.getClass());
        AppRunner.await(() -> screen(chat).contains(hello));

        int send = com.fenvetro.messagemodule.R.id.textView53;
        int input = com.fenvetro.messagemodule.R.id.editTextTextPersonName2;
        // Until this click the text field isn't shown, so typing before it would not reach the
        // visible input.
        AppRunner.click(chat, com.fenvetro.messagemodule.R.id.imageView25); // the chat opens for talking; this is the keyboard
        // With an empty input the send button is GONE; it only appears once there is text.
        AppRunner.type(chat, input, "");
        assertEquals(View.GONE, chat.findViewById(send).getVisibility());
        AppRunner.type(chat, input, "收到");
        AppRunner.click(chat, send);
        // The backend records ME's last message as "type:text", so "1:收到" confirms the text went
        // out as a text message.
        AppRunner.await(() -> ("1:收到").equals(AppRunner.BACKEND.lastChat(ME)));
        AppRunner.await(() -> screen(chat).contains("收到"));

        // The two clicks open the new-group choice screen; type 1 is the value that screen
        // receives here, and the chat-settings test expects 8 from its own add button.
        AppRunner.click(main, R.id.imageView16);
        AppRunner.click(main, R.id.button6);
        // getNextStartedActivity removes the intent from the shadow's queue, so each later check
        // reads the next start, not this one.
        Intent newGroup = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals("com.fenvetro.contactsmodule.ui.ChoiceActivity", newGroup.getComponent().getClassName());
        assertEquals(1, newGroup.getIntExtra("type", 0));

        // Tapping the search field does not search in place; it starts the separate search screen.
        AppRunner.tap(((SearchLayout) main.findViewById(R.id.sl_search)).searchEditText);
        assertEquals("com.fenvetro.contactsmodule.ui.SearchActivity", shadowOf(AppRunner.app()).getNextStartedActivity().getComponent().getClassName());

        // Lays out the main window so that the rows read below are bound.
        texts(main.getWindow().getDecorView());
        RecyclerView rows = main.findViewById(R.id.messageRecycleview);
        // The first row offers no delete item, so the search for one starts at row 1.
        assertNull(findText(rows.getChildAt(0), "删除"));
        View delete = null;
        // The loop walks down from row 1 until it reaches the row showing "收到" and takes that
        // row's delete item.
        for (int i = 1; delete == null; i++) {
            delete = texts(rows.getChildAt(i)).contains("收到") ? findText(rows.getChildAt(i), "删除") : null;
        }
        // The delete item is triggered through AppRunner.tapHandler rather than tap, and the row
        // must then leave the list.
        AppRunner.tapHandler(delete);
        AppRunner.await(() -> !screen(main).contains("收到"));
    }

    @Test
    public void chatWithAStrangerOffersToAddThem() {
        Activity main = AppRunner.login(ME, "Passw0rd1");
        AppRunner.idle(300);
        String hi = "我是王五 " + System.nanoTime();
        // This sender is neither ME nor FRIEND, so the chat treats them as a stranger.
        AppRunner.BACKEND.chat("13800000003", ME, 1, hi, null, null);
        AppRunner.await(() -> screen(main).contains(hi));
        tapRow(main, R.id.messageRecycleview, hi);
        Activity chat = AppRunner.awaitNext();
        OPENED.add(chat);
        AppRunner.await(() -> screen(chat).contains(hi));
        // For a stranger the add-contact bar is shown, and the file button that other tests tap
        // through imageView27 is INVISIBLE.
        assertEquals(View.VISIBLE, chat.findViewById(com.fenvetro.messagemodule.R.id.addContactlayout).getVisibility());
        assertEquals(View.INVISIBLE, chat.findViewById(com.fenvetro.messagemodule.R.id.imageView27).getVisibility());
        // The add action in that bar opens the contact detail screen for the stranger.
        AppRunner.click(chat, com.fenvetro.messagemodule.R.id.textView79);
        assertEquals("com.fenvetro.contactsmodule.ui.ContactDetailActivity", shadowOf(AppRunner.app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void groupChatLoadsOlderHistoryOnPullAndClosesWhenDissolvedOrRemoved() throws InterruptedException {
        Activity main = AppRunner.login(ME, "Passw0rd1");
        AppRunner.idle(300);
        String name = "读书会 " + System.nanoTime();
        // addGroup returns the group id that the message payloads, dissolveGroup and
        // removeFromGroup all take.
        long group = AppRunner.BACKEND.addGroup(name, FRIEND, ME);
        for (int i = 0; i < 11; i++) {
            byte[] text = ("第" + i + "条").getBytes(StandardCharsets.UTF_8);
            // The payload is exactly 16 + n bytes: the group id as a long, a zero long, then the
            // UTF-8 text. "第0条" is 9 bytes, for example, so the buffer holds 25.
            AppRunner.BACKEND.actAs(FRIEND, 3, 2, 1, ByteBuffer.allocate(16 + text.length).putLong(group).putLong(0).put(text).array());
            // A short real-time gap between sends keeps the eleven messages apart in time, so they
            // are ordered from 第0条 to 第10条.
            Thread.sleep(5);
        }
        AppRunner.await(() -> screen(main).contains("第10条"));
        tapRow(main, R.id.messageRecycleview, name);
        Activity chat = AppRunner.awaitNext();
        OPENED.add(chat);
        RecyclerView rows = chat.findViewById(com.fenvetro.messagemodule.R.id.recycleview);
        AppRunner.await(() -> screen(chat).contains("第10条"));
        // The count before the pull; the pull must add exactly one message to it.
        int shown = rows.getAdapter().getItemCount();
        rows.scrollToPosition(0);
        String top = screen(chat);
        // The first page holds only the ten newest, 第1条 through 第10条, so the oldest, 第0条, is not
        // yet loaded when the list is scrolled to its top.
        assertTrue(top, top.contains("第1条") && !top.contains("第0条"));
        View pull = chat.findViewById(com.fenvetro.messagemodule.R.id.swipeRefreshLayout);
        AppRunner.reachable(pull);
        // A drag from y 100 to 900 in 50-pixel steps is far enough for SwipeRefreshLayout to start
        // refreshing when the finger lifts.
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 540, 100, 0));
        for (int y = 150; y <= 900; y += 50) {
            pull.dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 540, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 950, MotionEvent.ACTION_UP, 540, 900, 0));
        assertTrue(((SwipeRefreshLayout) pull).isRefreshing());
        // the spinner hands the pull on when its animation ends, which only a drawn frame runs
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(pull, "mListener").onRefresh();
        // One more item: the eleventh message, which the first page left out.
        AppRunner.await(() -> rows.getAdapter().getItemCount() == shown + 1);
        rows.scrollToPosition(0);
        assertTrue(screen(chat).contains("第0条"));

        // Dissolving the group while its chat is open must close the chat and show this toast.
        AppRunner.BACKEND.dissolveGroup(group);
        AppRunner.await(chat::isFinishing);
        assertEquals("群聊已被解散", AppRunner.toast());

        // A second group is used for the removal case, because the first one is already dissolved.
        String other = "合唱团 " + System.nanoTime();
        long second = AppRunner.BACKEND.addGroup(other, FRIEND, ME);
        byte[] hello = "早安".getBytes(StandardCharsets.UTF_8);
        // The payload has the same layout as above: group id, zero long, text.
        AppRunner.BACKEND.actAs(FRIEND, 3, 2, 1, ByteBuffer.allocate(16 + hello.length).putLong(second).putLong(0).put(hello).array());
        AppRunner.await(() -> screen(main).contains(other));
        tapRow(main, R.id.messageRecycleview, other);
        Activity removed = AppRunner.awaitNext();
        OPENED.add(removed);
        // Removing ME from the group while its chat is open closes the chat with its own toast.
        AppRunner.BACKEND.removeFromGroup(second, ME);
        AppRunner.await(removed::isFinishing);
        assertEquals("已被移除群聊", AppRunner.toast());
    }

    @Test
    public void joinFromANoticeRetriesWithThePasswordButNotAnEndedOrDeletedMeeting() throws InterruptedException {
        String name = "周会 " + System.nanoTime();
        String ended = "例会 " + System.nanoTime();
        String deleted = "晨会 " + System.nanoTime();
        // The invite id returned by invite is passed straight to changeMeeting with a null
        // password; this is the notice expected to answer "会议已结束".
        AppRunner.BACKEND.changeMeeting(AppRunner.BACKEND.invite(FRIEND, ME, ended), null);
        // Deleted only after login, so its notice is still listed when it is tapped.
        long gone = AppRunner.BACKEND.invite(FRIEND, ME, deleted);
        Thread.sleep(5); // the newest notice, by its time
        long meeting = AppRunner.BACKEND.invite(FRIEND, ME, name);
        Activity main = AppRunner.login(ME, "Passw0rd1");
        AppRunner.idle(300);
        RecyclerView rows = main.findViewById(R.id.messageRecycleview);
        // The conversation list's first row must show the newest notice's title; screen is called
        // first so the rows are laid out.
        AppRunner.await(() -> {
            screen(main);
            return rows.getChildCount() > 0 && texts(rows.getChildAt(0)).contains(name);
        });
        tapRow(main, R.id.messageRecycleview, "系统消息");
        Activity notices = AppRunner.awaitNext();
        OPENED.add(notices);
        assertEquals(SysNotificationMessageActivity.class, notices.getClass());
        AppRunner.await(() -> screen(notices).contains(name));
        int list = com.fenvetro.messagemodule.R.id.recycleView;

        tapRow(notices, list, ended);
        assertEquals("会议已结束", AppRunner.toast());

        // The meeting is deleted after the notices have loaded, so the notice is tapped and the
        // server then reports that the meeting does not exist; the toast comes later, hence the
        // wait.
        AppRunner.BACKEND.deleteMeeting(gone);
        tapRow(notices, list, deleted);
        AppRunner.await(() -> "会议不存在".equals(AppRunner.toast()));

        // A password is set just before the tap, and the join must still reach ConferenceActivity
        // with viewType 3.
        AppRunner.BACKEND.changeMeeting(meeting, "123456");
        tapRow(notices, list, name);
        // A one-element array lets the lambda store the intent it polled, since a lambda can't
        // assign a local variable.
        Intent[] next = new Intent[1];
        AppRunner.await(() -> (next[0] = shadowOf(AppRunner.app()).getNextStartedActivity()) != null);
        assertEquals(ConferenceActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(3, next[0].getIntExtra("viewType", 0));
    }

    @Test
    public void noticesLoadTheSecondPageAndThenEnd() {
        // A fresh user receives exactly the 15 invites below, so the notice count is 15 and no
        // notices from other tests get mixed in.
        String phone = "13900000040";
        AppRunner.BACKEND.addUser(phone, "孙五", "Passw0rd1");
        for (int i = 0; i < 15; i++) {
            AppRunner.BACKEND.invite(FRIEND, phone, "周会 " + i);
        }
        Activity main = AppRunner.login(phone, "Passw0rd1");
        AppRunner.await(() -> screen(main).contains("系统消息"));
        tapRow(main, R.id.messageRecycleview, "系统消息");
        Activity notices = AppRunner.awaitNext();
        OPENED.add(notices);
        RecyclerView list = notices.findViewById(com.fenvetro.messagemodule.R.id.recycleView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        BaseLoadMoreModule more = adapter.getLoadMoreModule();
        // a pull fetches page 1 with the page count
        SwipeRefreshLayout pull = notices.findViewById(com.fenvetro.messagemodule.R.id.swipeRefreshLayout);
        // The refresh listener is called directly, as in the group test, because the spinner's
        // animation never finishes without drawn frames.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(pull, "mListener").onRefresh();
        AppRunner.await(() -> !pull.isRefreshing());
        // Scrolling to the last item triggers loading the next page; the wait below then requires
        // all 15 loaded and no load still running.
        list.scrollToPosition(adapter.getItemCount() - 1);
        screen(notices);
        AppRunner.await(() -> adapter.getData().size() == 15 && more.getLoadMoreStatus() != LoadMoreStatus.Loading);
        // at the end of the 15 notices, 2 pages of 10, scrolling asks for no third page
        AppRunner.idle(100); // the list checks that the page fills the screen 50 ms after it comes
        // A second scroll to the end with nothing more to fetch must leave the load-more module in
        // End rather than Loading.
        list.scrollToPosition(adapter.getItemCount() - 1);
        screen(notices);
        AppRunner.idle(0);
        assertEquals(LoadMoreStatus.End, more.getLoadMoreStatus());
    }

    @Test
    public void messageMenuCopiesRecallsForReEditAndDeletes() {
        Activity chat = chatWithFriend();
        // substring(2) strips the "1:" type prefix from FRIEND's greeting.
        String hello = AppRunner.BACKEND.lastChat(FRIEND).substring(2);
        int input = com.fenvetro.messagemodule.R.id.editTextTextPersonName2;
        AppRunner.click(chat, com.fenvetro.messagemodule.R.id.imageView25);
        AppRunner.type(chat, input, "明天见");
        AppRunner.click(chat, com.fenvetro.messagemodule.R.id.textView53);
        AppRunner.await(() -> "1:明天见".equals(AppRunner.BACKEND.lastChat(ME)));
        AppRunner.await(() -> screen(chat).contains("明天见"));
        // the server's acknowledgement gives the shown message its id, which recall sends
        MessageAdapter shown = (MessageAdapter) ((RecyclerView) chat.findViewById(com.fenvetro.messagemodule.R.id.recycleview)).getAdapter();
        AppRunner.await(() -> shown.getMessageList().stream().anyMatch(m -> "明天见".equals(m.getText()) && !TextUtils.isEmpty(m.getMsg_id())));

        // textView77 copies: a toast confirms it, and the clipboard's first item must hold the
        // bubble's text.
        messageMenu(chat, "明天见", com.fenvetro.messagemodule.R.id.textView77);
        assertEquals("已复制", AppRunner.toast());
        ClipboardManager clipboard = (ClipboardManager) AppRunner.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("明天见", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // textView76 recalls: the backend's last message from ME must change away from "1:明天见",
        // and the bubble is replaced by the recall line.
        messageMenu(chat, "明天见", com.fenvetro.messagemodule.R.id.textView76);
        AppRunner.await(() -> !"1:明天见".equals(AppRunner.BACKEND.lastChat(ME)));
        AppRunner.await(() -> screen(chat).contains("你撤回了一条消息"));
        // The re-edit link in the recall line puts the recalled text back into the input.
        AppRunner.tap(findText(chat.findViewById(com.fenvetro.messagemodule.R.id.recycleview), "重新编辑"));
        assertEquals("明天见", ((TextView) chat.findViewById(input)).getText().toString());

        // The forward item starts the forward-choice screen for FRIEND's greeting.
        messageMenu(chat, hello, com.fenvetro.messagemodule.R.id.tv_pop_forward);
        assertEquals("com.fenvetro.contactsmodule.ui.ChoiceForwardActivity", shadowOf(AppRunner.app()).getNextStartedActivity().getComponent().getClassName());

        // textView75 deletes after a confirmation dialog, whose textView181 is the same confirm
        // button that the resend and delete-friend steps tap.
        messageMenu(chat, hello, com.fenvetro.messagemodule.R.id.textView75);
        Dialog sure = ShadowDialog.getLatestDialog();
        AppRunner.tap(sure.findViewById(com.fenvetro.commonmodule.R.id.textView181));
        AppRunner.await(() -> !screen(chat).contains(hello));
    }

    @Test
    public void aLostLinkShowsTheNetworkBarAndTheFailedMessageIsResent() throws InterruptedException {
        Activity chat = chatWithFriend();
        // The network bar belongs to the MessageFragment singleton on the main screen, not to the
        // chat.
        View bar = MessageFragment.getInstance().getView().findViewById(R.id.viewNetError);
        assertEquals(View.GONE, bar.getVisibility());
        ConnectivityManager connectivity = (ConnectivityManager) AppRunner.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved here so that it can be restored after the outage.
        NetworkInfo connected = connectivity.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(connectivity);
        // The device reports no network, and the backend also cuts ME's link, so both the
        // connectivity check and the socket see the loss.
        network.setActiveNetworkInfo(null);
        AppRunner.BACKEND.dropLink(ME);
        AppRunner.await(() -> bar.getVisibility() == View.VISIBLE);

        AppRunner.click(chat, com.fenvetro.messagemodule.R.id.imageView25);
        AppRunner.type(chat, com.fenvetro.messagemodule.R.id.editTextTextPersonName2, "断线时写的");
        AppRunner.click(chat, com.fenvetro.messagemodule.R.id.textView53);
        // Both the looper's clock and the real clock are moved past the 10 s wait before the
        // failed mark is looked for.
        AppRunner.idle(10100); // a message waits 10 s for the link, then counts as failed
        Thread.sleep(10200);
        View[] failed = new View[1];
        // Starting at the text view, each ancestor in turn is searched for imageView1 until one is
        // found; the mark must be visible and clickable.
        BooleanSupplier failedShows = () -> {
            screen(chat);
            View text = findText(chat.findViewById(com.fenvetro.messagemodule.R.id.recycleview), "断线时写的");
            // Reset on every poll, so a stale view from an earlier layout is never returned.
            failed[0] = null;
            for (View row = text; row != null && failed[0] == null; row = row.getParent() instanceof View ? (View) row.getParent() : null) {
                failed[0] = row.findViewById(com.fenvetro.messagemodule.R.id.imageView1);
            }
            return failed[0] != null && failed[0].getVisibility() == View.VISIBLE && failed[0].hasOnClickListeners();
        };
        AppRunner.await(failedShows);

        network.setActiveNetworkInfo(connected);
        // Restoring the network info alone does not reach the app; the broadcast tells it the
        // connection changed.
        AppRunner.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppRunner.await(() -> AppRunner.BACKEND.online(ME) && bar.getVisibility() == View.GONE);
        AppRunner.await(failedShows); // the list has laid its rows out again meanwhile
        // Tapping the failed mark asks for confirmation, and after confirming, the backend must
        // record the text as ME's last message.
        AppRunner.tap(failed[0]);
        AppRunner.tap(ShadowDialog.getLatestDialog().findViewById(com.fenvetro.commonmodule.R.id.textView181));
        AppRunner.await(() -> "1:断线时写的".equals(AppRunner.BACKEND.lastChat(ME)));
    }

    @Test
    public void fileFromMyDocumentsReachesTheFriend() {
        String name = "议程" + System.nanoTime() + ".pdf";
        // A three-byte file in ME's document list; the name's timestamp keeps it apart from files
        // that earlier runs added.
        AppRunner.BACKEND.addUserFile(ME, name, new byte[] {1, 2, 3});
        String percent = "涨幅" + System.nanoTime() + "%.pdf"; // a bare '%' is listed and sent as it is
        AppRunner.BACKEND.addUserFile(ME, percent, new byte[] {4});
        Activity chat = chatWithFriend();
        // imageView26 opens the attachment panel, and imageView27 in that panel opens the
        // FilePickerDialog.
        AppRunner.click(chat, com.fenvetro.messagemodule.R.id.imageView26);
        AppRunner.click(chat, com.fenvetro.messagemodule.R.id.imageView27);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof FilePickerDialog);
        AppRunner.await(() -> texts(picker.getWindow().getDecorView()).contains(name));
        tapRow(picker.getWindow().getDecorView(), com.fenvetro.messagemodule.R.id.dialogrecycle, name);
        // Type 4 is the file type, the same one the received-file test sends; the backend records
        // the file's name as the message text.
        AppRunner.await(() -> ("4:" + name).equals(AppRunner.BACKEND.lastChat(ME)));
        AppRunner.await(() -> screen(chat).contains(name));

        // The picker is opened again for the second file, which shows that the name with '%' is
        // listed and sent unchanged.
        AppRunner.click(chat, com.fenvetro.messagemodule.R.id.imageView27);
        Dialog again = ShadowDialog.getLatestDialog();
        AppRunner.await(() -> texts(again.getWindow().getDecorView()).contains(percent));
        tapRow(again.getWindow().getDecorView(), com.fenvetro.messagemodule.R.id.dialogrecycle, percent);
        AppRunner.await(() -> ("4:" + percent).equals(AppRunner.BACKEND.lastChat(ME)));
    }

    @Test
    public void photoFromTheCameraReachesTheFriend() {
        Activity chat = chatWithFriend();
        AppRunner.click(chat, com.fenvetro.messagemodule.R.id.imageView26);
        // While the flag is set, the camera button only shows a toast; it is cleared right after
        // the click so the later steps and tests run without it.
        UserAppParams.isConference = true;
        AppRunner.click(chat, com.fenvetro.messagemodule.R.id.imageView24);
        UserAppParams.isConference = false;
        assertEquals("视频通话中不能使用相机", AppRunner.toast());

        AppRunner.click(chat, com.fenvetro.messagemodule.R.id.imageView24);
        // The chat starts the camera for a result; the test starts that screen itself from the
        // recorded intent.
        Intent open = shadowOf(chat).getNextStartedActivityForResult().intent;
        Activity camera = AppRunner.start(open);
        OPENED.add(camera);
        View shutter = camera.findViewById(com.fenvetro.messagemodule.R.id.photo_btn);
        AppRunner.reachable(shutter);
        // a finger presses through the screen, which hands the release only to a view that took the press
        int[] at = new int[2];
        // Centre of the shutter in window coordinates, where the press is delivered through the
        // activity.
        shutter.getLocationInWindow(at);
        float x = at[0] + shutter.getWidth() / 2f;
        float y = at[1] + shutter.getHeight() / 2f;
        camera.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        camera.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        // After the capture the send button becomes visible; clicking it must finish the camera
        // screen.
        AppRunner.await(() -> camera.findViewById(com.fenvetro.messagemodule.R.id.tv_send).getVisibility() == View.VISIBLE);
        AppRunner.click(camera, com.fenvetro.messagemodule.R.id.tv_send);
        assertTrue(camera.isFinishing());
        // The camera's result is handed back to the chat by hand, which is what makes the chat
        // send the photo as type 3.
        shadowOf(chat).receiveResult(open, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        AppRunner.await(() -> String.valueOf(AppRunner.BACKEND.lastChat(ME)).startsWith("3:"));
    }

    /** The device's picture store (MediaStore): one picture, answered to every query. */
    public static class Pictures extends ContentProvider {
        /**
         * Static, set by the gallery test before the provider is registered; every query and
         * openFile uses this one file.
         */
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal cancel) {
            // A request for a later page returns an empty cursor, so the picture is listed only
            // once. A later page is a positive QUERY_ARG_OFFSET, or an SQL limit that contains
            // "offset" followed by a nonzero digit: "20 offset 20" counts, "20 offset 0" does not.
            boolean later = args != null && (args.getInt(ContentResolver.QUERY_ARG_OFFSET) > 0
                    || args.getString(ContentResolver.QUERY_ARG_SQL_LIMIT, "").matches(".*offset [1-9].*"));
            // The first page, including a query with no arguments, is answered by the
            // five-argument query with its filters ignored.
            return later ? new MatrixCursor(projection) : query(uri, projection, null, null, null);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            String[] names = new String[projection.length];
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // A projection entry written as an alias, such as "count(*) AS count", is reduced
                // to its alias "count", so the cursor's column names are the ones the caller reads
                // back.
                names[i] = projection[i].replaceAll("(?i).* as ", "").trim();
                switch (names[i]) {
                    // Known MediaStore columns describe the one PNG; its width and height match
                    // the 48x32 image that the gallery test writes.
                    case "_data": row[i] = picture.getAbsolutePath(); break;
                    case "mime_type": row[i] = "image/png"; break;
                    case "_display_name": row[i] = picture.getName(); break;
                    case "bucket_display_name": row[i] = "Camera"; break;
                    case "width": row[i] = 48; break;
                    case "height": row[i] = 32; break;
                    case "_size": row[i] = picture.length(); break;
                    case "date_added": row[i] = 1700000000; break;
                    case "duration": case "orientation": row[i] = 0; break;
                    // Any column not listed reads as 1.
                    default: row[i] = 1;
                }
            }
            // The cursor has exactly one row, whatever the selection or sort order.
            MatrixCursor cursor = new MatrixCursor(names);
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Any URI opens the same picture, read-only.
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        /**
         * The store takes no writes: inserts return null, and deletes and updates affect 0 rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start draws
    public void pictureFromTheGalleryReachesTheFriend() throws Exception {
        // The picture lies under the shared storage added in grantPermissions, in a DCIM folder
        // that is created if needed.
        Pictures.picture = new File(Environment.getExternalStorageDirectory(), "DCIM/海边.png");
        Pictures.picture.getParentFile().mkdirs();
        // A black 48x32 PNG, matching the width and height the provider reports.
        ImageIO.write(new BufferedImage(48, 32, BufferedImage.TYPE_INT_RGB), "png", Pictures.picture);
        // Registering under MediaStore.AUTHORITY routes the gallery's MediaStore queries to
        // Pictures.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        Activity chat = chatWithFriend();
        AppRunner.click(chat, com.fenvetro.messagemodule.R.id.imageView26);
        // imageView23 in the attachment panel opens the gallery screen.
        AppRunner.click(chat, com.fenvetro.messagemodule.R.id.imageView23);
        Activity gallery = AppRunner.awaitNext();
        OPENED.add(gallery);
        RecyclerView grid = gallery.findViewById(com.luck.picture.lib.R.id.picture_recycler);
        AppRunner.await(() -> {
            screen(gallery);
            return grid.getChildCount() > 1;
        });
        // After more time has passed, the grid must still hold exactly two cells, so no later page
        // added the picture again.
        AppRunner.idle(500);
        screen(gallery);
        assertEquals(2, grid.getChildCount()); // "take a photo", then the device's picture
        // The picture's own check box, not the cell, selects it; OK then sends it as type 3.
        AppRunner.tap(grid.getChildAt(1).findViewById(com.luck.picture.lib.R.id.btnCheck));
        AppRunner.click(gallery, com.luck.picture.lib.R.id.picture_tv_ok);
        AppRunner.await(() -> String.valueOf(AppRunner.BACKEND.lastChat(ME)).startsWith("3:"));
    }

    @Test
    public void receivedFileOpensInTheReaderAndAPictureZooms() throws Exception {
        Activity chat = chatWithFriend();
        String name = "报告" + System.nanoTime() + ".txt";
        // A received file of type 4 with a name and content, which the backend serves over its
        // HTTP port.
        AppRunner.BACKEND.chat(FRIEND, ME, 4, null, name, "第三季度".getBytes(StandardCharsets.UTF_8));
        AppRunner.await(() -> screen(chat).contains(name));
        AppRunner.tapHandler(findText(chat.findViewById(com.fenvetro.messagemodule.R.id.recycleview), name));
        Intent[] open = new Intent[1];
        AppRunner.await(() -> (open[0] = shadowOf(AppRunner.app()).getNextStartedActivity()) != null);
        assertEquals(TBSFileActivity.class.getName(), open[0].getComponent().getClassName());
        // The reader gets the file's details as a TFileInfo with the same name, and a URL on the
        // backend's local HTTP port.
        assertEquals(name, ((TFileInfo) open[0].getSerializableExtra("fileInfo")).getFile_name());
        assertTrue(open[0].getStringExtra("fileUrl").startsWith("http://127.0.0.1:" + AppRunner.BACKEND.httpPort()));

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(48, 32, BufferedImage.TYPE_INT_RGB), "png", png);
        AppRunner.BACKEND.chat(FRIEND, ME, 3, null, "风景.png", png.toByteArray());
        RecyclerView rows = chat.findViewById(com.fenvetro.messagemodule.R.id.recycleview);
        // the picture shown in the chat records where it came from, which a tap then zooms
        AppRunner.await(() -> {
            screen(chat);
            // Waits until a picture message (file_class 3) has a local path, before it is tapped.
            return ((MessageAdapter) rows.getAdapter()).getMessageList().stream().anyMatch(m -> m.file_class == 3 && m.path != null);
        });
        View[] picture = new View[1];
        AppRunner.await(() -> {
            screen(chat);
            // The first row that contains imageView13 is taken as the picture bubble.
            for (int i = 0; i < rows.getChildCount() && picture[0] == null; i++) {
                picture[0] = rows.getChildAt(i).findViewById(com.fenvetro.messagemodule.R.id.imageView13);
            }
            return picture[0] != null;
        });
        AppRunner.tap(picture[0]);
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertTrue(zoom instanceof ZoomImageDialog);
        assertTrue(zoom.isShowing());
        ImageView big = zoom.findViewById(com.fenvetro.basemodule.R.id.imageView69);
        // The zoom dialog shows the decoded picture, 48 pixels wide like the PNG that was sent.
        AppRunner.await(() -> big.getDrawable() != null && big.getDrawable().getIntrinsicWidth() == 48);
    }

    @Test
    public void chatSettingsClearTheHistoryStartAGroupAndDeleteTheFriend() {
        // A fresh phone number for each run: 13900000000 plus nanoTime modulo 100000000; a
        // remainder of 12345678, for example, gives 13912345678.
        String friend = String.valueOf(13900000000L + System.nanoTime() % 100000000L);
        AppRunner.BACKEND.addUser(friend, "赵六", "Passw0rd6", ME);
        Activity chat = chatWith(friend);
        // The greeting chatWith had the friend send, without its "1:" prefix.
        String hello = AppRunner.BACKEND.lastChat(friend).substring(2);
        // The title bar's imageView2 opens the chat settings for a result; the test starts that
        // ContactDetail2Activity itself.
        AppRunner.click(chat, com.fenvetro.basemodule.R.id.imageView2);
        Intent open = shadowOf(chat).getNextStartedActivityForResult().intent;
        Activity settings = AppRunner.start(open);
        OPENED.add(settings);
        assertEquals(ContactDetail2Activity.class, settings.getClass());

        // Clearing the history shows the toast, and the greeting must then leave the still-open
        // chat.
        AppRunner.click(settings, com.fenvetro.contactsmodule.R.id.ll_clear);
        assertEquals("删除成功", AppRunner.toast());
        AppRunner.await(() -> !screen(chat).contains(hello));

        // The add button here starts the same choice screen as the new-group button, but with type
        // 8.
        AppRunner.click(settings, com.fenvetro.contactsmodule.R.id.iv_add);
        Intent group = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals("com.fenvetro.contactsmodule.ui.ChoiceActivity", group.getComponent().getClassName());
        assertEquals(8, group.getIntExtra("type", 0));

        // Deleting the friend asks for confirmation; afterwards the settings screen finishes and
        // the backend holds no remark from ME for the friend.
        AppRunner.click(settings, com.fenvetro.contactsmodule.R.id.ll_delete);
        AppRunner.tap(ShadowDialog.getLatestDialog().findViewById(com.fenvetro.commonmodule.R.id.textView181));
        AppRunner.await(settings::isFinishing);
        assertEquals("删除成功", AppRunner.toast());
        assertNull(AppRunner.BACKEND.remark(ME, friend));
        // Handing the settings' result back to the chat must make the chat close as well.
        shadowOf(chat).receiveResult(open, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        assertTrue(chat.isFinishing());
    }

    /** Holds the talk button for the given time; the microphone's recording is a few bytes of AMR. */
    private static void holdToTalk(Activity chat, long millis) throws Exception {
        View talk = chat.findViewById(com.fenvetro.messagemodule.R.id.button);
        AppRunner.reachable(talk);
        // The press starts recording; the test then writes six bytes of AMR header into the file
        // path the recorder holds, as the recording's content.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Files.write(Paths.get(AudioRecorder.getInstance().filePath), "#!AMR\n".getBytes(StandardCharsets.US_ASCII));
        // Real time passes while the button is held; the release event's time equals the hold, so
        // a 300 ms hold and a 1500 ms hold fall on either side of one second.
        Thread.sleep(millis);
        AppRunner.idle(0);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, millis, MotionEvent.ACTION_UP, 10, 10, 0));
        AppRunner.idle(0);
        // Real time for the sending step that follows the release, before the caller checks the
        // backend.
        Thread.sleep(900);
    }

    @Test
    public void voiceMessageOverASecondReachesTheFriend() throws Exception {
        Activity chat = chatWithFriend();
        // While the flag is set, pressing the talk button only shows a toast; the flag is cleared
        // before the assertion.
        UserAppParams.isConference = true;
        AppRunner.reachable(chat.findViewById(com.fenvetro.messagemodule.R.id.button));
        chat.findViewById(com.fenvetro.messagemodule.R.id.button).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        UserAppParams.isConference = false;
        assertEquals("视频通话中不能录音", AppRunner.toast());

        // A text message is sent first, so that lastChat has a known value to compare against
        // after the short recording.
        AppRunner.click(chat, com.fenvetro.messagemodule.R.id.imageView25);
        AppRunner.type(chat, com.fenvetro.messagemodule.R.id.editTextTextPersonName2, "听语音");
        AppRunner.click(chat, com.fenvetro.messagemodule.R.id.textView53);
        AppRunner.await(() -> "1:听语音".equals(AppRunner.BACKEND.lastChat(ME)));
        // The second click on imageView25 switches the input back to the talk button.
        AppRunner.click(chat, com.fenvetro.messagemodule.R.id.imageView25);
        holdToTalk(chat, 300);
        AppRunner.idle(500);
        // A 300 ms recording is not sent, so ME's last message is still the text.
        assertEquals("1:听语音", AppRunner.BACKEND.lastChat(ME));
        holdToTalk(chat, 1500);
        // Type 2 is the voice type, the same one the received-voice test sends.
        AppRunner.await(() -> String.valueOf(AppRunner.BACKEND.lastChat(ME)).startsWith("2:"));
    }

    @Test
    public void receivedVoiceIsDownloadedPlayedAndMarkedRead() {
        Activity chat = chatWithFriend();
        // Every media source reports a 2000 ms duration, so playback can be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        AppRunner.BACKEND.chat(FRIEND, ME, 2, null, "voice.amr", "#!AMR\n".getBytes(StandardCharsets.US_ASCII));
        RecyclerView rows = chat.findViewById(com.fenvetro.messagemodule.R.id.recycleview);
        View[] voice = new View[1];
        // The voice bubble is the first row's speechlayout; its parent also holds the unread dot.
        AppRunner.await(() -> {
            screen(chat);
            for (int i = 0; i < rows.getChildCount(); i++) {
                voice[0] = rows.getChildAt(i).findViewById(com.fenvetro.messagemodule.R.id.speechlayout);
                if (voice[0] != null) {
                    return true;
                }
            }
            return false;
        });
        View unread = ((View) voice[0].getParent()).findViewById(com.fenvetro.messagemodule.R.id.imageView17);
        assertEquals(View.VISIBLE, unread.getVisibility());
        AppRunner.tap(voice[0]);
        // Playing the voice clears the unread dot, and the last toast must not be the lost-audio
        // message.
        AppRunner.await(() -> unread.getVisibility() == View.GONE);
        assertNotEquals("音频丢失", AppRunner.toast());
    }

    @Test
    public void incomingCallRingsUntilCancelled() {
        AppRunner.login(ME, "Passw0rd1");
        // call returns the call's id, which cancelCall takes later.
        String call = AppRunner.BACKEND.call(FRIEND, ME, 1);
        assertNotNull(call);
        Intent[] ring = new Intent[1];
        // The ring is a started PhoneCallService, and the call screen starts with viewType 1.
        AppRunner.await(() -> (ring[0] = shadowOf(AppRunner.app()).getNextStartedService()) != null
                && PhoneCallService.class.getName().equals(ring[0].getComponent().getClassName()));
        Intent screen = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(ConferenceActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals(1, screen.getIntExtra("viewType", 0));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The shadow only records the service start, so the test builds and starts the service
        // with that intent itself; this is what makes it vibrate.
        PhoneCallService service = Robolectric.buildService(PhoneCallService.class, ring[0]).create().startCommand(0, 1).get();
        Vibrator vibrator = (Vibrator) AppRunner.app().getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());

        // Cancelling the call makes the app stop the service; the shadow records the stop, and the
        // test then calls onDestroy itself, which stops the vibration.
        AppRunner.BACKEND.cancelCall(call);
        Intent[] stop = new Intent[1];
        AppRunner.await(() -> (stop[0] = shadowOf(AppRunner.app()).getNextStoppedService()) != null
                && PhoneCallService.class.getName().equals(stop[0].getComponent().getClassName()));
        service.onDestroy();
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    /** The device has its shared storage, and the user has granted what the chat screen asks for. */
    @Before
    public void grantPermissions() {
        // Shared storage at "sdcard" holds the gallery test's picture, and the grants cover the
        // storage, camera and microphone that the chat screen asks for.
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(AppRunner.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * The screens close as on logout, so that the next test starts clean: no chat left open that
     * marks new messages read, the shared message tab free for the next main screen.
     */
    @After
    public void logout() {
        // Each screen the test opened is unregistered from EventBus, so it no longer receives
        // events posted in the next test.
        for (Activity screen : OPENED) {
            if (EventBus.getDefault().isRegistered(screen)) {
                EventBus.getDefault().unregister(screen);
            }
        }
        OPENED.clear();
        // The fragment is a shared singleton; it is removed at once, with state loss allowed, so
        // that the next test's main screen can add it again.
        MessageFragment messages = MessageFragment.getInstance();
        if (messages.isAdded()) {
            messages.getParentFragmentManager().beginTransaction().remove(messages).commitNowAllowingStateLoss();
        }
    }
}
