/*
 * Lists the user's server-side files page by page and lets the user open, delete or upload them.
 * Pull-to-refresh resets pageInfo and fetches the first page, and load-more advances it, both
 * through getUserFileList. Uploading starts from the title button: once storage permission is
 * held, a document is picked and confirmed, copied into the app's user-file directory on a worker
 * thread, then uploadFile opens the viewer and sends the file a second later. A successful upload
 * is registered with the server through addUserFile, which refreshes the list. A launch with the
 * isUploadFile extra skips picking and uploads the path held in UserAppParams.
 */
package com.fenvetro.usermodule.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.basemodule.listener.ViewClickListener;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.basemodule.view.BottomDeleteDialog;
import com.fenvetro.basemodule.view.DeleteConfirmDialog;
import com.fenvetro.basemodule.view.MessageDialog;
import com.fenvetro.commonmodule.bean.PageInfo;
import com.fenvetro.databasemodule.fileutils.FileManage;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.databasemodule.bean.FilePage;
import com.fenvetro.databasemodule.room.entity.TFileInfo;
import com.fenvetro.databasemodule.room.manager.FileInfoManager;
import com.fenvetro.httpmodule.api.ApiUrls;
import com.fenvetro.httpmodule.file.FileTransferHelper;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;
import com.fenvetro.usermodule.R;
import com.fenvetro.usermodule.adapter.UserFileAdapter;
import com.fenvetro.usermodule.databinding.ActivityUserFileBinding;
import com.fenvetro.usermodule.util.FileUtils;
import com.leon.lfilepickerlibrary.LFilePicker;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements EasyPermissions callbacks so that results forwarded from onRequestPermissionsResult
 * reach onPermissionsGranted and onPermissionsDenied.
 */
