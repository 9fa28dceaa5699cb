/*
 * Lets the user tick contacts from one group, then acts on the ticked set according to the integer
 * mode passed in: it returns the selection, adds or removes group members, or starts a quick
 * conference. onCreate injects the Intent extras. initView then wires the buttons, picks a title
 * for the mode and loads the group's members from the database; once loaded, they are marked
 * against checkedContacts and handed to the adapter. The adapter reports taps back through
 * checkContact, allChecked and intoSearch, which edit checkedContacts and refresh the count label.
 * Child screens send back an edited selection through onActivityResult, and every call to finish
 * returns the current selection to the caller. While resumed, the screen listens on EventBus for
 * the conference-added packet that opens the conference screen.
 */
package com.fenvetro.contactsmodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.basemodule.view.TitleLayout;
import com.fenvetro.commonmodule.bean.ConferenceInfo;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.contactsmodule.R;
import com.fenvetro.contactsmodule.adapter.ChoiceAdapter;
import com.fenvetro.contactsmodule.forward.GroupDeleteDialog;
import com.fenvetro.contactsmodule.group.GroupMemberManager;
import com.fenvetro.contactsmodule.model.SearchItem;
import com.fenvetro.databasemodule.room.callback.ValueListener;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.databasemodule.room.entity.TGroup;
import com.fenvetro.databasemodule.room.entity.TGroupContact;
import com.fenvetro.databasemodule.room.group.GroupWithContacts;
import com.fenvetro.databasemodule.room.manager.ContactManager;
import com.fenvetro.databasemodule.room.manager.GroupContactManager;
import com.fenvetro.databasemodule.room.manager.HeadPortraitManager;
import com.fenvetro.databasemodule.room.utils.RoomTransformers;
import com.fenvetro.databasemodule.sputils.SPUtils;
import com.fenvetro.httpmodule.core.SocketManager;
import com.fenvetro.httpmodule.packet.ConferenceControlPacket;
import com.fenvetro.httpmodule.packet.ConferenceInfoPacket;
import com.fenvetro.httpmodule.packet.Packet;
import com.fenvetro.httpmodule.message.type.ConferenceEventType;
import com.fenvetro.httpmodule.message.type.MessageChannel;
import com.fenvetro.messagemodule.chat.MessageSender;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChoiceGroupContactActivity extends BaseActivity implements ChoiceAdapter.ChoiceListener {
    private static final String TAG = "ChoiceGroupContactActiv";
    private ChoiceAdapter adapter;
    /**
     * Mode chosen by the caller: 1 opens group detail, 2 and 5 just return the selection, 3 adds
     * members, 4 removes members, and 6 starts a quick conference. It also decides the title and
     * how taps and searches are handled.
     */
    int type;

    /**
     * Contacts currently ticked, in insertion order with duplicates merged by TContact equality.
     * This is the set returned to the caller and passed to each child screen.
     */
    LinkedHashSet<TContact> checkedContacts;

    TGroup group;

    /**
     * Current members of the group as passed in. In mode 3 they are kept in checkedContacts even
     * when the user unticks them.
     */
    List<TContact> groupContacts;

    TextView selectedView;


    /**
     * List last handed to the adapter: two header entries followed by the loaded members.
     */
    List<TContact> adapterList;

    /**
     * Same object as this, kept so anonymous callbacks can pass it as a Context or as the
     * navigation source.
     */
    ChoiceGroupContactActivity instance;

    /**
     * Group whose members are loaded. Values below 1 make deleteGroupContacts return without doing
     * anything.
     */
    long groupId;

    /**
     * Conference created by the last quick-conference request. Its code is forwarded when the
     * conference-added packet arrives.
     */
    ConferenceInfo quickConfInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_group_contact);
        // Injection has to run before anything reads type, group or checkedContacts, because
        // initView branches on them.
        ARouter.getInstance().inject(this);
        instance=this;
        // Reads the member list as a Serializable extra under the same key the injector reads as a
        // JSON string, so this value replaces whatever the injector produced. groupId is read
        // again here with 0 as its default.
        groupContacts = (List<TContact>) getIntent().getSerializableExtra("groupContacts");
        groupId = getIntent().getLongExtra("groupId", 0L);
        // Without a selectedContacts extra the set starts empty, so later add, remove and size
        // calls never hit null.
        if (checkedContacts == null) {
            checkedContacts = new LinkedHashSet<>();
        }
        initView();

    }

    /**
     * Builds the screen for the current mode and starts the asynchronous member load. updateView
     * runs at once, so the count reflects the injected selection before the list arrives.
     */
    private void initView() {
        TitleLayout titleview = findViewById(R.id.titleview);
        if (titleview != null) {
            if (group != null) {
                titleview.setTitleName(group.getGroup_name());
            }
        }
        // Despite the variable name, this button performs the mode's main action. Mode 1 opens
        // group detail for request 222, modes 2 and 5 close and return the selection, 3 adds
        // members, 4 removes them after a confirm dialog, and 6 requests a quick conference.
        TextView cancel = findViewById(R.id.textView64);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 1) {
                    ARouter.getInstance().build("/contactmodule/ui/GroupDetailActivity").withSerializable("selectedContacts", checkedContacts)
                            .withInt("type", type)
                            .navigation(ChoiceGroupContactActivity.this, 222);
                } else if (type == 2) {
                    isFinish = true;
                    finish();
                } else if (type == 5) {
                    isFinish = true;
                    finish();
                } else if (type == 3) {
                    addGroupContacts();
                } else if (type == 4) {
                    deleteGroupContacts();
                } else if (type == 6) {
                    //创建会议
                    MessageSender.getInstance().createQuickConference(ChoiceGroupContactActivity.this, new MessageSender.ConferenceCallback() {
                        @Override
                        public void onSuccess(ConferenceInfo conferenceInfo) {
                            LogUtil.logDebug(TAG,"quickConference: "+ conferenceInfo.toString());
                            quickConfInfo = conferenceInfo;
                            // The conference is only requested here; the screen moves into it when
                            // receiveConferenceMessage sees the conference-added packet. The join
                            // packet carries join type 0, plus the password when the conference
                            // needs one, and it is sent only while the socket is connected.
                            ConferenceInfoPacket packet = new ConferenceInfoPacket(conferenceInfo.getCf_id(),getApplicationContext());
                            packet.setJoinType((byte) 0);
                            if (conferenceInfo.isCf_need_password()) {
                                packet.setPwd(conferenceInfo.getCf_password());
                            }
                            if (SocketManager.getInstance().isConnected()) {
                                SocketManager.getInstance().send(packet);
                            } else {
                                ToastUtils.showToast(getApplicationContext(), "请检查网络");
                            }
                        }

                        @Override
                        public void onFailure(String errorMessage) {
                            ToastUtils.showToast(instance, errorMessage);
                        }
                    });
                }
            }
        });
        selectedView = findViewById(R.id.textView55);
        selectedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the list of chosen contacts with request code 222. Whatever that screen
                // returns under selectedContacts replaces the set in onActivityResult.
                ARouter.getInstance().build("/contactmodule/ui/ChoicedContactsActivity").withSerializable("selectedContacts", checkedContacts)
                        .withSerializable("groupContacts", (Serializable) groupContacts)
                        .withInt("type", type)
                        .navigation(ChoiceGroupContactActivity.this, 222);
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChoiceAdapter();
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        // Any mode not listed here, including 1 and 5, calls finish straight away, which still
        // returns checkedContacts. The lines after the switch run as well.
        switch (type) {

            case 2:
                if (group != null) {
                    titleview.setTitleName(group.getGroup_name());
                } else {
                    titleview.setTitleName("添加成员");
                }
                break;
            case 3:
                titleview.setTitleName("添加联系人");
                break;
            case 4:
                titleview.setTitleName("移除群成员");
                break;

            case 6:
                titleview.setTitleName("快速会议");
                break;

            default:
                finish();
                break;
        }
        // The database load is asynchronous, so initData fills the adapter later, through the
        // handler.
        getGroupContactsFromDatabase(groupId);
        updateView();
    }

    //初始化主列表adapter数据
    private void initData(List<TContact> tContacts) {
        // Builds a new list each time: two header entries created from the byte codes -1 and -8,
        // then the members, so the first member sits at index 2.
        adapterList = new ArrayList<>();
        adapterList.add(new TContact((byte) -1));
        adapterList.add(new TContact((byte) -8));
        adapterList.addAll(tContacts);
        adapter.setmData(adapterList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Loads the group with its member rows, converts them to TContact, marks each one against
     * checkedContacts and then posts initData. Load errors are ignored, which leaves the list
     * empty.
     */
    private void getGroupContactsFromDatabase(long group_id) {
        GroupContactManager.queryGroupWithContacts(group_id)
                .compose(RoomTransformers.singleTransformer())
                .subscribe(new SingleObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(Object o) {
                        onGroupLoaded((GroupWithContacts) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    private void onGroupLoaded(GroupWithContacts groupWithContacts) {
                        ArrayList<TContact> contacts = convertGroupContactToTContact(groupWithContacts.contacts);
                        final List<TContact> tContacts = addInputContactsToAdapterList(contacts);
                        // the handler is cleared in finish(); the screen is gone, so initData is skipped
                        final Handler h = handler;
                        if (h == null) {
                            return;
                        }
                        h.post(new Runnable() {
                            @Override
                            public void run() {
                                initData(tContacts);
                            }
                        });
                    }
                });
    }

    /**
     * Created together with the activity, so it posts to the looper of the thread that built the
     * activity. finish empties its queue and sets it to null.
     */
    private Handler handler = new Handler();

    /**
     * A null member list gives null, and null rows give null entries in the result.
     */
    private ArrayList<TContact> convertGroupContactToTContact(List<TGroupContact> inputContacts) {
        if (inputContacts == null) {
            return null;
        }
        ArrayList<TContact> contacts = new ArrayList<>();
        for (TGroupContact contact : inputContacts) {
            contacts.add(convertGroupContactToTContact(contact));
        }
        return contacts;
    }

    /**
     * Copies only the id, image, head portrait path and user name; the head portrait path is
     * looked up from the image value. viewType -5 is the value this screen gives every member row.
     */
    private TContact convertGroupContactToTContact(TGroupContact groupContact) {
        if (groupContact == null) {
            return null;
        }
        TContact contact = new TContact();
        contact.setUser_id(groupContact.getUser_id());
        contact.setUser_img(groupContact.getUser_img());
        contact.setHeadPortraitPath(HeadPortraitManager.getHeadPortraitPath(groupContact.getUser_img()));
        contact.setUser_name(groupContact.getUser_name());
        contact.viewType=-5;
        return contact;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Registering on resume and unregistering on pause means conference packets are handled
        // only while this screen is in front. The isRegistered check stops repeated onResume calls
        // from registering twice.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void intoSearch(String key) {
        if (type == 4) {
            final List<SearchItem> searchItems = new ArrayList<>();
            searchItems.add(new SearchItem((byte) -4, "",0));
            searchItems.add(new SearchItem((byte) -2,"群成员"));
            // The array is sized to every adapter entry, headers included, so entries whose id is
            // 0 still take a slot. Only entries with a nonzero id go into selectedContacts.
            long[] contactIds = new long[adapter.getmData().size()];
            int index = 0;
            final LinkedHashSet<TContact> selectedContacts = new LinkedHashSet<>();
            final LinkedHashSet<TContact> resultContacts = new LinkedHashSet<>();
            for (TContact contact : adapter.getmData()) {
                contactIds[index] = contact.getUser_id();
                index++;
                if (contact.getUser_id()!=0){
                    selectedContacts.add(contact);
                }
            }
            // Contacts loaded for those ids are merged with the adapter's own entries in a
            // LinkedHashSet. Loaded ones come first, and entries that are equal appear once. A
            // load error opens no search screen.
            ContactManager.loadContacts(contactIds, new ValueListener<List<TContact>>() {
                @Override
                public void onError() {

                }

                @Override
                public void onValue(List<TContact> contacts) {
                    for (TContact contact : contacts) {
                        contact.viewType=-5;
                    }
                    resultContacts.addAll(contacts);
                    resultContacts.addAll(selectedContacts);
                    for (TContact contact : resultContacts) {
                        // Plain case-sensitive substring match on either the contact name or the
                        // user name: the key "li" matches "Olivia" but not "Li". Contacts already
                        // ticked are flagged, so the result screen shows them as selected.
                        if (contact.getContactName().contains(key)||contact.getUser_name().contains(key)) {
                            contact.viewType = -5;
                            if (checkedContacts.contains(contact)) {
                                contact.isSelected = 1;
                            }
                            final SearchItem searchItem = new SearchItem((byte) -1, "", contact);
                            searchItem.isSelected = contact.isSelected;
                            searchItems.add(searchItem);
                        }
                    }
                    // The result screen receives the search items and the current selection with
                    // request code 1453. The selection it sends back arrives in onActivityResult
                    // like any other result.
                    ARouter.getInstance().build("/contactmodule/ui/SearchResultActivity").withSerializable("SearchItems", (Serializable) searchItems)
                            .withSerializable("selectedContacts", checkedContacts)
                            .withString("key", key)
                            .withLong("groupId",groupId)
                            .withBoolean("isSingleChoice", false)
                            .withInt("type", 6)
                            .navigation(instance, 1453);
                }
            });
        } else if (type == 6) {
            final List<SearchItem> searchItems = new ArrayList<>();
            searchItems.add(new SearchItem((byte) -4, "",0));
            searchItems.add(new SearchItem((byte) -2,"群成员"));
            long[] contactIds = new long[adapter.getmData().size()];
            int index = 0;
            final LinkedHashSet<TContact> selectedContacts = new LinkedHashSet<>();
            final LinkedHashSet<TContact> resultContacts = new LinkedHashSet<>();
            for (TContact contact : adapter.getmData()) {
                contactIds[index] = contact.getUser_id();
                index++;
                if (contact.getUser_id()!=0){
                    selectedContacts.add(contact);
                }
            }
            ContactManager.loadContacts(contactIds, new ValueListener<List<TContact>>() {
                @Override
                public void onError() {

                }

                @Override
                public void onValue(List<TContact> contacts) {
                    for (TContact contact : contacts) {
                        contact.viewType=-5;
                    }
                    resultContacts.addAll(contacts);
                    resultContacts.addAll(selectedContacts);
                    for (TContact contact : resultContacts) {
                        if (contact.getContactName().contains(key)||contact.getUser_name().contains(key)) {
                            // Here the search item is created before the contact is flagged, but
                            // isSelected is copied afterwards, so the item ends up with the same
                            // state as in the mode 4 branch.
                            SearchItem searchItem=new SearchItem((byte) -1, "", contact);
                            contact.viewType = -5;
                            if (checkedContacts.contains(contact)) {
                                contact.isSelected = 1;
                            }
                            searchItem.isSelected = contact.isSelected;
                            searchItems.add(searchItem);
                        }
                    }
                    ARouter.getInstance().build("/contactmodule/ui/SearchResultActivity").withSerializable("SearchItems", (Serializable) searchItems)
                            .withSerializable("selectedContacts", checkedContacts)
                            .withString("key", key)
                            .withBoolean("isSingleChoice", false)
                            .withLong("groupId",groupId)
                            .withInt("type", 8)
                            .navigation(instance, 1453);
                }
            });
        }
    }

    @Override
    public void checkContact(TContact contact, byte isChecked) {
        if (type == 1 || type == 2 || type == 4||type==6) {
            if (isChecked == 0) {
                checkedContacts.add(contact);
            } else {
                checkedContacts.remove(contact);
            }
        } else {
            if (type == 3) {
                if (isChecked == 0) {
                    checkedContacts.add(contact);
                } else {
                    // In add mode, unticking someone who is already a group member puts the tick
                    // back and keeps them in the set, so existing members cannot be dropped here.
                    // Contacts who are not members are removed from the set.
                    if (groupContacts != null && groupContacts.contains(contact)) {
                        contact.isSelected = 1;
                        adapter.notifyDataSetChanged();
                    } else {
                        checkedContacts.remove(contact);
                    }
                }
            }
        }
        updateView();
    }

    @Override
    public void allChecked(List<TContact> dataList, byte isChecked) {
        for (TContact contact : dataList) {
            if (contact.getUser_id()==0) {
                continue;
            }
            contact.isSelected = isChecked;
        }
        if (type == 1 || type == 2 || type == 4||type==6) {
            if (isChecked == 1) {
                List<TContact> contactList=new LinkedList<>();
                for (TContact contact : dataList) {
                    // Select-all skips entries with id 0 and the current user, so the user never
                    // enters the set this way. Deselect-all removes the whole list.
                    if (contact.getUser_id()==0||contact.getUser_id()==UserAppParams.getUserInfo().getUserId()){
                        continue;
                    }else {
                        contactList.add(contact);
                    }
                }
                checkedContacts.addAll(new ArrayList<TContact>(contactList));
            } else {
                checkedContacts.removeAll(dataList);
            }
        } else {
            if (type == 3) {
                if (isChecked == 1) {
                    checkedContacts.addAll(dataList);
                } else {
                    // In mode 3, deselect-all removes the list and then puts the group members
                    // back. With members {A, B} and a set {A, B, C} that matches the list, the set
                    // ends as {A, B} rather than empty.
                    if (groupContacts != null) {
                        checkedContacts.removeAll(dataList);
                        checkedContacts.addAll(groupContacts);
                    } else {
                        checkedContacts.removeAll(dataList);
                    }
                }
            }
        }
        // Flags were changed directly on the list entries, so a full refresh is needed to redraw
        // the ticks.
        adapter.notifyDataSetChanged();
        updateView();
    }

    private void updateView() {
        if (type == 4) {
            // The number comes from getSelectContactsCount and is formatted with ChoiceActivity's
            // shared format string.
            selectedView.setText(String.format(ChoiceActivity.checkedText, getSelectContactsCount()));
        } else {
            selectedView.setText(String.format(ChoiceActivity.checkedText, getSelectContactsCount()));
        }
    }

    /**
     * Marks each list entry against checkedContacts in place and returns the same list; entries
     * with id 0 are left as they are. A match copies the selected state: -1 stays -1, and anything
     * else becomes 1. An entry with no match becomes 0 unless it is already -1. For example, a
     * member whose copy in the set holds 0 shows as ticked (1), and an unmatched member at 1 is
     * reset to 0.
     */
    private List<TContact> addInputContactsToAdapterList(List<TContact> dataList) {
        for (TContact contact : dataList) {
            if (contact.getUser_id()==0) {
                continue;
            }
            contact.viewType=-5;
            boolean matched = false;
            for (TContact owned : checkedContacts) {
                if (owned.getUser_id()==0) {
                    continue;
                }
                if (contact.equals(owned)) {
                    if (owned.isSelected==-1) {
                        matched = true;
                        contact.isSelected=-1;
                        break;
                    } else {
                        matched = true;
                        contact.isSelected=1;
                        break;
                    }
                }
            }
            if (!matched) {
                if (contact.isSelected!=-1){
                    contact.isSelected=0;
                }
            }
        }
        return dataList;
    }

    // the empty placeholder entry and the current user are not counted
    private int getSelectContactsCount() {
        // Counting also removes those entries from checkedContacts itself, so the set later
        // returned by finish no longer holds them. Removal goes through set equality against a
        // blank contact and against one carrying only the current user's id.
        if (checkedContacts != null && !checkedContacts.isEmpty()) {
            TContact headItem=new TContact();
            checkedContacts.remove(headItem);
            TContact selfItem=new TContact();
            selfItem.setUser_id(UserAppParams.getUserInfo().getUserId());
            checkedContacts.remove(selfItem);
            return checkedContacts.size();
        }
        return 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (data.getSerializableExtra("selectedContacts") != null) {
                checkedContacts = (LinkedHashSet<TContact>) data.getSerializableExtra("selectedContacts");
                addInputContactsToAdapterList(adapter.getmData());
                updateView();
                adapter.notifyDataSetChanged();
                isNeedFresh = data.getBooleanExtra(IsNeedFresh,false);
                if (isNeedFresh&&type==6){
                    MessageSender.getInstance().createQuickConference(ChoiceGroupContactActivity.this, new MessageSender.ConferenceCallback() {
                        @Override
                        public void onSuccess(ConferenceInfo conferenceInfo) {
                            LogUtil.logDebug(TAG,"quickConference: "+ conferenceInfo.toString());
                            quickConfInfo = conferenceInfo;
                            // This join packet is built from the conference id alone and switches
                            // voice and camera on, unlike the packet built by the main button.
                            ConferenceInfoPacket packet = new ConferenceInfoPacket(conferenceInfo.getCf_id());
                            packet.setJoinType((byte) 0);
                            if (conferenceInfo.isCf_need_password()) {
                                packet.setPwd(conferenceInfo.getCf_password());
                            }
                            packet.setVoiced(true);
                            packet.setCamera(true);
                            if (SocketManager.getInstance().isConnected()) {
                                SocketManager.getInstance().send(packet);
                            } else {
                                ToastUtils.showToast(getApplicationContext(), "请检查网络");
                            }
                        }

                        @Override
                        public void onFailure(String errorMessage) {
                            ToastUtils.showToast(instance, errorMessage);
                        }
                    });
                }
            }
            if (data.getBooleanExtra("isFinish",false)){
                finish();
            }

        }
    }

    /**
     * Sent back by finish. A parent screen of this class closes itself when it reads this flag, so
     * closing can chain back through stacked selection screens. Nothing here sets it to false.
     */
    private boolean isFinish=true;
    private static final String IsNeedFresh= "isNeedFresh";
    /**
     * Set once members have been added or removed, or copied from a child's result. It is returned
     * so the caller knows to reload.
     */
    private boolean isNeedFresh;

    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("selectedContacts", checkedContacts);
        intent.putExtra("isFinish",isFinish);
        intent.putExtra(IsNeedFresh, isNeedFresh);
        setResult(RESULT_OK, intent);
        super.finish();
        // Clearing pending posts after closing stops a late database load from filling the adapter
        // of a closed screen. The null check covers repeated finish calls.
        if (handler!=null){
            handler.removeCallbacksAndMessages(null);
            handler=null;
        }
    }

    /**
     * Members are removed only after the confirm dialog, and the listener is set first so the
     * outcome of the request reaches this screen. onError only shows a toast and keeps the screen
     * open for a retry; onFailure closes the screen, and onSuccess closes it with isNeedFresh set.
     */
    private void deleteGroupContacts() {
        if (groupId < 1) {
            return;
        }
        if (checkedContacts == null || checkedContacts.size() == 0) {
            ToastUtils.showToast(ChoiceGroupContactActivity.this, "未选择群成员");
            return;
        }
        GroupMemberManager.getInstance().setListener(new GroupMemberManager.GroupMemberListener() {
            @Override
            public void onError() {
                ToastUtils.showToast(ChoiceGroupContactActivity.this, "请重试");
            }

            @Override
            public void onFailure(String errorMessage) {
                ToastUtils.showToast(ChoiceGroupContactActivity.this, errorMessage);
                finish();
            }

            @Override
            public void onSuccess() {
                isNeedFresh=true;
                finish();
            }
        });
        GroupDeleteDialog dialog = new GroupDeleteDialog(this, new GroupDeleteDialog.GroupDeleteListener() {
            @Override
            public void onConfirm() {
                // Sends a copy, so later edits to checkedContacts do not change the request.
                GroupMemberManager.getInstance().deleteGroupContacts(new ArrayList<>(checkedContacts), groupId);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
        // getWindow is read after show, once the dialog window exists. Its background is made
        // transparent so only the dialog's layout is drawn.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Unlike removal, adding needs no confirmation and does not check groupId. The listener is
     * replaced before the request so its outcome reaches this screen, with the same three outcomes
     * as for removal.
     */
    private void addGroupContacts() {
        GroupMemberManager.getInstance().setListener(new GroupMemberManager.GroupMemberListener() {
            @Override
            public void onError() {
                ToastUtils.showToast(ChoiceGroupContactActivity.this, "请重试");
            }

            @Override
            public void onFailure(String errorMessage) {
                ToastUtils.showToast(ChoiceGroupContactActivity.this, errorMessage);
                finish();
            }

            @Override
            public void onSuccess() {
                isNeedFresh=true;
                finish();
            }
        });
        GroupMemberManager.getInstance().addGroupContacts(new ArrayList(checkedContacts), groupId);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC, priority = 300)
    public void receiveConferenceMessage(Packet packet) {
        if (packet.getChannel() == MessageChannel.Conference) {
            ConferenceControlPacket controlPacket = new ConferenceControlPacket(packet);
            // Only version 1 conference-added packets open the conference. The camera and
            // microphone preferences (both default to on), the conference code from quickConfInfo
            // and the selection are passed along, and then this screen closes.
            if (packet.getVersion() == 1 && controlPacket.getEventType() == ConferenceEventType.ConferenceAdd) {
                ConferenceInfoPacket conferenceInfoPacket = new ConferenceInfoPacket(controlPacket);
                LogUtil.logInfo(TAG,"test test:"+conferenceInfoPacket.getSummary());
                boolean camera = (boolean) SPUtils.getUserInfo(this, "camera", true);
                boolean voiced = (boolean) SPUtils.getUserInfo(this, "micro", true);
                ARouter.getInstance().build("/videomoudel/ui/ConferenceActivity")
                        .withBoolean("voiced", voiced)
                        .withBoolean("camera", camera)
                        .withInt("viewType",3)
                        .withSerializable("selectedContacts", checkedContacts)
                        .withString("confCode", quickConfInfo.getCf_code())
                        .withSerializable("addPacket", conferenceInfoPacket)
                        .navigation();
                ChoiceGroupContactActivity.this.finish();
            }
        } else if (packet.getChannel() == MessageChannel.Operation) {
            // Operation failures with codes 6 to 11 are only logged; the user sees no message and
            // the screen stays as it is.
            switch (packet.getErrorCode()) {
                case 6:
                    LogUtil.logDebug(TAG, "handleControlFailedPacket:首页会议-操作失败信息 6-会议不存在");
                    break;
                case 7:
                    LogUtil.logDebug(TAG, "handleControlFailedPacket:首页会议-操作失败信息 7-会议需要密码");
                    break;
                case 8:
                    LogUtil.logDebug(TAG, "handleControlFailedPacket:首页会议-操作失败信息 8-会议密码错误");
                    break;
                case 9:
                    LogUtil.logDebug(TAG, "handleControlFailedPacket:首页会议-操作失败信息 9-会议已锁定，无权限执行此操作");
                    break;
                case 10:
                    LogUtil.logDebug(TAG, "handleControlFailedPacket:首页会议-操作失败信息 10-已被会议踢出，无法重新进入，请联系主持人邀请");
                    break;
                case 11:
                    LogUtil.logDebug(TAG, "handleControlFailedPacket:首页会议-操作失败信息 11-会议已结束");
                    break;

            }
        }

    }

    @Override
    public void intoContacts() {

    }

    public void intoGroup() {

    }

    @Override
    public void intoGroupContacts() {

    }


}
