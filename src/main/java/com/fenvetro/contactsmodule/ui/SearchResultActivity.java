/*
 * Shows a second-level search screen for contacts, groups or chat records, and the integer type
 * decides what it does with the chosen items: forward a message, pick contacts for a group, or
 * open a chat. onCreate reads the intent through ARouter injection and direct extras. In search
 * modes initData then builds the items, and otherwise the list passed in is used; initView hosts
 * the items in a SearchFragment. The fragment calls back through the ContactActionListener
 * methods, which update the shared checkedContacts and checkedGroups sets and the bottom counter.
 * finish() packs those sets and the isFinish and isNeedFresh flags into the result, and
 * onActivityResult takes an updated set back from the selected-contacts screen.
 */
package com.fenvetro.contactsmodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.basemodule.view.TitleLayout;
import com.fenvetro.commonmodule.bean.ConferenceInfo;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.contactsmodule.R;
import com.fenvetro.contactsmodule.callback.ContactActionListener;
import com.fenvetro.contactsmodule.forward.GroupDeleteDialog;
import com.fenvetro.contactsmodule.forward.MultipleForwardDialog;
import com.fenvetro.contactsmodule.forward.SingleForwardDialog;
import com.fenvetro.contactsmodule.group.GroupMemberManager;
import com.fenvetro.contactsmodule.model.SearchItem;
import com.fenvetro.contactsmodule.view.SearchLayout;
import com.fenvetro.databasemodule.bean.MessageSearchGroupBean;
import com.fenvetro.databasemodule.room.callback.ValueListener;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.databasemodule.room.entity.TGroup;
import com.fenvetro.databasemodule.room.entity.TGroupChatMessage;
import com.fenvetro.databasemodule.room.manager.ContactManager;
import com.fenvetro.databasemodule.room.manager.GroupRepo;
import com.fenvetro.messagemodule.chat.MessageSender;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Description:聊天记录的二级页面查找
 */
