/*
 * Lists the meeting's members from the websocket singleton and offers buttons by role. The current
 * host gets mute-all and unmute-all; every user gets invite, which copies the meeting details to
 * the clipboard. onCreate reads the conference JSON, confId, sponsor and confCode extras before
 * initView, because the adapter and the menu depend on them. Websocket messages arrive through
 * onMessageEvent and update members' host and microphone flags, adapter rows and sponsorId.
 * manageBottomMenu then re-evaluates the buttons, and getMemberIndex is the shared lookup from
 * member id to list position.
 */
package com.fenvetro.videomoudel.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.basemodule.view.TitleLayout;
import com.fenvetro.commonmodule.bean.AppointMeeting;
import com.fenvetro.commonmodule.inter.DialogListener;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.commonmodule.view.HostOverMeetringDialog;
import com.fenvetro.commonmodule.view.QuietSetDialog;
import com.fenvetro.httpmodule.model.ReceiveSocket;
import com.fenvetro.httpmodule.model.WsmanagerJson;
import com.fenvetro.httpmodule.utils.CusJavaWebSocket;
import com.fenvetro.videomoudel.R;
import com.fenvetro.videomoudel.adapter.ConfMebAdapter;
import com.fenvetro.videomoudel.adapter.DiffMemberCallback;
import com.fenvetro.videomoudel.databinding.ActivityMemberManageBinding;
import com.fenvetro.videomoudel.view.ConfControlDialog;
import com.fenvetro.videomoudel.view.MicrophoneDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Member management screen. It registers with EventBus in onCreate and unregisters in finish() or onDestroy(),
 * and it shows the member list held by the websocket singleton.
 */
public class MemberManageActivity extends BaseActivity {
    private ActivityMemberManageBinding binding;
    private RecyclerView recyclerView;
    private TextView quietView, allowMicroView, inviteView;
    /**
     * confSponsor is the sponsor from the extras, passed to the adapter; confCode is the meeting
     * number used in the invite text.
     */
    private String confSponsor, confCode;
    private AppointMeeting conference;
    /**
     * The member list bound to the adapter; only the type 16 handler replaces it, with a fresh
     * read from the singleton.
     */
    ArrayList<ReceiveSocket> members;
    Gson gson = new Gson();

