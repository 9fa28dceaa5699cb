/*
 * Search screen for choosing contacts and groups that receive a forwarded message. onCreate takes
 * the injected extras. When a key is present, initData queries contacts, groups or group members
 * on an IO thread and builds one fragment per emitted section plus a leading preview fragment;
 * initView then wires the tabs, the search box and the send button. Selection changes come back
 * through the ContactActionListener callbacks into checkedContacts and checkedGroups, which every
 * fragment and the count text share. finish() and onActivityResult hand the selection and a result
 * code back, and type decides single or multiple choice and which result is set.
 */
package com.fenvetro.contactsmodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.contactsmodule.R;
import com.fenvetro.contactsmodule.callback.ContactActionListener;
import com.fenvetro.contactsmodule.forward.MultipleForwardDialog;
import com.fenvetro.contactsmodule.forward.SingleForwardDialog;
import com.fenvetro.contactsmodule.group.GroupSearchMerger;
import com.fenvetro.contactsmodule.model.SearchItem;
import com.fenvetro.contactsmodule.view.SearchLayout;
import com.fenvetro.databasemodule.bean.GroupSearchBean;
import com.fenvetro.databasemodule.bean.MessageSearchGroupBean;
import com.fenvetro.databasemodule.room.callback.ValueListener;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.databasemodule.room.entity.TGroup;
import com.fenvetro.databasemodule.room.entity.TGroupChatMessage;
import com.fenvetro.databasemodule.room.manager.ContactManager;
import com.fenvetro.databasemodule.room.manager.GroupRepo;
import com.fenvetro.messagemodule.chat.MessageSender;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

