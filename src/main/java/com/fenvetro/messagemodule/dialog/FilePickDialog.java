/*
 * A bottom-anchored, full-size dialog that lists the user's files from the user/file/list endpoint
 * ten at a time, with pull-to-refresh and automatic load-more. refresh resets paging and fetches
 * the first page, and loadMore asks for the next page while the page is below total_page. Each
 * response copies the paging numbers from the server. On the first page it clears both row lists,
 * then appends the files to userFiles and, wrapped as TFileInfo, to the adapter. A tap hands the
 * matching TUserFile to SelectFileListener. Running requests sit in a CompositeDisposable; onStop
 * drops them and onStart reloads.
 */
package com.fenvetro.messagemodule.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.fenvetro.commonmodule.R;
import com.fenvetro.commonmodule.bean.PageInfo;
import com.fenvetro.basemodule.listener.DebouncedClickListener;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.databasemodule.bean.FilePage;
import com.fenvetro.databasemodule.room.entity.TFileInfo;
import com.fenvetro.databasemodule.room.entity.TUserFile;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;
import com.fenvetro.messagemodule.adapter.DialogFileAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FilePickDialog extends Dialog {

    /**
     * Paging state shared by refresh, loadMore and the response handler; each successful reply
     * overwrites page, total and total_page.
     */
    private PageInfo pageInfo = new PageInfo();
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private SelectFileListener listener;
    private DialogFileAdapter adapter;
    private final List<TUserFile> userFiles = new ArrayList<>();
    private Context context;
    /**
     * Holds running requests; each observer removes itself when it finishes, so a size above zero
     * means a request is still in flight.
     */
    private final CompositeDisposable requests = new CompositeDisposable();
    /**
     * Set by onStop when it dropped a running request; onStart clears it and reloads from the
     * first page.
     */
    private boolean reloadOnStart;

    public FilePickDialog(Context context, SelectFileListener listener) {
        super(context);
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_dialog_filepicker);

        //设置宽度为屏宽、靠近屏幕底部。
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; //宽度
        lp.height = WindowManager.LayoutParams.MATCH_PARENT; //高度
        lp.horizontalMargin = 0.0f; //水平间距
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(true);

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                refresh();
            }
        });

        FrameLayout emptyLayout = findViewById(R.id.emptyView);
        emptyLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                cancel();
            }
        });

        recyclerView = findViewById(R.id.dialogrecycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new DialogFileAdapter();
        View emptyView = LayoutInflater.from(context).inflate(R.layout.view_record_empty, recyclerView, false);
        adapter.setEmptyView(emptyView);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The click position indexes userFiles, which is cleared and appended together
                // with the adapter's TFileInfo rows, so both hold the same files in the same
                // order.
                TUserFile tUserFile = userFiles.get(position);
                if (tUserFile != null && listener != null) {
                    listener.selectFile(tUserFile);
                }
            }
        });

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_file_header, null);
        ImageView imageView = view.findViewById(R.id.imageView4);
        imageView.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                cancel();
            }
        });
        adapter.setHeaderView(view);
        // Keeps the header with its close icon visible even while the empty view is shown.
        adapter.setHeaderWithEmptyEnable(true);

        // Load-more is configured before the adapter is attached and before the first refresh.
        initLoadMore();
        recyclerView.setAdapter(adapter);

        // Dialog calls onCreate only on the first show; later shows reload only through onStart
        // when reloadOnStart is set.
        refresh();
    }

    private void refresh() {
        // Load-more is switched off so scrolling cannot request a later page while the first page
        // is loading; onComplete and onError switch it back on.
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        pageInfo.reset();
        getUserFileList();
    }

    private void initLoadMore() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // A first page too short to fill the screen does not trigger load-more by itself.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    private void loadMore() {
        // At or past total_page no request is sent; loadMoreEnd marks the list as finished.
        if (pageInfo.getPage() < pageInfo.total_page) {
            pageInfo.nextPage();
            getUserFileList();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }

    }

    private void getUserFileList() {
        String path = "user/file/list";
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", "");
        params.put("page", pageInfo.getPage());
        // The name filter is sent empty and the page size is fixed at 10.
        params.put("page_size", 10);

        // Network work runs on the io scheduler and results arrive on the main thread, where the
        // views and lists are changed.
        requests.add(RetrofitManager.getmInstance().
                postUserFiles(path, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ResponseResult<FilePage>>() {
                    @Override
                    public void onNext(ResponseResult<FilePage> res) {
                        // Any code other than 200 only shows the server's message, leaving paging
                        // and both lists unchanged.
                        if (res.getCode() == 200) {
                            // The server's current page replaces the local one, so the next
                            // loadMore continues from the page actually returned.
                            pageInfo.page = res.getData().getCurrent_page();
                            pageInfo.total = res.getData().getTotal();
                            pageInfo.total_page = res.getData().getTotal_page();
                            List<TUserFile> pageUserFiles = res.getData().getData();

                            // Both lists are cleared together so that a click position still finds
                            // the right file after a refresh.
                            if (pageInfo.isFirstPage()) {
                                adapter.getData().clear();
                                userFiles.clear();
                            }
                            if (pageUserFiles != null && !pageUserFiles.isEmpty()) {
                                userFiles.addAll(pageUserFiles);
                                for (TUserFile userFile : pageUserFiles) {
                                    TFileInfo fileInfo = new TFileInfo();
                                    fileInfo.setTUserFile(userFile);
                                    adapter.addData(fileInfo);
                                }
                            }
                            // Also covers the clear above, which empties the adapter's list
                            // directly without notifying the RecyclerView.
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.show(context, res.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Removing the finished observer keeps the size check in onStop counting
                        // only requests still running.
                        requests.remove(this);
                        ToastUtils.show(context, "请检查网络");
                        swipeRefreshLayout.setRefreshing(false);
                        if (!pageInfo.isFirstPage()) {
                            pageInfo.page--; // a retry asks for the failed page again
                        }
                        // loadMoreFail shows the retry state; load-more is re-enabled because
                        // refresh may have switched it off.
                        adapter.getLoadMoreModule().loadMoreFail();
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                    }

                    @Override
                    public void onComplete() {
                        requests.remove(this);
                        // Stops the spinner whether the request came from pull-to-refresh or from
                        // load-more.
                        swipeRefreshLayout.setRefreshing(false);
                        adapter.getLoadMoreModule().loadMoreComplete();
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                    }
                }));
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (reloadOnStart) {
            reloadOnStart = false;
            refresh();
        }
    }

    @Override
    protected void onStop() {
        // A request still running when the dialog closes is dropped; page 1 is loaded again on the
        // next show.
        reloadOnStart = requests.size() > 0;
        // clear() disposes the dropped requests, so their callbacks no longer change the views or
        // lists while the dialog is hidden.
        requests.clear();
        super.onStop();
    }

    /**
     * Receives the TUserFile of a tapped row; the dialog does not close itself after calling it.
     */
    public interface SelectFileListener {
        void selectFile(TUserFile tUserFile);
    }
}
