/*
 * Lets the user pick contacts from recent chats, with the setup chosen by the integer "type" extra
 * and every pick kept in the checkedContacts set. onCreate reads any earlier selection and the
 * preset contacts from the intent. One init method then builds the list and fills recent-chat rows
 * through a MessageListRepo callback. Row taps go through checkContact, and the sub-screens for
 * contacts, groups, search and the selected list each get the current set and return a replacement
 * set in onActivityResult. After each change updateActivityResult copies the set's state onto the
 * rows and refreshes the counter, and every finish hands the set back as the result.
 */
package com.fenvetro.contactsmodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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
import com.fenvetro.contactsmodule.forward.GroupDeleteDialog;
import com.fenvetro.contactsmodule.group.GroupMemberManager;
import com.fenvetro.databasemodule.room.callback.ContactsListener;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.databasemodule.room.manager.MessageListRepo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public class ChoiceActivity extends BaseActivity implements ChoiceAdapter.ChoiceListener {
    /**
     * Format string with one integer placeholder, filled by setSelectText with the number of picks
     * that are not preset contacts.
     */
    public static String checkedText = "已选择 %d/100人";
    private static final String TAG = "ChoiceActivity";
    private ChoiceAdapter adapter;
    public static final int requestChoiceCode = 222;
    public static final int requestSelectedCode = 333;
    /**
     * Current selection in insertion order, with duplicates collapsed by TContact equality; a
     * sub-screen that returns a set replaces it entirely.
     */
    LinkedHashSet<TContact> checkedContacts;
    /**
     * Contacts fixed in advance by the extras; they are marked isSelected -1 and left out of the
     * displayed count.
     */
    List<TContact> groupContacts;
    int type;
    TextView selectedView;
    String groupName;
    long groupId;
    /**
     * Returned to the caller in finish; set true when the screen ends after a change or after a
     * successful add.
     */
    private boolean isNeedFresh;
    /**
     * Bound to the thread that creates the activity and used to run adapter refreshes there; it is
     * nulled in onDestroy so later updates skip posting.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice);
        // All extras are optional; a single "groupContact" is appended to groupContacts, and the
        // list is created if it is absent.
        groupContacts = (List<TContact>) getIntent().getSerializableExtra("groupContacts");
        checkedContacts = (LinkedHashSet<TContact>) getIntent().getSerializableExtra("selectedContacts");
        TContact tContact = (TContact) getIntent().getSerializableExtra("groupContact");
        if(tContact != null) {
            if (groupContacts == null) {
                groupContacts = new ArrayList<>();
            }
            groupContacts.add(tContact);
        }
        // Missing extras fall back to groupId 0 and type 0; type 0 or any value not handled below
        // ends the screen at once through finish.
        groupId = getIntent().getLongExtra("groupId", 0);
        type = getIntent().getIntExtra("type",0);
        groupName = getIntent().getStringExtra("group_name");
        // The set is made non-null before any init method runs, so every later branch can add to
        // it.
        if(checkedContacts == null){
            checkedContacts = new LinkedHashSet<>();
        }
        if(type == 1 || type == 8){
            initGroupView();
        }else if(type == 2){
            initConferenceView();
        }else if(type == 3){
            initAddGroupView();
        }else if(type == 5){
            initInvitationView();
        }else if(type == 6){
            initForwardView();
        }else {
            finish();
        }
    }

    private void initInvitationView() {
        isNeedFresh = false;
        TextView cancel = findViewById(R.id.textView64);
        // Cancel asks for a refresh only when something is selected; preset contacts count here,
        // because initConferenceData adds them to the set.
        cancel.setOnClickListener(v -> {
            if(checkedContacts != null && !checkedContacts.isEmpty()){
                isNeedFresh = true;
            }
            finish();
        });
        selectedView = findViewById(R.id.textView55);
        selectedView.setOnClickListener(v -> gotoChoicedContact());
        RecyclerView recycleView = findViewById(R.id.recycleView); //外部列表
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChoiceAdapter();
        adapter.setListener(this);
        recycleView.setAdapter(adapter);
        //初始化数据
        initConferenceData();
    }
    /**
     * Preset contacts are locked (-1) and added to the selection, so they show as chosen but are
     * not counted as new; the cancel button here submits the picks through addGroupContacts
     * instead of closing.
     */
    private void initAddGroupView() {
        if(checkedContacts == null){
            checkedContacts = new LinkedHashSet<>();
        }
        if(groupContacts != null){
            for(TContact tContact : groupContacts){
                tContact.isSelected = -1;
            }
            checkedContacts.addAll(groupContacts);
        }
        TextView cancel = findViewById(R.id.textView64);
        cancel.setOnClickListener(v -> addGroupContacts());
        selectedView = findViewById(R.id.textView55);
        selectedView.setOnClickListener(v -> gotoChoicedContact());
        RecyclerView recycleView = findViewById(R.id.recycleView); //外部列表
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChoiceAdapter();
        adapter.setListener(this);
        recycleView.setAdapter(adapter);
        //初始化数据
        initGroupData();

        // This may run before any rows exist. With an empty adapter updateActivityResult returns
        // early, and the load callback calls it again after setting the rows.
        updateActivityResult();
    }

    private void initConferenceView() {
        TextView cancel = findViewById(R.id.textView64);
        cancel.setOnClickListener(v -> {
            finish();
            LogUtil.logInfoWithCaller("finish1");
        });
        selectedView = findViewById(R.id.textView55);
        selectedView.setOnClickListener(v -> gotoChoicedContact());
        RecyclerView recycleView = findViewById(R.id.recycleView); //外部列表
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChoiceAdapter();
        adapter.setListener(this);
        recycleView.setAdapter(adapter);
        //初始化数据
        initConferenceData();
    }

    /**
     * Opens the selected-contacts screen. With presets it first strips them from checkedContacts,
     * so only extra picks are shown, and passes the presets separately with type 3. Otherwise it
     * sends the whole set with type 1. The result comes back to onActivityResult under
     * requestChoiceCode.
     */
    private void gotoChoicedContact() {
        if(groupContacts != null && groupContacts.size() > 0){
            if(groupContacts != null) {
                checkedContacts.removeAll(groupContacts);
            }
            ARouter.getInstance().build("/contactmodule/ui/ChoicedContactsActivity")
                    .withSerializable("selectedContacts", checkedContacts)
                    .withSerializable("groupContacts", (Serializable) groupContacts)
                    .withInt("type", 3)
                    .navigation(this, requestChoiceCode);
        }else{
            ARouter.getInstance().build("/contactmodule/ui/ChoicedContactsActivity")
                    .withSerializable("selectedContacts", checkedContacts)
                    .withInt("type", 1)
                    .withString("group_name","群成员")
                    .navigation(this, requestChoiceCode);
        }
    }

    /**
     * Builds the rows: two fixed header rows, then, if recent chats exist, a section row and each
     * chat contact as viewType -5, starting unselected. updateActivityResult then restores the
     * checks from checkedContacts.
     */
    private void initConferenceData() {
        if(groupContacts != null){
            for(TContact tContact : groupContacts){
                tContact.isSelected = -1;
            }
            checkedContacts.addAll(groupContacts);
        }
        List<TContact> items=new ArrayList<>();
        items.add(new TContact((byte) -1));
        items.add(new TContact((byte) -7));
        MessageListRepo.loadMessageContacts(new ContactsListener() {
            @Override
            public void onContacts(List<TContact> contacts) {
                // With no recent chats only the two header rows are shown.
                if(!contacts.isEmpty()) {
                    items.add(new TContact((byte) -4));
                    for(TContact tContact:contacts){
                        tContact.viewType = -5;
                        tContact.isSelected = 0;
                        items.add(tContact);
                    }
                }
                adapter.setmData(items);
                updateActivityResult();
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    private void initGroupView() {
        if(checkedContacts == null){
            checkedContacts = new LinkedHashSet<>();
        }
        StringBuffer ids = new StringBuffer();
        TextView cancel = findViewById(R.id.textView64);
        // Cancel here opens the group detail screen with the current set instead of closing; its
        // result arrives in onActivityResult, where type 1 also takes the returned group name.
        cancel.setOnClickListener(v -> {
            if(checkedContacts == null){
                LogUtil.logInfo(TAG,"is null");
                checkedContacts = new LinkedHashSet<>();
            }else{
                LogUtil.logInfo(TAG,"not null:"+checkedContacts.size());
            }
            ARouter.getInstance().build("/contactmodule/ui/GroupDetailActivity")
                    .withSerializable("selectedContacts", checkedContacts)
                    .withInt("type", 1)
                    .withString("group_name",groupName)
                    .navigation(this, requestChoiceCode);
        });
        selectedView = findViewById(R.id.textView55);
        selectedView.setOnClickListener(v -> gotoChoicedContact());
        RecyclerView recycleView = findViewById(R.id.recycleView); //外部列表
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChoiceAdapter();
        adapter.setListener(this);
        recycleView.setAdapter(adapter);
        //初始化数据
        initGroupData();
        // The counter is set now from the incoming selection and set again after the rows load.
        setSelectText();
    }

    /**
     * Same setup as initAddGroupView: presets are locked and preselected, and the cancel button
     * submits through addGroupContacts.
     */
    private void initForwardView() {
        if(checkedContacts == null){
            checkedContacts = new LinkedHashSet<>();
        }
        if(groupContacts != null){
            for(TContact tContact : groupContacts){
                tContact.isSelected = -1;
            }
            checkedContacts.addAll(groupContacts);
        }
        TextView cancel = findViewById(R.id.textView64);
        cancel.setOnClickListener(v -> {
            addGroupContacts();
        });
        selectedView = findViewById(R.id.textView55);
        selectedView.setOnClickListener(v -> gotoChoicedContact());
        RecyclerView recycleView = findViewById(R.id.recycleView); //外部列表
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChoiceAdapter();
        adapter.setListener(this);
        recycleView.setAdapter(adapter);
        //初始化数据
        initGroupData();
        updateActivityResult();
    }

    /**
     * Like initConferenceData, but the section row has a title. For types 3 and 8, recent-chat
     * contacts already in groupContacts are locked (-1) instead of left selectable.
     */
    private void initGroupData() {
        List<TContact> items=new ArrayList();
        items.add(new TContact((byte) -1));
        items.add(new TContact((byte) -7));
        MessageListRepo.loadMessageContacts(new ContactsListener() {
            @Override
            public void onContacts(List<TContact> contacts) {
                if(!contacts.isEmpty()) {
                    items.add(new TContact("最近聊天",(byte) -4));
                    for(TContact tContact:contacts){
                        tContact.viewType = -5;
                        tContact.isSelected = 0;
                        if((type == 3|| type == 8) && groupContacts.contains(tContact)){
                            tContact.isSelected = -1;
                        }
                        items.add(tContact);
                    }
                }
                adapter.setmData(items);
                adapter.notifyDataSetChanged();
                updateActivityResult();
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    public void intoGroup() {
        ARouter.getInstance().build("/contactmodule/ui/ChoiceGroupActivity")
                .withSerializable("selectedContacts", checkedContacts)
                .withInt("type", type)
                .withLong("groupId", groupId)
                .navigation(this, requestChoiceCode);
    }

    @Override
    public void intoContacts() {
        // Both branches send the same extras; for any other type, such as 6, the tap opens
        // nothing.
        if(type == 1 || type == 2 || type == 8){
            ARouter.getInstance().build("/contactmodule/ui/ChoiceContactsActivity")
                    .withSerializable("selectedContacts", checkedContacts)
                    .withSerializable("groupContacts", (Serializable) groupContacts)
                    .withLong("groupId", groupId)
                    .withInt("type", type)
                    .navigation(this, requestChoiceCode);
        }else if(type == 3 || type == 5){
            ARouter.getInstance().build("/contactmodule/ui/ChoiceContactsActivity")
                    .withSerializable("selectedContacts", checkedContacts)
                    .withSerializable("groupContacts", (Serializable) groupContacts)
                    .withInt("type", type)
                    .withLong("groupId", groupId)
                    .navigation(this, requestChoiceCode);
        }
    }

    @Override
    public void intoGroupContacts() {

    }

    @Override
    public void intoSearch(String key) {
        // Each screen type maps to a different search target and type code. All of them use
        // request code 1453, whose results onActivityResult accepts even without RESULT_OK. Type 6
        // has no search target.
        if(type == 1) {
            ARouter.getInstance().build("/contactmodule/ui/SearchResultActivity")
                    .withSerializable("selectedContacts", checkedContacts)
                    .withString("key", key)
                    .withBoolean("isSingleChoice", false)//是否单选
                    .withInt("type", 4)
                    .navigation(this, 1453);
        }else if(type ==2){
            ARouter.getInstance().build("/contactmodule/ui/SearchResultActivity")
                    .withSerializable("selectedContacts", checkedContacts)
                    .withString("key", key)
                    .withBoolean("isSingleChoice", false)//是否单选
                    .withInt("type", 9)
                    .navigation(this, 1453);
        }
        else if(type == 3){
            ARouter.getInstance().build("/contactmodule/ui/SearchResultActivity")
                    .withSerializable("selectedContacts", checkedContacts)
                    .withString("key", key)
                    .withSerializable("groupContacts", (Serializable) groupContacts)
                    .withBoolean("isSingleChoice", false)//是否单选
                    .withInt("type", 5)
                    .withLong("groupId", groupId)
                    .navigation(this, 1453);
        }else if(type == 5){
            ARouter.getInstance().build("/contactmodule/ui/SearchChoiceActivity")
                    .withSerializable("selectedContacts", checkedContacts)
                    .withString("key", key)
                    .withSerializable("groupContacts", (Serializable) groupContacts)
                    .withBoolean("isSingleChoice", false)//是否单选
                    .withInt("type", 7)
                    .withLong("groupId", groupId)
                    .navigation(this, 1453);
        }else if(type == 8){
            ARouter.getInstance().build("/contactmodule/ui/SearchResultActivity")
                    .withSerializable("selectedContacts", checkedContacts)
                    .withString("key", key)
                    .withSerializable("groupContacts", (Serializable) groupContacts)
                    .withBoolean("isSingleChoice", false)//是否单选
                    .withInt("type", 4)
                    .navigation(this, 1453);
        }
    }

    /**
     * Shows the picks without the presets when every preset is still in the set; for example, 5
     * checked including 2 presets shows 3. If any preset is missing, for instance after
     * gotoChoicedContact has stripped them, the raw size is shown.
     */
    private void setSelectText() {
        if(groupContacts != null && checkedContacts.containsAll(groupContacts)){
            selectedView.setText(String.format(checkedText,checkedContacts.size() - groupContacts.size()));
        }else{
            selectedView.setText(String.format(checkedText,checkedContacts.size()));
        }
    }

    @Override
    public void allChecked(List<TContact> items, byte status) {

    }

    /**
     * A state of 0 adds the contact and any other value removes it; the counter is updated, but
     * the rows are not re-synced here.
     */
    @Override
    public void checkContact(TContact contact, byte isSelected) {
        if(isSelected == 0){
            checkedContacts.add(contact);
        }else{
            checkedContacts.remove(contact);
        }
        setSelectText();
    }

    /**
     * Every exit, including the early one from onCreate and every cancel path, reports RESULT_OK
     * with the current set and the refresh flag.
     */
    @Override
    public void finish() {
        LogUtil.logInfoWithCaller("let's finish");
        Intent intent = new Intent();
        intent.putExtra("isNeedFresh",isNeedFresh);
        intent.putExtra("selectedContacts", checkedContacts);
        setResult(RESULT_OK,intent);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if(handler != null) {
            // Drops pending refresh runnables so none touches the adapter after destruction.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results are taken when RESULT_OK, or from search (1453) whatever the code. A returned
        // set replaces checkedContacts entirely, and a missing one keeps the current set.
        if(intent != null && (RESULT_OK == resultCode || requestCode == 1453)) {
            if(intent.getSerializableExtra("selectedContacts") != null) {
                checkedContacts = (LinkedHashSet<TContact>) intent.getSerializableExtra("selectedContacts");
                if(checkedContacts == null){
                    checkedContacts = new LinkedHashSet<>();
                }
            }

            // Each accepted result overwrites the refresh flag, which becomes false when the extra
            // is absent.
            isNeedFresh = intent.getBooleanExtra("isNeedFresh",false);
            Log.i(TAG,"isNeedFresh:"+isNeedFresh);
            // isFinish ends this screen too, handing back only the non-preset picks and asking for
            // a refresh.
            if(intent.getBooleanExtra("isFinish",false)){
                if(groupContacts != null) {
                    checkedContacts.removeAll(groupContacts);
                }
                isNeedFresh = true;
                finish();
            }else {
                if (type == 1) {
                    groupName = intent.getStringExtra("group_name");
                }
                updateActivityResult();
            }
        }
    }

    // Syncs the selection state of the list items with checkedContacts
    private void updateActivityResult() {
        // Rows are the adapter's own list objects, so setting isSelected changes what the adapter
        // draws.
        List<TContact> listItems = adapter.getmData();
        if(listItems.size() == 0){
            return;
        }
        // Type 8's starting contact stays locked, whichever row is visited first.
        if(type == 8){
            for(TContact checkTContact : checkedContacts){
                if(groupContacts.contains(checkTContact)){
                    checkTContact.isSelected = -1;
                }
            }
        }
        // For each real row (user id 0 marks non-contact rows, which are skipped), a match in
        // checkedContacts copies its lock (-1) or else sets 1. Unmatched rows go to 0 unless
        // locked, so a lock is never cleared here. Example: if row A is locked, B is in the set
        // and C is not, A stays -1, B becomes 1 and C becomes 0.
        for(TContact tContact : listItems){
            if(tContact.getUser_id() == 0){
                continue;
            }
            boolean isChecked = false;
            Iterator<TContact> iterator = checkedContacts.iterator();
            while(iterator.hasNext()){
                TContact checkTContact = iterator.next();
                if(checkTContact.getUser_id() == 0){
                    continue;
                }
                if(tContact.equals(checkTContact)){
                    isChecked = true;
                    if(checkTContact.isSelected == -1){
                        tContact.isSelected = -1;
                    }else{
                        tContact.isSelected = 1;
                    }
                    break;
                }
            }
            if(!isChecked){
                if(tContact.isSelected != -1){
                    tContact.isSelected = 0;
                }
            }
        }
        // After onDestroy the handler is null, so no refresh is posted.
        if(handler == null){
            return;
        }
        // The adapter refresh and the counter text are posted to the handler's thread, since this
        // runs from the load callback as well as from the UI.
        handler.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
                setSelectText();
            }
        });
    }

    /**
     * Counts the picks that an add would really contribute. It copies the set, drops the presets,
     * then removes one row with user id 0 and one with the own user id; those removals depend on
     * TContact equality matching these probe objects. For example, 6 checked with 2 presets and
     * the own entry gives 3.
     */
    private int getSelectContactsCount(){
        List<TContact> addContacts = new ArrayList<>(checkedContacts);
        if(groupContacts != null){
            addContacts.removeAll(groupContacts);
        }
        TContact separator = new TContact();
        separator.setUser_id(0L);//把分隔TContact移除
        addContacts.remove(separator);
        TContact phone = new TContact();
        phone.setUser_id(UserAppParams.getUserInfo().getUserId());//把本机电话移除
        addContacts.remove(phone);
        return addContacts.size();
    }

    //添加成员到群聊
    private void addGroupContacts(){
        // The listener is registered on the shared manager before the dialog shows. On success the
        // screen finishes with a refresh; on error or failure it shows a toast and stays open.
        GroupMemberManager.getInstance().setListener(new GroupMemberManager.GroupMemberListener() {

            @Override
            public void onSuccess() {
                ChoiceActivity.this.isNeedFresh = true;
                ChoiceActivity.this.finish();
            }

            @Override
            public void onError() {
                ToastUtils.showToast(ChoiceActivity.this, "请重试");
            }

            @Override
            public void onFailure(String e) {
                ToastUtils.showToast(ChoiceActivity.this, e);
            }
        });
        GroupDeleteDialog dialog = new GroupDeleteDialog(this, new GroupDeleteDialog.GroupDeleteListener() {
            @Override
            public void onConfirm() {
                // Sends a copy of the whole set, presets included, taken at confirm time.
                GroupMemberManager.getInstance().addGroupContacts(new ArrayList<>(ChoiceActivity.this.checkedContacts), groupId);
            }

            @Override
            public void onCancel() {

            }
        }, true);
        // The dialog opens only when there is at least one new pick; otherwise a toast is shown.
        if(getSelectContactsCount() != 0) {
            dialog.show();
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);//设置透明
        }else{
            ToastUtils.showToast(this,"未选择联系人");
        }
    }

    /**
     * Without presets it returns a new empty set; with presets it removes them from
     * checkedContacts itself and returns that same set.
     */
    private LinkedHashSet<TContact> getRealCheckedContacts(){
        if(groupContacts == null){
            return new LinkedHashSet<>();
        }
        checkedContacts.removeAll(groupContacts);
        return checkedContacts;
    }

}
