/*
 * Shows the user's meeting history as a paged list grouped by date, with a date picker that sets
 * an end-date filter. Each request posts the page number, a fixed page size of 10, the optional
 * end_time and the device's hour offset to "cf/history/list". Each response is merged into
 * aMeetingList, which is then flattened into header and meeting entries for the adapter.
 * Pull-to-refresh and the picker's confirm view start again from a reset page counter, and
 * scrolling to the end asks for the next page until total_page is reached. Tapping a meeting
 * fetches its detail and opens the detail screen; onDestroy drops delayed posts and pending
 * requests.
 */
package com.fenvetro.usermodule.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.basemodule.listener.DebouncedClickListener;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.basemodule.view.TimeSelectPicker;
import com.fenvetro.commonmodule.adapter.MeetingRecordAdapter;
import com.fenvetro.commonmodule.bean.ConfHistory;
import com.fenvetro.commonmodule.bean.ConferenceGroup;
import com.fenvetro.commonmodule.bean.ConferenceInfo;
import com.fenvetro.commonmodule.bean.PageInfo;
import com.fenvetro.commonmodule.bean.SectionRecordEntity;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;
import com.fenvetro.usermodule.R;
import com.fenvetro.usermodule.databinding.ActivityUserHistoryBinding;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class UserMeetingHistoryAct extends BaseActivity {
    RecyclerView recordView;
    /**
     * Filled from the "title" intent extra by the router's generated injector.
     */
    String title;
    /**
     * Shared paging state: its page is sent with each request, overwritten from the response's
     * current_page, stepped back on error, and compared with total_page in loadMore.
     */
    private PageInfo pageInfo = new PageInfo();
    private ActivityUserHistoryBinding binding;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Date groups gathered across pages; this is the source the adapter's flat list is rebuilt
     * from after every successful response.
     */
    private List<ConferenceGroup> aMeetingList;
    private MeetingRecordAdapter adapter;
    private TimePickerView datePicker;
    private Handler handler = new Handler();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Stays null until the picker wheels move. After that it is sent with every later request,
     * including load-more, because nothing clears it.
     */
    private String end_time;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_user_history);
        initView();
        // initAdapter ends by requesting the first page, so the list starts loading as soon as the
        // screen is created.
        initAdapter();

    }

    @Override
    protected void onDestroy() {
        // Removes the pending 700 ms refresh and disposes in-flight requests so no callback
        // touches this activity's views after it is destroyed.
        handler.removeCallbacksAndMessages(null);
        disposables.clear();
        super.onDestroy();
    }

    private void initView() {
        // The refresh layout and the RecyclerView both live inside the included layout.
        swipeRefreshLayout = binding.include.findViewById(R.id.swiperefreshlayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                refresh();
            }
        });

        // The picker's select callback is empty, so the filter comes only from wheel changes,
        // which update end_time before any confirm tap.
        datePicker = new TimeSelectPicker(this, new OnTimeSelectListener() {
            public void onTimeSelect(Date date, View view) {

            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
                end_time = getTime(date);
                LogUtil.logInfoWithCaller("setEnd time:" + end_time);
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).setLayoutRes(R.layout.item_dialog_datepicker, new CustomListener() {
            @Override
            public void customLayout(View view) {
                // textView168 dismisses the picker and reloads the list, while textView165 only
                // dismisses it. Because end_time was already set while scrolling, the next refresh
                // or load-more still uses the scrolled date.
                TextView textView = view.findViewById(R.id.textView168);
                TextView textView1 = view.findViewById(R.id.textView165);
                TextView tv_title = view.findViewById(R.id.textView166);
                tv_title.setText("时间");
                textView.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        datePicker.dismiss();
                        swipeRefreshLayout.setRefreshing(true);
                        // The spinner shows at once, but the reload runs 700 ms after the dialog
                        // closes; onDestroy removes this post if the screen goes away first.
                        handler.postDelayed(() -> {
                            refreshAfterDelay();
                        },700);
                    }

                    private void refreshAfterDelay() {
                        refresh();
                    }
                });
                textView1.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        datePicker.dismiss();
                    }
                });
            }
        }).build();
        binding.imageView4.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if(datePicker != null){
                    datePicker.show();
                }
            }
        });
    }

    /**
     * Load-more is switched off so no next-page request overlaps the reload; onComplete or onError
     * turns it back on.
     */
    private void refresh() {
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        if(pageInfo != null){
            // After the reset, getConferenceHistory2 sends whatever page pageInfo now holds. A
            // response with current_page 1 replaces aMeetingList instead of merging.
            pageInfo.reset();
        }
        getConferenceHistory2();
    }

    /**
     * Registers loadMore as the adapter's end-of-list callback. With the options below, a first
     * page too short to fill the screen does not trigger a load by itself.
     */
    private void initLoadMore() {


        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        adapter.getLoadMoreModule().setAutoLoadMore(true);            //是否自动加载下一页
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false); //如果数据不满一页，也就是数据不够填满页面是否启用自动加载


    }

    private void loadMore() {
        // Stops paging with loadMoreEnd once the page counter reaches pageInfo.total_page as reported
        // by the last response.
        if (pageInfo.getPage() < pageInfo.total_page) {
            // For example, at page 2 of total_page 3 the counter advances and a request is sent.
            // Once page reaches 3, the else branch calls loadMoreEnd and paging stops.
            pageInfo.nextPage();
            getConferenceHistory2();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    private void initAdapter() {
        // The adapter starts with no data; onNext later replaces its contents in place.
        adapter = new MeetingRecordAdapter(null, this);
        adapter.setAnimationEnable(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInBottom);
        adapter.setEndVisible(true);
        // This is the same included layout that initView searches for the refresh view.
        recordView = findViewById(R.id.include).findViewById(R.id.recycleview);
        recordView.setLayoutManager(new LinearLayoutManager(this));
        recordView.setAdapter(adapter);
        initLoadMore();
        // Shown whenever the adapter holds no entries, for example when the server returns no
        // groups.
        adapter.setEmptyView(R.layout.view_record_empty);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Entries are SectionRecordEntity: header rows carry a date and are ignored on
                // tap, and item rows wrap a ConferenceInfo. A cf_id of 0 is treated as having no
                // meeting to open.
                SectionRecordEntity sectionRecordEntity= (SectionRecordEntity) adapter.getItem(position);
                if(!sectionRecordEntity.isHeader()){
                    ConferenceInfo conferenceInfo=(ConferenceInfo)sectionRecordEntity.getObject();
                    if(conferenceInfo == null || conferenceInfo.getCf_id() == 0){
                        return;
                    }
                    getConferenceInfo(conferenceInfo.getCf_id());
                }
            }
        });
        getConferenceHistory2();

    }

    private void getConferenceHistory2() {
        if (aMeetingList == null) {
            aMeetingList = new ArrayList<>();
        }

        // time_zone is the current offset divided by 3600000 with integer division, so UTC+5:30
        // gives 19800000 / 3600000 = 5, and the half hour is dropped.
        Map<String, Object> map = new HashMap<>();
        map.put("page", pageInfo.getPage());
        LogUtil.logInfo("time", String.valueOf(System.currentTimeMillis()));
        map.put("page_size", 10);
        if(end_time != null){
            map.put("end_time",end_time);
        }
        // The dates and times in the device's zone, in whole hours from GMT.
        map.put("time_zone", TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000);
        LogUtil.logInfo("lets send", "cf/history/list");
        // The request runs on the io scheduler and results arrive on the main thread. The
        // disposable joins the shared set that onDestroy clears.
        disposables.add(RetrofitManager.getmInstance().postConfHistory("cf/history/list", map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ResponseResult<ConfHistory>>() {

                    @Override
                    public void onNext(ResponseResult<ConfHistory> historyResponseResult) {
                        LogUtil.logInfoWithCaller("next start");
                        // Only code 200 changes the list. Any other code shows the server's
                        // message and leaves the list and paging fields as they were.
                        if (historyResponseResult.getCode() == 200) {
                            // The paging fields come from the server, so the local page follows
                            // current_page even if it differs from the page that was requested.
                            pageInfo.total_page = historyResponseResult.getData().total_page;
                            pageInfo.total = historyResponseResult.getData().total;
                            pageInfo.page=historyResponseResult.getData().current_page;
                            List<ConferenceGroup> newDatas=historyResponseResult.getData().getData();
                            // For a later page, when the last held group and the first new group
                            // share the same date, the new group's meetings are appended to the
                            // held group and only the rest are added. A day split across two pages
                            // therefore shows one header.
                            if(pageInfo.page > 1){
                                if(!aMeetingList.isEmpty()){
                                    String oldDate=aMeetingList.get(aMeetingList.size()-1).getTime();
                                    if(!newDatas.isEmpty()){
                                        if(oldDate.equals(newDatas.get(0).getTime())){
                                            aMeetingList.get(aMeetingList.size()-1).getData().addAll(newDatas.get(0).getData());
                                            // When the new page holds a single group, this sublist
                                            // is empty and nothing more is added.
                                            aMeetingList.addAll(newDatas.subList(1,newDatas.size()));
                                        }else{
                                            aMeetingList.addAll(newDatas);
                                        }
                                    }
                                }else{
                                    // With nothing held yet, the new page's list is taken as it
                                    // is.
                                    aMeetingList=newDatas;
                                }
                            }else{
                                // first page
                                aMeetingList.clear();
                                // aMeetingList now refers to the response's own list object, so
                                // later pages are merged into that object.
                                aMeetingList=newDatas;
                            }
                            // Each group becomes a header entry with its date followed by one
                            // entry per meeting: groups holding 2 and 1 meetings give 5 entries.
                            List<SectionRecordEntity> list=new ArrayList<>();
                            for(ConferenceGroup conferenceGroup:aMeetingList){
                                list.add(new SectionRecordEntity(true,conferenceGroup.getTime()));
                                for(ConferenceInfo conferenceInfo:conferenceGroup.getData()){
                                    list.add(new SectionRecordEntity(false,conferenceInfo));
                                }
                            }
                            // The adapter's list is refilled in place and fully redrawn, rather
                            // than only the newly appended rows.
                            adapter.getData().clear();
                            adapter.getData().addAll(list);
                            adapter.notifyDataSetChanged();

                        } else {
                            ToastUtils.showToast(UserMeetingHistoryAct.this, historyResponseResult.getMessage());
                        }
                        LogUtil.logInfoWithCaller("next end");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.showToast(UserMeetingHistoryAct.this, "请检查网络");
                        // The counter steps back so the next load-more asks for the same page
                        // again. A failed page 3 returns the counter to 2, and the next scroll
                        // advances it to 3.
                        if (!pageInfo.isFirstPage()) {
                            pageInfo.page--;
                        }
                        // onComplete is not called after an error
                        swipeRefreshLayout.setRefreshing(false);
                        adapter.getLoadMoreModule().loadMoreComplete();
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                    }

                    @Override
                    public void onComplete() {
                        // After a successful stream, the spinner stops, the load-more footer is
                        // marked done and paging is enabled again, undoing the disable in refresh.
                        swipeRefreshLayout.setRefreshing(false);
                        adapter.getLoadMoreModule().loadMoreComplete();
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                    }
                }));
    }

    /**
     * The meeting id is appended to the detail path. The result either opens the detail screen or
     * shows a toast.
     */
    private void getConferenceInfo(long id) {

        String url = "cf/history/detail/get/" + id;
        disposables.add(RetrofitManager.getmInstance().getConferenceInfo(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ResponseResult<ConferenceInfo>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onNext(ResponseResult<ConferenceInfo> historyResponseResult) {
                        if (historyResponseResult.getCode() == 200) {
                            // The fetched ConferenceInfo is passed as the serializable "confInfo"
                            // extra to the meeting detail route.
                            ARouter.getInstance()
                                    .build("/usermodule/ui/MeetingDetailAct")
                                    .withSerializable("confInfo", historyResponseResult.getData())
                                    .navigation();
                        } else {
                            ToastUtils.showToast(UserMeetingHistoryAct.this, historyResponseResult.getMessage());
                        }

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Network failures only show a toast; nothing is opened.
                        ToastUtils.showToast(UserMeetingHistoryAct.this, "请检查网络");
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    private String getTime(final Date date) {
        // Only year, month and day come from the date. The digits and colons are not pattern
        // letters, so the time part is always the literal 23:59:59, which makes end_time the last
        // second of the chosen day in the device's zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd 23:59:59");
        return format.format(date);
    }
}