    private QuietSetDialog quietDialog = null;
    /**
     * Toggled by the radio image in the mute-all dialog; true shows radio_off.
     */
    private boolean radioState;
    /**
     * The current host id, first read from the singleton in initView and then updated locally by
     * hostEventBus. String.valueOf gives the text "null" for a null value instead of throwing.
     */
    private String sponsorId;
    private HostOverMeetringDialog overDialog;
    private MicrophoneDialog microDialog;
    private ConfControlDialog dialog;
    /**
     * Compared with sponsorId and confSponsor to pick the menu, and with ids in websocket
     * messages.
     */
    private String userId = String.valueOf(UserAppParams.getUserInfo().getUserId());
    private ConfMebAdapter adapter;
    int confId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this,R.layout.activity_member_manage);
        ARouter.getInstance().inject(this);
        EventBus.getDefault().register(this);
        // Gson parses the "conference" extra; the invite button later reads the sponsor name and
        // password from it.
        conference = gson.fromJson(getIntent().getStringExtra("conference"), AppointMeeting.class);
        confId = getIntent().getIntExtra("confId", 0);
        String sponsor = getIntent().getStringExtra("sponsor");
        confCode = getIntent().getStringExtra("confCode");
        // confSponsor stays null unless the extra is non-empty. The original-sponsor branch of
        // manageBottomMenu can then never match.
        if (sponsor != null && !sponsor.isEmpty()) confSponsor = sponsor;
        // members must be set before initView, which hands it to the adapter.
        members = (ArrayList<ReceiveSocket>) CusJavaWebSocket.getInstance().getMembers();
        initView();

    }

    private void initView() {
        TitleLayout titleLayout = findViewById(R.id.titleview);
        titleLayout.setTitleName("成员管理");
        // Read before manageBottomMenu, which compares it with userId.
        sponsorId = String.valueOf(CusJavaWebSocket.getInstance().getSponsorId());
        quietView = findViewById(R.id.textView8);
        allowMicroView = findViewById(R.id.textView9);
        inviteView = findViewById(R.id.textView10);
        manageBottomMenu();
        recyclerView = findViewById(R.id.memeberRecycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(MemberManageActivity.this));
        // The adapter receives confSponsor and a DiffMemberCallback for comparing member entries.
        adapter = new ConfMebAdapter(confSponsor);
        adapter.setDiffCallback(new DiffMemberCallback());
        adapter.setList(members);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The bound check ignores clicks on a position past the end of the current list.
                if (position < members.size()) showManagerDialog(members.get(position));
            }
        });
        recyclerView.setAdapter(adapter);
    }


    public void manageBottomMenu() {
        // Checked in order, current host first, so a user who is both the current and the original
        // sponsor gets the host menu. The original-sponsor branch hides both host buttons and
        // keeps invite.
        if (userId.equals(sponsorId)) {//自己是主持人  显示  全体静音
            quietView.setVisibility(View.VISIBLE);
            allowMicroView.setVisibility(View.VISIBLE);
            allowMicroView.setText("解除全体静音");
            inviteView.setVisibility(View.VISIBLE);
        } else if (userId.equals(confSponsor)) {//自己是原始主持人  显示收回支持人
            quietView.setVisibility(View.INVISIBLE);
            allowMicroView.setVisibility(View.INVISIBLE);
            allowMicroView.setText("收回支持人");
            inviteView.setVisibility(View.VISIBLE);

        } else {
            quietView.setVisibility(View.INVISIBLE);
            allowMicroView.setVisibility(View.INVISIBLE);
            inviteView.setVisibility(View.VISIBLE);
        }
    }

    public void onClickEvent(View view) {
        int id = view.getId();
        // Each button first switches to the pressed shape. Unmute-all switches back at once;
        // mute-all switches back when its dialog closes.
        if (id == R.id.textView8) {//静音
            quietView.setBackgroundResource(R.drawable.shape_addmeeting);
            showQuietSetDialog(null);
        } else if (id == R.id.textView9) {//解除全体静音
            allowMicroView.setBackgroundResource(R.drawable.shape_addmeeting);
            if (CusJavaWebSocket.getInstance().isConnected()) {
                // Type 5 with target "-1" addresses every member. It is sent only while the socket
                // is connected; otherwise the click only flashes the button.
                CusJavaWebSocket.getInstance().micro_camera(5, "-1");
            }
            allowMicroView.setBackgroundResource(R.drawable.shape_manage_bottom);
        } else if (id == R.id.textView10) {//邀请
            inviteView.setBackgroundResource(R.drawable.shape_addmeeting);
            if (confCode != null) {
                // With sponsor "A", code "123" and an empty password, the copied text is "A发起的会议",
                // a newline and "会议号:123". A password "9" adds a newline and "会议密码:9". Nothing is
                // copied when confCode is null.
                ClipData clipData = ClipData.newPlainText("", conference.getCfSponsor() + "发起的会议" + "\n" + "会议号:" + confCode + (conference.getCfPwd()==null ||  conference.getCfPwd().isEmpty() ? "" : "\n会议密码:"+conference.getCfPwd()));
                ClipboardManager cmb = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(clipData);
            }
        }
    }

    private void showQuietSetDialog(TextView view) {
        quietDialog = new QuietSetDialog(MemberManageActivity.this, new DialogListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // textView35 confirms mute-all (type 6, target "-1"); imageView6 only toggles the
                // radio; any other view cancels. Both closing paths restore the button background.
                if (id == R.id.textView35) {
                    quietDialog.cancel();
                    if (CusJavaWebSocket.getInstance().isConnected()) {
                        CusJavaWebSocket.getInstance().micro_camera(6, "-1");
                    }
                    quietView.setBackground(getResources().getDrawable(R.drawable.shape_manage_bottom));
                } else if (id == R.id.imageView6) {
                    radioState = !radioState;
                    if (radioState) {
                        v.setBackgroundResource(R.drawable.radio_off);
                    } else {
                        v.setBackgroundResource(R.drawable.radio);
                    }
                } else {
                    quietDialog.cancel();
                    quietView.setBackground(getResources().getDrawable(R.drawable.shape_manage_bottom));
                }
            }
        });
        quietDialog.show();
        quietDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void showManagerDialog(ReceiveSocket operationObject) {
    }

    //======================================会议广播通知================================================================================

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WsmanagerJson wsmanagerJson) throws JSONException {
        Log.d("Eventbus", "成员管理");
        int messType = wsmanagerJson.getType();
        // Types 2, 7, 8, 11, 12 and 17 only rebind the held list; unlisted types are ignored.
        switch (messType) {
            case 13://主持人变更
                hostEventBus(wsmanagerJson);
                break;
            case 2:
            case 7:
            case 8:
                refreshAdapterView();
                break;
            case 18://被移除会议
                removeEventBus(wsmanagerJson);
                break;
            case 5:
            case 6:
                cameraAndMicroHostSetEventBus(messType, wsmanagerJson);
                break;
            case 17:
            case 12:
                refreshAdapterView();
                break;
            case 16:
                confMembersEventBus(wsmanagerJson);
                break;
            case 11:
                refreshAdapterView();
                break;
            case 15: //结束会议
                Log.d("eventbus", "结束会议");
                showHostOverConfDialog(messType);
                break;
        }
    }

    private void refreshAdapterView(){
        // Sets the held members list on the adapter again, so changes already made to its entries
        // show up.
        adapter.setList(members);
    }

    private void cameraAndMicroHostSetEventBus(int msgType, WsmanagerJson wsmanagerJson) throws JSONException {
        String data = wsmanagerJson.getMsg().get("msg").toString();
        JSONObject jsonData = new JSONObject(data);
        String targetId = jsonData.optString("id", "");
        String fromId = jsonData.optString("from", "");
        // The list is bound again before the per-member change below; the changed row is then
        // refreshed once more with setData.
        adapter.setList(members);
        // "-1" means all members: type 5 opens the prompt and type 6 toasts, both skipped when
        // this user is the current host. For one member, a target equal to the sender is ignored.
        // Otherwise type 6 clears that member's micro flag and toasts only when the target is this
        // user.
        if (targetId.equals("-1")) {
            if (msgType == 5) {
                if(!sponsorId.equals(userId)) showMicroSetDialog(0);
            } else {
                if(!sponsorId.equals(userId)) ToastUtils.show(MemberManageActivity.this, "主持人已将全体成员静音");
            }
        } else {
            int index = getMemberIndex(targetId);
            if (index > -1) {
                if (msgType == 5) {
                    if(!targetId.equals(fromId)) showMicroSetDialog(index);
                } else {
                    if(!targetId.equals(fromId)) {
                        members.get(index).setMicro(false);
                        if (targetId.equals(userId)) ToastUtils.show(MemberManageActivity.this, "主持人已将您静音");
                    }
                }
                // Runs for any found member even when the change was skipped, so that row is
                // redrawn from the list.
                adapter.setData(index,members.get(index));
            }
        }

    }

    /**
     * < 移除会议成员
     */
    private void removeEventBus(WsmanagerJson wsmanagerJson) {
        // For this message the "msg" entry is the removed user's id as plain text, not JSON.
        String removedId = wsmanagerJson.getMsg().get("msg").toString();
        // Removal of this user opens the closing dialog; removal of anyone else only refreshes the
        // list.
        if (wsmanagerJson.getType() == 18 && (removedId.equals(userId))) {
            showHostOverConfDialog(18);//当前移除的用户是自己时
        } else {
            refreshAdapterView();
        }
    }

    /**
     * < 主持人变更
     */
    private void hostEventBus(WsmanagerJson wsmanagerJson) throws JSONException {
        String data = wsmanagerJson.getMsg().get("msg").toString();
        JSONObject jsonData = new JSONObject(data);
        String hostId = jsonData.optString("id", null);
        int index;
        if (hostId != null && !hostId.isEmpty()) {
            index = getMemberIndex(hostId);
            if (index > -1) {
                // The old host is looked up by sponsorId before it is overwritten below. For a
                // host moving from "4" to "7", the row of "4" loses its host flag, the row of "7"
                // gains it, and then sponsorId becomes "7".
                int oldHostIndex = getMemberIndex(sponsorId);
                if (oldHostIndex > -1) {
                    members.get(oldHostIndex).setHost(false);
                    adapter.setData(oldHostIndex, members.get(oldHostIndex));
                }
                members.get(index).setHost(true);
                adapter.setData(index,members.get(index));
                if (hostId.equals(userId)) {
                    ToastUtils.show(MemberManageActivity.this, "您已被设为主持人");
                } else {
                    // The name toast is skipped when this user was the previous host.
                    if(!sponsorId.equals(userId)) ToastUtils.show(MemberManageActivity.this, members.get(index).getName() + "已被设为主持人");
                }
                sponsorId = hostId;
            }
        }
        // Runs even when the id is missing or unknown, so the buttons follow the current
        // sponsorId.
        manageBottomMenu();
    }

    /**
     * < 执行会议成员变更
     */
    private void confMembersEventBus(WsmanagerJson wsmanagerJson) {
        // Type 16 replaces members with a fresh read from the singleton and re-evaluates the menu;
        // later refreshes bind this new list.
        members = (ArrayList<ReceiveSocket>) CusJavaWebSocket.getInstance().getMembers();
        manageBottomMenu();
    }

    //============================================提示框===============================================================================================

    private void showMicroSetDialog(int index) {
    }

    private void showHostOverConfDialog(int msgType) {
        overDialog = new HostOverMeetringDialog(MemberManageActivity.this, new DialogListener() {
            @Override
            public void onClick(View v) {
                overDialog.cancel();
                finish();
            }
        });
        overDialog.show();
        // Only type 18 replaces the dialog text with the removal message; type 15 keeps the
        // dialog's own text.
        if (msgType == 18) overDialog.setMessage("主持人已将您移除会议");
        overDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    private int getMemberIndex(String memberId) {
        // The probe carries only the id, so the lookup depends on ReceiveSocket's equals matching
        // by id. contains and then indexOf scan the list twice; the result is -1 when the id is
        // absent.
        ReceiveSocket receiveSocket = new ReceiveSocket();
        receiveSocket.setId(memberId);
        return members.contains(receiveSocket) ? members.indexOf(receiveSocket) : -1;
    }

    @Override
    public void finish() {
        super.finish();
        // Unregistering here stops events as soon as finish() runs.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // isRegistered prevents a second unregister when finish() has already run.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
