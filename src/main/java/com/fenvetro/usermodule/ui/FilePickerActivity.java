/*
 * Shows the user's files in a RecyclerView and loads them ten per page from the "user/file/list"
 * endpoint. Load-more advances the page while it is below the server's total, then marks the list
 * ended. Responses are handled on the main thread: they overwrite the page counters from the
 * server's reply and append the files to the adapter. On a network error the page advance is
 * undone so the next load-more asks for the same page. Requests are held in a CompositeDisposable
 * that is disposed when the activity is destroyed.
 */
package com.fenvetro.usermodule.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.commonmodule.bean.PageInfo;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.databasemodule.bean.FilePage;
import com.fenvetro.databasemodule.room.entity.TFileInfo;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;
import com.fenvetro.usermodule.R;
import com.fenvetro.usermodule.adapter.UserFileAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

/**
 * Lists the user's documents page by page; tapping one returns it as the "fileInfo" extra with
 * RESULT_OK.
 */
@Route(path = "/usermodule/activity/FilePickerActivity")
public class FilePickerActivity extends BaseActivity {
    /**
     * Shared by the load-more listener and the response handler: the listener moves page forward,
     * and a reply or an error sets it back.
     */
    private final PageInfo pageInfo = new PageInfo();
    private UserFileAdapter adapter;
    /**
     * Holds every running file-list request so onDestroy can cancel them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_picker);
        RecyclerView recyclerView = findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new UserFileAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            Intent data = new Intent();
            // Passes the clicked TFileInfo itself. A caller reading it back gets it through the
            // same "fileInfo" key.
            data.putExtra("fileInfo", adapter.getItem(position));
            setResult(RESULT_OK, data);
            finish();
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            // The page is advanced before the request, so a later failure has to undo this step.
            // Once page has reached total_page, no further request is made.
            if (pageInfo.getPage() < pageInfo.total_page) {
                pageInfo.nextPage();
                getUserFileList();
            } else {
                adapter.getLoadMoreModule().loadMoreEnd();
            }
        });
        // Loads the first page as soon as the list is set up. Later pages come only from the
        // load-more listener.
        getUserFileList();
    }

    private void getUserFileList() {
        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("name", "");
        requestMap.put("page", pageInfo.getPage());
        // Page size is fixed at 10 per request.
        requestMap.put("page_size", 10);
        // The request runs on the io scheduler and results come back on the main thread, since the
        // callbacks update the adapter and show toasts.
        disposables.add(RetrofitManager.getmInstance().postUserFileList("user/file/list", requestMap)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ResponseResult<FilePage>>() {
                    @Override
                    public void onNext(ResponseResult<FilePage> result) {
                        if (result.getCode() == 200) {
                            if (result.getData() != null) {
                                // Takes page numbers from the server's reply, so the local counter
                                // follows the server even if it drifted.
                                pageInfo.page = result.getData().getCurrent_page();
                                pageInfo.total_page = result.getData().getTotal_page();
                                List<TFileInfo> data = result.getData().getData();
                                if (data != null) {
                                    // Appends rather than replaces, because each reply is one more
                                    // page of the same list.
                                    adapter.addData(data);
                                }
                            }
                        } else {
                            // A non-200 code shows the server's message. The page counter is left
                            // as it was.
                            ToastUtils.showToast(FilePickerActivity.this, result.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast(FilePickerActivity.this, "请检查网络");
                        // On the first page there was no advance to undo, so the counter stays
                        // put.
                        if (!pageInfo.isFirstPage()) {
                            pageInfo.page--; // a retry asks for the failed page again
                        }
                        // Lets the load-more footer offer a retry. In RxJava, onComplete does not
                        // follow onError, so this is the only reset on failure.
                        adapter.getLoadMoreModule().loadMoreFail();
                    }

                    @Override
                    public void onComplete() {
                        // Runs only after a request succeeds and signals that the next load-more
                        // can fire.
                        adapter.getLoadMoreModule().loadMoreComplete();
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Disposing cancels any request still running, so no callback touches the adapter after
        // destruction.
        disposables.dispose();
        super.onDestroy();
    }
}
