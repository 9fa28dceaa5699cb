/*
 * Shows a paged list of conference notifications and lets the user join a listed conference. The
 * list comes from the intent extra or, when that is absent or empty, from HTTP requests of 10
 * items per page, with pageInfo tracking the page and totals from each response. A click on a
 * conference still open sends a join packet over the socket, and the reply comes back as a Packet
 * on EventBus. A conference-add event opens the conference screen, while an operation failure
 * shows a toast or, for code 7, fetches the conference detail and sends the join again. The info
 * field carries the last clicked conference between the click and these replies.
 */
package com.fenvetro.messagemodule.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.basemodule.listener.ViewClickListener;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.basemodule.view.MeetingPasswordDialog;
import com.fenvetro.commonmodule.bean.ConferenceInfo;
import com.fenvetro.commonmodule.bean.PageInfo;
import com.fenvetro.commonmodule.bean.SysNotificationMessage;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.databasemodule.sputils.SPUtils;
import com.fenvetro.httpmodule.core.SocketManager;
import com.fenvetro.httpmodule.packet.ConferenceControlPacket;
import com.fenvetro.httpmodule.packet.ConferenceInfoPacket;
import com.fenvetro.httpmodule.packet.Packet;
import com.fenvetro.httpmodule.message.type.ConferenceEventType;
import com.fenvetro.httpmodule.message.type.MessageChannel;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;
import com.fenvetro.messagemodule.R;
import com.fenvetro.messagemodule.adapter.NotificationAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SysNotificationMessageActivity extends BaseActivity {
    private static final String TAG = "SysNotificationMessageA";
    private SwipeRefreshLayout swipeRefreshLayout;
    private NotificationAdapter adapter;
    /**
     * Taken from the intent and possibly null; a fetch happens on create only when it is null or
     * empty.
     */
    private List<ConferenceInfo> notifications;
    /**
     * Page, total and total_page are overwritten by each successful response; refresh resets it
     * before requesting.
     */
    private PageInfo pageInfo = new PageInfo();
    /**
     * Created on the first showDialog call and reused after that.
     */
    private MeetingPasswordDialog dialog = null;
    /**
     * The conference last clicked, null until a click; read by the code 7 failure handler and by
     * the password dialog to rejoin.
     */
    private ConferenceInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys_notification_message);
        // Registering here lets join replies reach receiveEventBusMessage while the screen is
        // alive.
        EventBus.getDefault().register(this);
        // Unchecked cast of the serializable extra; an absent extra yields null.
        notifications = (List<ConferenceInfo>) getIntent().getSerializableExtra("notifications");
        RecyclerView recyclerView = findViewById(R.id.recycleView);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NotificationAdapter(notifications);
        // BaseQuickAdapter shows this view while its data list is empty.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.view_record_empty, recyclerView, false);
        adapter.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Read from the adapter's current data, so it reflects pages loaded since the
                // screen opened.
                ConferenceInfo item = (ConferenceInfo) adapter.getData().get(position);
                if (item != null) {
                    // A cf_state below 2 is treated as joinable; any other value only shows the
                    // ended toast.
                    if (item.getCf_state() < 2) {
                        ConferenceInfo data = (ConferenceInfo) adapter.getData().get(position);
                        if (data != null) {
                            info = data;
                            // A password is passed only when the conference needs one, and
                            // joinConference ignores a null one.
                            joinConference(data.getCf_id(), data.isCf_need_password() ? data.getCf_password() : null);
                        }
                    } else {
                        ToastUtils.showToast(SysNotificationMessageActivity.this, "会议已结束");
                    }
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                refresh();
            }
        });
        initLoadMore();
        // With a list from the intent, it is shown as is until the user pulls to refresh.
        if (notifications == null || notifications.isEmpty()) {
            refresh();
        }
    }

    private void refresh() {
        // Load more stays off while the first page reloads so a scroll cannot request a later page
        // in between; onComplete turns it back on.
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        pageInfo.reset();
        // Requests whatever page reset leaves in pageInfo, with 10 items per page.
        getSysNotification(pageInfo.page, 10);
    }

    private void initLoadMore() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // A first page that does not fill the screen does not trigger further loads by itself.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    private void loadMore() {
        // The next page is requested only while the page is below pageInfo.total_page, as set by
        // the last response. Otherwise the list is marked as fully loaded.
        if (pageInfo.getPage() < pageInfo.total_page) {
            pageInfo.nextPage();
            // The incremented page is the one requested; if it fails, onError steps it back.
            getSysNotification(pageInfo.page, 10);
        } else {
            // Marks the list as fully loaded so no further load is attempted.
            adapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // This subscription lasts from the register call in onCreate until finish, or onDestroy
        // when the screen is destroyed without finish.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // finish may already have unregistered this screen, so the registration is checked first.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Sends a join request for conference id with an optional password; the result arrives later
     * as a Packet event, not as a return value.
     */
    private void joinConference(long id, String pwd) {
        // An id of 0 is rejected with a toast and nothing is sent.
        if (id == 0) {
            ToastUtils.showToast(this, "请输入正确的会议号");
            return;
        }
        ConferenceInfoPacket conferenceInfoPacket = new ConferenceInfoPacket(id, this);
        conferenceInfoPacket.setType((byte) 0);
        // A null or empty password leaves the packet's password unset.
        if (!TextUtils.isEmpty(pwd)) {
            conferenceInfoPacket.setPassword(pwd);
        }
        SocketManager.getInstance().sendPacket(conferenceInfoPacket);
    }

    /**
     * Runs on the main thread; EventBus delivers to higher-priority subscribers of the same event
     * first, and this one uses 300.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 300)
    public void receiveEventBusMessage(Packet dataPacket) {
        if (dataPacket.getChannel() == MessageChannel.Conference) {
            ConferenceControlPacket conferenceControlPacket = new ConferenceControlPacket(dataPacket);
            //会议控制信息，操作类型为进入会议
            if (dataPacket.getSubType() == 1 && conferenceControlPacket.getEventType() == ConferenceEventType.ConferenceAdd) {
                // Camera and microphone preferences default to true when unset and are forwarded
                // to the conference screen.
                boolean sCamera = (Boolean) SPUtils.getUserInfo(SysNotificationMessageActivity.this,"camera", true);
                boolean sMicro= (Boolean) SPUtils.getUserInfo(SysNotificationMessageActivity.this,"micro", true);
                // Built from the control packet so its lock flag and conference code can be read
                // and the whole packet forwarded.
                ConferenceInfoPacket conferenceInfoPacket = new ConferenceInfoPacket(conferenceControlPacket);
                LogUtil.logInfoWithCaller(String.valueOf(conferenceInfoPacket.isLocked()));
                // 判断会议是否已锁定
                if(conferenceInfoPacket.isLocked()){
                    runOnMainThread("会议已锁定，无权限执行此操作");
                    return;
                }
                //打开会议页面
                ARouter.getInstance().build("/videomoudel/ui/ConferenceActivity")
                        .withBoolean("voiced",sMicro)
                        .withBoolean("camera",sCamera)
                        .withInt("viewType", 3)
                        .withString("confCode", conferenceInfoPacket.getConfCode())
                        .withSerializable("addPacket",conferenceInfoPacket)
                        .navigation();
            }
        }else if(dataPacket.getChannel()==MessageChannel.Operation){
            // Sub type 0 on this channel is a failure, its code in sub_type2. Every listed code shows
            // a toast, except 7, which fetches the detail of the last clicked conference and tries
            // to join again.
            if (dataPacket.getSubType()==0){
                // The failure code chooses the branch below.
                byte typeC=dataPacket.getErrorCode();
                switch (typeC){
                    case 6:
                        LogUtil.logDebug(TAG, "handleControlFailedPacket:首页会议-操作失败信息 6-会议不存在");
                        runOnMainThread("会议不存在");
                        break;
                    case 7:
                        LogUtil.logDebug(TAG, "handleControlFailedPacket:首页会议-操作失败信息 7-会议需要密码");
                        // Refetches the last clicked conference by id and joins again with the
                        // password from its detail.
                        getConferenceInfo(info.getCf_id());
                        break;
                    case 8:
                        LogUtil.logDebug(TAG, "handleControlFailedPacket:首页会议-操作失败信息 8-会议密码错误");
                        runOnMainThread("会议密码错误");
                        break;
                    case 9:
                        LogUtil.logDebug(TAG, "handleControlFailedPacket:首页会议-操作失败信息 9-会议已锁定，无权限执行此操作");
                        runOnMainThread("会议已锁定，无权限执行此操作");
                        break;
                    case 10:
                        LogUtil.logDebug(TAG, "handleControlFailedPacket:首页会议-操作失败信息 10-已被会议踢出，无法重新进入，请联系主持人邀请");
                        runOnMainThread("已被会议踢出，无法重新进入，请联系主持人邀请");
                        break;
                    case 11:
                        LogUtil.logDebug(TAG, "handleControlFailedPacket:首页会议-操作失败信息 11-会议已结束");
                        runOnMainThread("会议已结束");
                        break;
                    case 14:
                        LogUtil.logDebug(TAG, "handleControlFailedPacket:操作失败信息 14-会议未开始"+typeC);
                        runOnMainThread("会议未开始");
                        break;
                    // Unlisted codes are only logged, with no toast.
                    default:
                        LogUtil.logDebug(TAG, "receiveConferenceMessage: 首页会议-操作失败消息-其他"+ dataPacket.getErrorCode());
                        break;
                }
            }
        }

    }

    /**
     * Shows the toast on the calling thread; its callers already run on the main thread through
     * the MAIN subscription.
     */
    private void runOnMainThread(String msg) {
        ToastUtils.showToast(this, msg);
    }

    /**
     * The listener cancels the dialog on any click, and only the textView20 click rejoins the last
     * clicked conference with the typed password.
     */
    public void showDialog() {
        if (dialog == null) {
            dialog = new MeetingPasswordDialog(this, new ViewClickListener() {
                @Override
                public void onClick(View view) {
                    int id = view.getId();
                    dialog.cancel();
                    if (id == R.id.textView20) {
                        String psw = dialog.getPassword();
                        joinConference(info.getCf_id(), psw);
                    }
                }
            });
        }
        dialog.show();
        // Sets the window background to transparent after each show.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Fetches path cf/detail/<id> on an io thread and handles the result on the main thread;
     * errors and completion do nothing, so a failed fetch shows no message.
     */
    private void getConferenceInfo(long id) {
        String cf_detail = "cf/detail/" + id;
        Observable<ResponseResult<ConferenceInfo>> observable = RetrofitManager.getmInstance().getConferenceInfo(cf_detail);
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<ResponseResult<ConferenceInfo>>() {
                    @Override
                    public void onNext(ResponseResult<ConferenceInfo> conferenceInfoResponseResult) {
                        handleConferenceInfo(conferenceInfoResponseResult);
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                    }

                    public void handleConferenceInfo(ResponseResult<ConferenceInfo> root) {
                        // Only code 200 with non-null data leads to a rejoin; any other result is
                        // dropped silently.
                        if (root.getCode() == 200) {
                            if (root.getData() != null) {
                                ConferenceInfo data = root.getData();
                                // Passes the detail's password whether or not one is needed;
                                // joinConference skips it when null or empty.
                                joinConference(data.getCf_id(), data.getCf_password());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void getSysNotification(int page, int pageSize) {
        // For example, page 2 with size 10 gives sys/notification/list/2/10.
        String path = "sys/notification/list/" + page + "/" + pageSize;
        RetrofitManager.getmInstance().getSysNotification(path).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<ResponseResult<SysNotificationMessage>>() {
                    @Override
                    public void onNext(ResponseResult<SysNotificationMessage> root) {
                        handleSysNotificationList(root);
                    }

                    public void handleSysNotificationList(ResponseResult<SysNotificationMessage> root) {
                        if (root.getCode() == 200) {
                            LogUtil.logDebug(TAG, "onNext: ");
                            // The server's current_page replaces the local page, so later loadMore
                            // checks compare the server's values.
                            pageInfo.page = root.getData().current_page;
                            pageInfo.total = root.getData().total;
                            pageInfo.total_page = root.getData().total_page;
                            // Page 1 replaces the shown list, as after a refresh; any later page
                            // is appended, so page 2 adds its items after page 1.
                            if (pageInfo.page == 1) {
                                adapter.getData().clear();
                            }
                            adapter.getData().addAll(root.getData().getData());
                            // The whole list is redrawn because items are added to the backing
                            // list directly.
                            adapter.notifyDataSetChanged();
                        } else {
                            // On a non-200 code the server's message is shown, and onComplete
                            // still stops the spinner.
                            ToastUtils.showToast(SysNotificationMessageActivity.this, root.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast(SysNotificationMessageActivity.this, "请检查网络");
                        // onComplete does not follow an error, so the spinner stops here, and a
                        // failed later page is stepped back and marked failed for a retry.
                        swipeRefreshLayout.setRefreshing(false);
                        if (!pageInfo.isFirstPage()) {
                            pageInfo.page--;
                            adapter.getLoadMoreModule().loadMoreFail();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Runs after a result without an error: it stops the spinner, ends the
                        // load-more state and turns load more back on after refresh disabled it.
                        swipeRefreshLayout.setRefreshing(false);
                        adapter.getLoadMoreModule().loadMoreComplete();
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                    }
                });
    }
}
