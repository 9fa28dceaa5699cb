/*
 * Shows a selectable contact list whose behaviour is chosen by the integer type extra: group
 * detail (1, 8), returning the selection (2, 5), adding members to a group (3), forwarding a
 * message to several targets (6) or to one contact (7). onCreate injects the extras, defaults both
 * selection sets and builds the view. Contacts load from the local database, falling back to the
 * HTTP contact list on error; they are sorted, given section headers and marked, and then the
 * adapter is refreshed on the main thread. Adapter callbacks edit checkedContacts, and sub-screens
 * can return a replacement set through onActivityResult. finish packs the selection into a result
 * whose code depends on type.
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

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.contactsmodule.R;
import com.fenvetro.contactsmodule.adapter.ChoiceAdapter;
import com.fenvetro.contactsmodule.forward.MultipleForwardDialog;
import com.fenvetro.contactsmodule.forward.SingleForwardDialog;
import com.fenvetro.contactsmodule.group.ContactSorter;
import com.fenvetro.contactsmodule.group.GroupMemberManager;
import com.fenvetro.databasemodule.room.callback.ContactsListener;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.databasemodule.room.entity.TGroup;
import com.fenvetro.databasemodule.room.entity.TGroupChatMessage;
import com.fenvetro.databasemodule.room.manager.ContactManager;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;
import com.fenvetro.messagemodule.chat.MessageSender;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class ChoiceContactsActivity extends BaseActivity implements ChoiceAdapter.ChoiceListener {

    private static final String TAG = "ChoiceContactsActivity";
    /**
     * Sent back as the isFinish extra by finish(); onActivityResult also sets it when a sub-screen
     * returns isFinish true.
     */
    boolean isFinish;
    //联系人adapter
    private ChoiceAdapter adapter;
    /**
     * Sent back by finish() under the key isNeedFinish, not under its own name.
     */
    private boolean isNeedFresh;
    List<TContact> adapterList;
    int type;
    String selectTxt = "已选择 %d 人，%d 群聊";
    /**
     * Contacts picked so far. The LinkedHashSet keeps pick order and drops duplicates by TContact
     * equality, and it is never null after onCreate.
     */
    LinkedHashSet<TContact> checkedContacts;
    LinkedHashSet<TGroup> checkedGroups;
    /**
     * Contacts already in the group: they are marked isSelected -1 in the list and are subtracted
     * from the displayed count.
     */
    List<TContact> groupContacts;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * there.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_contacts);
        // Fills type, both selection sets, groupName, message and the other fields from the
        // intent. The next lines then read groupContacts and groupId again straight from the
        // serializable and long extras, replacing what injection set; groupId defaults to 0.
        ARouter.getInstance().inject(this);
        groupContacts = (List<TContact>) getIntent().getSerializableExtra("groupContacts");
        groupContact = (TContact) getIntent().getSerializableExtra("groupContact");
        groupId = getIntent().getLongExtra("groupId", 0);

        // The caller may launch this screen without a selection, and later code calls add, remove
        // and size on both sets without null checks.
        if (checkedContacts == null) {
            checkedContacts = new LinkedHashSet<>();
        }
        if (checkedGroups == null) {
            checkedGroups = new LinkedHashSet<>();
        }
        // Must follow injection, because initView branches on type.
        initView();
    }

    private TContact groupContact;
    TextView selectedView;

    private void initView() {
        TextView end = findViewById(R.id.textView64);

        // The action depends on type; 7 and any value outside 1, 2, 3, 5, 6 and 8 do nothing here.
        end.setOnClickListener(v -> {
            // Request code 222 brings the group detail screen's result back through
            // onActivityResult, which may replace checkedContacts or close this screen too.
            if (type == 1 || type == 8) {
                //点击--》跳往群成员或群管理界面
                ARouter.getInstance().build("/contactmodule/ui/GroupDetailActivity")
                        .withSerializable("selectedContacts", checkedContacts)
                        .withInt("type", 1)
                        .withString("group_name", groupName)
                        .navigation(this, 222);
            } else if (type == 2) {
                // Type 2 returns the selection with isFinish false, whereas type 5 sets both
                // isFinish and the refresh flag.
                isFinish = false;
                finish();
            } else if (type == 3) {
                addGroupContact();
            } else if (type == 5) {
                isFinish = true;
                isNeedFresh = true;
                finish();
            } else if (type == 6) {
                //转发到群聊好友选择
                if (checkedContacts.size() == 0 && checkedGroups.size() == 0) {
                    ToastUtils.showToast(this, "请选择转发对象");
                } else {
                    // The dialog receives the live sets. On send, copies of both sets are
                    // forwarded along with the dialog's text, and then the screen closes.
                    MultipleForwardDialog multipleForwardDialog = new MultipleForwardDialog(this, checkedContacts, checkedGroups, message, new MultipleForwardDialog.MultipleForwardListener() {
                        @Override
                        public void onSend(String msg) {
                            MessageSender.getInstance().forwardMessages(new ArrayList<>(checkedGroups), new ArrayList<>(checkedContacts), message, msg);
                            isFinish = true;
                            finish();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    multipleForwardDialog.show();

                }
            }
        });

        selectedView = findViewById(R.id.textView55);

        selectedView.setOnClickListener(v -> {
            gotoChoicedContact();
        });

        // In single-forward mode, tapping a contact opens the forward dialog directly, so the
        // bottom bar is hidden; message is read again from the msg extra.
        if (type == 7) {
            message = (TGroupChatMessage) getIntent().getSerializableExtra("msg");
            llBottom = findViewById(R.id.ll_bottom);
            llBottom.setVisibility(View.GONE);
        }
        RecyclerView recycleView = findViewById(R.id.recycleView);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChoiceAdapter();
        adapter.setListener(this);
        recycleView.setAdapter(adapter);
        // The list can be filled later than this call, because the HTTP fallback delivers on a
        // background thread and the refresh is posted.
        initData();
        if (type == 6) {
            // In forward mode, the adapter receives the picked contacts and the number of picked
            // groups.
            adapter.setCheckNumber(checkedContacts, checkedGroups.size(), true);
        }
        setSelectTxt();
    }

    long groupId;
    String groupName;

    private void gotoChoicedContact() {
        // When group members exist, removeAll strips them from checkedContacts itself, not from a
        // copy, before the screen opens as type 3. Otherwise the screen opens as type 1, titled
        // for group members.
        if (groupContacts != null && groupContacts.size() > 0) {
            if (groupContacts != null) {
                checkedContacts.removeAll(groupContacts);
            }
            ARouter.getInstance().build("/contactmodule/ui/ChoicedContactsActivity")
                    .withSerializable("selectedContacts", checkedContacts)
                    .withSerializable("groupContacts", (Serializable) groupContacts)
                    .withInt("type", 3).navigation(this, 222);
        } else {
            ARouter.getInstance().build("/contactmodule/ui/ChoicedContactsActivity").withSerializable("selectedContacts", checkedContacts)
                    .withInt("type", 1).withString("group_name", "群成员").navigation(this, 222);
        }
    }

    private void initData() {
        adapterList = new ArrayList<>();
        // adapterList always starts with one entry built from byte -1, and loaded contacts are
        // appended after it.
        adapterList.add(new TContact((byte) -1));

        getContactList();
    }

    private List<TContact> getRealCheckedContacts() {
        if (groupContacts == null) {
            return new ArrayList<>(checkedContacts);
        } else {
            List<TContact> contactList = new ArrayList<>(checkedContacts);
            contactList.removeAll(groupContacts);
            return contactList;
        }
    }


    private void getContactList() {
        // Only a database error triggers the network fallback; an empty result goes straight to
        // handleContactAdapterData.
        ContactManager.loadAllContacts(new ContactsListener() {
            @Override
            public void onError(Throwable throwable) {
                getContactsByHttp();
            }

            @Override
            public void onContacts(List<TContact> list) {
                handleContactAdapterData(list);
            }

        });
    }

    private void getContactsByHttp() {
        // The whole chain runs on the io scheduler, including onNext, so handleContactAdapterData
        // is reached off the main thread.
        RetrofitManager.getmInstance().getContacts("contact/list")
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).
                observeOn(Schedulers.io()).subscribe(new DisposableObserver() {


            @Override
            public void onNext(Object o) {
                // The raw DisposableObserver delivers Object, so it is cast to the expected
                // response shape.
                handleResponse((ResponseResult<List<TContact>>) o);
            }

            public void handleResponse(ResponseResult<List<TContact>> result) {
                LogUtil.logDebug(TAG, "=================================================");
                // Only a code of 200 with non-null data fills the list. Other responses and
                // onError are only logged, and the adapter is never updated.
                if (result.getCode() == 200 && result.getData() != null) {
                    handleContactAdapterData(result.getData());

                }
                LogUtil.logDebug(TAG, "onNext: ");
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.logDebug(TAG, "onError: ");
            }

            @Override
            public void onComplete() {
                LogUtil.logDebug(TAG, "onComplete: ");
            }
        });
    }

    private void handleContactAdapterData(List<TContact> list) {
        // With an empty list nothing is appended, but the refresh is still posted, so the adapter
        // shows just the initial entry.
        if (list.size() > 0) {
            List<TContact> sortedContacts = ContactSorter.sortContacts(list);
            // In forward modes, entries whose user_id equals the signed-in user's id are removed.
            // They are collected first, so the list is not changed while it is being iterated.
            if (type == 6 || type == 7) {
                List<TContact> ownContacts = new ArrayList<>();
                LogUtil.logInfo(TAG, String.valueOf(list.size()));
                for (TContact contact : sortedContacts) {
                    if (contact.getUser_id() == UserAppParams.getUserInfo().getUserId()) {
                        ownContacts.add(contact);
                    }
                }

                sortedContacts.removeAll(ownContacts);
            }
            List<TContact> adapterData = null;
            // Type 7 passes a different first marker byte to addSectionHeaders; the second byte is
            // the same in both calls.
            if (type == 7) {
                adapterData = ContactSorter.addSectionHeaders(sortedContacts, (byte) -9, (byte) -4);
            } else {
                adapterData = ContactSorter.addSectionHeaders(sortedContacts, (byte) -5, (byte) -4);
            }


            // Sets isSelected on every entry, headers included, before the entries are appended.
            adapterData = addInputContactsToAdapterList(adapterData);
            if (adapterData != null) {
                // The adapter's current data is cleared, while adapterList, which the posted
                // refresh installs, only grows; a second load would append after the first.
                adapter.getmData().clear();
                adapterList.addAll(adapterData);
            }

        }
        // Posted so that setmData and notifyDataSetChanged run on the main thread, whichever
        // thread delivered the list.
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateRecycleView();
            }
        });

    }


    /**
     * Group membership takes priority over selection, so a contact in both groupContacts and
     * checkedContacts gets -1. The entries are changed in place and the same list is returned;
     * contains relies on TContact equality.
     */
    private List<TContact> addInputContactsToAdapterList(List<TContact> inputContacts) {
        for (TContact contact : inputContacts) {
            if (groupContacts != null && groupContacts.contains(contact)) {
                contact.isSelected = -1;
            } else if (checkedContacts.contains(contact)) {
                contact.isSelected = 1;
            } else {
                contact.isSelected = 0;
            }
        }
        return inputContacts;
    }

    private void updateRecycleView() {
        adapter.setmData(adapterList);
        adapter.notifyDataSetChanged();
    }


    /**
     * Results for request codes 222 and 1453 are handled alike, and neither requestCode nor
     * resultCode is checked; a null intent changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent != null) {
            // A returned selectedContacts set replaces the local set rather than being merged with
            // it.
            if (intent.getSerializableExtra("selectedContacts") != null) {
                checkedContacts = (LinkedHashSet<TContact>) intent.getSerializableExtra("selectedContacts");
            }

            // A sub-screen that reports isFinish closes this screen as well, with the refresh flag
            // set.
            if (intent.getBooleanExtra("isFinish", false)) {
                isFinish = true;
                isNeedFresh = true;
                finish();
            } else if (intent.getSerializableExtra("contacts") != null) {

                // The contacts extra replaces the selection again and refreshes the count text;
                // only when it is absent does type 1 pick up a returned group name.
                checkedContacts = (LinkedHashSet<TContact>) intent.getSerializableExtra("contacts");
                setSelectTxt();
                addInputContactsToAdapterList(adapter.getmData());
                adapter.notifyDataSetChanged();
            } else {
                if (type == 1) {
                    String resultName = intent.getStringExtra("group_name");
                    if (resultName != null) {
                        groupName = resultName;
                    }
                }
                // Re-marks the visible entries so the ticks follow the possibly replaced set.
                addInputContactsToAdapterList(adapter.getmData());
                adapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void finish() {
        // Only the last setResult call counts, so this RESULT_OK result survives only when type is
        // neither 6 nor 7.
        Intent intent = new Intent();
        intent.putExtra("selectedContacts", checkedContacts);
        intent.putExtra("isFinish", isFinish);
        intent.putExtra("isNeedFinish", isNeedFresh);
        if (type == 1) {
            LogUtil.logInfo(TAG, "finish1");
            intent.putExtra("group_name", groupName);
        }
        setResult(RESULT_OK, intent);

        if (type == 6) {
            // Type 6 answers with a separate intent keyed contacts and groups, which carries
            // neither selectedContacts nor the refresh flag.
            Intent forwardIntent = new Intent();
            forwardIntent.putExtra("contacts", checkedContacts);
            forwardIntent.putExtra("groups", checkedGroups);
            forwardIntent.putExtra("isFinish", isFinish);
            setResult(ChoiceForwardActivity.ResultCodeContacts, forwardIntent);
        } else if (type == 7) {
            setResult(ChoiceForwardActivity.ResultCodeContacts, intent);
        } else {
            setResult(RESULT_OK, intent);
        }

        super.finish();
    }

    @Override
    public void intoGroupContacts() {

    }

    @Override
    public void intoContacts() {

    }

    @Override
    public void allChecked(List<TContact> contactList, byte isChecked) {

    }

    /**
     * Search opens with request code 1453 and a mode mapped from this screen's type: 3→5, 1 and
     * 8→4, 6 and 7→3, 2→9, and 5 goes to SearchChoiceActivity as 7. Only type 7 asks for single
     * choice.
     */
    @Override
    public void intoSearch(String key) {
        if (type == 3) {
            ARouter.getInstance().build("/contactmodule/ui/SearchResultActivity").withSerializable("selectedContacts", checkedContacts).withString("key", key).withSerializable("groupContacts", (Serializable) groupContacts).withBoolean("isSingleChoice", false).withInt("type", 5).withLong("groupId", groupId).navigation(this, 1453);
        } else if (type == 1) {
            ARouter.getInstance().build("/contactmodule/ui/SearchResultActivity").withSerializable("selectedContacts", checkedContacts).withString("key", key).withBoolean("isSingleChoice", false).withInt("type", 4).navigation(this, 1453);
        } else if (type == 7 || type == 6) {
            ARouter.getInstance().build("/contactmodule/ui/SearchResultActivity").withSerializable("selectedContacts", checkedContacts).withSerializable("msg", message).withSerializable("selectedGroups", checkedGroups).withString("key", key).withBoolean("isSingleChoice", type == 7).withInt("type", 3).navigation(this, 1453);
        } else if (type == 8) {
            ARouter.getInstance().build("/contactmodule/ui/SearchResultActivity").withSerializable("selectedContacts", checkedContacts).withString("key", key).withSerializable("groupContacts", (Serializable) groupContacts).withBoolean("isSingleChoice", false).withInt("type", 4).navigation(this, 1453);
        } else if (type == 5) {
            ARouter.getInstance().build("/contactmodule/ui/SearchChoiceActivity").withSerializable("selectedContacts", checkedContacts).withString("key", key).withSerializable("groupContacts", (Serializable) groupContacts).withBoolean("isSingleChoice", false).withInt("type", 7).withLong("groupId", groupId).navigation(this, 1453);
        } else if (type == 2) {
            ARouter.getInstance().build("/contactmodule/ui/SearchResultActivity").withSerializable("selectedContacts", checkedContacts).withString("key", key).withBoolean("isSingleChoice", false).withInt("type", 9).navigation(this, 1453);
        }
    }


    private LinearLayout llBottom;
    TGroupChatMessage message;

    @Override
    public void checkContact(TContact contact, byte action) {
        // An action of 0 adds the contact, and any other value removes it; adding an already
        // picked contact leaves the set unchanged.
        if (type == 1 || type == 2 || type == 5 || type == 8) {
            if (action == 0) {
                checkedContacts.add(contact);
            } else {
                checkedContacts.remove(contact);
            }

        } else if (type == 3) {
            if (action == 0) {
                checkedContacts.add(contact);
            } else {
                // 已在群里的成员不能取消选择
                if (groupContacts != null && groupContacts.contains(contact)) {
                    // Unchecking an existing member is undone on screen by restoring the tick and
                    // refreshing, while the set is left as it was.
                    contact.isSelected = 1;
                    adapter.notifyDataSetChanged();
                } else {
                    checkedContacts.remove(contact);
                }

            }
        } else if (type == 6) {
            if (action == 0) {
                checkedContacts.add(contact);
            } else {
                checkedContacts.remove(contact);
            }
        } else if (type == 7) {
            //转发单个对象
            SingleForwardDialog singleForwardDialog = new SingleForwardDialog(this, contact, null, message, new SingleForwardDialog.ForwardListener() {
                @Override
                public void onSend(String msg) {
                    MessageSender.getInstance().resendMessage(MessageSender.PRIVATE_CHAT_TYPE, null, contact, message, false);
                    // Any non-empty text from the dialog is sent afterwards as a separate text
                    // message to the same contact.
                    if (!msg.equals("")) {
                        MessageSender.getInstance().sendTextMessage(msg, 1, contact.getUser_id());
                    }
                    setResult(ChoiceForwardActivity.ResultCode);
                    isFinish = true;
                    finish();
                }

                @Override
                public void onCancel() {

                }
            });
            singleForwardDialog.show();
        }
        // Runs for every type, including 7, where the selection is unchanged.
        setSelectTxt();
    }

    private void setSelectTxt() {
        if (type == 6 || type == 7) {

            selectedView.setText(String.format(ChoiceActivity.checkedText, getSelectContactsCount()));
        } else {

            selectedView.setText(String.format(ChoiceActivity.checkedText, getSelectContactsCount()));
        }
    }


    private LinkedHashSet getSelectContacts() {
        if (checkedContacts == null) {
            return new LinkedHashSet();
        }
        checkedContacts.remove(groupContacts);

        return checkedContacts;
    }

    /*如果有群成员，需要去掉群成员的数量*/
    private int getSelectContactsCount() {
        if (checkedContacts == null) {
            return 0;
        }
        if (groupContacts == null) {
            return checkedContacts.size();
        }
        // Example: with 5 checked contacts that include all 3 group members, the count is 2; if
        // any group member is missing from the set, the full 5 is shown.
        if (checkedContacts.containsAll(groupContacts)) {
            return checkedContacts.size() - groupContacts.size();
        } else {
            return checkedContacts.size();
        }
    }


    public void intoGroup() {

    }

    private void addGroupContact() {
        // The listener is set on the shared manager before the request is sent, so its callbacks
        // reach this screen.
        GroupMemberManager.getInstance().setListener(new GroupMemberManager.GroupMemberListener() {
            @Override
            public void onSuccess() {
                // Success and failure both close the screen with isFinish true; only success sets
                // the refresh flag, and onError keeps the screen open.
                isFinish = true;
                isNeedFresh = true;
                finish();

            }

            @Override
            public void onError() {
                ToastUtils.showToast(ChoiceContactsActivity.this, "请重试");

            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showToast(ChoiceContactsActivity.this, msg);
                isFinish = true;
                finish();
            }
        });
        // Sends a list copy of checkedContacts with the groupId read in onCreate; the result
        // arrives through the listener above.
        GroupMemberManager.getInstance().addGroupContacts(new ArrayList<>(checkedContacts), groupId);
    }

}