public class ChoiceSearchActivity extends BaseActivity implements ContactActionListener {
    /**
     * Reference to this activity, used as the Context and listener inside anonymous classes, where
     * this would mean the inner object.
     */
    private ChoiceSearchActivity instance;
    /**
     * Sent back as isFinish only in the type 7 result; set by the send button and when a child
     * search asks to finish.
     */
    private boolean isFinish;
    /**
     * Sent back as isNeedFresh only in the type 7 result; it can also be copied from a child
     * search's reply.
     */
    private boolean isNeedFresh;
    private SearchLayout searchLayout;//搜索框
    private List<TContact> tContactList;//符合联系人列表
    private List<TGroup> tGroupList;//符合群组列表
    private TabLayout tabLayout;//分类选项布局
    private ViewPager viewPager;//子页面
    private TextView tvSend;//发送按钮
    private TextView tvChecked;//提示文案
    private LinearLayout llBottom;//底部布局
    /**
     * Takes the checked contact count, then the checked group count; used unless every
     * groupContacts entry is checked.
     */
    private String selectTxt = "已选择 %d 人，%d 群聊";//提示文案模板
    private final String TAG = getClass().getSimpleName();
    /**
     * Collects fragments in the order sections are emitted; onComplete puts the preview fragment
     * first and copies this list into fragments.
     */
    private LinkedList<SearchFragment> linkedList = new LinkedList<>();
    /**
     * Preview rows for the first tab: each section keeps at most three entries, plus a row
     * counting the rest.
     */
    private List<SearchItem> data = new ArrayList<>();//数据集合
    private List<SearchFragment> fragments = new ArrayList<>();//子页面
    private List<String> titles = new ArrayList<>();//标题头
    TGroupChatMessage message;//待转发消息
    LinkedHashSet<TGroup> checkedGroups;//已选择群
    LinkedHashSet<TContact> checkedContacts;//已选中联系人
    /**
     * Read directly from the Intent in onCreate rather than injected; contacts in it are shown
     * with selection state -1 and can be left out of the count.
     */
    List<TContact> groupContacts;//群成员
    public String key;//关键字
    /**
     * Mode from the launch extras: 2, 4, 6 and 7 show the bottom bar and allow multiple choice,
     * and odd values other than 7 get single-choice fragments; set to 100 after a send so finish()
     * reports ResultCode.
     */
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_search);
        instance = this;
        // Injection has to run before the null checks below, because it can set both selection
        // sets to null when those extras are absent.
        ARouter.getInstance().inject(this);
        groupContacts = (List<TContact>) getIntent().getSerializableExtra("groupContacts");
        // Empty sets are substituted here so that later contains, add and size calls need no null
        // checks.
        if (checkedContacts == null) {
            checkedContacts = new LinkedHashSet<>();
        }
        if (checkedGroups == null) {
            checkedGroups = new LinkedHashSet<>();
        }
        // With no key the empty page is shown at once; otherwise initData searches first and calls
        // initView itself when it completes.
        if (TextUtils.isEmpty(key)) {
            initView();
        } else {
            initData();
        }
    }

    /**
     * Left empty: opening a chat does nothing on this screen.
     */
    @Override
    public void intoChat(long id, long timestamp, boolean isGroup) {

    }


    /**
     * Called from onCreate when no key was given, and from initData's onComplete after each
     * search. It re-adds the three tab titles, which the search action clears beforehand, and sets
     * a new adapter over the current fragments.
     */
    private void initView() {
        tvChecked = findViewById(R.id.tv_checked);
        tvSend = findViewById(R.id.tv_send);
        llBottom = findViewById(R.id.ll_bottom);
        searchLayout = findViewById(R.id.sl_search);
        searchLayout.searchEditText.setFocusable(true);
        searchLayout.searchEditText.setFocusableInTouchMode(true);
        searchLayout.searchEditText.requestFocus();
        // Prefills the box with the key that produced the current results.
        searchLayout.searchEditText.setText(key);
        tabLayout = findViewById(R.id.tl_tabs);
        viewPager = findViewById(R.id.vp_result);
        titles.add("全部");
        titles.add("联系人");
        titles.add("群组");
        // The bottom bar with the count and the send button appears only for the multiple-choice
        // types.
        if (type == 2 || type == 4 || type == 6 || type == 7) {
            llBottom.setVisibility(View.VISIBLE);
            setSelectTxt();
        } else {
            llBottom.setVisibility(View.GONE);
        }
        findViewById(R.id.tv_exit).setOnClickListener(v -> {
            finish();
        });
        //设置子页面
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // The page count follows fragments, not titles. For example, it is 0 when the
                // search produced no preview rows, even though three titles exist.
                return fragments.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                super.destroyItem(container, position, object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles are indexed by page position, so the preview fragment at position 0 gets
                // the first title.
                return titles.get(position);
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setVisibility(View.VISIBLE);
        searchLayout.searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search; any other action returns
                // false and is left to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(searchLayout.searchEditText.getText().toString())) {
                        ToastUtils.showToast(instance, "内容不能为空");
                        return false;
                    }
                    // All earlier results and titles are cleared so initData rebuilds the pages
                    // from scratch; initView adds the titles again afterwards.
                    key = searchLayout.searchEditText.getText().toString();
                    linkedList.clear();
                    data.clear();
                    fragments.clear();
                    titles.clear();
                    initData();
                    return true;
                }
                return false;
            }
        });
        tvSend.setOnClickListener(v -> {
            // Type 7 hands the selection back to the caller instead of forwarding here, and both
            // flags go out with it in finish().
            if (type == 7) {
                isFinish = true;
                isNeedFresh = true;
                finish();
            } else {
                // Other types forward the message to every checked group and contact through one
                // dialog.
                new MultipleForwardDialog(this, checkedContacts, checkedGroups, message, new MultipleForwardDialog.MultipleForwardListener() {
                    @Override
                    public void onSend(String leaveMsg) {
                        MessageSender.getInstance().forwardMessages(new ArrayList<>(checkedGroups), new ArrayList<>(checkedContacts), message, leaveMsg);
                        // Type 100 makes finish() report ResultCode whatever the launch type was.
                        type = 100;
                        finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
            }
        });
    }

    /**
     * Shows the selection count. When every groupContacts entry is among the checked contacts,
     * those entries are left out: 8 checked with all 5 group contacts among them shows 3.
     * Otherwise both the contact and the group counts are shown.
     */
    private void setSelectTxt() {
        if (groupContacts != null && checkedContacts.containsAll(groupContacts)) {
            tvChecked.setText(String.format(ChoiceActivity.checkedText, checkedContacts.size() - groupContacts.size()));
        } else {
            tvChecked.setText(String.format(selectTxt, checkedContacts.size(), checkedGroups.size()));
        }
    }

    /**
     * Runs the search for key on an IO thread, emitting one list per section for that section's
     * own tab while filling data with the preview. On the main thread, the emitted lists become
     * fragments and the view is rebuilt.
     */
    private void initData() {
        fragments.clear();
        Observable observable = Observable.create(new ObservableOnSubscribe<List<SearchItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<SearchItem>> e) throws Exception {
                SearchItem searchItem = new SearchItem();
                searchItem.setViewType((byte) -4);
                // Only types 3, 4 and 7 search; for any other type nothing is emitted, data stays
                // empty and fragments stays cleared.
                if (type == 3 || type == 4 || type == 7) {//初始化联系人列表数据
                    tContactList = ContactManager.queryContactsByName(key);
                    tGroupList = GroupRepo.getGroupsByName(key);
                    List<SearchItem> result = new ArrayList<>();
                    if (tContactList != null && tContactList.size() > 0) {
                        data.add(new SearchItem((byte) -4, "", 0));
                        data.add(new SearchItem((byte) -2, "联系人"));
                        result.add(new SearchItem((byte) -4, "", 0));
                        result.add(new SearchItem((byte) -2, "联系人"));
                        // Items with an index below size also go into the preview, and every item
                        // goes into the section's own list. For example, 5 matches put 3 rows in
                        // data and 5 in result, plus a -3 row counting the other 2.
                        int size = Math.min(tContactList.size(), 3);
                        for (int i = 0; i < tContactList.size(); i++) {
                            tContactList.get(i).viewType = -5;
                            // Selection state per contact: -1 for a groupContacts entry, 1 when
                            // already checked, and none otherwise. Membership in groupContacts is
                            // tested first, so it wins over being checked.
                            if (groupContacts != null && groupContacts.contains(tContactList.get(i))) {
                                if (i < size) {
                                    data.add(new SearchItem((byte) -1, "", tContactList.get(i), (byte) -1));
                                }
                                result.add(new SearchItem((byte) -1, "", tContactList.get(i), (byte) -1));
                            } else if (!checkedContacts.contains(tContactList.get(i))) {
                                if (i < size) {
                                    data.add(new SearchItem((byte) -1, "", tContactList.get(i)));
                                }
                                result.add(new SearchItem((byte) -1, "", tContactList.get(i)));
                            } else {
                                if (i < size) {
                                    data.add(new SearchItem((byte) -1, "", tContactList.get(i), (byte) 1));
                                }
                                result.add(new SearchItem((byte) -1, "", tContactList.get(i), (byte) 1));
                            }
                        }
                        if (tContactList.size() > 3) {
                            // The int argument is 1 here and 2 in the later sections, the same as
                            // the positions those sections' fragments take in fragments.
                            data.add(new SearchItem((byte) -3, 1, String.valueOf(tContactList.size() - 3)));
                        }
                        data.add(new SearchItem((byte) -4, "", 0));
                        // The emitted list becomes the contacts fragment; result is then replaced
                        // so the next section starts with a fresh list.
                        e.onNext(result);
                        result = new ArrayList<>();

                    } else {//返回空数据集合
                        // An empty list is still emitted, so a fragment is still created and the
                        // next section keeps position 2.
                        e.onNext(new ArrayList<>());
                    }
                    // Type 7 searches group members instead of groups.
                    if (type != 7) {//初始化群组列表数据
                        if (tGroupList != null && tGroupList.size() > 0) {
                            // Only the heading goes into data here; when the contacts section had
                            // matches, it already ended data with a -4 row.
                            data.add(new SearchItem((byte) -2, "群组"));
                            result.add(new SearchItem((byte) -4, "", 0));
                            result.add(new SearchItem((byte) -2, "群组"));
                            int size = Math.min(tGroupList.size(), 3);
                            for (int i = 0; i < tGroupList.size(); i++) {
                                // Groups have two states only: 1 when already checked, and none
                                // otherwise.
                                if (checkedGroups.contains(tGroupList.get(i))) {
                                    if (i < size) {
                                        data.add(new SearchItem((byte) -5, "", tGroupList.get(i), (byte) 1));
                                    }
                                    result.add(new SearchItem((byte) -5, "", tGroupList.get(i), (byte) 1));
                                } else {
                                    if (i < size) {
                                        data.add(new SearchItem((byte) -5, "", tGroupList.get(i)));
                                    }
                                    result.add(new SearchItem((byte) -5, "", tGroupList.get(i)));
                                }
                            }
                            if (tGroupList.size() > 3) {
                                data.add(new SearchItem((byte) -3, 2, String.valueOf(tGroupList.size() - 3)));
                            }
                            data.add(new SearchItem((byte) -4, "", 0));
                            e.onNext(result);
                        } else {//返回空数据集合
                            e.onNext(new ArrayList<>());
                        }
                    } else {//初始化群组成员列表数据
                        // Member matches pass through GroupSearchMerger.mergeGroupNames with the
                        // same key before the null and size check.
                        List<GroupSearchBean> groupSearchBeans = GroupRepo.searchGroups(key);
                        groupSearchBeans = GroupSearchMerger.mergeGroupNames(groupSearchBeans, key);
                        if (groupSearchBeans != null && groupSearchBeans.size() > 0) {
                            data.add(new SearchItem((byte) -2, "群组成员"));
                            result.add(new SearchItem((byte) -4, "", 0));
                            result.add(new SearchItem((byte) -2, "群组成员"));
                            int size = Math.min(groupSearchBeans.size(), 3);
                            for (int i = 0; i < groupSearchBeans.size(); i++) {
                                // Each bean is wrapped in a TContact built from its user id, image
                                // and remarks, so contains compares it through TContact.equals;
                                // type 7 needs groupContacts to be non-null here.
                                if (groupContacts.contains(new TContact(groupSearchBeans.get(i).getUser_id(),
                                        (byte) -5, groupSearchBeans.get(i).getUser_img(), groupSearchBeans.get(i).getRemarks()))) {
                                    if (i < size) {
                                        data.add(new SearchItem((byte) -7, "",
                                                groupSearchBeans.get(i), (byte) -1));
                                    }
                                    result.add(new SearchItem((byte) -7, "",
                                            groupSearchBeans.get(i), (byte) -1));
                                } else if (checkedContacts.contains(new TContact(groupSearchBeans.get(i).getUser_id(),
                                        (byte) -5, groupSearchBeans.get(i).getUser_img(), groupSearchBeans.get(i).getRemarks()))) {
                                    if (i < size) {
                                        data.add(new SearchItem((byte) -7, "",
                                                groupSearchBeans.get(i), (byte) 1));
                                    }
                                    result.add(new SearchItem((byte) -7, "",
                                            groupSearchBeans.get(i), (byte) 1));
                                } else {
                                    if (i < size) {
                                        data.add(new SearchItem((byte) -7, "", groupSearchBeans.get(i)));
                                    }
                                    result.add(new SearchItem((byte) -7, "", groupSearchBeans.get(i)));
                                }
                            }
                            if (groupSearchBeans.size() > 3) {
                                data.add(new SearchItem((byte) -3, 2, String.valueOf(groupSearchBeans.size() - 3)));
                            }
                            data.add(new SearchItem((byte) -4, "", 0));
                            e.onNext(result);
                        } else {
                            e.onNext(new ArrayList<>());
                        }
                    }
                }
                // onComplete follows every section, so the observer builds the preview fragment
                // only after all section lists have arrived.
                e.onComplete();
            }
        });
        // Queries run on an IO thread, while fragment creation and view work happen on the main
        // thread.
        observable = observable.subscribeOn(Schedulers.io());
        observable = observable.observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new Observer() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object object) {
                addResults((List<SearchItem>) object);
            }

            public void addResults(List<SearchItem> results) {
                // Odd types other than 7 get single-choice fragments, for example 3; types 4 and 7
                // get multiple choice.
                if (type % 2 != 0 && type != 7) {//单选
                    linkedList.add(new SearchFragment(results, key, instance));
                } else {//多选
                    linkedList.add(new SearchFragment(results, key, instance, true));
                }

            }

            @Override
            public void onError(Throwable e) {
                // After an error onComplete is not called, so initView does not run and the pages
                // are not rebuilt.
                LogUtil.logError(TAG, "iserror:" + e.toString());
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                // Fragments are replaced only when the preview has rows; otherwise fragments stays
                // as cleared at the start of initData.
                if (data.size() > 0) {
                    if (type % 2 != 0 && type != 7) {//单选
                        // addFirst makes the preview the first page and moves the section
                        // fragments to positions 1 and 2.
                        linkedList.addFirst(new SearchFragment(data, key, instance, false));
                    } else {
                        linkedList.addFirst(new SearchFragment(data, key, instance, true));
                    }
                    fragments = new ArrayList<>(linkedList);
                }
                initView();
            }
        });
    }

    /**
     * Loads the group by id and opens a single-target forward dialog. On send, the message is
     * resent to that group and the result is set before closing.
     */
    @Override
    public void intoGroup(long id) {
        GroupRepo.loadGroup(id, new ValueListener<TGroup>() {
            @Override
            public void onValue(TGroup value) {
                new SingleForwardDialog(instance, null, value, message, new SingleForwardDialog.ForwardListener() {
                    @Override
                    public void onSend(String leaveMsg) {
                        MessageSender.getInstance().resendMessage(MessageSender.GROUP_CHAT_TYPE, value, null, message, false);
                        // The note is sent as a separate text message only when it is not empty.
                        if (!leaveMsg.equals("")) {
                            MessageSender.getInstance().sendTextMessage(leaveMsg, 2, value.getGroup_id());
                        }
                        // finish() then sets its own result for types 4 and 7, and the later
                        // setResult call replaces this one.
                        setResult(ChoiceForwardActivity.ResultCode);
                        finish();
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show();
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Same flow as intoGroup for a single contact, but it marks type 100 so finish() reports
     * ResultCode for every launch type.
     */
    @Override
    public void intoContact(long id) {
        ContactManager.loadContact(id, new ValueListener<TContact>() {
            @Override
            public void onValue(TContact value) {
                new SingleForwardDialog(instance, value, null, message, new SingleForwardDialog.ForwardListener() {
                    @Override
                    public void onSend(String leaveMsg) {
                        MessageSender.getInstance().resendMessage(MessageSender.PRIVATE_CHAT_TYPE, null, value, message, false);
                        if (!leaveMsg.equals("")) {
                            MessageSender.getInstance().sendTextMessage(leaveMsg, 1, value.getUser_id());
                        }
                        type = 100;
                        finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Opens the full list of the fragment at position in SearchResultActivity and passes the
     * current selections along. The reply to request code 1453 arrives in onActivityResult.
     */
    @Override
    public void checkMore(int position) {
        ArrayList<SearchItem> items = new ArrayList<>(fragments.get(position).getData());
        boolean isSingleChoice = true;
        if (type == 2 || type == 4 || type == 6 || type == 7) {//多选
            isSingleChoice = false;
        }
        // The child receives type 7 or 1 only, so every other mode is searched there as type 1;
        // single or multiple choice travels separately as isSingleChoice.
        ARouter.getInstance().build("/contactmodule/ui/SearchResultActivity")
                .withSerializable("SearchItems", items)
                .withSerializable("selectedContacts", checkedContacts)
                .withSerializable("msg", message)
                .withSerializable("selectedGroups", checkedGroups)
                .withSerializable("groupContacts", (Serializable) groupContacts)
                .withString("key", key)
                .withBoolean("isSingleChoice", isSingleChoice)
                .withInt("type", this.type == 7 ? 7 : 1)
                .navigation(this, 1453);
    }

    @Override
    public void intoExpandMsg(List<MessageSearchGroupBean> beanList, String key) {

    }

    /**
     * Attaches a result before super.finish(). Type 4 returns both sets with isFinish true, and
     * type 100 returns ResultCode alone. Type 7 returns the sets and both flags, and any other
     * type sets no result here.
     */
    @Override
    public void finish() {
        if (type == 4) {
            Intent intent = new Intent();
            intent.putExtra("groups", checkedGroups);
            intent.putExtra("contacts", checkedContacts);
            intent.putExtra("isFinish", true);
            setResult(ChoiceForwardActivity.ResultCodeSearch, intent);
        } else if (type == 100) {
            setResult(ChoiceForwardActivity.ResultCode);
        } else if (type == 7) {
            Intent intent = new Intent();
            intent.putExtra("groups", checkedGroups);
            intent.putExtra("contacts", checkedContacts);
            // Type 7 also returns the contacts under selectedContacts, the same key
            // onActivityResult reads from its own child.
            intent.putExtra("selectedContacts", checkedContacts);
            intent.putExtra("isFinish", isFinish);
            intent.putExtra("isNeedFresh", isNeedFresh);
            setResult(ChoiceForwardActivity.ResultCodeSearch, intent);
        }
        super.finish();
    }

    /**
     * Merges selections made in SearchResultActivity. A non-null selectedContacts replaces
     * checkedContacts. With isFinish set, this screen closes too; otherwise every row in every
     * fragment has its state redrawn. A ResultCode reply also closes this screen with type 100.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && data.getSerializableExtra("selectedContacts") != null) {
            checkedContacts = (LinkedHashSet<TContact>) data.getSerializableExtra("selectedContacts");
            isNeedFresh = data.getBooleanExtra("isNeedFresh", false);
            if (data.getBooleanExtra("isFinish", false)) {
                if (this.groupContacts != null) {
                    // Group members are removed before closing, so the returned set holds no
                    // groupContacts entries.
                    checkedContacts.removeAll(this.groupContacts);
                }
                isNeedFresh = true;
                isFinish = true;
                finish();
                // The return skips the resultCode check below, so finish() runs only once on this
                // path.
                return;
            } else {
                setSelectTxt();
                //遍历数据集，刷新选择状态
                for (SearchFragment fragment : fragments) {
                    // TContact rows get 1 or 0 from checkedContacts, then -1 overrides either when
                    // the contact is in groupContacts; each change notifies the row at that item's
                    // index.
                    for (SearchItem item : fragment.getData()) {
                        if (item.getData() instanceof TContact) {
                            TContact contact = (TContact) item.getData();
                            if (checkedContacts.contains(contact)) {
                                item.isSelected = 1;
                                fragment.adapter.notifyItemChanged(fragment.getData().indexOf(item));
                            } else {
                                item.isSelected = 0;
                                fragment.adapter.notifyItemChanged(fragment.getData().indexOf(item));
                            }
                            if (groupContacts != null && groupContacts.contains(contact)) {
                                item.isSelected = -1;
                                fragment.adapter.notifyItemChanged(fragment.getData().indexOf(item));
                            }
                        } else if (item.getData() instanceof GroupSearchBean) {
                            // Group member rows are compared as a TContact built from the bean,
                            // the same way checkItem builds one, and being in groupContacts wins
                            // over being checked.
                            GroupSearchBean bean = (GroupSearchBean) item.getData();
                            TContact contact = new TContact(bean.getUser_id(), bean.viewType, bean.getUser_img(), bean.getRemarks());
                            if (groupContacts != null && groupContacts.contains(contact)) {
                                item.isSelected = -1;
                                if (fragment.adapter != null) {
                                    fragment.adapter.notifyItemChanged(fragment.getData().indexOf(item));
                                }
                            } else if (checkedContacts.contains(contact)) {
                                item.isSelected = 1;
                                if (fragment.adapter != null) {
                                    fragment.adapter.notifyItemChanged(fragment.getData().indexOf(item));
                                }
                            } else {
                                item.isSelected = 0;
                                if (fragment.adapter != null) {
                                    fragment.adapter.notifyItemChanged(fragment.getData().indexOf(item));
                                }
                            }
                        }
                    }
                }
            }
        }
        // ResultCode is what this screen reports after its own send. Receiving it from the child
        // closes this screen with type 100, which passes the same code on.
        if (resultCode == ChoiceForwardActivity.ResultCode) {
            type = 100;
            finish();
        }
    }

    /**
     * Reads isSelected as the item's new state: 0 removes its contact or group from the shared
     * sets, and any other value adds it. Every fragment then receives the item, so it shows the
     * same state on each tab.
     */
    @Override
    public void checkItem(SearchItem item) {
        if (item.data instanceof TContact) {
            TContact tContact = (TContact) item.data;
            if (item.isSelected == 0) {
                checkedContacts.remove(tContact);
            } else {
                checkedContacts.add(tContact);
            }
            for (SearchFragment fragment : fragments) {
                fragment.setSelect(item);
            }
        } else if (item.data instanceof TGroup) {
            TGroup group = (TGroup) item.data;
            if (item.isSelected == 0) {
                checkedGroups.remove(group);
            } else {
                checkedGroups.add(group);
            }
            for (SearchFragment fragment : fragments) {
                fragment.setSelect(item);
            }
        } else if (item.data instanceof GroupSearchBean) {
            GroupSearchBean bean = (GroupSearchBean) item.data;
            // A group member bean becomes a TContact built from its id, view type, image and
            // remarks, so it lands in checkedContacts alongside plain contacts.
            TContact tContact = new TContact(bean.getUser_id(), bean.viewType, bean.getUser_img(), bean.getRemarks());
            if (item.isSelected == 0) {
                checkedContacts.remove(tContact);
            } else {
                checkedContacts.add(tContact);
            }
            for (SearchFragment fragment : fragments) {
                fragment.setSelect(item);
            }
        }
        // The count text is refreshed after every kind of item change.
        setSelectTxt();
    }

}
