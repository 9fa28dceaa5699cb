/*
 * Bottom-anchored, full-screen dialog that lists the user's files from the server page by page and
 * reports a tapped file to a FileSelectListener. onCreate builds the list with a header, an empty
 * view, pull-to-refresh and automatic load-more, then calls refresh to fetch page one. refresh and
 * loadNextPage both move the shared PageInfo cursor and then call requestFileList. The callbacks
 * of requestFileList write the server's paging numbers back into PageInfo, clear or extend the
 * adapter's data, and reset the refresh spinner and the load-more state.
 */
package com.fenvetro.videomoudel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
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
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;
import com.fenvetro.videomoudel.adapter.ConfFileDialogAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public class FileSelectDialog extends Dialog {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FileSelectListener listener;
    private Context context;
    private ConfFileDialogAdapter adapter;
    /**
     * Shared paging cursor: refresh resets it, loadNextPage advances it, and each successful
     * response overwrites page, total and total_page with the server's values.
     */
    private PageInfo pageInfo = new PageInfo();

    public FileSelectDialog(Context context, FileSelectListener listener) {
        super(context);
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_dialog_filepicker);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.horizontalMargin = 0.f;
        params.gravity = Gravity.BOTTOM;

        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(true);
        // Tapping the emptyView region of the layout cancels the dialog.
        FrameLayout emptyView = findViewById(R.id.emptyView);
        emptyView.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                cancel();
            }
        });

        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(true);
                refresh();
            }
        });
        recyclerView = findViewById(R.id.dialogrecycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ConfFileDialogAdapter();
        View emptyViewList = LayoutInflater.from(context).inflate(R.layout.view_record_empty, recyclerView, false);
        adapter.setEmptyView(emptyViewList);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                TFileInfo fileInfo = (TFileInfo) adapter.getData().get(position);
                // The listener is called only for a non-null file, but the dialog is cancelled on
                // every item tap.
                if (fileInfo != null && listener != null) {
                    listener.onFileSelected(fileInfo);
                }
                cancel();
            }
        });
        //设置表头
        View headerView = LayoutInflater.from(context).inflate(R.layout.dialog_file_header, null);
        headerView.findViewById(R.id.imageView4).setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (listener != null) {
                    cancel();
                }
            }
        });
        adapter.setHeaderView(headerView);
        // With this enabled the header stays visible while the empty view is shown, for example
        // when page one comes back with no files.
        adapter.setHeaderWithEmptyEnable(true);

        initLoadMore();
        recyclerView.setAdapter(adapter);
        //首次进入刷新
        refresh();
    }

    //下拉刷新数据
    private void refresh() {
        // Load-more is switched off while page one reloads, so reaching the bottom cannot request
        // a later page against the reset cursor; onComplete or onError switches it back on.
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        pageInfo.reset();
        //刷新
        requestFileList();
    }

    //上拉加载更多
    private void initLoadMore() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // With this set to false, load-more does not fire while the loaded rows do not fill the
        // screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    private void loadNextPage() {
        // Example with total_page 3: at pages 1 and 2 the cursor advances and a request is made;
        // at page 3 the condition fails and load-more is marked as ended without any request.
        if (pageInfo.getPage() < pageInfo.total_page) {
            pageInfo.nextPage();
            requestFileList();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    /**
     * 获取文件选择列表
     */
    private void requestFileList() {
        HashMap<String, Object> params = new HashMap<>();
        // The request uses an empty name filter and a fixed page size of 10.
        params.put("name", "");
        params.put("page", pageInfo.getPage());
        params.put("page_size", 10);

        RetrofitManager.getmInstance().postUserFileList("user/file/list", params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(@androidx.annotation.NonNull Object t) {
                        ResponseResult<FilePage> result = (ResponseResult<FilePage>) t;

                        //请求正确获取文件数据,获取list
                        if (result.getCode() == 200) {
                            // The page number is taken from the response rather than the request,
                            // so PageInfo follows the page the server actually returned.
                            pageInfo.page = result.getData().getCurrent_page();
                            pageInfo.total = result.getData().getTotal();
                            pageInfo.total_page = result.getData().getTotal_page();
                            List<TFileInfo> data = result.getData().getData();
                            // Page one replaces the list and later pages append to it, so a
                            // refresh after scrolling to page 3 leaves only the fresh page-one
                            // rows.
                            if (pageInfo.isFirstPage()) {
                                adapter.getData().clear();
                            }
                            if (data != null && !data.isEmpty()) {
                                adapter.addData(data);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToast(context, result.getMessage());
                        }
                    }

                    @Override
                    public void onError(@androidx.annotation.NonNull Throwable e) {
                        ToastUtils.showToast(context, "请检查网络");
                        // RxJava delivers either onError or onComplete, never both. After an
                        // error, the spinner is stopped, a later page is stepped back so it can be
                        // retried, and load-more is re-enabled and marked as failed.
                        refreshLayout.setRefreshing(false);
                        // Example: if page 2 fails, page drops back to 1, so the next load-more
                        // asks for page 2 again; a failed page one keeps its number.
                        if (!pageInfo.isFirstPage()) {
                            pageInfo.page--;
                        }
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                        adapter.getLoadMoreModule().loadMoreFail();
                    }

                    @Override
                    public void onComplete() {
                        refreshLayout.setRefreshing(false);
                        // Marks the current load as finished so the load-more footer can fire
                        // again on the next scroll to the end.
                        adapter.getLoadMoreModule().loadMoreComplete();
                        adapter.getLoadMoreModule().setEnableLoadMore(true);

                    }
                });
    }

    /**
     * Implemented by the caller. It is invoked from the item click handler just before the dialog
     * cancels itself.
     */
    public interface FileSelectListener {
        /**
         * 点击文件列表子项的回调
         *
         * @param file 选中的文件数据
         */
        void onFileSelected(TFileInfo file);


    }
}
