/*
 * Lists the user's groups so a chat message, passed as "msg", can be forwarded to them. In
 * single-choice mode tapping a group opens SingleForwardDialog and sends. In multiple-choice mode
 * the adapter's check listener edits checkedGroups, which starts as the selection passed from
 * ChoiceForwardActivity along with checkedContacts, and the bottom send button forwards to both
 * sets. The list follows GroupRepo.loadGroups, while getGroupList fetches the groups from the
 * server and rewrites the local store. Searching opens SearchResultActivity, whose result updates
 * the sets, and finish reports the group selection, and whether a forward was sent, back to the
 * caller.
 */
package com.fenvetro.contactsmodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.contactsmodule.R;
import com.fenvetro.contactsmodule.adapter.GroupAdapter;
import com.fenvetro.contactsmodule.forward.MultipleForwardDialog;
import com.fenvetro.contactsmodule.forward.SingleForwardDialog;
import com.fenvetro.contactsmodule.view.SearchLayout;
import com.fenvetro.databasemodule.room.callback.ValueListener;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.databasemodule.room.entity.TGroup;
import com.fenvetro.databasemodule.room.entity.TGroupChatMessage;
import com.fenvetro.databasemodule.room.manager.GroupRepo;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;
import com.fenvetro.messagemodule.chat.MessageSender;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * description 群组选择
 *
 */
@Route(path = "/contactmodule/ui/ChoiceForwardGroupActivity")
public class ChoiceForwardGroupActivity extends BaseActivity {

