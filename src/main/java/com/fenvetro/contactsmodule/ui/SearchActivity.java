/*
 * Runs a keyword search over contacts, groups and chat records and shows the results in a four-tab
 * pager. onCreate injects the key extra. With no key it only builds the UI. Otherwise initData
 * queries on an io thread and emits one list per category, then on completion puts an overview
 * list in front and calls initView, which installs a pager adapter over the fragments field. Each
 * new search from the keyboard resets the shared lists and repeats that path. The
 * ContactActionListener methods receive callbacks from the fragments, which get this activity as
 * listener, and open chats or a fuller result screen through ARouter routes.
 */
package com.fenvetro.contactsmodule.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.fenvetro.contactsmodule.group.GroupSearchMerger;
import com.fenvetro.contactsmodule.model.SearchItem;
import com.fenvetro.contactsmodule.view.SearchLayout;
import com.fenvetro.databasemodule.bean.GroupSearchBean;
import com.fenvetro.databasemodule.bean.MessageSearchGroupBean;
import com.fenvetro.databasemodule.room.callback.ValueListener;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.databasemodule.room.entity.TGroup;
import com.fenvetro.databasemodule.room.manager.ContactManager;
import com.fenvetro.databasemodule.room.manager.GroupRepo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Title: SearchActivity.java
 * 搜索结果页面，采用Fragment
 */