public class UserFileAct extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    public final static int RC_FILE_PICKER_PERM = 321;
    private static final String TAG = "UserFileAct";
    private ActivityUserFileBinding binding;
    private UserFileAdapter adapter;
    private RecyclerView recyclerView;
    private BottomDeleteDialog dialog;
    /**
     * Paging cursor shared by refresh, loadMore and the list callbacks: refresh resets it,
     * loadMore advances it, server replies overwrite it, and a failed load-more steps it back.
     */
    private PageInfo pageInfo = new PageInfo();
    private LFilePicker lFilePicker;
    private boolean isUploadFile = false;
    private int MAX_ATTACHMENT_COUNT = 6;
    private ArrayList<Uri> docPaths = new ArrayList<>();
    private TextView totalView;
    /**
     * Shared by the document picker and the viewer navigation in uploadFile, so onActivityResult
     * receives results from both under this one code.
     */
    int REQUESTCODE_FROM_ACTIVITY = 1000;
    private DeleteConfirmDialog fileDeleteDialog;
    private Handler handler = new Handler();
    /**
     * OkHttp call of the upload in flight, assigned only after uploadFile's one-second delay; null
     * until the first upload starts, and cancelled from onActivityResult.
     */
    private Call call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false, so a plain launch only shows the list.
        isUploadFile = getIntent().getBooleanExtra("isUploadFile", false);
        binding = DataBindingUtil.setContentView(
                UserFileAct.this, R.layout.activity_user_file);
        binding.setLifecycleOwner(UserFileAct.this);
        // initView must run first because it assigns recyclerView, which initRecycleView
        // dereferences at once.
        initView();
        initRecycleView();
        // Runs after the list is set up, because a successful upload ends in refresh(), which uses
        // the adapter and its load-more module.
        if (isUploadFile) {
            String uploadFilePath = UserAppParams.uploadFilePath;
            uploadFile(uploadFilePath);
        }
    }

    @Override
    public void titleRightTextListener(View view) {
        // The title's right text starts the upload flow: check storage permission, then open the
        // picker.
        requestPermission();
    }

    private void initView() {
        recyclerView = binding.recycleview;
        binding.swipeRefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is turned off again in getUserFileList's onError or onComplete.
                binding.swipeRefreshlayout.setRefreshing(true);
                refresh();
            }
        });
    }

    private void initRecycleView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(UserFileAct.this));
        // Keeps an existing adapter, so the list data survives if this setup runs again.
        if (adapter == null) {
            adapter = new UserFileAdapter();
        }
        // The header row's text view shows pageInfo.total and is updated only when a page with
        // rows arrives.
        View view = getLayoutInflater().inflate(R.layout.item_file_header, recyclerView, false);
        totalView = view.findViewById(R.id.textView6);
        adapter.setAnimationEnable(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInBottom);
        adapter.addHeaderView(view);
        // Shown by the adapter whenever the data list is empty, for example after a refresh that
        // returns no rows.
        adapter.setEmptyView(getLayoutInflater().inflate(R.layout.view_record_empty, recyclerView, false));
        recyclerView.setAdapter(adapter);
        // Only taps on this child view reach the child-click listener below; it opens the delete
        // dialogs.
        adapter.addChildClickViewIds(R.id.imageView5);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (view.getId() == R.id.imageView5) {
                    TFileInfo fileInfo = (TFileInfo) adapter.getItem(position);
                    if (fileInfo != null) {
                        showDeletedFileDialog(fileInfo, position);
                    }
                }
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // A tap on the row itself opens the file in the viewer screen rather than deleting
                // it.
                TFileInfo fileInfo = (TFileInfo) adapter.getData().get(position);
                if (fileInfo != null) {
                    queryLocalTUserFilePath(fileInfo);
                }
            }
        });
        // Load-more is wired before the first refresh; refresh then keeps it disabled until that
        // request completes.
        initLoadMore();
        refresh();
    }

    private void showDeletedFileDialog(TFileInfo tFileInfo, int position) {
        // Two-step delete: the bottom sheet's delete option (textView15) closes it and opens a
        // confirm dialog, and only textView181 there calls deleteUserFile; any other tap on the
        // sheet just closes it.
        dialog = new BottomDeleteDialog(UserFileAct.this, new ViewClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.textView15) {
                    dialog.cancel();
                    fileDeleteDialog = (new DeleteConfirmDialog(UserFileAct.this, new ViewClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.textView181) {
                                deleteUserFile(tFileInfo);
                            }
                        }
                    }));
                    // Clears the window background so only the dialog's own layout is drawn.
                    fileDeleteDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    fileDeleteDialog.show();
                    fileDeleteDialog.setItemName(tFileInfo.getFile_name());
                } else {
                    dialog.cancel();
                }
            }
        });
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        // Called after show(), so the bottom sheet offers only the delete option.
        dialog.showDeleteOnly();
    }

    /**
     * Requests the page held in pageInfo, 10 rows per page, with an empty name. onComplete ends
     * the spinner and turns load-more back on; onError ends the spinner and, after a failed
     * load-more, steps the page back and marks the footer failed so it can be retried. After a
     * failed refresh load-more stays off until a later request completes.
     */
    private void getUserFileList() {
        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("name", "");
        requestMap.put("page", pageInfo.getPage());
        requestMap.put("page_size", 10);
        // The request runs on the IO scheduler, and results arrive on the main thread, so the
        // callbacks can touch the adapter and views directly.
        RetrofitManager.getmInstance().postUserFileList("user/file/list", requestMap)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<ResponseResult<FilePage>>() {
                    @Override
                    public void onNext(@NonNull ResponseResult<FilePage> filePageResponseResult) {
                        handleFileListResult(filePageResponseResult);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        ToastUtils.showToast(UserFileAct.this, "请检查网络");
                        binding.swipeRefreshlayout.setRefreshing(false);
                        if (!pageInfo.isFirstPage()) {
                            pageInfo.page--;
                            adapter.getLoadMoreModule().loadMoreFail();
                        }
                    }

                    @Override
                    public void onComplete() {
                        binding.swipeRefreshlayout.setRefreshing(false);
                        adapter.getLoadMoreModule().loadMoreComplete();
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                    }

                    public void handleFileListResult(ResponseResult<FilePage> filePageResponseResult) {
                        if (filePageResponseResult.getCode() == 200) {
                            if (filePageResponseResult.getData() != null) {
                                // Server values replace local ones, so loadMore later compares the
                                // server's current page with its total_page.
                                pageInfo.page = filePageResponseResult.getData().getCurrent_page();
                                pageInfo.total = filePageResponseResult.getData().getTotal();
                                pageInfo.total_page = filePageResponseResult.getData().getTotal_page();
                                List<TFileInfo> data = filePageResponseResult.getData().getData();
                                // A first-page reply replaces the list instead of appending; an
                                // empty first page therefore leaves the empty view showing.
                                if (pageInfo.isFirstPage()) {
                                    adapter.getData().clear();
                                    adapter.notifyDataSetChanged();
                                }
                                // An empty later page adds nothing and leaves the total text as it
                                // was.
                                if (data != null && !data.isEmpty()) {
                                    adapter.addData(data);
                                    totalView.setText(String.valueOf(pageInfo.total));
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            // A non-200 code only shows the server message; onComplete still runs
                            // afterwards and turns load-more back on.
                            ToastUtils.showToast(UserFileAct.this, filePageResponseResult.getMessage());
                        }
                    }
                });
    }

    private void refresh() {
        // Disabled first, so a scroll during the refresh cannot request a later page while page
        // one is loading.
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
        // Requests the next page automatically when the footer comes into view, but not while the
        // rows do not yet fill the screen.
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    private void loadMore() {
        // Example: with total_page 3, pages 2 and 3 are fetched in turn; at page 3 the footer
        // shows its end state and no request is sent.
        if (pageInfo.getPage() < pageInfo.total_page) {
            // Advances the page that getUserFileList sends; onError steps it back if that request
            // fails.
            pageInfo.nextPage();
            getUserFileList();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    /**
     * After the user grants the permission, EasyPermissions calls this method again, which opens
     * the picker; this is why onPermissionsGranted is empty.
     */
    @AfterPermissionGranted(RC_FILE_PICKER_PERM)
    private void requestPermission() {
        String[] fileStorage = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, fileStorage)) {
            selectFileInStorage();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.album_request),
                    RC_FILE_PICKER_PERM, fileStorage);
        }
    }

    private void selectFileInStorage() {
        // ACTION_OPEN_DOCUMENT returns a content Uri rather than a file path, so onActivityResult
        // reads it through the ContentResolver.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("*/*");// 表示允许选择任意类型，如需限制可自行修改
        intent.addCategory(Intent.CATEGORY_OPENABLE);// 只显示可打开的文件
        startActivityForResult(intent, REQUESTCODE_FROM_ACTIVITY);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only a permanent denial leads to the settings screen; after a plain denial nothing
        // happens until the title button is tapped again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * Copies the stream to destination in 1 KB chunks, and the try-with-resources closes both the
     * input and the file even when a read or write throws. The upload starts only if the copy
     * finishes; an IOException skips it and reaches the caller, which shows the failure toast.
     */
    public void writeToLocal(String destination, InputStream input)
            throws IOException {
        int index;
        byte[] bytes = new byte[1024];
        try (InputStream in = input;
             FileOutputStream downloadFile = new FileOutputStream(destination)) {
            while ((index = in.read(bytes)) != -1) {
                downloadFile.write(bytes, 0, index);
                downloadFile.flush();
            }
        }
        // Moves to the UI thread because uploadFile navigates and creates a Handler, which needs a
        // thread with a Looper; the worker thread that runs this copy has none.
        runOnUiThread(() -> uploadFile(destination));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the picker and the viewer screen report under this code, so the result code tells
        // them apart.
        if (requestCode == REQUESTCODE_FROM_ACTIVITY) {
            if (resultCode == Activity.RESULT_OK) {
                ContentResolver contentResolver = getContentResolver();
                Uri fileUri = data.getData();
                // The destination is the user-file directory plus "/" and the base name. For
                // example, a resolved name of "docs/report.pdf" becomes localPath + "/report.pdf".
                String localPath = FileManage.getInstance().
                        getUserFilePath(getApplicationContext());
                String fileName = baseName(FileUtils.resolveFileName(UserFileAct.this,
                        fileUri));
                String filePath =  "/" + fileName;
                String destinationDir = localPath + filePath;

                new MessageDialog(UserFileAct.this).builder()
                        .setCancelText("取消")
                        .setSureText("确定")
                        .setContent("确认上传“"+filePath+"”")
                        .setSureCallback(()->{
                    try {
                        // The stream is opened on the UI thread when the user confirms. If opening
                        // fails, the error is only logged and no copy or upload starts.
                        InputStream inputStream = contentResolver.
                                openInputStream(fileUri);
                        // The copy runs on a worker thread, so it starts after the confirm
                        // listener returns and keeps the UI thread free.
                        new Thread(() -> {
                            try {
                                writeToLocal(destinationDir,inputStream);
                            } catch (IOException e) {
                                e.printStackTrace();
                                runOnUiThread(() -> ToastUtils.showToast(UserFileAct.this, "上传失败"));

                            }
                        }).start();
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.logError(TAG,e.toString());
                    }
                }).build().show();
            } else if (resultCode == 24219) {
                // A result code of 24219 cancels the upload call in flight, if one has been
                // started.
                if(call != null){
                    call.cancel();
                }
            }
        }
    }

    /**
     * Keeps only the last path segment, so "a/b/c.txt" gives "c.txt"; a null name is returned as
     * null.
     */
    private static String baseName(String name) {
        if (name == null) {
            return null;
        }
        return new File(name).getName();
    }

    /**
     * Returns the display name that DocumentFile reports for the Uri, or null when the context,
     * the Uri or the DocumentFile is null.
     */
    public String getFileRealNameFromUri(Context context, Uri fileUrl) {
        if (context == null || fileUrl == null){
            return null;
        }
        DocumentFile documentFile = DocumentFile.fromSingleUri(context, fileUrl);
        if (documentFile == null) {
            return null;
        }
        return documentFile.getName();
    }

    /**
     * Opens the viewer screen on the local copy with viewtype 2, then after 1000 ms starts the
     * upload and keeps its Call so onActivityResult can cancel it. A null path makes new File
     * throw a NullPointerException, which is caught, and nothing is opened or sent.
     */
    private void uploadFile(String file) {
        File localFile = null;
        try {
            localFile = new File(file);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        ARouter.getInstance().
                build("/filemodule/ui/TBSFileActivity")
                .withString("fileName",localFile.getName())
                .withString("filePath",localFile.getAbsolutePath())
                .withInt("viewtype",2)
                .navigation(UserFileAct.this,REQUESTCODE_FROM_ACTIVITY);
        String url = ApiUrls.baseUrl;
        String filePath = localFile.getAbsolutePath();
        // A local Handler on the calling UI thread, so the delayed upload runnable runs there.
        Handler handler = new Handler();
        handler.postDelayed(()->{
            call = FileTransferHelper.uploadFile(url
                    , filePath
                    , getApplicationContext(), new FileTransferHelper.UploadCallback() {
                        @Override
                        public void onFailure(String message, File errorFile) {
                            // Failures can arrive off the main thread, so runonMainThread hops to
                            // the UI thread before closing the loading dialog and toasting.
                            runonMainThread("上传失败");
                        }

                        @Override
                        public void onSuccess(Call call, Response response, TFileInfo fileInfo) throws IOException {
                            // The body is read in full before the status is checked; only HTTP 200
                            // goes on to register the file with addUserFile.
                            response.body().string();
                            if (response.code() == 200) {
                                addUserFile(fileInfo);
                                LogUtil.logDebug(TAG,"success: 文件上传成功:" + fileInfo.toString());
                            } else {
                                // Any other status shows its HTTP reason phrase as a toast.
                                runonMainThread(response.message());
                            }
                        }
                    });
        },1000);

    }

    /**
     * Lets transfer callbacks on any thread close the loading dialog and show a message on the UI
     * thread.
     */
    final void runonMainThread(String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelLoadingDialog();
                ToastUtils.showToast(UserFileAct.this, message);
            }
        });
    }

    /**
     * PUTs user/file/add/ followed by the uploaded file id. On code 200 it refreshes the list from
     * page one and saves the record through FileInfoManager. The loading dialog closes on both
     * completion and error.
     */
    final void addUserFile(TFileInfo fileInfo) {
        String url = "user/file/add/" + fileInfo.getFile_id();
        RetrofitManager.getmInstance().put(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<ResponseResult>() {
                    @Override
                    public void onNext(@NonNull ResponseResult stringResponseResult) {
                        handleAddResult(stringResponseResult);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        cancelLoadingDialog();
                        ToastUtils.showToast(UserFileAct.this, "请检查网络");
                    }

                    @Override
                    public void onComplete() {
                        cancelLoadingDialog();
                    }

                    public void handleAddResult(ResponseResult stringResponseResult) {
                        if (stringResponseResult.getCode() == 200) {
                            refresh();
                            FileInfoManager.updateFileInfo(fileInfo);
                        } else {
                            ToastUtils.showToast(UserFileAct.this, stringResponseResult.getMessage());
                        }
                    }
                });
    }

    /**
     * Passes the server URL built from the file id, together with the record itself, to the
     * viewer; nothing is read from local storage here.
     */
    private void queryLocalTUserFilePath(TFileInfo fileInfo) {
        ARouter.getInstance().build("/filemodule/ui/TBSFileActivity")
                .withString("fileUrl",ApiUrls.getFileUrl(fileInfo.getFile_id()))
                .withSerializable("fileInfo",fileInfo)
                .navigation();
    }

    /**
     * Sends a GET to user/file/delete/ followed by the file id. On code 200 it removes that same
     * record object from the adapter data and redraws the list; on an error or another code it
     * only shows a toast, and the list stays unchanged.
     */
    private void deleteUserFile(TFileInfo fileInfo) {
        String url = "user/file/delete/" + fileInfo.getFile_id();
        RetrofitManager.getmInstance().get(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<ResponseResult>() {
                    @Override
                    public void onNext(@NonNull ResponseResult responseResult) {
                        handleDeleteResult(responseResult);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        ToastUtils.showToast(UserFileAct.this, "请检查网络");
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleDeleteResult(ResponseResult responseResult){
                        if (responseResult.getCode() == 200) {
                            ToastUtils.showToast(UserFileAct.this, "删除成功");
                            adapter.getData().remove(fileInfo);
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToast(UserFileAct.this, responseResult.getMessage());
                        }
                    }
                });
    }

    /**
     * Downloads the file into the user-file directory. On success it saves the record locally,
     * then opens the viewer on the local name and path; cancel and failure only close the loading
     * dialog and show a message.
     */
    private void downloadFile(TFileInfo fileInfo) {
        LogUtil.logDebug(TAG, "success: 打开文档:" + fileInfo.toString());
        String fileUrl = ApiUrls.getFileUrl(fileInfo.getFile_id());
        FileTransferHelper.downloadFile(FileManage.getInstance().
                        getUserFilePath(getApplicationContext()), fileUrl,
                fileInfo, UserFileAct.this, new FileTransferHelper.DownloadCallback() {
                    @Override
                    public void onCancel() {
                        runonMainThread("请检查网络");
                    }

                    @Override
                    public void onFailure(TFileInfo fileInfo, String message) {
                        runonMainThread(message);
                    }

                    @Override
                    public void onSuccess(TFileInfo fileInfo) {
                        // Saved before the hop to the UI thread, so the local record exists before
                        // the viewer opens.
                        FileInfoManager.saveFileInfo(fileInfo);
                        UserFileAct.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                cancelLoadingDialog();
                                ARouter.getInstance().build("/filemodule/ui/TBSFileActivity")
                                        .withString("fileName",fileInfo.getFile_name())
                                        .withString("filePath",fileInfo.getFile_path())
                                        .navigation();
                            }
                        });
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and reruns the @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


}
