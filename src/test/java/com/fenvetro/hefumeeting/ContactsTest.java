/*
 * Robolectric tests that drive the app's contacts, friend-request, group, search and forwarding
 * screens against the replacement backend in AppRunner.BACKEND. Each test first seeds users,
 * friendships and groups on BACKEND. It then logs in through loggedIn or contactsTab and moves
 * between screens by finding views by the text they show (find, shows, tap, tapText, check). It
 * checks both what the screens show and what BACKEND recorded. contactsTab must run before
 * contactsView, tabShows, contactNames or requestCount, since those read the Contacts tab's
 * fragment. Results between screens are handed back by hand with receiveResult, and each test uses
 * its own range of phone numbers.
 */
package com.fenvetro.hefumeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import static com.fenvetro.hefumeeting.AppRunner.BACKEND;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.contactsmodule.ui.AddContactActivity;
import com.fenvetro.contactsmodule.ui.AddContactMsgActivity;
import com.fenvetro.contactsmodule.ui.ContactDetailActivity;
import com.fenvetro.contactsmodule.ui.ContactRequestActivity;
import com.fenvetro.contactsmodule.ui.ContactRequestDetailActivity;
import com.fenvetro.contactsmodule.ui.ChoiceActivity;
import com.fenvetro.contactsmodule.ui.ChoiceForwardActivity;
import com.fenvetro.contactsmodule.ui.ChoiceGroupContactActivity;
import com.fenvetro.contactsmodule.ui.ContactsListActivity;
import com.fenvetro.contactsmodule.ui.GroupActivity;
import com.fenvetro.contactsmodule.ui.GroupDetailActivity;
import com.fenvetro.contactsmodule.ui.ReportActivity;
import com.fenvetro.contactsmodule.ui.SearchActivity;
import com.fenvetro.hefumeeting.ui.message.MessageFragment;
import com.fenvetro.messagemodule.ui.ChatActivity;
import com.fenvetro.videomoudel.ui.ConferenceActivity;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.databasemodule.room.manager.ContactManager;
import com.fenvetro.databasemodule.room.manager.GroupContactManager;
import com.fenvetro.databasemodule.room.manager.GroupRepo;
import com.fenvetro.hefumeeting.adapter.ContactAdapter;
import com.fenvetro.hefumeeting.ui.dashboard.DashboardFragment;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** D1-D13: contacts, friend requests, groups, search and forwarding against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    /**
     * The one password every seeded user is given and every login uses.
     */
    private static final String PW = "Passw0rd9";
    /**
     * Set by each login and read by contactsTab to switch tabs; tests that declare a local main
     * get the same object back.
     */
    private static Activity main;
    /**
     * Pre-incremented before use, so the first rename in a run ends in 1.
     */
    private static int renames;

    /** The user has allowed what the app asks for (storage for avatars, camera and microphone for calls). */
    @Before
    public void allow() {
        // Runs before every test so screens that check these permissions find them granted and
        // open no prompt.
        shadowOf(AppRunner.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }


    /** The first view under root that shows the text (not as typed input), or null. */
    static View find(View root, String text) {
        // EditText is excluded so that a query typed into a search field never counts as shown
        // text. contentEquals compares characters, so a styled CharSequence with the same text
        // matches.
        return AppRunner.find(root, shown -> !(shown instanceof EditText) && text.contentEquals(shown.getText()));
    }

    /** Waits, drawing frames, until the screen shows the text. */
    static void shows(Activity screen, String text) {
        // Each poll first lets the looper run for 16 (one frame, as the doc comment puts it), then
        // searches the whole decor view, so text posted by adapters after a server reply is found.
        AppRunner.await(() -> {
            AppRunner.idle(16);
            return find(screen.getWindow().getDecorView(), text) != null;
        });
    }

    /** Waits, drawing frames, until the contact list shows the text. */
    static void tabShows(String text) {
        AppRunner.await(() -> {
            AppRunner.idle(16);
            // Searching only the Contacts tab's list means rows of other tabs with the same text
            // can't end the wait early.
            return find(contactsView(R.id.mailRecycle), text) != null;
        });
    }

    /** Waits until the screen shows the text, then taps it (or the row that holds it). */
    static void tap(Activity screen, String text) {
        // Waiting first guarantees that find returns a view, so tapHandler never gets null.
        shows(screen, text);
        AppRunner.tapHandler(find(screen.getWindow().getDecorView(), text));
    }

    /** Ticks the check box in the picker row that shows the text. */
    static void check(Activity screen, String text) {
        shows(screen, text);
        View row = find(screen.getWindow().getDecorView(), text);
        // Climbs from the text view to the row item, whose parent is the RecyclerView. The text
        // must sit inside a RecyclerView row for this loop to end.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // The check box is looked up inside that row only, so the tick lands on the row that shows
        // the text and not the list's first box.
        AppRunner.tap(row.findViewById(com.fenvetro.contactsmodule.R.id.imageView12));
    }

    /** Taps the text and returns the screen that the tap opens. */
    static Activity tapText(Activity screen, String text) {
        // The tap must be made first, because follow and awaitNext look for a screen started after
        // it.
        tap(screen, text);
        // follow(0) gives a screen the tap has already started, or null. awaitNext then covers
        // screens started later, for example after a server reply.
        Activity next = AppRunner.follow(0);
        return next != null ? next : AppRunner.awaitNext();
    }

    /** Logs in and opens the Contacts tab. */
    static Activity contactsTab(String phone) {
        loggedIn(phone);
        // Shows the Contacts tab on the main screen so that DashboardFragment has a view for
        // contactsView.
        AppRunner.click(main, R.id.navigation_dashboard);
        return main;
    }

    /** Logs in and waits on the main screen until it has opened its first tab, Messages. */
    static Activity loggedIn(String phone) {
        // AppRunner.login returns the main screen, which is kept in the static field for
        // contactsTab.
        main = AppRunner.login(phone, PW);
        // Lets the main screen settle on its first tab before the test taps anything.
        AppRunner.idle(300);
        return main;
    }

    /** A view of the Contacts tab (the main screen holds the other tabs' views too). */
    static View contactsView(int id) {
        // Reads the tab through DashboardFragment's instance, so a view id that other tabs also
        // use resolves to this tab's view. The tab must have been created, or getView is null.
        return DashboardFragment.getInstance().getView().findViewById(id);
    }

    /** Taps a view of a dialog and returns the screen it opens, if any. */
    static Activity tapDialog(int id) {
        // getLatestDialog is the last dialog shown, so this must follow the action that opens the
        // dialog.
        AppRunner.tap(ShadowDialog.getLatestDialog().findViewById(id));
        return AppRunner.follow(0);
    }

    /** The names of the Contacts tab's rows, after a frame (the screen shows only the first few). */
    static List<String> contactNames() {
        AppRunner.idle(16);
        List<String> rows = new ArrayList<>();
        // Reads the adapter's data rather than its views, so rows below the screen are included.
        // So are header rows such as the search row, the request and group rows, and section
        // letters.
        for (TContact row : ((ContactAdapter) ((RecyclerView) contactsView(R.id.mailRecycle)).getAdapter()).getData()) {
            rows.add(row.getContactName());
        }
        return rows;
    }

    /** The count the Contacts tab shows on its friend-request row, or null when it shows none. */
    static String requestCount() {
        AppRunner.idle(16);
        // Row 1 is the friend-request row (row 0 holds the search field). findViewByPosition needs
        // that row laid out, so the list must be scrolled to its top.
        TextView count = ((RecyclerView) contactsView(R.id.mailRecycle)).getLayoutManager().findViewByPosition(1).findViewById(R.id.countView);
        // A hidden badge gives null, so tests can assert that no count is shown.
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : null;
    }

    @Test
    public void contactsTabSortsFriendsByPinyin() throws InterruptedException {
        // The owner plus two users whose extra argument makes them the owner's friends, as the
        // listed rows show.
        BACKEND.addUser("13900000010", "赵一", PW);
        BACKEND.addUser("13900000011", "李二", PW, "13900000010");
        BACKEND.addUser("13900000012", "安三", PW, "13900000010");
        Activity main = contactsTab("13900000010");
        tabShows("李二");
        // Search row, request row and group row come first. Then each friend follows a section
        // letter for their pinyin initial: 安 sorts under A before 李 under L. The logged-in user is
        // not listed.
        assertEquals(Arrays.asList("", "好友申请", "群组", "A", "安三", "L", "李二"), contactNames());

        BACKEND.addUser("13900000013", "何四", PW);
        BACKEND.addUser("13900000014", "白五", PW);
        // An incoming request is pushed to the client, so the badge is awaited rather than read at
        // once.
        BACKEND.sendFriendRequest("13900000013", "13900000010", "我是何四");
        AppRunner.await(() -> "1".equals(requestCount()));
        // Here the owner is the sender, and the other user accepts. That adds a friend but leaves
        // the badge at 1, because only incoming requests are counted.
        BACKEND.sendFriendRequest("13900000010", "13900000014", "我是赵一");
        BACKEND.acceptFriendRequest("13900000014", "13900000010");
        tabShows("白五");
        assertEquals("1", requestCount());

        // shown again, the tab reloads: 孔六, a friend that no push told of, is listed
        AppRunner.click(main, R.id.navigation_message);
        // The friend is added while the tab is hidden, so only a reload on showing it again can
        // list them.
        BACKEND.addUser("13900000015", "孔六", PW, "13900000010");
        AppRunner.click(main, R.id.navigation_dashboard);
        AppRunner.await(() -> contactNames().contains("孔六"));
        // left again while 李二 deletes the user and 何四's request is accepted: the tab drops the
        // lists that come meanwhile, and shows the current one when it is shown again
        AppRunner.click(main, R.id.navigation_message);
        BACKEND.deleteFriend("13900000011", "13900000010");
        BACKEND.acceptFriendRequest("13900000010", "13900000013");
        // Waits until the local database holds both changes, which proves their lists arrived
        // while the tab was hidden.
        AppRunner.await(() -> !ContactManager.getContact(BACKEND.userId("13900000011")).is_friend
                && ContactManager.getContact(BACKEND.userId("13900000013")) != null);
        // The sleep and idle(0) let delayed work and posted callbacks finish. The check below then
        // sees the reload on showing the tab, not a late update.
        Thread.sleep(500);
        AppRunner.idle(0);
        AppRunner.click(main, R.id.navigation_dashboard);
        AppRunner.await(() -> contactNames().contains("何四") && !contactNames().contains("李二"));

        // A friend row opens the contact's profile.
        assertEquals(ContactDetailActivity.class, tapText(main, "安三").getClass());
    }

    @Test
    public void profileDeletesAFriendAndReportsThem() throws Exception {
        BACKEND.addUser("13900000020", "钱一", PW);
        BACKEND.addUser("13900000021", "钱二", PW, "13900000020");
        Activity detail = tapText(contactsTab("13900000020"), "钱二");
        // The profile's title-bar button opens a menu dialog, and its textView16 entry opens the
        // report screen.
        AppRunner.click(detail, com.fenvetro.basemodule.R.id.imageView2);
        Activity report = tapDialog(com.fenvetro.basemodule.R.id.textView16);
        assertEquals(ReportActivity.class, report.getClass());
        ListView reasons = report.findViewById(com.fenvetro.contactsmodule.R.id.listView);
        // The fourth reason must be on screen before it is clicked. Its text is kept so that the
        // sent feedback can be checked for it.
        AppRunner.reachable(reasons.getChildAt(3));
        String reason = String.valueOf(reasons.getItemAtPosition(3));
        shadowOf(reasons).performItemClick(3);
        Activity reportDetail = AppRunner.follow(0);
        // Submitting before a description is typed leaves the screen open.
        AppRunner.click(reportDetail, com.fenvetro.basemodule.R.id.textView2);
        assertFalse(reportDetail.isFinishing());
        AppRunner.type(reportDetail, com.fenvetro.contactsmodule.R.id.editText2, "骚扰");
        // two pictures from the album, the first deleted (its badge), then another: two are sent
        int delete = com.fenvetro.contactsmodule.R.id.imageView8;
        for (int slot : new int[] {com.fenvetro.contactsmodule.R.id.phone1, com.fenvetro.contactsmodule.R.id.imageView5, delete,
                com.fenvetro.contactsmodule.R.id.imageView5}) {
            // Slots in order: the first picture, the add slot, the delete badge on the first, and
            // the add slot again. Only three clicks go to the album, and one picture is removed,
            // so two are left.
            AppRunner.click(reportDetail, slot);
            if (slot != delete) {
                // The dialog's textView15 entry chooses the album, which starts an ACTION_PICK
                // intent.
                AppRunner.tap(ShadowDialog.getLatestDialog().findViewById(com.fenvetro.basemodule.R.id.textView15));
                // getNextStartedActivity takes the intent off the queue, so each pick reads its
                // own.
                Intent pick = shadowOf(AppRunner.app()).getNextStartedActivity();
                assertEquals(Intent.ACTION_PICK, pick.getAction());
                // Hands a picture back as if the album had returned it, through the screen's
                // result path.
                shadowOf(reportDetail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(AppRunner.picture()));
            }
        }
        AppRunner.click(reportDetail, com.fenvetro.basemodule.R.id.textView2);
        AppRunner.await(() -> "提交成功".equals(AppRunner.toast()));
        assertTrue(reportDetail.isFinishing());
        assertTrue(shadowOf(reportDetail).getResultIntent().getBooleanExtra("isReport", false));
        String sent = BACKEND.lastFeedback();
        // The regex asserts an adviseImgs array of exactly two numbers, one id for each picture
        // that stayed.
        assertTrue(sent, sent.contains("骚扰") && sent.contains(reason)
                && sent.matches(".*\"adviseImgs\":\\[\\d+,\\d+].*"));

        // Back on the profile, the same menu is opened again: textView15 leads to delete, and
        // textView181 confirms.
        AppRunner.click(detail, com.fenvetro.basemodule.R.id.imageView2);
        tapDialog(com.fenvetro.basemodule.R.id.textView15);
        tapDialog(com.fenvetro.basemodule.R.id.textView181);
        AppRunner.await(() -> "删除成功".equals(AppRunner.toast()));
        assertTrue(detail.isFinishing());
        // BACKEND.remark is null once the two are no longer friends, against "" for a friend
        // without a remark in the request test.
        assertNull(BACKEND.remark("13900000020", "13900000021"));
    }

    @Test
    public void remarkRefusesBlankAndUnchangedThenSaves() {
        BACKEND.addUser("13900000030", "孔一", PW);
        BACKEND.addUser("13900000031", "孔二", PW, "13900000030");
        Activity detail = tapText(contactsTab("13900000030"), "孔二");
        AppRunner.click(detail, com.fenvetro.contactsmodule.R.id.remarkLayout);
        Activity remark = AppRunner.follow(0);
        // Two spaces are refused like an empty remark, so the input is checked after trimming.
        AppRunner.type(remark, com.fenvetro.contactsmodule.R.id.textView42, "  ");
        AppRunner.click(remark, com.fenvetro.contactsmodule.R.id.textView41);
        assertEquals("备注不能为空", AppRunner.toast());
        AppRunner.type(remark, com.fenvetro.contactsmodule.R.id.textView42, "老孔");
        AppRunner.click(remark, com.fenvetro.contactsmodule.R.id.textView41);
        AppRunner.await(() -> "修改成功".equals(AppRunner.toast()));
        assertEquals("老孔", BACKEND.remark("13900000030", "13900000031"));

        // The profile is handed the remark screen's result by hand. This updates its current
        // remark, so the next edit is compared with the new value.
        shadowOf(detail).receiveResult(remark.getIntent(), shadowOf(remark).getResultCode(), shadowOf(remark).getResultIntent());
        AppRunner.click(detail, com.fenvetro.contactsmodule.R.id.remarkLayout);
        Activity again = AppRunner.follow(0);
        // Typing the remark just saved is refused, and the screen stays open.
        AppRunner.type(again, com.fenvetro.contactsmodule.R.id.textView42, "老孔");
        AppRunner.click(again, com.fenvetro.contactsmodule.R.id.textView41);
        assertEquals("和原备注相同", AppRunner.toast());
        assertFalse(again.isFinishing());
    }

    @Test
    public void friendRequestIsAcceptedFromTheRequestList() {
        BACKEND.addUser("13900000040", "孙一", PW);
        BACKEND.addUser("13900000041", "孙二", PW);
        BACKEND.sendFriendRequest("13900000041", "13900000040", "我是孙二");
        Activity main = contactsTab("13900000040");
        // The badge is awaited because the request reaches the client by push.
        AppRunner.await(() -> "1".equals(requestCount()));
        Activity requests = tapText(main, "好友申请");
        assertEquals(ContactRequestActivity.class, requests.getClass());
        // The request list's view button opens the request's detail.
        Activity detail = tapText(requests, "查看");
        assertEquals(ContactRequestDetailActivity.class, detail.getClass());
        AppRunner.click(detail, com.fenvetro.contactsmodule.R.id.btnAccept);
        // The profile opens only after the server accepts, so it is awaited rather than followed
        // at once.
        Activity profile = AppRunner.awaitNext();
        assertEquals(ContactDetailActivity.class, profile.getClass());
        // An empty remark rather than null shows that the friendship now exists on the server.
        assertEquals("", BACKEND.remark("13900000040", "13900000041"));
        tabShows("孙二");
        // With the only request handled, the badge is hidden.
        assertNull(requestCount());
    }

    @Test
    public void addFriendByPhoneAndTheOtherAccepts() {
        BACKEND.addUser("13900000050", "周一", PW);
        BACKEND.addUser("13900000051", "周二", PW);
        Activity main = contactsTab("13900000050");
        // The Contacts tab's title-bar button opens the add-contact screen.
        AppRunner.tap(contactsView(com.fenvetro.basemodule.R.id.imageView2));
        Activity add = AppRunner.follow(0);
        assertEquals(AddContactActivity.class, add.getClass());
        // A number with no account shows the empty state.
        AppRunner.type(add, com.fenvetro.contactsmodule.R.id.etPhone, "13900000059");
        AppRunner.click(add, com.fenvetro.contactsmodule.R.id.tvSearch);
        AppRunner.await(() -> add.findViewById(com.fenvetro.contactsmodule.R.id.tvEmpty).getVisibility() == View.VISIBLE);

        // The same field is reused, so a search for a known number replaces the empty state with a
        // result row.
        AppRunner.type(add, com.fenvetro.contactsmodule.R.id.etPhone, "13900000051");
        AppRunner.click(add, com.fenvetro.contactsmodule.R.id.tvSearch);
        AppRunner.await(() -> add.findViewById(com.fenvetro.contactsmodule.R.id.resultLayout).getVisibility() == View.VISIBLE);
        AppRunner.click(add, com.fenvetro.contactsmodule.R.id.resultLayout);
        Activity stranger = AppRunner.follow(0);
        // A user who is not a friend gets a profile with the not-a-contact section shown.
        assertEquals(View.VISIBLE, stranger.findViewById(com.fenvetro.contactsmodule.R.id.notContactLayout).getVisibility());
        AppRunner.click(stranger, com.fenvetro.contactsmodule.R.id.textView63);
        Activity msg = AppRunner.follow(0);
        assertEquals(AddContactMsgActivity.class, msg.getClass());
        AppRunner.type(msg, com.fenvetro.contactsmodule.R.id.etMsg, "我是周一");
        AppRunner.click(msg, com.fenvetro.basemodule.R.id.textView2);
        AppRunner.await(() -> "发送成功".equals(AppRunner.toast()));
        // The message typed on the request screen is stored with the pending request.
        assertEquals("我是周一", BACKEND.pendingRequest("13900000050", "13900000051"));

        // Acceptance by the other user reaches the owner's list without any action on the owner's
        // side.
        BACKEND.acceptFriendRequest("13900000051", "13900000050");
        tabShows("周二");
    }

    /** Logs in as the owner of a new group of three and opens the group's chat from the group list. */
    static Activity groupChat(String owner, String group) {
        // The owner's name uses the phone's last two digits: "13900000070" gives substring(9)
        // "70".
        BACKEND.addUser(owner, "吴" + owner.substring(9), PW);
        // Three friends get the owner's number plus one digit. Only the first two join the group,
        // so the third can be added later.
        BACKEND.addUser(owner + "1", "吴二", PW, owner);
        BACKEND.addUser(owner + "2", "吴三", PW, owner);
        BACKEND.addUser(owner + "3", "吴四", PW, owner);
        BACKEND.addGroup(group, owner, owner + "1", owner + "2");
        // The groups row of the Contacts tab opens the group list, and the group's row opens its
        // chat.
        Activity groups = tapText(contactsTab(owner), "群组");
        assertEquals(GroupActivity.class, groups.getClass());
        return tapText(groups, group);
    }

    @Test
    public void groupListOpensTheGroupChat() {
        Activity chat = groupChat("13900000060", "六人群");
        assertEquals(ChatActivity.class, chat.getClass());
    }

    @Test
    public void groupOwnerRenamesRemovesClearsAndDismisses() {
        Activity chat = groupChat("13900000070", "七人群");
        // The chat's title-bar button opens the group's detail screen.
        AppRunner.click(chat, com.fenvetro.basemodule.R.id.imageView2);
        Activity detail = AppRunner.follow(0);
        assertEquals(GroupDetailActivity.class, detail.getClass());

        AppRunner.click(detail, com.fenvetro.contactsmodule.R.id.textView66);
        Activity rename = AppRunner.follow(0);
        String renamed = "七星群" + (++renames); // a name of its own also when the test runs again
        AppRunner.type(rename, com.fenvetro.contactsmodule.R.id.textView42, renamed);
        AppRunner.click(rename, com.fenvetro.contactsmodule.R.id.textView41);
        // groupMembers is null for a name the server does not know, so a non-null result shows
        // that the rename reached the server.
        AppRunner.await(() -> BACKEND.groupMembers(renamed) != null);

        AppRunner.click(detail, com.fenvetro.contactsmodule.R.id.textView67);
        // The toast is read without waiting, so this action shows it synchronously.
        assertEquals("删除成功", AppRunner.toast());

        RecyclerView grid = detail.findViewById(com.fenvetro.contactsmodule.R.id.recycleView);
        // Three members plus an add tile and a remove tile make at least 5 items. The last item is
        // the remove tile.
        AppRunner.await(() -> grid.getAdapter().getItemCount() >= 5);
        View minus = grid.getLayoutManager().findViewByPosition(grid.getAdapter().getItemCount() - 1);
        AppRunner.tap(minus);
        Activity remove = AppRunner.follow(0);
        assertEquals(ChoiceGroupContactActivity.class, remove.getClass());
        // Confirming with nobody ticked gives a toast and leaves the picker open.
        AppRunner.click(remove, com.fenvetro.contactsmodule.R.id.textView64);
        assertEquals("未选择群成员", AppRunner.toast());
        check(remove, "吴三");
        AppRunner.click(remove, com.fenvetro.contactsmodule.R.id.textView64);
        // The removal asks for confirmation in a dialog, and textView181 confirms it. The server
        // then has 2 members.
        tapDialog(com.fenvetro.contactsmodule.R.id.textView181);
        AppRunner.await(() -> BACKEND.groupMembers(renamed).size() == 2);

        // button5 dismisses the group. Afterwards the server no longer knows the name.
        AppRunner.click(detail, com.fenvetro.contactsmodule.R.id.button5);
        AppRunner.await(() -> "群聊已解散".equals(AppRunner.toast()));
        assertNull(BACKEND.groupMembers(renamed));
    }

    @Test
    public void groupOwnerAddsAMemberSeesOneLeaveAndLeaves() {
        Activity chat = groupChat("13900000120", "十二群");
        AppRunner.click(chat, com.fenvetro.basemodule.R.id.imageView2);
        Activity detail = AppRunner.follow(0);
        RecyclerView grid = detail.findViewById(com.fenvetro.contactsmodule.R.id.recycleView);
        // Five items: members at 0 to 2, the add tile at 3 and the remove tile at 4.
        AppRunner.await(() -> grid.getAdapter().getItemCount() == 5);
        AppRunner.tap(grid.getLayoutManager().findViewByPosition(3));
        Activity choice = AppRunner.follow(0);
        assertEquals(ChoiceActivity.class, choice.getClass());
        AppRunner.click(choice, com.fenvetro.contactsmodule.R.id.textView64);
        assertEquals("未选择联系人", AppRunner.toast());
        // The picker's contacts entry opens the full contact list for choosing.
        Activity contacts = tapText(choice, "通讯录");
        // The third friend is the only contact outside the group.
        check(contacts, "吴四");
        AppRunner.click(contacts, com.fenvetro.contactsmodule.R.id.textView64);
        // The contact list closes itself once the server has added the member.
        AppRunner.await(contacts::isFinishing);
        assertEquals(Arrays.asList("13900000120", "139000001201", "139000001202", "139000001203"), BACKEND.groupMembers("十二群"));
        // Results are forwarded by hand, first to the picker, which then finishes, and then from
        // the picker to the detail screen, which then shows the new member.
        shadowOf(choice).receiveResult(contacts.getIntent(), shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
        assertTrue(choice.isFinishing());
        shadowOf(detail).receiveResult(choice.getIntent(), shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        shows(detail, "吴四");

        // A member leaves on the server side. The chat shows a notice, and the local cross
        // references drop that user.
        BACKEND.leaveGroup("139000001201", "十二群");
        shows(chat, "吴二退出了群聊");
        long left = BACKEND.userId("139000001201"); // and is gone from the group's stored members
        long group = GroupRepo.getGroupsByName("十二群").get(0).getGroup_id();
        AppRunner.await(() -> GroupContactManager.getCrossRefs(group).stream().noneMatch(member -> member.getUser_id() == left));

        // button4 leaves the group. The server list then has only the two remaining friends and no
        // longer the owner.
        AppRunner.click(detail, com.fenvetro.contactsmodule.R.id.button4);
        AppRunner.await(() -> "已退出群".equals(AppRunner.toast()));
        assertEquals(Arrays.asList("139000001202", "139000001203"), BACKEND.groupMembers("十二群"));
    }

    @Test
    public void searchFindsAContactAndRefusesAnEmptyQuery() {
        BACKEND.addUser("13900000080", "郑一", PW);
        BACKEND.addUser("13900000081", "郑二", PW, "13900000080");
        BACKEND.addUser("13900000082", "郑三", PW, "13900000080");
        contactsTab("13900000080");
        tabShows("郑二");
        RecyclerView list = (RecyclerView) contactsView(R.id.mailRecycle);
        // Row 0 of the contact list holds a search field. Tapping it opens the search screen
        // instead of typing.
        AppRunner.tap(list.getLayoutManager().findViewByPosition(0).findViewById(com.fenvetro.contactsmodule.R.id.editTextTextPersonName));
        Activity search = AppRunner.follow(0);
        assertEquals(SearchActivity.class, search.getClass());
        // The field is looked up inside sl_search, because the same id is used elsewhere.
        TextView field = search.findViewById(com.fenvetro.contactsmodule.R.id.sl_search).findViewById(com.fenvetro.contactsmodule.R.id.editTextTextPersonName);
        // Searching with an empty field is refused. idle(0) runs the posted work so the toast is
        // shown.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRunner.idle(0);
        assertEquals("内容不能为空", AppRunner.toast());
        field.setText("郑二");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A contact in the results opens the chat with them.
        assertEquals(ChatActivity.class, tapText(search, "郑二").getClass());

        // a second query, with a frame drawn while it runs, shows its own results
        field.setText("郑三");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View root = search.getWindow().getDecorView();
        // A layout pass is forced while the second query runs. This checks that the result pager
        // shows the new results and not the ones cached by the first query.
        search.findViewById(com.fenvetro.contactsmodule.R.id.vp_result).requestLayout();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shows(search, "郑三");
        // After the second query the first result is gone.
        assertNull(find(root, "郑二"));
    }

    @Test
    public void createGroupFromTheMessagesPlusMenu() {
        BACKEND.addUser("13900000090", "冯一", PW);
        BACKEND.addUser("13900000091", "冯二", PW, "13900000090");
        BACKEND.addUser("13900000092", "冯三", PW, "13900000090");
        loggedIn("13900000090");
        View messages = MessageFragment.getInstance().getView();
        // The Messages tab's plus button opens a menu, and its button6 entry starts a new group.
        AppRunner.tap(messages.findViewById(R.id.imageView16));
        AppRunner.tap(messages.findViewById(R.id.button6));
        Activity choice = AppRunner.follow(0);
        assertEquals(ChoiceActivity.class, choice.getClass());
        Activity contacts = tapText(choice, "通讯录");
        check(contacts, "冯二");
        check(contacts, "冯三");
        AppRunner.click(contacts, com.fenvetro.contactsmodule.R.id.textView64);
        // Confirming the picks opens the detail screen in its create mode.
        Activity detail = AppRunner.follow(0);
        assertEquals(GroupDetailActivity.class, detail.getClass());
        // Creating without a group name is refused with a toast.
        AppRunner.click(detail, com.fenvetro.contactsmodule.R.id.button);
        assertEquals("请输入群名称", AppRunner.toast());

        // Three members: the owner plus the two picked.
        shows(detail, "群成员 (3)");

        AppRunner.type(detail, com.fenvetro.contactsmodule.R.id.editTextTextPersonName2, "冯家群");
        AppRunner.click(detail, com.fenvetro.contactsmodule.R.id.button);
        AppRunner.await(() -> "创建成功".equals(AppRunner.toast()));
        assertEquals(Arrays.asList("13900000090", "13900000091", "13900000092"), BACKEND.groupMembers("冯家群"));
    }

    @Test
    public void groupChatMeetingButtonStartsAMeetingWithThePickedMembers() {
        Activity chat = groupChat("13900000100", "会议群");
        // imageView26 opens the chat's extra panel, and its imageView28 button starts a meeting.
        AppRunner.click(chat, com.fenvetro.messagemodule.R.id.imageView26);
        AppRunner.click(chat, com.fenvetro.messagemodule.R.id.imageView28);
        Activity pick = AppRunner.follow(0);
        assertEquals(ChoiceGroupContactActivity.class, pick.getClass());
        check(pick, "吴二");
        AppRunner.click(pick, com.fenvetro.contactsmodule.R.id.textView64);
        // A one-item array lets the lambda keep the intent, because getNextStartedActivity removes
        // what it returns.
        Intent[] next = new Intent[1];
        AppRunner.await(() -> (next[0] = shadowOf(AppRunner.app()).getNextStartedActivity()) != null);
        assertEquals(ConferenceActivity.class.getName(), next[0].getComponent().getClassName());
        List<String> picked = new ArrayList<>();
        // selectedContacts holds the picked TContact objects, so only the one ticked member is
        // expected.
        for (Object contact : (Collection<?>) next[0].getSerializableExtra("selectedContacts")) {
            picked.add(((TContact) contact).getUser_name());
        }
        assertEquals(Arrays.asList("吴二"), picked);
    }

    @Test
    public void forwardAChatMessageToARecentChat() {
        BACKEND.addUser("13900000110", "陈一", PW);
        BACKEND.addUser("13900000111", "陈二", PW, "13900000110");
        Activity detail = tapText(contactsTab("13900000110"), "陈二");
        // The profile's textView45 button opens the one-to-one chat.
        AppRunner.click(detail, com.fenvetro.contactsmodule.R.id.textView45);
        Activity chat = AppRunner.follow(0);
        AppRunner.click(chat, com.fenvetro.messagemodule.R.id.imageView25); // from voice input to the keyboard
        AppRunner.type(chat, com.fenvetro.messagemodule.R.id.editTextTextPersonName2, "会议改到三点");
        // textView53 sends the typed text.
        AppRunner.click(chat, com.fenvetro.messagemodule.R.id.textView53);
        AppRunner.click(chat, com.fenvetro.messagemodule.R.id.imageView25); // back to voice: the keyboard's panel no longer covers the messages
        shows(chat, "会议改到三点");
        // A long press on the message opens its popup menu, and the forward entry there opens the
        // forward picker.
        AppRunner.longPress(find(chat.getWindow().getDecorView(), "会议改到三点"));
        PopupWindow menu = shadowOf(AppRunner.app()).getLatestPopupWindow();
        AppRunner.tap(menu.getContentView().findViewById(com.fenvetro.messagemodule.R.id.tv_pop_forward));
        Activity forward = AppRunner.follow(0);
        assertEquals(ChoiceForwardActivity.class, forward.getClass());

        AppRunner.click(forward, com.fenvetro.basemodule.R.id.textView2);
        // Sending before a target is picked gives a toast and sends nothing.
        AppRunner.click(forward, com.fenvetro.contactsmodule.R.id.tv_send);
        assertEquals("请选择转发对象", AppRunner.toast());
        AppRunner.click(forward, com.fenvetro.basemodule.R.id.textView2);
        tap(forward, "陈二");
        // The recent chat is confirmed in a dialog before sending.
        tapDialog(com.fenvetro.contactsmodule.R.id.btn_send);
        // Two texts: the one typed and its forwarded copy to the same chat.
        AppRunner.await(() -> BACKEND.texts("13900000110", "13900000111").size() == 2);
        assertEquals(Arrays.asList("会议改到三点", "会议改到三点"), BACKEND.texts("13900000110", "13900000111"));
    }

    @Test
    public void largeGroupListsAllItsMembers() {
        String[] phones = new String[15];
        for (int i = 0; i < phones.length; i++) {
            // %02d pads the index: 0 gives "13900001300", 14 gives "13900001314". None of these
            // users are friends.
            phones[i] = String.format("139000013%02d", i);
            BACKEND.addUser(phones[i], "褚" + i, PW);
        }
        // The group holds all 15 users, the first listed taking the owner's place as in groupChat.
        BACKEND.addGroup("大群", phones);
        Activity chat = tapText(tapText(contactsTab(phones[1]), "群组"), "大群"); // a member, not the owner
        AppRunner.click(chat, com.fenvetro.basemodule.R.id.imageView2);
        Activity detail = AppRunner.follow(0);
        RecyclerView grid = detail.findViewById(com.fenvetro.contactsmodule.R.id.recycleView);
        // Members are loaded from the server, and the footer leading to the full list is only
        // added after that, so its presence is awaited.
        AppRunner.await(() -> ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getFooterLayout() != null);
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1); // the footer is below the member grid
        AppRunner.idle(16);
        // The footer's textView69 opens the list of all members.
        AppRunner.tap(((BaseQuickAdapter<?, ?>) grid.getAdapter()).getFooterLayout().findViewById(com.fenvetro.contactsmodule.R.id.textView69));
        Activity members = AppRunner.follow(0);
        assertEquals(ContactsListActivity.class, members.getClass());
        shows(members, "褚1");
        // The full list has one row per member, 15 in all, more than the detail grid shows.
        assertEquals(15, ((RecyclerView) members.findViewById(com.fenvetro.contactsmodule.R.id.recycleView)).getAdapter().getItemCount());
        // a member may leave but not dismiss the group (the owner's 解散群聊 is tapped above)
        AppRunner.reachable(detail.findViewById(com.fenvetro.contactsmodule.R.id.button4));
        assertFalse(detail.findViewById(com.fenvetro.contactsmodule.R.id.button5).isShown());
    }
}
