/*
 * Shows a full-screen bottom dialog that lists the user's files from the server, ten per page, and
 * hands the tapped file to an OnFileSelectedListener before closing. Pull-to-refresh and the first
 * open go through reloadData, and scrolling to the end goes through loadNextPage. Both paths end
 * in requestFileList, whose observer writes the server's paging numbers back into pageInfo and
 * then either replaces or extends the adapter's list. Load-more is switched off while a reload is
 * in flight and switched back on in onComplete or onError, so the two request paths do not
 * overlap.
 */
package com.fenvetro.messagemodule.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fenvetro.basemodule.listener.DebouncedClickListener;
import com.fenvetro.commonmodule.R;
import com.fenvetro.commonmodule.bean.PageInfo;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.databasemodule.bean.FilePage;
import com.fenvetro.databasemodule.room.entity.TFileInfo;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;
import com.fenvetro.messagemodule.adapter.DialogFileAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public class FilePickerDialog extends Dialog {

    private DialogFileAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Paging state shared by reloadData, loadNextPage and the response handler; the handler
     * overwrites page, total and total_page with the server's values after every successful
     * response.
     */
    private PageInfo pageInfo = new PageInfo();
    private RecyclerView recyclerView;
    private Context context;
    private OnFileSelectedListener listener;

    public FilePickerDialog(@NonNull Context context,OnFileSelectedListener listener) {
        super(context);
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is sized to MATCH_PARENT in both directions and pinned to the bottom, so the
        // layout's own empty area (R.id.emptyView below) covers the rest of the screen and closes
        // the dialog when tapped.
        setContentView(R.layout.item_dialog_filepicker);

        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.horizontalMargin = 0.0F;
        attributes.gravity = Gravity.BOTTOM;
        this.getWindow().setAttributes(attributes);
        this.setCanceledOnTouchOutside(true);

        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(true);
                reloadData();
            }
        });

        // This emptyView belongs to the dialog layout, not to the list; the list's empty
        // placeholder is inflated separately from view_record_empty.
        findViewById(R.id.emptyView).setOnClickListener(new DebouncedClickListener() {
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
                // Reads the tapped row straight from the adapter's data; the dialog closes only
                // when a listener exists and the row is non-null, otherwise the tap does nothing.
                TFileInfo info = (TFileInfo) adapter.getData().get(position);
                if (listener!=null && info!=null){
                    listener.onFileSelected(info);
                    cancel();
                }
            }
        });

        View headerView = LayoutInflater.from(context).inflate(R.layout.dialog_file_header, null);
        ImageView exit = headerView.findViewById(R.id.imageView4);
        exit.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                cancel();
            }
        });
        adapter.setHeaderView(headerView);
        // Keeps the header, and with it the close button, visible while the empty placeholder is
        // shown, so the dialog can still be closed when the user has no files.
        adapter.setHeaderWithEmptyEnable(true);

        // Load-more is configured before the adapter is attached and before the first request is
        // sent.
        setupLoadMore();
        recyclerView.setAdapter(adapter);
        reloadData();
    }

    private void reloadData() {
        // Load-more stays off until onComplete or onError turns it back on, so an auto load-more
        // cannot fire while the refresh is still pending.
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        // pageInfo is reset before requestFileList reads getPage() from it.
        pageInfo.reset();
        requestFileList();
    }

    private void setupLoadMore() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::loadNextPage);
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    private void loadNextPage() {
        // Moves on only while the current page is below the server's total_page. For example, with
        // total_page 3 and page 3 the module is told the list has ended, and no request is sent.
        if (pageInfo.getPage() < pageInfo.total_page) {
            pageInfo.nextPage();
            requestFileList();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    private void requestFileList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", "");
        // The page size is fixed at 10, so the server's total_page is counted in pages of ten.
        params.put("page", pageInfo.getPage());
        params.put("page_size", 10);

        // The request runs on the IO scheduler, and every callback below runs on the main thread,
        // so the adapter and views can be touched directly.
        RetrofitManager.getmInstance().postUserFileList("user/file/list", params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<ResponseResult<FilePage>>() {
                    @Override
                    public void onNext(@NonNull ResponseResult<FilePage> result) {
                        handleResult(result);
                    }

                    private void handleResult(ResponseResult<FilePage> result) {
                        if (result.getCode() == 200) {
                            // On success the server's current_page replaces the local page number,
                            // so any value nextPage() produced is corrected by the response.
                            pageInfo.page = result.getData().getCurrent_page();
                            pageInfo.total = result.getData().getTotal();
                            pageInfo.total_page = result.getData().getTotal_page();
                            List<TFileInfo> fileList = result.getData().getData();
                            // A first-page response replaces the list instead of appending to it,
                            // so a refresh does not duplicate rows.
                            if (pageInfo.isFirstPage()) {
                                adapter.getData().clear();
                                adapter.notifyDataSetChanged();
                            }
                            // An empty page adds nothing but still reaches onComplete, which stops
                            // the spinner and finishes the load-more state.
                            if (fileList == null || fileList.isEmpty()) {
                                return;
                            }
                            adapter.addData(fileList);
                            adapter.notifyDataSetChanged();
                        } else {
                            // A non-200 code shows the server's message and leaves the list as it
                            // was; onComplete still follows and resets the loading state.
                            ToastUtils.showToast(context, result.getMessage());
                        }
                    }

                    // RxJava does not call onComplete after onError, so the spinner is stopped
                    // and load-more is turned back on here.
                    @Override
                    public void onError(@NonNull Throwable e) {
                        ToastUtils.showToast(context, "请检查网络");
                        refreshLayout.setRefreshing(false);
                        if (!pageInfo.isFirstPage()) {
                            pageInfo.page--; // a retry asks for the failed page again
                        }
                        // Marks the load-more footer as failed so the user can retry, and
                        // re-enables load-more, which reloadData had switched off.
                        adapter.getLoadMoreModule().loadMoreFail();
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                    }

                    @Override
                    public void onComplete() {
                        // Runs after every successful response, including non-200 codes, ending
                        // both the pull-to-refresh spinner and the load-more footer.
                        refreshLayout.setRefreshing(false);
                        adapter.getLoadMoreModule().loadMoreComplete();
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                    }
                });
    }

    /**
     * Receives the chosen file on the main thread, just before the dialog cancels itself.
     */
    public interface OnFileSelectedListener {
        void onFileSelected(TFileInfo fileInfo);
    }

}