public class SearchActivity extends BaseActivity implements ContactActionListener {
    private final String TAG = getClass().getSimpleName();
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private SearchLayout searchLayout;
    private List<TContact> tContactList;
    private List<GroupSearchBean> groupSearchBeanList;
    private List<MessageSearchGroupBean> messageSearchBeanList;
    /**
     * Collects one fragment per emitted list in arrival order; onComplete adds the overview in
     * front and copies it into fragments.
     */
    private LinkedList<SearchFragment> linkedList = new LinkedList<SearchFragment>();
    /**
     * Overview rows for the "全部" tab: each non-empty section with at most three entries plus a
     * "more" row. A new search replaces this list rather than clearing it.
     */
    private List<SearchItem> data = new ArrayList<SearchItem>();   //全部的数据
    /**
     * Read by the pager adapter on every call, so reassigning it and setting a new adapter is how
     * fresh results appear.
     */
    private List<SearchFragment> fragments = new ArrayList<>();    //页面数据
    private List<String> titles = new ArrayList<>();               //页签数据
    private Boolean isFirst = true;
    /**
     * Holds this activity so anonymous observers and listeners can pass it where a Context or
     * ContactActionListener is needed.
     */
    private SearchActivity instance;
    /**
     * Public because the generated injector assigns it directly from the intent extra.
     */
    public String key;    //关键字
    private Disposable searchDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Must run before key is read, or key stays null and only the empty UI is built.
        ARouter.getInstance().inject(this);
        instance = this;
        // With no key, fragments is still empty, so the pager starts with no pages until a search
        // completes.
        if (TextUtils.isEmpty(key)) {
            initView();
        } else {
            initData();    //开始异步加载数据
        }
    }

    //数据加载
    private void initData() {
        // Cancels a search still in flight so its late lists cannot add fragments to linkedList
        // for the new key.
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        // Captured once, so this run keeps writing to its own list even after a later search
        // assigns a new list to the field.
        final List<SearchItem> data = this.data;
        // Emits exactly three lists on an io thread: contacts, then groups, then chat records.
        // Each is emitted even when empty, so their fragments take positions 1 to 3 and match the
        // tab titles. The overview fragment goes in front on completion. The live pager adapter
        // counts fragments, so that list is left alone until onComplete replaces it.
        Observable<List<SearchItem>> observable = Observable.create(new ObservableOnSubscribe<List<SearchItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<SearchItem>> emitter) throws Exception {
                // Runs on the io thread; these fields are written here and only read within this
                // method.
                tContactList = ContactManager.queryContactsByName(key);    //联系人数据
                List<MessageSearchGroupBean> messageSearchGroupBeans = ContactManager.searchContacts(key);
                List<MessageSearchGroupBean> groupMessageBeans = GroupRepo.searchGroupMessages(key);
                // Chat records matched through contacts and through group messages are combined
                // into one list before merging.
                messageSearchGroupBeans.addAll(groupMessageBeans);    //消息数据
                messageSearchBeanList = GroupSearchMerger.mergeDuplicateMessages(messageSearchGroupBeans);
                List<TGroup> tGroupList = GroupRepo.getGroupsByName(key);
                List<GroupSearchBean> groupSearchBeans = GroupRepo.searchGroups(key);
                groupSearchBeanList = GroupSearchMerger.mergeGroupSearchResults(groupSearchBeans, tGroupList, key);    //群组数据
                SearchItem searchItem = new SearchItem();
                searchItem.setViewType((byte) -4);
                List<SearchItem> beans = new ArrayList<>();    //临时数据
                if (tContactList != null && tContactList.size() > 0) {
                    // Worked example: with 5 contacts, data gets a -4 row, the "联系人" header, the
                    // first 3 contacts and a -3 row carrying 1 and "2", while beans gets both
                    // header rows and all 5 contacts.
                    data.add(new SearchItem((byte) -4, "", 0));
                    data.add(new SearchItem((byte) -2, "联系人"));
                    beans.add(new SearchItem((byte) -4, "", 0));
                    beans.add(new SearchItem((byte) -2, "联系人"));
                    int size = Math.min(tContactList.size(), 3);
                    for (int i = 0; i < size; i++) {
                        data.add(new SearchItem((byte) -1, "", tContactList.get(i)));
                    }
                    for (int i = 0; i < tContactList.size(); i++) {
                        beans.add(new SearchItem((byte) -1, "", tContactList.get(i)));
                    }
                    if (tContactList.size() > 3) {
                        // The 1 equals the pager position of the contacts fragment, the index
                        // checkMore reads from fragments; groups use 2 and chat records 3.
                        data.add(new SearchItem((byte) -3, 1, String.valueOf(tContactList.size() - 3)));
                    }
                    emitter.onNext(beans);      //分页数据
                    // A fresh list keeps the next section from being appended to the list just
                    // handed to the observer.
                    beans = new ArrayList<>();
                } else {
                    emitter.onNext(new ArrayList<>());
                }

                if (groupSearchBeanList != null && groupSearchBeanList.size() > 0) {
                    data.add(new SearchItem((byte) -4, "", 0));
                    data.add(new SearchItem((byte) -2, "群组"));
                    beans.add(new SearchItem((byte) -4, "", 0));
                    beans.add(new SearchItem((byte) -2, "群组"));
                    int size = Math.min(groupSearchBeanList.size(), 3);
                    for (int i = 0; i < size; i++) {
                        data.add(new SearchItem((byte) -5, "", groupSearchBeanList.get(i)));
                    }
                    for (int i = 0; i < groupSearchBeanList.size(); i++) {
                        beans.add(new SearchItem((byte) -5, "", groupSearchBeanList.get(i)));
                    }
                    if (groupSearchBeanList.size() > 3) {
                        data.add(new SearchItem((byte) -3, 2, String.valueOf(groupSearchBeanList.size() - 3)));
                    }
                    emitter.onNext(beans);      //分页数据
                    beans = new ArrayList<>();
                } else {
                    emitter.onNext(new ArrayList<>());
                }

                if (messageSearchBeanList != null && messageSearchBeanList.size() > 0) {
                    data.add(new SearchItem((byte) -4, "", 0));
                    data.add(new SearchItem((byte) -2, "聊天记录"));
                    beans.add(new SearchItem((byte) -4, "", 0));
                    beans.add(new SearchItem((byte) -2, "聊天记录"));
                    int size = Math.min(messageSearchBeanList.size(), 3);
                    for (int i = 0; i < size; i++) {
                        data.add(new SearchItem((byte) -6, "", messageSearchBeanList.get(i)));
                    }
                    for (int i = 0; i < messageSearchBeanList.size(); i++) {
                        beans.add(new SearchItem((byte) -6, "", messageSearchBeanList.get(i)));
                    }
                    if (messageSearchBeanList.size() > 3) {
                        data.add(new SearchItem((byte) -3, 3, String.valueOf(messageSearchBeanList.size() - 3)));
                    }
                    // Only the chat record section closes data with a trailing -4 row, so it is
                    // absent when there are no chat records.
                    data.add(new SearchItem((byte) -4, "", 0));
                    emitter.onNext(beans);      //分页数据
                } else {
                    emitter.onNext(new ArrayList<>());
                }
                emitter.onComplete();
            }
        });
        // The database queries run on an io thread and every observer callback runs on the main
        // thread, where fragments and views are touched.
        observable = observable.subscribeOn(Schedulers.io());
        observable = observable.observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new Observer<List<SearchItem>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Kept so the next search and onDestroy can cancel this subscription.
                searchDisposable = d;
            }

            @Override
            public void onNext(List<SearchItem> searchItems) {
                // Lists arrive as contacts, groups, chat records, so the fragments occupy
                // positions 1 to 3 once the overview is put in front.
                addFragment(searchItems);
            }

            public void addFragment(List<SearchItem> searchItems) {
                linkedList.add(new SearchFragment(searchItems, key, instance));
            }

            @Override
            public void onError(Throwable e) {
                // On error onComplete never runs, so fragments and the pager keep their previous
                // contents.
                LogUtil.logError(TAG, "iserror:" + e.toString());
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                // The overview fragment shares data, the list filled by this run, and is put first
                // to match the "全部" title at position 0.
                SearchFragment fragment = new SearchFragment(data, key, instance);
                linkedList.addFirst(fragment);
                fragments = new ArrayList<>(linkedList);
                // initView re-adds the four titles and sets a new adapter over the just-replaced
                // fragments.
                initView();
                tabLayout.setVisibility(View.VISIBLE);
            }
        });

    }


    //页面UI初始化
    private void initView() {
        // The exit button closes the activity.
        findViewById(R.id.tv_exit).setOnClickListener(v -> {
            finish();
        });
        searchLayout = findViewById(R.id.sl_search);
        searchLayout.searchEditText.setFocusable(true);
        searchLayout.searchEditText.setFocusableInTouchMode(true);
        // Shows the current keyword; on the first call it can be null when no key was passed.
        searchLayout.searchEditText.setText(key);
        searchLayout.searchEditText.requestFocus();
        tabLayout = findViewById(R.id.tl_tabs);
        viewPager = findViewById(R.id.vp_result);
        // Titles are added on every initView call, which is why a new search clears them first;
        // after a search they are four, matching the four fragments.
        titles.add("全部");
        titles.add("联系人");
        titles.add("群组");
        titles.add("聊天记录");
        // Each call installs a new adapter, so the pager shows the fragments list as it is at that
        // moment.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                super.destroyItem(container, position, object);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        // Builds the tabs from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        searchLayout.searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // An empty search text shows a toast and falls through to return false, as
                    // does any action other than search.
                    if (TextUtils.isEmpty(searchLayout.searchEditText.getText().toString())) {
                        ToastUtils.showToast(instance, "内容不能为空");
                    } else {
                        key = searchLayout.searchEditText.getText().toString();
                        // Everything from the previous key is dropped so the new results are not
                        // appended to the old ones. The overview shown until then keeps its own
                        // list, and the pager its fragments until the new ones replace them.
                        linkedList.clear();
                        data = new ArrayList<>();
                        // Cleared because initView adds the four titles again when the new search
                        // completes.
                        titles.clear();
                        initData();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the observer from building fragments or views after the activity is destroyed.
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void checkItem(SearchItem searchItem) {
    }

    @Override
    public void intoChat(long id, long timestamp, boolean isGroup) {
        LogUtil.logInfo(TAG, "tochat");
        LogUtil.logInfo(TAG, "into chat: id" + id + " timestamp:" + timestamp + " isgroup:" + isGroup);
        // When isGroup is true, id is loaded as a group and opened with viewType 2.
        // Otherwise it is loaded as a contact with viewType 1. In both cases timestamp is passed on
        // as the timestamp extra.
        if (isGroup) {
            GroupRepo.loadGroup(id, new ValueListener<TGroup>() {
                @Override
                public void onValue(TGroup value) {
                    // The group loads through a callback, and navigation happens only once the
                    // group is delivered.
                    ARouter.getInstance().build("/contactsmodule/ui/ChatActivity").withBoolean("isSearch", true)
                            .withLong("timestamp", timestamp).withInt("viewType", 2).withSerializable("contactGroup", value)
                            .navigation();
                }

                @Override
                public void onError() {

                }
            });

        } else {
            ContactManager.loadContact(id, new ValueListener<TContact>() {
                @Override
                public void onValue(TContact value) {
                    ARouter.getInstance().build("/contactsmodule/ui/ChatActivity").withBoolean("isSearch", true)
                            .withLong("timestamp", timestamp).withInt("viewType", 1).withSerializable("contact", value)
                            .withBoolean("isContact", value.is_friend)
                            .navigation();
                }

                @Override
                public void onError() {

                }
            });

        }
    }

    @Override
    public void checkMore(int type) {
        // Copies the list of the fragment at position type: 1 contacts, 2 groups, 3 chat records,
        // 0 the overview. The "type" extra sent below is always 0.
        List<SearchItem> searchItems = new ArrayList<SearchItem>(fragments.get(type).getData());
        ARouter.getInstance().build("/contactmodule/ui/SearchResultActivity").withSerializable("SearchItems", (Serializable) searchItems)
                .withString("key", key)
                .withBoolean("isSingleChoice", true).withInt("type", 0)
                .navigation();
    }

    @Override
    public void intoContact(long id) {
        ContactManager.loadContact(id, new ValueListener<TContact>() {
            @Override
            public void onValue(TContact value) {
                // Unlike intoChat, this opens the chat without the isSearch and timestamp extras.
                ARouter.getInstance().build("/contactsmodule/ui/ChatActivity")
                        .withInt("viewType", 1).withBoolean("isSingleChoice", true)
                        .withSerializable("contact", value).withBoolean("isContact", value.is_friend)
                        .navigation();
            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    public void intoGroup(long id) {
        GroupRepo.loadGroup(id, new ValueListener<TGroup>() {
            @Override
            public void onValue(TGroup value) {
                // Opens the group chat with viewType 2, the same as a group reached from a chat
                // search, but without search extras.
                ARouter.getInstance().build("/contactsmodule/ui/ChatActivity").withInt("viewType", 2)
                        .withSerializable("contactGroup", value)
                        .navigation();
            }

            @Override
            public void onError() {

            }
        });

    }

    @Override
    public void intoExpandMsg(List<MessageSearchGroupBean> items, String groupName) {
        List<SearchItem> searchItems = new ArrayList<>();
        searchItems.add(new SearchItem((byte) -4, "", 0));
        searchItems.add(new SearchItem((byte) -2, "聊天记录"));

        for (int i = 0; i < items.size(); i++) {
            searchItems.add(new SearchItem((byte) -6, "", items.get(i)));
        }
        List<SearchItem> searchItems1 = new ArrayList<>(searchItems);
        ARouter.getInstance().build("/contactmodule/ui/SearchResultActivity").withSerializable("SearchItems", (Serializable) searchItems1)
                .withString("key", key)
                .withBoolean("isSingleChoice", true).withString("title", groupName)
                .navigation();
    }
}
