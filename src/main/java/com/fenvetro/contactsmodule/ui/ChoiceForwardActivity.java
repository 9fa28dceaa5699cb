/*
 * Shows the forward target picker for a chat message passed in as "msg": a list with three fixed
 * entry rows, then recent chat contacts who are friends, loaded asynchronously from
 * MessageListRepo. In single-choice mode, tapping a contact opens SingleForwardDialog and sends at
 * once. After the title's right button switches to multiple-choice, taps add to checkedContacts
 * and checkedGroups, and the bottom send button forwards to all of them through
 * MultipleForwardDialog. ChoiceAdapter calls back through ChoiceListener to check contacts or to
 * open the contacts, group and search pickers. Those pickers return their selections or a finish
 * signal as result codes, which onActivityResult merges back into the sets and the list rows.
 */
package com.fenvetro.contactsmodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.basemodule.view.TitleLayout;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.contactsmodule.R;
import com.fenvetro.contactsmodule.adapter.ChoiceAdapter;
import com.fenvetro.contactsmodule.forward.MultipleForwardDialog;
import com.fenvetro.contactsmodule.forward.SingleForwardDialog;
import com.fenvetro.databasemodule.room.callback.ContactsListener;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.databasemodule.room.entity.TGroup;
import com.fenvetro.databasemodule.room.entity.TGroupChatMessage;
import com.fenvetro.databasemodule.room.manager.MessageListRepo;
import com.fenvetro.messagemodule.chat.MessageSender;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * description 转发界面
 *
 */
@Route(path = "/contactmodule/ui/ChoiceForwardActivity")
public class ChoiceForwardActivity extends BaseActivity implements ChoiceAdapter.ChoiceListener {

