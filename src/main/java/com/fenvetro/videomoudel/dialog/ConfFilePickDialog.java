/*
 * Shows a full-screen, bottom-anchored dialog that lists the user's files page by page and passes
 * the tapped file to a callback supplied by the caller. onCreate builds the list, its header and
 * swipe-to-refresh, then calls refresh, which resets paging and fetches the first page; load-more
 * fetches later pages while the server reports more. Each response becomes adapter rows (TFileInfo
 * wrappers), while the raw TUserFile objects go into userFiles in the same order, so a row
 * position indexes straight into that list. Paging state lives in pageInfo and is overwritten from
 * each successful response.
 */
package com.fenvetro.videomoudel.dialog;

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
import com.fenvetro.videomoudel.adapter.ConfFileDialogAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConfFilePickDialog extends Dialog {
    private Context context;
    private RecyclerView recyclerView;
    private ConfFileDialogAdapter adapter;
    /** The user files behind the adapter rows, in the same order. */
    private final List<TUserFile> userFiles = new ArrayList<>();
    /**
     * Current page and totals; refresh resets it, loadMore advances it, and each successful
     * response overwrites it.
     */
    private PageInfo pageInfo = new PageInfo();
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * May be null; a null listener makes row taps and the header close icon do nothing.
     */
    private OnItemClickEvent listener;

    public interface OnItemClickEvent {
        void onItemClick(TUserFile file);
    }

    public ConfFilePickDialog(Context context, OnItemClickEvent listener) {
        super(context);
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_dialog_filepicker);
        // The attributes are changed on lp and applied only by the setAttributes call below;
        // MATCH_PARENT in both directions with bottom gravity makes the dialog fill the screen.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        //设置宽度
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.horizontalMargin = 0;
        //设置显示位置
        lp.gravity = Gravity.BOTTOM;
        //设置生效
        getWindow().setAttributes(lp);
        //点击外部区域消失
        setCanceledOnTouchOutside(true);

        FrameLayout emptyLayout = findViewById(R.id.emptyView);
        // Tapping the empty area cancels the dialog; the debounced listener handles a burst of
        // quick taps once.
        emptyLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                ConfFilePickDialog.this.cancel();
            }
        });
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stays on until onComplete or onError turns it off.
                swipeRefreshLayout.setRefreshing(true);
                refresh();

            }
        });
        recyclerView = findViewById(R.id.dialogrecycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ConfFileDialogAdapter();
        // Shown by the adapter when it has no rows; setHeaderWithEmptyEnable below keeps the
        // header visible beside it.
        View emptyView = LayoutInflater.from(context).inflate(R.layout.view_record_empty, recyclerView, false);
        adapter.setEmptyView(emptyView);
        //条目点击回调
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

                // userFiles holds the user file of each row, in the adapter's order.
                TUserFile item = userFiles.get(position);
                if (item != null && listener != null) {
                    listener.onItemClick(item);
                }
            }
        });

        // Inflated with a null parent, so the header's root layout params are not taken from the
        // list.
        View header = LayoutInflater.from(context).inflate(R.layout.dialog_file_header, null);
        ImageView imageView = header.findViewById(R.id.imageView4);
        imageView.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (listener != null) {
                    ConfFilePickDialog.this.cancel();
                }
            }
        });
        adapter.setHeaderView(header);
        adapter.setHeaderWithEmptyEnable(true);
        // Registers the load-more callback and its triggers before the adapter is attached and the
        // first fetch starts.
        initLoadMore();
        recyclerView.setAdapter(adapter);
        // Loads the first page as soon as the dialog is created.
        refresh();
    }

    private void refresh() {
        // Load-more is switched off during a refresh so that scrolling cannot request a later page
        // while page one reloads; onComplete or onError switches it back on.
        adapter.getLoadMoreModule().setEnableLoadMore(false);// 关闭加载更多
        // The request reads pageInfo.getPage() for its page number, so paging is reset before it
        // is built.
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
        // Load-more fires automatically near the end of the list, but not when the rows do not yet
        // fill the screen.
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    private void loadMore() {
        // total_page comes from the last response. For example, on page 2 of 3 it loads page 3,
        // and on page 3 of 3 it ends loading.
        if (pageInfo.getPage() < pageInfo.total_page) {
            pageInfo.nextPage();
            getUserFileList();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();//完成
        }
    }

    /**
     * 文件列表
     */
    private void getUserFileList() {
        // Sends an empty name filter and a page size of 10; the call runs on the IO scheduler and
        // results arrive on the main thread, where the adapter and views can be changed.
        String path = "user/file/list";
        HashMap<String, Object> map = new HashMap<>();
        map.put("name", "");
        map.put("page", pageInfo.getPage());
        map.put("page_size", 10);
        RetrofitManager.getmInstance().postUserFiles(path, map).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<ResponseResult<FilePage>>() {
                    @Override
                    public void onNext(ResponseResult<FilePage> result) {
                        // A non-200 code only shows the server message and leaves paging
                        // unchanged; onComplete still ends the refresh and load-more states.
                        if (result.getCode() == 200) {
                            // Paging is taken from the server's reply, not from the requested
                            // value, so the next loadMore continues from what was actually
                            // returned.
                            pageInfo.page = result.getData().getCurrent_page();
                            pageInfo.total = result.getData().getTotal();
                            pageInfo.total_page = result.getData().getTotal_page();
                            List<TUserFile> pageUserFiles = result.getData().getData();
                            // On the first page, the old rows and userFiles are cleared together
                            // so that row positions stay aligned with userFiles.
                            if (pageInfo.isFirstPage()) {
                                adapter.getData().clear();
                                adapter.notifyDataSetChanged();
                                userFiles.clear();
                            }
                            // A null or empty page adds nothing; with no rows left, the adapter
                            // falls back to its empty view.
                            if (pageUserFiles != null && !pageUserFiles.isEmpty()) {
                                userFiles.addAll(pageUserFiles);
                                // Each TUserFile is wrapped in a TFileInfo for the adapter, while
                                // userFiles keeps the unwrapped object at the same index.
                                for (TUserFile userFile : pageUserFiles) {
                                    TFileInfo fileInfo = new TFileInfo();
                                    fileInfo.setTUserFile(userFile);
                                    adapter.addData(fileInfo);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            //失败
                            ToastUtils.show(context, result.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        //失败
                        ToastUtils.show(context, "请检查网络");
                        // onComplete does not follow an error, so the indicator is reset and
                        // load-more is turned back on here.
                        swipeRefreshLayout.setRefreshing(false);
                        // A failed first page needs no rollback because refresh set it before the
                        // request; for later pages, loadMore advanced the page before the call.
                        if (!pageInfo.isFirstPage()) {
                            pageInfo.page--; // a retry asks for the failed page again
                        }
                        // Marks the load-more footer as failed, then re-enables the loading that
                        // refresh may have switched off.
                        adapter.getLoadMoreModule().loadMoreFail();
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                    }

                    @Override
                    public void onComplete() {
                        swipeRefreshLayout.setRefreshing(false);
                        //完成
                        adapter.getLoadMoreModule().loadMoreComplete();
                        // Re-enables the load-more that refresh switched off; loadMore itself then
                        // checks whether another page exists.
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                    }
                });
    }
}
