/*
 * Full-screen, bottom-anchored dialog that pages through the user's files on the server and passes
 * a tapped file to SelectFileListener. refresh resets pageInfo and fetches the first page.
 * Load-more moves pageInfo forward and fetches the next page until total_page is reached. Each
 * response overwrites pageInfo with the server's values, clears both lists when it is the first
 * page, and appends the page to userFiles and to the adapter. Load-more is switched off while a
 * refresh runs and switched back on in onComplete or onError.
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
import com.fenvetro.commonmodule.R;
import com.fenvetro.commonmodule.bean.PageInfo;
import com.fenvetro.basemodule.listener.DebouncedClickListener;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.databasemodule.bean.FilePage;
import com.fenvetro.databasemodule.room.entity.TFileInfo;
import com.fenvetro.databasemodule.room.entity.TUserFile;
import com.fenvetro.homemodule.adapter.ConfDialogFileAdapter;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserFilePickDialog extends Dialog {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;

    private Context context;

    /**
     * Shared paging state: refresh resets it, loadMore advances it, and each response overwrites
     * it with the server's values.
     */
    private PageInfo pageInfo = new PageInfo();

    private SelectFileListener listener;

    private ConfDialogFileAdapter adapter;

    /** The user files behind the adapter rows, in the same order. */
    private final List<TUserFile> userFiles = new ArrayList<>();

    public UserFilePickDialog(Context context,SelectFileListener listener){
        super(context);
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_dialog_filepicker);
        // Stretches the window to full width and height and anchors it at the bottom of the
        // screen.
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        wl.horizontalMargin = 0.0f;
        wl.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(wl);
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
        // Tapping this area closes the dialog; the debounced listener ignores rapid repeat taps.
        emptyLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View view) {
                cancel();
            }
        });
        recyclerView = (RecyclerView)findViewById(R.id.dialogrecycle);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new ConfDialogFileAdapter();
        View emptyView = LayoutInflater.from(context).inflate(R.layout.view_record_empty,recyclerView,false);
        adapter.setEmptyView(emptyView);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                // The file is read from userFiles rather than from adapter data; with a null
                // listener a tap does nothing.
                TUserFile tUserFile = userFiles.get(position);
                if(tUserFile!=null){
                    if(listener!=null){
                        listener.selectFile(tUserFile);
                    }
                }
            }
        });

        // The header is inflated without a parent, and its image closes the dialog.
        // setHeaderWithEmptyEnable keeps the header visible next to the empty view when no files
        // are listed.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_file_header,null);
        ImageView imageView = view.findViewById(R.id.imageView4);
        imageView.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View view) {
                cancel();
            }
        });
        adapter.setHeaderView(view);
        adapter.setHeaderWithEmptyEnable(true);
        // Load-more is configured before the adapter is attached, and the first page is then
        // requested.
        initLoadMore();
        recyclerView.setAdapter(adapter);
        refresh();
    }

    /**
     * Turning off load-more keeps a scroll from requesting the next page while page one reloads;
     * onComplete or onError turns it back on.
     */
    private void refresh(){
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        pageInfo.reset();
        getUserFileList();

    }

    /**
     * Auto load-more fires when the list end is reached, but not when the rows do not fill the
     * screen.
     */
    private void initLoadMore(){
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    /**
     * For example, on page 2 of 3, page 3 is requested; on page 3 of 3, loadMoreEnd shows the end
     * state and no request is made.
     */
    private void loadMore(){
        if(pageInfo.getPage()<pageInfo.total_page){
            pageInfo.nextPage();
            getUserFileList();
        }else{
            adapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    /**
     * Requests pages of 10 with an empty name filter. Results come back on the main thread, so the
     * adapter and views can be updated directly.
     */
    private void getUserFileList(){
        String path = "user/file/list";
        HashMap<String,Object> map = new HashMap<>();
        map.put("name","");
        map.put("page",pageInfo.getPage());
        map.put("page_size",10);
        RetrofitManager.getmInstance().postUserFileList(path,map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<ResponseResult<FilePage>>() {
                    @Override
                    public void onNext(ResponseResult<FilePage> filePageResponseResult) {
                        if(filePageResponseResult.getCode()==200){
                            // The page number the server returns replaces the local one, so
                            // isFirstPage below reflects the page that actually arrived.
                            pageInfo.page = filePageResponseResult.getData().getCurrent_page();
                            pageInfo.total = filePageResponseResult.getData().getTotal();
                            pageInfo.total_page = filePageResponseResult.getData().getTotal_page();
                            List<TUserFile> pageUserFiles = filePageResponseResult.getData().getData();
                            // On the first page both lists are cleared, so a refresh replaces the
                            // rows instead of appending to them.
                            if(pageInfo.isFirstPage()){
                                adapter.getData().clear();
                                adapter.notifyDataSetChanged();
                                userFiles.clear();
                            }
                            // An empty or null page leaves the current rows unchanged.
                            if(pageUserFiles==null||pageUserFiles.isEmpty()){
                                //加载数据为0
                            }else{
                                userFiles.addAll(pageUserFiles);
                                for (TUserFile userFile : pageUserFiles) {
                                    // Each file is wrapped in a TFileInfo, the type the adapter
                                    // holds.
                                    TFileInfo fileInfo = new TFileInfo();
                                    fileInfo.setTUserFile(userFile);
                                    adapter.addData(fileInfo);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }else{
                            // A non-200 code shows the server's message; onComplete still follows
                            // and re-enables load-more.
                            ToastUtils.show(context,filePageResponseResult.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onComplete does not follow onError, so load-more is turned back on here.
                        ToastUtils.show(context,"请检查网络");
                        swipeRefreshLayout.setRefreshing(false);
                        if (!pageInfo.isFirstPage()) {
                            pageInfo.page--; // a retry asks for the failed page again
                        }
                        adapter.getLoadMoreModule().loadMoreFail();
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                    }

                    @Override
                    public void onComplete() {
                        // Stops the refresh spinner, marks the load-more attempt as finished and
                        // allows further paging.
                        swipeRefreshLayout.setRefreshing(false);
                        adapter.getLoadMoreModule().loadMoreComplete();
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                    }
                });
    }

    public interface SelectFileListener{
        void selectFile(TUserFile tUserFile);
    }
}