    private final String TAG = getClass().getSimpleName();
    public static final int MAX_CHECKED = 30;
    public String checkedText = "已选择 %d/100人";
    private TitleLayout titleLayout;
    private RecyclerView recyclerView;
    private TextView tvChecked;
    private TextView tvSend;
    private ChoiceAdapter adapter;
    private List<TContact> adapterList;
    private LinearLayout llBottom;
    /**
     * Current multiple-choice selection; LinkedHashSet keeps pick order and holds each entry once
     * by equals. Both sets are replaced, not cleared, when the mode switches or a picker returns,
     * and they are passed to the pickers and dialogs as they stand.
     */
    LinkedHashSet<TContact> checkedContacts = new LinkedHashSet<>();
    LinkedHashSet<TGroup> checkedGroups = new LinkedHashSet<>();
    private boolean isSingleChoice = true;
    /**
     * Message to forward, taken from the "msg" extra; every dialog and picker launched here
     * receives it.
     */
    TGroupChatMessage message;
    /**
     * Created with the activity on the main thread, so posting to it moves the repository
     * callback's work onto the UI thread.
     */
    Handler handler = new Handler();
    /**
     * Bottom bar counter with the contact count first and the group count second, e.g. 2 contacts
     * and 1 group gives "已选择 2 人，1 群聊".
     */
    private String selectTxt = "已选择 %d 人，%d 群聊";
    /**
     * These codes serve both as request codes for the pickers and as the result codes that
     * onActivityResult switches on. ResultCode (11) returned by a picker means the forward was
     * already sent there, so this screen closes as well.
     */
    public static final int ResultCodeSearch = 1453;
    public static final int ResultCodeContacts = 1212;
    public static final int ResultCodeGroups = 1231;
    public static final int ResultCode = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_forward);
        message = (TGroupChatMessage) getIntent().getSerializableExtra("msg");
        // initView must run first: initData reads llBottom and titleLayout, and creates the adapter
        // that later callbacks use.
        initView();
        initData();
    }


    private void initView() {
        recyclerView = findViewById(R.id.recycleView);
        titleLayout = findViewById(R.id.titleview);
        tvChecked = findViewById(R.id.tv_checked);
        tvSend = findViewById(R.id.tv_send);
        llBottom = findViewById(R.id.ll_bottom);
        tvSend.setOnClickListener(view -> {
            // With both sets empty there is nothing to forward, so a toast is shown and no dialog
            // opens.
            if (checkedContacts.size() == 0 && checkedGroups.size() == 0) {
                ToastUtils.showToast(ChoiceForwardActivity.this, "请选择转发对象");
                return;
            }
            new MultipleForwardDialog(ChoiceForwardActivity.this, checkedContacts, checkedGroups, message, new MultipleForwardDialog.MultipleForwardListener() {
                @Override
                public void onSend(String leaveMessage) {
                    // Copies of the sets are passed, groups first, together with the note typed in
                    // the dialog; the screen closes after sending.
                    MessageSender.getInstance().forwardMessages(new ArrayList<>(checkedGroups), new ArrayList<>(checkedContacts), message, leaveMessage);
                    finish();
                }

                @Override
                public void onCancel() {

                }
            }).show();
        });
    }

    @Override
    public void titleRightTextListener(View v) {
        // Switching to multiple-choice starts a fresh, empty selection and passes it to the
        // adapter; switching back keeps the sets, and switchSelect hides the bottom bar.
        if (isSingleChoice) {
            isSingleChoice = false;
            titleLayout.setRightText("单选");
            checkedContacts = new LinkedHashSet<>();
            checkedGroups = new LinkedHashSet<>();
            tvChecked.setText(String.format(selectTxt, checkedContacts.size(), checkedGroups.size()));
            //同步选中数
            adapter.setCheckNumber(checkedContacts, checkedGroups.size(), true);
        } else {
            isSingleChoice = true;
            titleLayout.setRightText("多选");
            adapter.setCheckNumber(checkedContacts, checkedGroups.size(), false);
        }
        switchSelect();
    }

    private void initData() {
        // isSingleChoice still holds its initial true here, since only onCreate calls initData, so
        // the screen opens in single-choice mode with the bottom bar hidden.
        if (isSingleChoice) {
            llBottom.setVisibility(View.GONE);
            titleLayout.setTitleName("选择一个聊天");
        } else {
            llBottom.setVisibility(View.VISIBLE);
            titleLayout.setTitleName("选择多个聊天");
        }
        adapter = new ChoiceAdapter();
        adapter.setListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // adapterList is assigned synchronously inside initConferenceData, so switchSelect can
        // read it from the first mode switch; the recent contacts arrive later.
        initConferenceData();
    }


    private void switchSelect() {
        if (!isSingleChoice) {
            llBottom.setVisibility(View.VISIBLE);
            titleLayout.setTitleName("选择多个聊天");
        } else {
            llBottom.setVisibility(View.GONE);
            titleLayout.setTitleName("选择一个聊天");
        }
        // Only contact rows change: -9 is the single-choice type and -5 the multiple-choice type
        // assigned in initConferenceData, and the fixed rows keep theirs. Entering multiple-choice
        // also clears each row's isSelected to match the emptied sets. For example a -9 row with
        // isSelected 1 becomes -5 with 0; switching back turns it into -9 and leaves isSelected as
        // it is.
        for (int i = 0; i < adapterList.size(); i++) {
            if (!isSingleChoice) {
                if (adapterList.get(i).viewType == -9) {
                    adapterList.get(i).viewType = -5;
                    adapterList.get(i).isSelected = 0;
                }
            } else {
                if (adapterList.get(i).viewType == -5) {
                    adapterList.get(i).viewType = -9;
                }
            }
        }
        adapter.setmData(adapterList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void checkContact(TContact contact, byte type) {
        // In single-choice mode the tap sends right after confirmation; the contact is not added
        // to checkedContacts.
        if (isSingleChoice) {
            SingleForwardDialog dialog = new SingleForwardDialog(
                    ChoiceForwardActivity.this,
                    contact,
                    null,
                    message,
                    new SingleForwardDialog.ForwardListener() {
                        @Override
                        public void onSend(String leaveMessage) {
                            //先发转发消息，再发留言
                            MessageSender.getInstance().resendMessage(MessageSender.PRIVATE_CHAT_TYPE, null, contact, message, false);
                            // An empty note skips the second message; the note goes out as its own
                            // text message with 1 and the contact's user id, where the group
                            // picker passes 2 and a group id.
                            if (!leaveMessage.equals("")) {
                                MessageSender.getInstance().sendTextMessage(leaveMessage, 1, contact.getUser_id());
                            }
                            // The screen closes only from onSend; cancelling the dialog leaves it
                            // open.
                            finish();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
            dialog.show();
        } else {
            // Type 0 adds the contact and any other value removes it. The set ignores a repeated
            // add and the removal of an absent contact.
            if (type == 0) {
                checkedContacts.add(contact);
            } else {
                checkedContacts.remove(contact);
            }
            tvChecked.setText(String.format(selectTxt, checkedContacts.size(), checkedGroups.size()));
        }
    }

    @Override
    public void allChecked(List<TContact> list, byte type) {

    }

    //点击去通讯录
    @Override
    public void intoContacts() {
        // Single-choice passes only the message with type 7; multiple-choice also passes the
        // current sets, a groupId of 0 and type 6 so the picker can show and extend the selection.
        if (isSingleChoice) {
            ARouter.getInstance().build("/contactmodule/ui/ChoiceContactsActivity")
                    .withSerializable("msg", message)
                    .withInt("type", 7)
                    .navigation(this, ResultCodeContacts);
        } else {
            ARouter.getInstance().build("/contactmodule/ui/ChoiceContactsActivity")
                    .withSerializable("selectedContacts", checkedContacts)
                    .withSerializable("msg", message)
                    .withSerializable("selectedGroups", checkedGroups)
                    .withLong("groupId", 0L)
                    .withInt("type", 6)
                    .navigation(this, ResultCodeContacts);
        }
    }

    public void intoGroup() {
    }

    //点击去搜索
    @Override
    public void intoSearch(String searchString) {
        // Type is 3 in single-choice and 4 in multiple-choice mode; the current sets go along, and
        // the picker's answer comes back under ResultCodeSearch.
        ARouter.getInstance().build("/contactmodule/ui/SearchChoiceActivity")
                .withInt("type", isSingleChoice ? 3 : 4)
                .withString("key", searchString)
                .withSerializable("selectedContacts", checkedContacts)
                .withSerializable("msg", message)
                .withSerializable("selectedGroups", checkedGroups).navigation(this, ResultCodeSearch);
    }

    @Override
    public void intoGroupContacts() {
        // Request code 11 (ResultCode) is used here; the group picker answers either with
        // ResultCode after a single send or with ResultCodeGroups from its finish in
        // multiple-choice mode.
        if (isSingleChoice) {
            ARouter.getInstance().build("/contactmodule/ui/ChoiceForwardGroupActivity")
                    .withSerializable("msg", message)
                    .withBoolean("isSingle", true)
                    .navigation(this, ResultCode);
        } else {
            ARouter.getInstance().build("/contactmodule/ui/ChoiceForwardGroupActivity")
                    .withSerializable("msg", message)
                    .withSerializable("selectedContacts", checkedContacts)
                    .withSerializable("selectedGroups", checkedGroups)
                    .withBoolean("isSingle", false)
                    .navigation(this, ResultCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.logInfo(TAG, "result " + resultCode);
        // The switch is on resultCode, not requestCode, so each case depends on the picker setting
        // one of the codes above.
        switch (resultCode) {
            //提前选好了
            case ResultCodeSearch:
                // Search returns both sets whole and they replace the local ones; then each list
                // row's isSelected is reset from membership, e.g. a contact that was checked but
                // is absent from the returned set becomes 0.
                checkedContacts = (LinkedHashSet<TContact>) data.getSerializableExtra("contacts");
                checkedGroups = (LinkedHashSet<TGroup>) data.getSerializableExtra("groups");
                tvChecked.setText(String.format(selectTxt, checkedContacts.size(), checkedGroups.size()));
                //同步选中数
                for (TContact contact : adapterList) {
                    if (checkedContacts.contains(contact)) {
                        contact.isSelected = 1;
                    } else {
                        contact.isSelected = 0;
                    }
                }
                adapter.setCheckNumber(checkedContacts, checkedGroups.size(), true);
                adapter.setmData(adapterList);
                adapter.notifyDataSetChanged();
                break;
            case ResultCodeContacts:
                // isFinish true means the picker already forwarded the message, so this screen
                // closes too.
                if (data.getBooleanExtra("isFinish", false)) {
                    finish();
                } else {
                    checkedContacts = (LinkedHashSet<TContact>) data.getSerializableExtra("contacts");
                    // In single-choice mode the returned contacts are stored, but the counter and
                    // rows are left as they are.
                    if (!isSingleChoice) {
                        tvChecked.setText(String.format(selectTxt, checkedContacts.size(), checkedGroups.size()));
                        //同步选中数
                        for (TContact contact : adapterList) {
                            if (checkedContacts.contains(contact)) {
                                contact.isSelected = 1;
                            } else {
                                contact.isSelected = 0;
                            }
                        }
                        adapter.setCheckNumber(checkedContacts, checkedGroups.size(), true);
                        adapter.setmData(adapterList);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case ResultCodeGroups:
                if (data.getBooleanExtra("isFinish", false)) {
                    finish();
                } else {
                    // Only groups are read from this result. Group rows are not in adapterList, so
                    // only the counts are refreshed.
                    checkedGroups = (LinkedHashSet<TGroup>) data.getSerializableExtra("groups");
                    adapter.setCheckNumber(checkedContacts, checkedGroups.size(), true);
                    tvChecked.setText(String.format(selectTxt, checkedContacts.size(), checkedGroups.size()));
                }
                break;
            case ResultCode:
                // A picker that already sent the message returns ResultCode, so this screen closes
                // without reading data.
                finish();
                break;
            default:
                break;
        }
    }

    private void initConferenceData() {
        // The three fixed rows are added synchronously so the adapter has entries before the
        // recent contacts load.
        adapterList = new ArrayList<>();
        adapterList.add(new TContact((byte) -1));
        adapterList.add(new TContact((byte) -6));
        adapterList.add(new TContact((byte) -7));
        //最近聊天的联系人
        MessageListRepo.loadMessageContacts(new ContactsListener() {
            @Override
            public void onContacts(List<TContact> contacts) {
                // Fills and hands the list to the adapter on the main thread, whether or not
                // recent contacts were found.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!contacts.isEmpty()) {
                            // The labelled -4 row heads the recent contacts and is added only when
                            // the repository returns any, even if none of them are friends.
                            adapterList.add(new TContact("最近聊天", (byte) -4));
                            for (TContact contact : contacts) {
                                // Only friends are listed. They start unselected, with the
                                // viewType of the current mode (see switchSelect).
                                if (contact.is_friend) {
                                    contact.viewType = (byte) (isSingleChoice ? -9 : -5);
                                    contact.isSelected = 0;
                                    adapterList.add(contact);
                                }
                            }
                        }
                        adapter.setmData(adapterList);
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }
}
