/*
 * Bottom dialog that lists the user's files from the server page by page and hands the tapped file
 * to a listener. onCreate wires pull-to-refresh, the header close button and the load-more module,
 * then loads the first page. Refresh and load-more both go through requestFileList, which reads
 * the shared pageInfo, and the response writes the server's paging values back into it.
 * loadNextPage moves the page forward before the request is sent, and a failed request moves it
 * back. Picking an item passes it to the listener and closes the dialog.
 */
package com.fenvetro.homemodule.dialog;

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
import com.fenvetro.basemodule.listener.DebouncedClickListener;
import com.fenvetro.commonmodule.R;
import com.fenvetro.commonmodule.bean.PageInfo;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.databasemodule.bean.FilePage;
import com.fenvetro.databasemodule.room.entity.TFileInfo;
import com.fenvetro.homemodule.adapter.ConfDialogFileAdapter;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilePickDialog extends Dialog {

    private Context context;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private ConfDialogFileAdapter fileAdapter;
    private FilePickListener listener;
    /**
     * Paging state shared by loadFirstPage, loadNextPage and the response handlers. Its page,
     * total and total_page are overwritten by each successful response.
     */
    private PageInfo pageInfo = new PageInfo();


    /**
     * The listener may be null; the item click checks for that before calling it.
     */
    public FilePickDialog(Context context, FilePickListener listener) {
        super(context);
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_dialog_filepicker);
        // Widens the window to the full screen and anchors it to the bottom. The caller sets a
        // transparent background so the area around the list is not drawn as a dialog frame.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.horizontalMargin = 0f;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(true);

        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(true);
                loadFirstPage();
            }
        });
        FrameLayout emptyView = findViewById(R.id.emptyView);
        // Tapping the area outside the list closes the dialog, the same as the header close
        // button.
        emptyView.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                cancel();
            }
        });
        recyclerView = findViewById(R.id.dialogrecycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        fileAdapter = new ConfDialogFileAdapter();
        View emptyview = LayoutInflater.from(context).inflate(R.layout.view_record_empty, recyclerView, false);
        fileAdapter.setEmptyView(emptyview);
        fileAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The row's file is reported to the listener only when both the file and the
                // listener are non-null, but the dialog is closed in every case.
                TFileInfo fileInfo = (TFileInfo) fileAdapter.getData().get(position);
                if (fileInfo != null && listener != null) {
                    listener.onFilePicked(fileInfo);
                }
                cancel();
            }
        });
        // Inflated without a parent because the adapter places the header itself.
        View headerview = LayoutInflater.from(context).inflate(R.layout.dialog_file_header, null);
        ImageView cancelView = headerview.findViewById(R.id.imageView4);
        cancelView.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                cancel();
            }
        });

        fileAdapter.setHeaderView(headerview);
        // Keeps the header, and with it the close button, visible even when the list is empty.
        fileAdapter.setHeaderWithEmptyEnable(true);
        // Load-more must be configured before the adapter is attached to the RecyclerView.
        setupLoadMore();
        recyclerView.setAdapter(fileAdapter);
        loadFirstPage();
    }


    private void setupLoadMore() {
        fileAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
        fileAdapter.getLoadMoreModule().setAutoLoadMore(true);
        // Auto load-more fires when the list end is reached, but not when the first page is too
        // short to fill the screen.
        fileAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    //第一页刷新
    private void loadFirstPage() {
        // Load-more is switched off during a refresh so a scroll cannot request the next page
        // while the page counter is being reset; onComplete or onError switches it back on.
        fileAdapter.getLoadMoreModule().setEnableLoadMore(false);
        pageInfo.reset();
        requestFileList();
    }

    //下一页
    private void loadNextPage() {
        // Example: on page 2 of total_page 3 the page becomes 3 and is requested; on page 3 of 3
        // the module is told there is no more data.
        if (pageInfo.getPage() < pageInfo.total_page) {
            pageInfo.nextPage();
            requestFileList();
        } else {
            fileAdapter.getLoadMoreModule().loadMoreEnd();
        }
    }


    private void requestFileList() {
        Map<String, Object> params = new HashMap<>();
        params.put("name", "");
        params.put("page", pageInfo.getPage());
        // Each request asks for the current page with a fixed size of ten rows.
        params.put("page_size", 10);
        // The request runs on the IO scheduler and its results are delivered on the main thread,
        // so the handlers below may touch views directly.
        RetrofitManager.getmInstance().postUserFileList("user/file/list", params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver() {
                    @Override
                    public void onNext(Object userMessageResponseResult) {
                        handleResult((ResponseResult<FilePage>) userMessageResponseResult);

                    }


                    @Override
                    public void onError(Throwable e) {
                        // Shows a network hint, stops the refresh spinner and marks the load-more
                        // as failed so the user can retry it.
                        ToastUtils.showToast(context, "请检查网络");
                        refreshLayout.setRefreshing(false);
                        if (!pageInfo.isFirstPage()) {
                            // Example: if loading page 3 fails the counter goes back to 2, so the
                            // next load-more advances to 3 again; the first page is left as is.
                            pageInfo.page--; // a retry asks for the failed page again
                        }
                        fileAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        fileAdapter.getLoadMoreModule().loadMoreFail();
                    }

                    @Override
                    public void onComplete() {
                        // Runs after onNext, stopping the spinner and re-enabling load-more.
                        refreshLayout.setRefreshing(false);
                        fileAdapter.getLoadMoreModule().loadMoreComplete();
                        fileAdapter.getLoadMoreModule().setEnableLoadMore(true);
                    }

                    public void handleResult(ResponseResult<FilePage> responseResult) {
                        // Only code 200 updates paging and rows; any other code shows the server
                        // message and leaves pageInfo and the list unchanged.
                        if (responseResult.getCode() == 200) {
                            // The server's current page replaces the local counter, and total_page
                            // sets the upper bound checked in loadNextPage.
                            pageInfo.page = responseResult.getData().getCurrent_page();
                            pageInfo.total = responseResult.getData().getTotal();
                            pageInfo.total_page = responseResult.getData().getTotal_page();
                            List<TFileInfo> files = responseResult.getData().getData();
                            // On the first page the old rows are cleared so a refresh replaces the
                            // list instead of appending to it.
                            if (pageInfo.isFirstPage()) {
                                fileAdapter.getData().clear();
                            }
                            // A null or empty page adds no rows.
                            if (files == null || files.isEmpty()) {
                                return;
                            }
                            fileAdapter.addData(files);
                            fileAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToast(context, responseResult.getMessage());
                        }
                    }
                });
    }


    /**
     * Callback used to hand the chosen file to the dialog's owner.
     */
    public interface FilePickListener {
        void onFilePicked(TFileInfo fileInfo);
    }
}
