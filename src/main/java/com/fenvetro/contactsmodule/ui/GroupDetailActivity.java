/*
 * Shows one chat group's members in a five-column grid and runs the group actions behind it, in
 * one of two modes chosen by the "type" extra. In mode 1 the grid lists the user plus the contacts
 * chosen for a new group, and the create button posts the name and member ids to the server. In
 * mode 2 it loads members from the local database and then from the server, writes the server list
 * back to the database, and offers rename, clear chat, leave and dissolve. Every onResume rebuilds
 * the current mode's views and data, and child screens opened with request codes 422 and 222
 * report back through onActivityResult, which acts on the returned extras whatever the code.
 * finish always returns a result Intent with the isFinish and clearChatMessage flags, adds the
 * selection and typed name in mode 1, and drops pending Handler posts.
 */
package com.fenvetro.contactsmodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.internal.LinkedTreeMap;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.basemodule.view.TitleLayout;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.contactsmodule.R;
import com.fenvetro.contactsmodule.adapter.GroupContactAdapter;
import com.fenvetro.databasemodule.room.group.GroupWithContacts;
import com.fenvetro.databasemodule.room.manager.GroupChatMessageRepo;
import com.fenvetro.databasemodule.room.manager.GroupContactManager;
import com.fenvetro.databasemodule.room.manager.GroupRepo;
import com.fenvetro.databasemodule.room.manager.HeadPortraitManager;
import com.fenvetro.databasemodule.room.manager.MessageListRepo;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.databasemodule.room.entity.TGroup;
import com.fenvetro.databasemodule.room.entity.TGroupContact;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;
import com.fenvetro.messagemodule.chat.MessageSender;
import com.fenvetro.messagemodule.view.InterceptLinerLayout;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GroupDetailActivity extends BaseActivity {
    private static final String TAG = "GroupDetailActivity";
    /**
     * onCreate rereads this from the Intent with default 0, so any value other than 1 or 2 makes
     * onResume build nothing mode-specific.
     */
    @Autowired(name = "type")
    int type; // 1 创建群聊；2 群详情
    /**
     * Contacts picked for a new group, in pick order; null when the extra is absent, and replaced
     * by the set a selection screen returns in onActivityResult.
     */
    @Autowired(name = "selectedContacts")
    LinkedHashSet<TContact> checkedContacts;
    /**
     * Group shown in mode 2; getGroupInfo replaces it with the server's copy.
     */
    @Autowired()
    TGroup contactGroup;
    /**
     * Only prefills the name field in mode 1; finish sends the typed name back under the same key
     * so a caller can pass it in again.
     */
    @Autowired(name = "group_name")
    String groupName;
    @Autowired()
    String className;

    /**
     * Returned to the caller by finish; true only after a successful create, leave or dissolve,
     * and set false when the user backs out through the grid in mode 1.
     */
    private boolean isFinish;
    private EditText editText;
    private RecyclerView recyclerView;
    private TextView countView;
    private View footerView;
    private GroupContactAdapter adapter;
    private TitleLayout titleLayout;
    private InterceptLinerLayout outButton;
    /**
     * Set once the user clears this group's chat and reported back through finish.
     */
    private boolean clearChatMessage = false;
    /**
     * Full member list in mode 2, first from the database, then from the server; passed whole to
     * other screens while the grid shows at most 14 members.
     */
    ArrayList<TContact> groupContactList;

    private Handler uiHandle;

    {
        // Built during construction on the main thread, so runnables posted from the io-thread
        // observer in getGroupContactList run on the UI thread.
        uiHandle = new Handler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);
        // inject fills the annotated fields, but the next lines overwrite type, contactGroup and
        // checkedContacts from the Intent, with type defaulting to 0 instead of its injected
        // value.
        ARouter.getInstance().inject(this);
        type = getIntent().getIntExtra("type", 0);
        contactGroup = (TGroup) getIntent().getSerializableExtra("contactGroup");
        outButton = findViewById(R.id.button4);
        // finish() only schedules closing, so the rest of onCreate still runs here with a null
        // group.
        if (type == 2 && contactGroup == null) {
            finish();
        }
        checkedContacts = (LinkedHashSet<TContact>) getIntent().getSerializableExtra("selectedContacts");
        // The grid, adapter and footer are built once here; both mode setups in onResume rely on
        // the adapter already existing.
        initCommonView();
        LogUtil.logDebug(TAG, "onCreate:===== type:" + type);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including returns from child screens, so header, list and title
        // are rebuilt each time.
        switch (type) {
            case 1:
                initCreateGroupView();
                initCreateGroupData();
                break;
            case 2:
                initGroupView();
                initGroupData();
                break;
        }
    }

    private void initGroupData() {
        if (contactGroup != null) {
            // 获取群详情
            getGroupInfo(contactGroup.getGroup_id());
            // Runs alongside getGroupInfo; its callback starts the server member request, so the
            // cached list can fill the grid before the server reply arrives.
            getGroupContactsFromDatabase(contactGroup.getGroup_id());
        }
    }

    private void initGroupView() {
        titleLayout = findViewById(R.id.titleview);
        titleLayout.setTitleName(contactGroup.getGroup_name());
        LinearLayout groupManagerLayout = findViewById(R.id.groupManagerLayout);
        groupManagerLayout.setVisibility(View.VISIBLE);
        TextView groupNameView = findViewById(R.id.textView66);
        TextView deleteText = findViewById(R.id.textView67);
        if (contactGroup != null) {
            groupNameView.setText(contactGroup.getGroup_name());
        }
        // Opens the remark screen in type 4 with request 422; the new name comes back as
        // "newRemark" in onActivityResult.
        groupNameView.setOnClickListener(v -> {
            if (contactGroup != null) {

                ARouter.getInstance().build("/contactmodule/ui/ContactRemarkActivity")
                        .withInt("type", 4)
                        .withInt("groupId", (int) contactGroup.getGroup_id())
                        .navigation(GroupDetailActivity.this, 422);
            }

        });
        // Stored messages and the group's message-list entry are deleted on a background thread
        // while the message sender is told to delete all messages for the group; the flag lets the
        // caller know the chat was cleared.
        deleteText.setOnClickListener(v -> {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    GroupChatMessageRepo.deleteGroupChatMessage(contactGroup.getGroup_id());
                    MessageListRepo.deleteMessageItem(contactGroup.getGroup_id(), (byte) 2);
                }
            }).start();
            MessageSender.getInstance().deleteAllMessages(contactGroup.getGroup_id(), true);
            clearChatMessage = true;
            ToastUtils.showToast(this, "删除成功");
        });
        // Mode 2 hides the create bar and shows the leave/dissolve bar; getGroupInfo decides which
        // of those buttons become visible.
        FrameLayout frameLayout = findViewById(R.id.groupCreateBottomLayout);
        frameLayout.setVisibility(View.GONE);
        LinearLayout linearLayout = findViewById(R.id.groupBottomLayout);
        linearLayout.setVisibility(View.VISIBLE);
    }

    private void initCommonView() {
        recyclerView = findViewById(R.id.recycleView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Inflated against the RecyclerView without attaching, so its layout params fit the grid;
        // attached as a footer only once the member count passes the shown limit.
        footerView = getLayoutInflater().inflate(R.layout.contact_group_detail_count, recyclerView, false);
        TextView countText = footerView.findViewById(R.id.textView69);
        // Opens the full member list: the selected set copied into a list in mode 1, or the whole
        // groupContactList in mode 2.
        countText.setOnClickListener(v -> {

            ARouter.getInstance().build("/contactmodule/ui/ContactsListActivity")
                    .withByte("viewType", (byte) 1)
                    .withSerializable("groupContactList", type == 1 ? new ArrayList<>(checkedContacts) : groupContactList)
                    .navigation();
        });
        // Starts empty; initCreateGroupData or setRecycleViewAdapterData supplies the list.
        adapter = new GroupContactAdapter(R.layout.contact_group_contact, null);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The add and delete cells are always the last two data items, so positions are
                // matched from the end of the data. Example: in mode 2 with 5 members the data
                // size is 7, position 5 opens the choice screen and position 6 opens the
                // group-member choice screen.
                int contactSize = adapter.getData().size();
                adapter.getHeaderLayoutCount();
                if (type == 2 && contactGroup != null) {
                    // Both mode-2 screens get the current member list and use request 422; a
                    // returned isNeedFresh triggers a server reload.
                    if (position == contactSize - 2) {

                        ARouter.getInstance().build("/contactmodule/ui/ChoiceActivity")
                                .withInt("type", 3)
                                .withLong("groupId", contactGroup.getGroup_id())
                                .withSerializable("groupContacts", groupContactList)
                                .navigation(GroupDetailActivity.this, 422);
                    } else if (position == contactSize - 1) {

                        ARouter.getInstance().build("/contactmodule/ui/ChoiceGroupContactActivity")
                                .withInt("type", 4)
                                .withSerializable("group", contactGroup)
                                .withLong("groupId", contactGroup.getGroup_id())
                                .withSerializable("groupContacts", groupContactList)
                                .navigation(GroupDetailActivity.this, 422);
                    }
                } else if (type == 1) {
                    if (position == contactSize - 2) {
                        // Going back to edit the selection is not a finished action, so the caller
                        // receives isFinish false along with the current selection.
                        isFinish = false;
                        finish();
                    } else if (position == contactSize - 1) {

                        // Request 222 returns the edited set as selectedContacts, which
                        // onActivityResult's mode-1 branch applies.
                        ARouter.getInstance().build("/contactmodule/ui/ChoicedContactsActivity")
                                .withSerializable("selectedContacts", checkedContacts)
                                .withInt("type", type)
                                .navigation(GroupDetailActivity.this, 222);
                    }
                }
            }
        });
    }

    /**
     * Dispatches the bottom buttons by view id: create validates input first, while leave and
     * dissolve act on contactGroup's id.
     */
    public void onClickEvent(View view) {
        int viewId = view.getId();
        if (viewId == R.id.button) { // 建群按钮
            // Trimmed first, so a name of only spaces counts as empty.
            String group_name = editText.getText().toString().trim();
            if (TextUtils.isEmpty(group_name)) {
                ToastUtils.showToast(this, "请输入群名称");
                return;
            }
            if (checkedContacts == null || checkedContacts.isEmpty()) {
                ToastUtils.showToast(this, "请选择更多成员建群");
                return;
            }
            // Only the chosen contacts' user ids are sent; the current user is not added to this
            // list.
            List<Long> contacts = new ArrayList<>();
            for (TContact contact : checkedContacts) {
                contacts.add(contact.getUser_id());
            }
            createGroup(group_name, contacts);
        } else if (viewId == R.id.button4) {
            logoutGroup(contactGroup.getGroup_id());
        } else if (viewId == R.id.button5) {
            dismissGroup(contactGroup.getGroup_id());
        }

    }

    /**
     * 创建群聊
     */
    private void initCreateGroupView() {
        // Removing existing headers before adding keeps repeated onResume calls from stacking
        // copies of the name header.
        View headerView = getLayoutInflater().inflate(R.layout.contact_group_create, recyclerView, false);
        countView = headerView.findViewById(R.id.textView68);
        editText = headerView.findViewById(R.id.editTextTextPersonName2);
        // Puts the passed-in name in the field with the cursor at its end.
        if (!TextUtils.isEmpty(groupName)) {
            editText.setText(groupName);
            editText.setSelection(groupName.length());
        }
        FrameLayout frameLayout = findViewById(R.id.groupCreateBottomLayout);
        frameLayout.setVisibility(View.VISIBLE);
        LinearLayout linearLayout = findViewById(R.id.groupBottomLayout);
        linearLayout.setVisibility(View.GONE);
        adapter.removeAllHeaderView();
        adapter.addHeaderView(headerView);
    }

    private void initCreateGroupData() {
        // Example: 13 selections exceed 12, so the footer appears, and subList still returns all
        // 13.
        if (checkedContacts != null && checkedContacts.size() > 12) {
            adapter.setFooterView(footerView);
        }
        // The count includes the current user, who is the first cell: 4 selections show 5.
        countView.setText(String.format("群成员 (%d)", checkedContacts.size() + 1));
        TContact userContact = new TContact();
        userContact.setUser_id(UserAppParams.getUserInfo().getUserId());
        userContact.setUser_name(UserAppParams.getUserInfo().getUserName());
        userContact.setUser_img(UserAppParams.getUserInfo().getUserImg());
        // Clearing the backing list first keeps each resume or returned selection from appending a
        // second copy of every cell.
        if (!adapter.getData().isEmpty()) {
            adapter.getData().clear();
        }
        adapter.addData(userContact);
        adapter.addData(subList());

        // Two empty contacts act as the add and delete cells that the click listener expects at
        // the end of the data.
        TContact addContact = new TContact();
        adapter.addData(addContact);

        TContact deleteContact = new TContact();
        adapter.addData(deleteContact);
        adapter.notifyDataSetChanged();
    }

    /**
     * 取多选的集合数据在0-12范围里面的数据，多余数据显示省略
     */
    private Set<TContact> subList() {
        // Returns the same set, not a copy, when it holds 13 or fewer contacts; above 13 it copies
        // the first 13 in pick order, so 20 picks yield the first 13.
        if (checkedContacts == null || checkedContacts.isEmpty()) {
            return checkedContacts;
        } else {
            if (checkedContacts.size() > 13) {
                Set<TContact> tempList = new LinkedHashSet<>();
                Iterator<TContact> iterator = checkedContacts.iterator();
                for (int i = 0; i < 13; i++) {
                    tempList.add(iterator.next());
                }
                return tempList;
            } else {
                return checkedContacts;
            }
        }
    }

    private void createGroup(String groupName, List<Long> checkedContacts) {
        Map<String, Object> params = new HashMap<>();
        params.put("group_members", checkedContacts);
        params.put("group_name", groupName);
        // Work runs on the io scheduler and results arrive on the main thread, so the observer can
        // show toasts and call finish directly.
        RetrofitManager.getmInstance().post("group/create", params).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver() {
            @Override
            protected void onStart() {
                super.onStart();
            }

            @Override
            public void onNext(Object o) {
                ResponseResult result = (ResponseResult) o;
                handleResponse(result);
            }

            public void handleResponse(ResponseResult result) {
                if (result.getCode() == 200) {
                    ToastUtils.showToast(GroupDetailActivity.this, "创建成功");
                    isFinish = true;
                    // Gson parses untyped JSON numbers as Double, so the id is read through its
                    // string form and truncated: 1024.0 becomes 1024.
                    LinkedTreeMap linkedTreeMap = (LinkedTreeMap) result.getData();
                    LogUtil.logInfoWithCaller(result.getData().toString());
                    Long id = new Double(Double.parseDouble(linkedTreeMap.get("group_id").toString())).longValue();
                    // A first text message goes to the new group id before the screen closes with
                    // isFinish true.
                    MessageSender.getInstance().sendTextMessage("创建群聊", 2, id);
                    finish();
                } else {
                    ToastUtils.showToast(GroupDetailActivity.this, "创建失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failures are only logged; the screen stays open with no message to the user.
                LogUtil.logDebug(TAG, "onError: ");
            }

            @Override
            public void onComplete() {
                LogUtil.logDebug(TAG, "onComplete:");
            }
        });
    }

    /**
     * 获取群成员列表
     */
    private void getGroupContactList(long groupId) {
        String url = "group/members/list/" + groupId;
        // This request is observed on io, not the main thread, so UI work goes through uiHandle
        // and the database write runs on the io thread.
        RetrofitManager.getmInstance().getContacts(url).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).subscribe(new DisposableObserver() {

            @Override
            protected void onStart() {
                super.onStart();
            }

            @Override
            public void onNext(Object o) {
                ResponseResult result = (ResponseResult) o;
                handleResponse(result);
            }

            public void handleResponse(ResponseResult<List<TContact>> result) {
                // uiHandle is cleared in finish(), so it may already be null here
                Handler handler = uiHandle;
                if (result.getCode() == 200) {
                    if (result.getData() != null) {
                        ArrayList<TContact> members = (ArrayList<TContact>) result.getData();
                        if (titleLayout != null && handler != null)
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The list is assigned inside the posted runnable, so the
                                    // title and grid read the same list on the UI thread; nothing
                                    // is posted when titleLayout is unset or the handler is gone.
                                    groupContactList = members;
                                    titleLayout.setTitleName(contactGroup.getGroup_name() + "(" + groupContactList.size() + ")");
                                    setRecycleViewAdapterData();
                                }
                            });

                        // Runs whether or not the UI post happened, passing the server list to the
                        // group-member store.
                        updateGroupContactsInDatabase(result.getData());
                    }
                } else if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(GroupDetailActivity.this, result.getMessage());
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable e) {
                Handler handler = uiHandle;
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Also skipped once finish has cleared the handler.
                            ToastUtils.showToast(GroupDetailActivity.this, "请检查网络");
                        }
                    });
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void setRecycleViewAdapterData() {
        // A null or empty list leaves the grid as it was.
        if (groupContactList != null && !groupContactList.isEmpty()) {
            List<TContact> contacts = new ArrayList<>();
            // Above 13 members the grid keeps indices 0 to 13, 14 cells, and adds the count
            // footer; 20 members show 14 avatars plus add and delete.
            if (groupContactList.size() > 13) {
                contacts.addAll(groupContactList.subList(0, 14));
                adapter.setFooterView(footerView);
            } else {
                contacts.addAll(groupContactList);
            }
            TContact addContact = new TContact();
            // In mode 2 the placeholders carry drawable resource ids as their image.
            addContact.setUser_img(R.drawable.contact_group_add);
            TContact deleteContact = new TContact();
            deleteContact.setUser_img(R.drawable.contact_group_delete);
            contacts.add(addContact);
            contacts.add(deleteContact);
            // setList replaces the data, so successive database and server loads do not
            // accumulate.
            adapter.setList(contacts);
        }
    }

    private void logoutGroup(long groupId) {
        String url = "group/members/exit/" + groupId;
        RetrofitManager.getmInstance().get(url).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver() {
            @Override
            protected void onStart() {
                super.onStart();
            }

            @Override
            public void onNext(Object o) {
                ResponseResult result = (ResponseResult) o;
                handleResponse(result);
            }

            public void handleResponse(ResponseResult result) {
                if (result.getCode() == 200) {
                    isFinish = true;
                    LogUtil.logInfo(TAG, "is finish");
                    ToastUtils.showToast(GroupDetailActivity.this, "已退出群");
                    // finish() only schedules closing, so the cleanup thread below still starts;
                    // it removes the group's messages, the group row and its message-list entry.
                    finish();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            GroupChatMessageRepo.deleteGroupChatMessage(groupId);
                            GroupRepo.deleteGroup(groupId);
                            MessageListRepo.deleteMessageItem(groupId, (byte) 2);
                        }
                    }).start();
                } else {
                    ToastUtils.showToast(GroupDetailActivity.this, "操作失败");
                }
            }


            @Override
            public void onError(Throwable e) {
                LogUtil.logDebug(TAG, "onError: ");
            }

            @Override
            public void onComplete() {
                LogUtil.logDebug(TAG, "onComplete:");
            }
        });
    }

    private void dismissGroup(long groupId) {
        HashMap<String, Object> params = new HashMap<>();
        // The group id is sent as the body of a PUT.
        params.put("group_id", groupId);
        RetrofitManager.getmInstance().put("group/dissolution", params).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver() {

            @Override
            protected void onStart() {
                super.onStart();
            }

            @Override
            public void onNext(Object o) {
                ResponseResult result = (ResponseResult) o;
                handleResponse(result);
            }

            public void handleResponse(ResponseResult result) {
                if (result.getCode() == 200) {
                    isFinish = true;
                    finish();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            GroupChatMessageRepo.deleteGroupChatMessage(groupId);
                            GroupRepo.deleteGroup(groupId);
                            MessageListRepo.deleteMessageItem(groupId, (byte) 2);
                        }
                    }).start();
                    ToastUtils.showToast(GroupDetailActivity.this, "群聊已解散");
                } else {
                    // On failure the server's own message is shown, where leaving shows fixed
                    // text.
                    ToastUtils.showToast(GroupDetailActivity.this, result.getMessage());
                }
            }


            @Override
            public void onError(Throwable e) {
                LogUtil.logDebug(TAG, "onError: ");
            }

            @Override
            public void onComplete() {
                LogUtil.logDebug(TAG, "onComplete:");
            }
        });
    }

    private void getGroupInfo(long groupId) {
        String url = "group/info/" + groupId;
        RetrofitManager.getmInstance().getGroupDetail(url).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver() {
            @Override
            protected void onStart() {
                super.onStart();
            }

            @Override
            public void onNext(Object o) {
                ResponseResult result = (ResponseResult) o;
                handleResponse(result);
            }

            public void handleResponse(ResponseResult<TGroup> result) {
                if (result.getCode() == 200) {
                    if (result.getData() != null) {
                        // Later actions and the result handlers use this server copy.
                        contactGroup = result.getData();
                        // Only when the group's sponsor id equals the current user's id are the
                        // leave and dissolve buttons made visible; otherwise their visibility is
                        // left unchanged.
                        if (contactGroup.getGroup_sponsor() == UserAppParams.getUserInfo().getUserId()) {
                            outButton.setVisibility(View.VISIBLE);
                            InterceptLinerLayout dismissButton = findViewById(R.id.button5);
                            dismissButton.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    ToastUtils.showToast(GroupDetailActivity.this, result.getMessage());
                }
            }


            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast(GroupDetailActivity.this, "请检查网络");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void finish() {
        // 创建Intent对象
        Intent intent = new Intent();

        // 存储要返回给上一个Activity的数据
        if (type == 1) {
            intent.putExtra("selectedContacts", checkedContacts);
            intent.putExtra("group_name", editText.getText().toString());
        }
        intent.putExtra("isFinish", isFinish);
        intent.putExtra("clearChatMessage", clearChatMessage);
        // 设置结果并关闭当前Activity
        setResult(Activity.RESULT_OK, intent);
        // Pending posts are dropped and the field nulled, so io callbacks that arrive later see
        // null and skip UI work.
        if (uiHandle != null) {
            uiHandle.removeCallbacksAndMessages(null);
            uiHandle = null;
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Set by the member add/remove screens; a server reload of the members follows.
            boolean isFresh = data.getBooleanExtra("isNeedFresh", false);
            if (isFresh) {
                getGroupContactList(contactGroup.getGroup_id());
            }
            String newRemark = null;
            // A returned newRemark renames the group in the name row, the group object and the
            // title.
            if (data.getStringExtra("newRemark") != null) {
                newRemark = data.getStringExtra("newRemark");
                TextView groupNameView = findViewById(R.id.textView66);
                groupNameView.setText(newRemark);
                if (contactGroup != null) {
                    contactGroup.setGroup_name(newRemark);
                }
                if (titleLayout != null) {
                    titleLayout.setTitleName(newRemark);
                }
            }
            // In mode 1 the returned selection replaces checkedContacts and the grid is rebuilt;
            // the following onResume rebuilds it again.
            if (type == 1) {
                checkedContacts = (LinkedHashSet<TContact>) data.getSerializableExtra("selectedContacts");
                initCreateGroupData();
            }
        }
    }

    private void getGroupContactsFromDatabase(long groupId) {
        // Load errors are ignored, and the network request started afterwards still fills the list.
        GroupContactManager.queryGroupWithContacts(groupId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<GroupWithContacts>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(GroupWithContacts groupWithContacts) {
                // The server request starts before the cached members are applied, so both loads
                // are in flight together.
                getGroupContactList(groupId);
                handleGroupContacts(groupWithContacts);
            }

            @Override
            public void onError(Throwable e) {
                getGroupContactList(groupId);
            }

            public void handleGroupContacts(GroupWithContacts group) {
                LogUtil.logDebug(TAG, "onNext: KKKKKKKKKKKKKKKKK");
                // Converts stored members into TContacts carrying a resolved avatar path; a null
                // contact list gives null, which setRecycleViewAdapterData ignores.
                groupContactList = convertTContactToContact(group.contacts);
                if (titleLayout != null) {
                    titleLayout.setTitleName(contactGroup.getGroup_name() + "(" + groupContactList.size() + ")");
                }
                setRecycleViewAdapterData();
            }
        });
    }

    private void updateGroupContactsInDatabase(List<TContact> data) {
        // Called on the io thread from getGroupContactList; each contact is reduced to id, image
        // and name before storage.
        ArrayList<TGroupContact> groupContactArrayList = convertContactToTContact(data);
        GroupContactManager.updateGroupMembers(contactGroup.getGroup_id(), groupContactArrayList);
    }

    /**
     * Null input gives null, not an empty list; elements map one to one, a null element to null.
     */
    private ArrayList<TContact> convertTContactToContact(List<TGroupContact> groupMembers) {
        ArrayList<TContact> tContactArrayList = null;
        if (groupMembers != null) {
            tContactArrayList = new ArrayList<>();
            for (TGroupContact tGroupContact : groupMembers) {
                tContactArrayList.add(convertTContactToContact(tGroupContact));
            }
        }
        return tContactArrayList;
    }

    private TContact convertTContactToContact(TGroupContact tGroupContact) {
        TContact tContact = null;
        if (tGroupContact != null) {
            tContact = new TContact();
            tContact.setUser_id(tGroupContact.getUser_id());
            tContact.setUser_img(tGroupContact.getUser_img());
            // Only this direction fills headPortraitPath, derived from the image value by
            // HeadPortraitManager.
            tContact.setHeadPortraitPath(HeadPortraitManager.getHeadPortraitPath(tGroupContact.getUser_img()));
            tContact.setUser_name(tGroupContact.getUser_name());
        }
        return tContact;
    }

    private ArrayList<TGroupContact> convertContactToTContact(List<TContact> data) {
        ArrayList<TGroupContact> tGroupContactArrayList = null;
        if (data != null) {
            tGroupContactArrayList = new ArrayList<>();
            for (TContact contact : data) {
                tGroupContactArrayList.add(convertContactToTContact(contact));
            }
        }
        // Same null rules as the reverse conversion: null list gives null, null elements stay
        // null.
        return tGroupContactArrayList;
    }

    /**
     * headPortraitPath is not copied into the stored row.
     */
    private TGroupContact convertContactToTContact(TContact contact) {
        TGroupContact tGroupContact = null;
        if (contact != null) {
            tGroupContact = new TGroupContact();
            tGroupContact.setUser_id(contact.getUser_id());
            tGroupContact.setUser_img(contact.getUser_img());
            tGroupContact.setUser_name(contact.getUser_name());
        }
        return tGroupContact;
    }
}