    private final String TAG = getClass().getSimpleName();
    private GroupAdapter adapter;
    /**
     * Kept so the anonymous listeners can pass the activity as a Context and navigation source.
     */
    private ChoiceForwardGroupActivity instance;
    LinkedHashSet<TContact> checkedContacts;
    LinkedHashSet<TGroup> checkedGroups;
    private TextView tvChecked;
    private TextView tvSend;
    TGroupChatMessage message;
    String selectTxt = "已选择 %d 人，%d 群聊";
    /**
     * Set after a forward is sent here or in a child screen; finish passes it back so the caller
     * closes too instead of only taking the selection.
     */
    boolean isFinish;
    /**
     * Defaults to true and is overwritten from the "isSingle" extra by inject in onCreate.
     */
    boolean isSingleChoice = true;
    private LinearLayout llBottom;
    private SearchLayout searchLayout;//通讯录搜索
    private Disposable groupsSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_group);
        instance = this;
        //保存单选状态，在多选时作为判断条件。
        ARouter.getInstance().inject(this);
        message = (TGroupChatMessage) getIntent().getSerializableExtra("msg");
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // groupsSubscription is assigned in initData during onCreate; disposing it stops
        // repository updates from reaching the adapter after the screen is gone.
        groupsSubscription.dispose();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen that already forwarded returns ResultCode. In single-choice mode that
        // code passes up to ChoiceForwardActivity, which closes; in multiple-choice mode finish
        // replaces it with ResultCodeGroups carrying isFinish true, which closes the caller as
        // well.
        if (resultCode == ChoiceForwardActivity.ResultCode) {
            isFinish = true;
            setResult(ChoiceForwardActivity.ResultCode);
            finish();
        } else if (requestCode == ChoiceForwardActivity.ResultCodeSearch) {
            if (!isSingleChoice) {
                checkedContacts = (LinkedHashSet<TContact>) data.getSerializableExtra("contacts");
                checkedGroups = (LinkedHashSet<TGroup>) data.getSerializableExtra("groups");
                tvChecked.setText(String.format(selectTxt, checkedContacts.size(), checkedGroups.size()));
                for (TGroup group : adapter.getData()) {
                    if (checkedGroups.contains(group)) {
                        group.isSelected = 1;
                    } else {
                        group.isSelected = 0;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void initView() {
        searchLayout = findViewById(R.id.sl_search);
        searchLayout.searchEditText.setFocusable(true);
        searchLayout.searchEditText.setFocusableInTouchMode(true);
        tvChecked = findViewById(R.id.tv_checked);
        tvSend = findViewById(R.id.tv_send);
        llBottom = findViewById(R.id.ll_bottom);
        if (isSingleChoice) {
            llBottom.setVisibility(View.GONE);
        }
        tvSend.setOnClickListener(v -> {
            // The message is read again from the launching intent before each send.
            message = (TGroupChatMessage) getIntent().getSerializableExtra("msg");
            if (checkedContacts.size() == 0 && checkedGroups.size() == 0) {
                ToastUtils.showToast(ChoiceForwardGroupActivity.this, "请选择转发对象");
                return;
            }
            MultipleForwardDialog dialog = new MultipleForwardDialog(
                    ChoiceForwardGroupActivity.this,
                    checkedContacts,
                    checkedGroups,
                    message,
                    new MultipleForwardDialog.MultipleForwardListener() {
                        @Override
                        public void onSend(String leaveMessage) {
                            // Groups go first, then contacts, as copies of the sets; isFinish is
                            // set before finish so the result tells the caller to close.
                            MessageSender.getInstance().forwardMessages(new ArrayList<>(checkedGroups), new ArrayList<>(checkedContacts), message, leaveMessage);
                            isFinish = true;
                            finish();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
            dialog.show();
        });
        RecyclerView groupRecycle = findViewById(R.id.groupRecycleView);
        groupRecycle.setLayoutManager(new LinearLayoutManager(this));
        View emptyView = LayoutInflater.from(this).inflate(R.layout.view_record_empty, groupRecycle, false);
        // The mode is fixed into the adapter at creation, and the check listener is attached only
        // in multiple-choice mode, so in single-choice mode no check reaches checkedGroups.
        adapter = new GroupAdapter(R.layout.contact_item_choice_group, isSingleChoice);
        adapter.setEmptyView(emptyView);
        if (!isSingleChoice) {
            adapter.setListener(new GroupAdapter.OnGroupCheckListener() {
                @Override
                public void onItemChecked(TGroup group, byte type) {
                    if (type == 0) {
                        checkedGroups.add(group);
                    } else {
                        checkedGroups.remove(group);
                    }
                    tvChecked.setText(String.format(selectTxt, checkedContacts.size(), checkedGroups.size()));
                }
            });
            // The counter and adapter start from the selection carried over from the caller: the
            // group set plus the contact count.
            tvChecked.setText(String.format(selectTxt, checkedContacts.size(), checkedGroups.size()));
            adapter.setCheckNumber(checkedGroups, checkedContacts.size(), true);
        }
        groupRecycle.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                TGroup group = (TGroup) adapter.getData().get(position);
                // Row taps only forward in single-choice mode; in multiple-choice mode selection
                // goes through the adapter's check listener.
                if (!isSingleChoice) {
                    return;
                }
                SingleForwardDialog dialog = new SingleForwardDialog(
                        instance,
                        null,
                        group,
                        message,
                        new SingleForwardDialog.ForwardListener() {
                            @Override
                            public void onSend(String leaveMessage) {
                                // The message goes out first, then a non-empty note as a separate
                                // text message with 2 and the group id.
                                MessageSender.getInstance().resendMessage(MessageSender.GROUP_CHAT_TYPE, group, null, message, false);
                                if (!leaveMessage.equals("")) {
                                    MessageSender.getInstance().sendTextMessage(leaveMessage, 2, group.getGroup_id());
                                }
                                // ResultCode tells ChoiceForwardActivity to close too; finish
                                // keeps it because it only sets its own result in multiple-choice
                                // mode.
                                setResult(ChoiceForwardActivity.ResultCode);
                                finish();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                dialog.show();
            }
        });
        searchLayout.searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // An empty box shows a toast and returns false, leaving the action unhandled;
                    // otherwise the key and the current selection go to SearchResultActivity under
                    // request code ResultCodeSearch.
                    if (TextUtils.isEmpty(searchLayout.searchEditText.getText().toString())) {
                        ToastUtils.showToast(instance, "内容不能为空");
                        return false;
                    }
                    String key = searchLayout.searchEditText.getText().toString();
                    ARouter.getInstance().build("/contactmodule/ui/SearchResultActivity")
                            .withSerializable("selectedContacts", checkedContacts)
                            .withSerializable("msg", message)
                            .withSerializable("selectedGroups", checkedGroups)
                            .withString("key", key)
                            .withBoolean("isSingleChoice", isSingleChoice)
                            .withInt("type", 2)
                            .navigation(instance, ChoiceForwardActivity.ResultCodeSearch);
                    handled = true;
                }
                return handled;
            }
        });
    }

    @Override
    public void finish() {
        // In multiple-choice mode every call to finish, including the one after a send, sets
        // ResultCodeGroups with the current groups and isFinish, so the caller gets the selection
        // back; single-choice mode leaves any earlier result untouched.
        if (!isSingleChoice) {
            Intent intent = new Intent();
            intent.putExtra("groups", checkedGroups);
            intent.putExtra("isFinish", isFinish);
            setResult(ChoiceForwardActivity.ResultCodeGroups, intent);
        }
        super.finish();
    }

    private void initData() {
        groupsSubscription = GroupRepo.loadGroups(new ValueListener<List<TGroup>>() {
            @Override
            public void onValue(List<TGroup> data) {
                // A null or empty emission is ignored, so the previous list stays on screen.
                if (data != null && !data.isEmpty()) {
                    // Fresh objects from the repository get isSelected set from checkedGroups, so
                    // the selection survives each reload.
                    if (!isSingleChoice) {
                        for (TGroup group : data) {
                            if (checkedGroups.contains(group)) {
                                group.isSelected = 1;
                            } else {
                                group.isSelected = 0;
                            }
                        }
                    }
                    // The adapter's list is cleared and refilled in place rather than replaced.
                    adapter.getData().clear();
                    adapter.addData(data);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError() {

            }
        });
        getGroupList();
    }

    private void getGroupList() {
        // Subscription and results both stay on the io scheduler, so handleResult and the database
        // writes run off the main thread.
        RetrofitManager.getmInstance()
                .getContactGroups("group/list")
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((ResponseResult) o);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }

                    public void handleResult(ResponseResult<List<TGroup>> result) {
                        // Only code 200 with non-null data is stored; other responses and errors
                        // are dropped, and the list keeps what the store already has.
                        if (result.getCode() == 200) {
                            if (result.getData() != null) {
                                insertGroupListToDatabase(result.getData());
                            }
                        }
                    }
                });
    }

    private void insertGroupListToDatabase(List<TGroup> tgroups) {
        //清空并保存群组信息
        GroupRepo.clearGroups();
        GroupRepo.saveGroupList(tgroups);
    }
}