public class SearchResultActivity extends BaseActivity implements ContactActionListener {
    TitleLayout titleLayout;
    public String key;
    public String title;
    TGroupChatMessage message;
    /**
     * Mode read from the intent. Types 2, 3, 4, 5, 7 and 9 are search modes that build results and
     * show the search bar, the send button branches on types 1 to 9, and 100 is set after a
     * forward so that finish() reports completion.
     */
    public int type;
    boolean isSingleChoice;
    LinkedHashSet<TContact> checkedContacts;//已选联系人
    LinkedHashSet<TGroup> checkedGroups;//以选择群组
    /**
     * Members of the current group. Contacts in it are shown locked with isSelected -1, and they
     * are left out of the counter and of the added contacts.
     */
    List<TContact> groupContacts;
    long groupId;
    /**
     * Items handed to the fragment; they come from the intent or are rebuilt by initData.
     */
    List<SearchItem> datas;
    FrameLayout frameLayout;
    LinearLayout llSearch;
    SearchLayout searchLayout;
    TextView tvExit;
    private TextView tvChecked, tvSend;
    private SearchFragment fragment;
    private SearchResultActivity instance;
    private LinearLayout llBottom;
    private ConferenceInfo quickConfInfo;
    /**
     * Returned to the caller by finish() in multi-select mode; set after a group change or a
     * confirm in types 7, 8 and 9.
     */
    private boolean isNeedFresh;
    /**
     * Returned by finish(); tells the caller to close as well, after a completed group change or a
     * type 7 or 9 confirm.
     */
    boolean isFinish;
    /**
     * Format with the contact count first and the group count second; used when any group is
     * selected.
     */
    private String selectTxt = "已选择 %d 人，%d 群聊";
    /**
     * Format with a single contact count.
     */
    public String selectContactText = "已选择 %d/100人";
    private final String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        // Kept so that anonymous listeners can pass the activity as a Context.
        instance = this;
        // Injection must run before the type, key and selection fields below are read.
        ARouter.getInstance().inject(this);
        // Read directly rather than injected; in search modes initData replaces this list.
        datas = ((List<SearchItem>) getIntent().getSerializableExtra("SearchItems"));
        groupContacts = ((List<TContact>) getIntent().getSerializableExtra("groupContacts"));
        if (groupContacts != null) {
            LogUtil.logInfo(TAG, "checked:" + groupContacts.size());
        } else {
            LogUtil.logInfo(TAG, "checked:NULL");
        }

//初始化已选择对象
        if (checkedContacts == null) {
            checkedContacts = new LinkedHashSet<>();
        }
        if (checkedGroups == null) {
            checkedGroups = new LinkedHashSet<>();
        }
        // Search modes query the database with key; the other modes show the item list passed in
        // SearchItems.
        if (type == 2 || type == 3 || type == 4 || type == 5 || type == 7 || type == 9) {//搜索界面
            initData();
        } else {
            initView();
        }

    }

    /**
     * 设置选中文字，群 + 人
     */
    private void setSelectText() {
        // Example: 3 contacts and 2 groups fill the two-count text with 3 and 2.
        if (checkedGroups.size() > 0) {
            tvChecked.setText(String.format(selectTxt
                    , checkedContacts.size(),
                    checkedGroups.size()));
        } else {
            // When every group member is in the checked set, the members are subtracted from the
            // count: 5 checked, 3 of them members, shows 2.
            if (groupContacts != null && checkedContacts.containsAll(groupContacts)) {//群聊状态
                LogUtil.logInfo(TAG, "111");
                tvChecked.setText(String.format(selectContactText
                        , checkedContacts.size() - groupContacts.size()));
            } else {
                LogUtil.logInfo(TAG, "222");
                tvChecked.setText(String.format(selectContactText
                        , checkedContacts.size()));
            }

        }
    }

    private void initData() {
        // Built again from scratch on each call, so a new search replaces the earlier results.
        datas = new ArrayList<>();
        // Leading item of view type -4, placed before the section headers.
        datas.add(new SearchItem((byte) -4, "", 0));
        if (type == 2 || type == 1) {
            datas.add(new SearchItem((byte) -2, "群组"));
            List<TGroup> groups = GroupRepo.getGroupsByName(key);
            // List copy of the selected set, used to find the stored group equal to a result and
            // reuse its isSelected value.
            List<TGroup> list = new ArrayList<>(checkedGroups);
            for (TGroup group : groups) {
                SearchItem item = new SearchItem((byte) -5, "", group);
                if (checkedGroups.contains(group)) {
                    item.isSelected = list.get(list.indexOf(group)).isSelected;
                }
                datas.add(item);
            }
        }
        if (type == 3 || type == 4 || type == 1 || type == 5 || type == 7 || type == 9) {
            datas.add(new SearchItem((byte) -2, "联系人"));
            List<TContact> contacts = ContactManager.queryContactsByName(key);
            for (TContact contact : contacts) {
                SearchItem item = new SearchItem((byte) -1, "", contact);
                // Every contact result gets viewType -5.
                contact.viewType = -5;
                if (checkedContacts.contains(contact)) {
                    item.isSelected = 1;
                }
                // Group members override the checked state with -1, so they cannot be toggled.
                if (groupContacts != null && groupContacts.contains(contact)) {//禁用群成员的选择
                    item.isSelected = -1;
                }
                datas.add(item);
            }
        }
        // initView runs after every rebuild and replaces the fragment with one that holds the new
        // list.
        initView();
    }


    /**
     * Binds the views and puts a new SearchFragment over the container. It runs at creation and
     * again after each search, so the listeners are registered again each time.
     */
    private void initView() {
        tvExit = findViewById(R.id.tv_exit);
        tvChecked = findViewById(R.id.tv_checked);
        tvSend = findViewById(R.id.tv_send);
        llBottom = findViewById(R.id.ll_bottom);
        titleLayout = findViewById(R.id.titleview);
        frameLayout = findViewById(R.id.container);
        llSearch = findViewById(R.id.ll_search);
        searchLayout = findViewById(R.id.sl_search);
        /**
         * isSingleChoice 为 false 时多选，true 时单选
         */
        fragment = new SearchFragment(datas, key, this, !isSingleChoice);
        // commitAllowingStateLoss lets the replacement go through even after the activity state
        // has been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment).commitAllowingStateLoss();
        if (title != null) {
            titleLayout.setTitleName(title);
        }
        if (isSingleChoice) {//单选，底部不显示
            llBottom.setVisibility(View.GONE);
        } else {//多选，底部显示
            llBottom.setVisibility(View.VISIBLE);
            setSelectText();
            // Types that confirm a choice rather than send a message relabel the button.
            if (type == 5 || type == 4 || (type == 6) || type == 8 || type == 9) {
                tvSend.setText("确定");
            }
            tvSend.setOnClickListener(v -> {
                LogUtil.logInfo(TAG, "lets show lets show :" + type);
                // Each listed type picks its action; a tap does nothing for any other value.
                switch (type) {
                    case 4:
                        // Opens the group detail screen with the chosen contacts as type 1 and
                        // expects a result on request code 222.
                        ARouter.getInstance().build("/contactmodule/ui/GroupDetailActivity").withSerializable("selectedContacts", checkedContacts)
                                .withInt("type", 1)
                                .withString("group_name", "").navigation(instance, 222);
                        break;
                    case 5:
                        addGroupContacts();
                        break;
                    case 6:
                        deleteGroupContacts();
                        break;
                    case 1:
                    case 2:
                    case 3:
                        // Forwarding needs at least one contact or group. The dialog collects
                        // optional text, then the message is forwarded to list copies of both
                        // sets.
                        if (checkedContacts.size() != 0 || checkedGroups.size() != 0) {//发消息且已选择未空
                            new MultipleForwardDialog(this, checkedContacts, checkedGroups, message, new MultipleForwardDialog.MultipleForwardListener() {
                                @Override
                                public void onSend(String text) {
                                    List<TGroup> groups = new ArrayList<>(checkedGroups);
                                    List<TContact> contacts = new ArrayList<>(checkedContacts);
                                    MessageSender.getInstance().forwardMessages(groups, contacts, message, text);
                                    // Setting 100 before finish makes finish() return only the
                                    // isFinish flag under ResultCode.
                                    type = 100;
                                    finish();
                                }

                                @Override
                                public void onCancel() {

                                }
                            }).show();
                        } else {
                            ToastUtils.showToast(instance, "请选择转发对象");
                        }
                        break;
                    // Types 7 and 9 set isFinish and then carry on into the type 8 statements,
                    // which set isNeedFresh and call finish().
                    case 7:
                    case 9:
                        isFinish = true;
                        isNeedFresh = true;
                        finish();
                    case 8:
                        isNeedFresh = true;
                        finish();
                        break;
                }
            });
        }
        // Search modes hide the title bar and show an editable search box filled with key.
        if (type == 2 || type == 3 || type == 4 || type == 5 || type == 7 || type == 9) {
            titleLayout.setVisibility(View.GONE);
            llSearch.setVisibility(View.VISIBLE);
            tvExit.setOnClickListener(v -> finish());
            searchLayout.searchEditText.setFocusable(true);
            searchLayout.searchEditText.setFocusableInTouchMode(true);
            searchLayout.searchEditText.setText(key);
            searchLayout.searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean isSearchAction = false;
                    // Only the IME search action is handled; returning false leaves other actions
                    // to the default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        if (TextUtils.isEmpty(searchLayout.searchEditText.getText().toString())) {
                            ToastUtils.showToast(instance, "内容不能为空");
                        } else {
                            // A non-empty query replaces key and rebuilds the results through
                            // initData, which also recreates the fragment.
                            key = searchLayout.searchEditText.getText().toString();
                            initData();
                            isSearchAction = true;

                        }
                    }
                    return isSearchAction;
                }
            });
        }
        tvChecked.setOnClickListener(view -> {//跳转到已选择页面

            // Inside a group, the members are removed from the checked set before it is sent, so
            // the next screen gets only newly chosen contacts, and the members are sent separately
            // as type 3.
            if (groupContacts != null && groupContacts.size() > 0) {//在群内进行多选
                if (groupContacts != null) {
                    checkedContacts.removeAll(groupContacts);
                }
                ARouter.getInstance().build("/contactmodule/ui/ChoicedContactsActivity")
                        .withSerializable("selectedContacts", checkedContacts)
                        .withSerializable("groupContacts", (Serializable) groupContacts)
                        .withInt("type", 3)
                        .navigation(this, 222);
            } else {
                // Otherwise the whole set goes out as type 1; both routes come back through
                // onActivityResult with request 222.
                ARouter.getInstance().build("/contactmodule/ui/ChoicedContactsActivity").withSerializable("selectedContacts", checkedContacts)
                        .withInt("type", 1)
                        .withString("group_name", "群成员").navigation(this, 222);

            }



        });

    }

    @Override
    public void finish() {
        // Single-choice mode sets no result here unless type is 100, so a result set earlier with
        // setResult stays in place.
        if (type == 100) {
            Intent intent = new Intent();
            intent.putExtra("isFinish", true);
            setResult(ChoiceForwardActivity.ResultCode, intent);
        } else if (!isSingleChoice) {
            Intent intent = new Intent();
            // The contact set is sent under both the contacts and the selectedContacts keys.
            intent.putExtra("groups", checkedGroups);
            intent.putExtra("contacts", checkedContacts);
            intent.putExtra("selectedContacts", checkedContacts);
            intent.putExtra("isFinish", isFinish);
            intent.putExtra("isNeedFresh", isNeedFresh);
            setResult(ChoiceForwardActivity.ResultCodeSearch, intent);
        }
        super.finish();
    }


    //刷新选择
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen that reports isFinish closes this one too, and isFinish is passed up
        // under ResultCode.
        if (data.getBooleanExtra("isFinish", false)) {
            type = 100;
            finish();
        }
        // Replaces the set with the returned one and marks each contact item again: 1 if chosen, 0
        // if not, then -1 for group members, notifying the adapter at the item's index each time.
        if (data.getSerializableExtra("selectedContacts") != null) {
            LogUtil.logInfo(TAG, "not null");
            checkedContacts = (LinkedHashSet<TContact>) data.getSerializableExtra("selectedContacts");
            for (SearchItem item : fragment.getData()) {
                //按返回的已选联系人刷新选中状态
                if (item.getData() instanceof TContact) {
                    TContact contact = (TContact) item.getData();
                    if (checkedContacts.contains(contact)) {
                        item.isSelected = 1;
                        fragment.adapter.notifyItemChanged(fragment.getData().indexOf(item));
                    } else {
                        item.isSelected = 0;
                        fragment.adapter.notifyItemChanged(fragment.getData().indexOf(item));
                    }
                    if (groupContacts != null && groupContacts.contains(contact)) {//设置群成员，锁定
                        item.isSelected = -1;
                        fragment.adapter.notifyItemChanged(fragment.getData().indexOf(item));
                    }
                }
            }
            // The counter is refreshed from the new set.
            setSelectText();
        } else {
            LogUtil.logInfo(TAG, "is null");
        }

    }

    /**
     * Loads the contact asynchronously. Multi-select mode, or single-choice mode with a nonzero
     * type, offers a one-target forward dialog, and only single-choice type 0 opens a private
     * chat.
     */
    @Override
    public void intoContact(long user_id) {
        ContactManager.loadContact(user_id, new ValueListener<TContact>() {
            @Override
            public void onValue(final TContact contact) {
                if (!isSingleChoice) {//直接转发
                    new SingleForwardDialog(instance, contact, null, message, new SingleForwardDialog.ForwardListener() {
                        @Override
                        public void onSend(String text) {
                            // Resends the held message as a private chat, then sends any added
                            // text with chat type 1 to the contact's user id.
                            MessageSender.getInstance().resendMessage(MessageSender.PRIVATE_CHAT_TYPE, null, contact, message, false);
                            if (!text.equals("")) {
                                MessageSender.getInstance().sendTextMessage(text, 1, contact.getUser_id());
                            }
                            type = 100;
                            finish();
                        }

                        @Override
                        public void onCancel() {

                        }
                    }).show();
                } else {
                    if (type != 0) {
                        new SingleForwardDialog(instance, contact, null, message, new SingleForwardDialog.ForwardListener() {
                            @Override
                            public void onSend(String text) {
                                MessageSender.getInstance().resendMessage(MessageSender.PRIVATE_CHAT_TYPE, null, contact, message, false);
                                if (!text.equals("")) {
                                    MessageSender.getInstance().sendTextMessage(text, 1, contact.getUser_id());
                                }
                                type = 100;
                                finish();
                            }

                            @Override
                            public void onCancel() {

                            }
                        }).show();
                        return;
                    }
                    ARouter.getInstance().build("/contactsmodule/ui/ChatActivity")
                            .withInt("viewType", 1)
                            .withSerializable("contact", contact)
                            .withBoolean("isContact", contact.is_friend)
                            .navigation();
                }

            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Group version of intoContact; it forwards with the group chat type and sends any extra text
     * with type 2 to the group id.
     */
    @Override
    public void intoGroup(long group_id) {
        GroupRepo.loadGroup(group_id, new ValueListener<TGroup>() {
            @Override
            public void onValue(final TGroup group) {
                if (!isSingleChoice) {//直接转发
                    new SingleForwardDialog(instance, null, group, message, new SingleForwardDialog.ForwardListener() {
                        @Override
                        public void onSend(String text) {
                            MessageSender.getInstance().resendMessage(MessageSender.GROUP_CHAT_TYPE, group, null, message, false);
                            if (!text.equals("")) {
                                MessageSender.getInstance().sendTextMessage(text, 2, group.getGroup_id());
                            }
                            type = 100;
                            finish();
                        }

                        @Override
                        public void onCancel() {

                        }
                    }).show();
                } else {
                    if (type != 0) {
                        new SingleForwardDialog(instance, null, group, message, new SingleForwardDialog.ForwardListener() {
                            @Override
                            public void onSend(String text) {
                                MessageSender.getInstance().resendMessage(MessageSender.GROUP_CHAT_TYPE, group, null, message, false);
                                if (!text.equals("")) {
                                    MessageSender.getInstance().sendTextMessage(text, 2, group.getGroup_id());
                                }
                                // In this single-choice branch type is nonzero and not 100, so
                                // finish() keeps this ResultCode, which carries no extras.
                                setResult(ChoiceForwardActivity.ResultCode);
                                finish();
                            }

                            @Override
                            public void onCancel() {

                            }
                        }).show();
                        return;
                    }
                    ARouter.getInstance().build("/contactsmodule/ui/ChatActivity")
                            .withInt("viewType", 2)
                            .withSerializable("contactGroup", group)
                            .navigation();
                }

            }

            @Override
            public void onError() {

            }
        });


    }

    /**
     * Copies a toggled item into the selection sets: isSelected 0 removes it, any other value adds
     * it, and adding one already present leaves the set unchanged. The fragment and the counter
     * are updated after that.
     */
    @Override
    public void checkItem(SearchItem item) {
        if (item.data instanceof TContact) {
            TContact contact = (TContact) item.data;
            if (item.isSelected == 0) {
                checkedContacts.remove(contact);
            } else {
                checkedContacts.add(contact);
            }
            fragment.setSelect(item);
        } else if (item.data instanceof TGroup) {
            TGroup group = (TGroup) item.data;
            if (item.isSelected == 0) {
                checkedGroups.remove(group);
            } else {
                checkedGroups.add(group);
            }
            fragment.setSelect(item);
        }

        setSelectText();

    }

    /**
     * Does nothing in this screen.
     */
    @Override
    public void checkMore(int type) {

    }

    /**
     * Opens the matching chat in search mode at the given timestamp; it loads a group when isGroup
     * is true and a contact otherwise.
     */
    @Override
    public void intoChat(long id, long timestamp, boolean isGroup) {//id: user and grp
        LogUtil.logInfo(TAG, "tochat");
        LogUtil.logInfo(TAG, "into chat: id" + id + " timestamp:" + timestamp + " isgroup:" + isGroup);
        if (isGroup) {//群聊
            GroupRepo.loadGroup(id, new ValueListener<TGroup>() {
                @Override
                public void onValue(TGroup group) {
                    ARouter.getInstance().build("/contactsmodule/ui/ChatActivity")
                            .withBoolean("isSearch", true)
                            .withLong("timestamp", timestamp)
                            .withInt("viewType", 2)
                            .withSerializable("contactGroup", group)
                            .navigation();

                }

                @Override
                public void onError() {

                }
            });
        } else {
            ContactManager.loadContact(id, new ValueListener<TContact>() {
                @Override
                public void onValue(final TContact contact) {
                    ARouter.getInstance().build("/contactsmodule/ui/ChatActivity")
                            .withBoolean("isSearch", true)
                            .withLong("timestamp", timestamp)
                            .withInt("viewType", 1)
                            .withSerializable("contact", contact)
                            .withBoolean("isContact", contact.is_friend)
                            .navigation();

                }

                @Override
                public void onError() {

                }
            });
        }
    }

    /**
     * Lists every matched chat record in a new instance of this activity: a -4 leading item, a
     * chat-records header, then one -6 item per message group. No type extra is sent, so the new
     * instance keeps type 0, skips initData and shows this list in single-choice mode; the search
     * key stays this.key while the key parameter becomes the title.
     */
    @Override
    public void intoExpandMsg(List<MessageSearchGroupBean> msgs, String key) {
        List<SearchItem> messageItems = new ArrayList<>();
        messageItems.add(new SearchItem((byte) -4, "", 0));
        messageItems.add(new SearchItem((byte) -2, "聊天记录"));
        for (int i = 0; i < msgs.size(); i++) {
            messageItems.add(new SearchItem((byte) -6, "", msgs.get(i)));
        }

        // Copied into an ArrayList so it can travel as a Serializable extra.
        ArrayList<SearchItem> searchItems = new ArrayList<>(messageItems);
        ARouter.getInstance().build("/contactmodule/ui/SearchResultActivity")
                .withSerializable("SearchItems", searchItems)
                .withString("key", this.key)
                .withBoolean("isSingleChoice", true)
                .withString("title", key)
                .navigation();

    }

    /**
     * 群聊中添加联系人
     */
    private void addGroupContacts() {
        // The listener is set before the dialog opens. A successful add finishes this screen with
        // both flags set, and a failure or an error shows a toast.
        GroupMemberManager.getInstance().setListener(new GroupMemberManager.GroupMemberListener() {
            @Override
            public void onSuccess() {
                isNeedFresh = true;
                isFinish = true;
                finish();
            }

            @Override
            public void onFailure(String text) {
                ToastUtils.showToast(instance, text);
            }

            @Override
            public void onError() {
                ToastUtils.showToast(instance, "请重试");
            }
        });
        GroupDeleteDialog dialog = new GroupDeleteDialog(this, new GroupDeleteDialog.GroupDeleteListener() {
            @Override
            public void onConfirm() {
                // Sends a copy of the whole checked set, members included, together with groupId.
                GroupMemberManager.getInstance().addGroupContacts(new ArrayList<>(checkedContacts), groupId);
            }

            @Override
            public void onCancel() {

            }
        }, true);
        // Shown only when contacts outside the existing group members are picked. For example, 2
        // new contacts shows it, and only existing members or no contacts shows the toast.
        List<TContact> newContacts = new ArrayList<>(checkedContacts);
        if (groupContacts != null) {
            newContacts.removeAll(groupContacts);
        }
        if (newContacts.size() > 0) {
            dialog.show();
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } else {
            ToastUtils.showToast(this, "未选择联系人");
        }
    }

    /**
     * 群内批量删除联系人
     */
    private void deleteGroupContacts() {
        // With no usable group id, which is 0 when the extra is missing, the method returns
        // without any message.
        if (groupId < 1) {
            return;
        }
        if (checkedContacts == null || checkedContacts.size() == 0) {
            ToastUtils.showToast(this, "未选择群成员");
            return;
        }
        // Unlike the add listener, this failure handler also closes the screen after the toast.
        GroupMemberManager.getInstance().setListener(new GroupMemberManager.GroupMemberListener() {
            @Override
            public void onSuccess() {
                isNeedFresh = true;
                isFinish = true;
                finish();
            }

            @Override
            public void onFailure(String text) {
                ToastUtils.showToast(instance, text);
                finish();
            }

            @Override
            public void onError() {
                ToastUtils.showToast(instance, "请重试");
            }
        });
        GroupDeleteDialog dialog = new GroupDeleteDialog(this, new GroupDeleteDialog.GroupDeleteListener() {
            @Override
            public void onConfirm() {
                GroupMemberManager.getInstance().deleteGroupContacts(new ArrayList<>(checkedContacts), groupId);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
}
