/*
 * Opens a file in a TbsReaderView, choosing the route from the intent: a local path, the file
 * entry's stored path, or a download from its URL. Download and upload progress arrives as local
 * broadcasts. The receiver filters them by file id or path and writes them into one status text,
 * which is hidden once the reader opens. The receiver is registered in onCreate before any
 * download starts and unregistered in onDestroy, where the reader is also stopped.
 */
package com.fenvetro.filemodule.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.basemodule.view.TitleLayout;
import com.fenvetro.databasemodule.fileutils.FileManage;
import com.fenvetro.databasemodule.room.entity.TFileInfo;
import com.fenvetro.hefumeeting.R;
import com.fenvetro.httpmodule.file.FileTransferHelper;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

/**
 * Opens a file ("fileInfo" extra) in the X5 file reader. A file that is not on the device yet is
 * first downloaded from "fileUrl" into the chat file folder, its progress shown. A local file
 * ("filePath", "fileName") opens directly; with viewtype 2 it is being uploaded: the upload's
 * progress is shown, and the title's "取消上传" returns result 24219, which cancels the upload.
 */
@Route(path = "/filemodule/ui/TBSFileActivity")
public class TBSFileActivity extends BaseActivity {
    /**
     * Passed to setResult so the caller can tell a cancel request from a plain back press, which
     * leaves the default cancelled result.
     */
    public static final int RESULT_CANCEL_UPLOAD = 24219;

    private FrameLayout readerLayout;
    private TextView stateView;
    private TitleLayout titleLayout;
    private TbsReaderView readerView;
    private TFileInfo fileInfo;
    /**
     * Non-null only for a local file opened with viewtype 2. It gates all upload broadcasts and
     * identifies the finished upload by its path.
     */
    private String uploadPath;

    private final BroadcastReceiver progressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            TFileInfo file = (TFileInfo) intent.getSerializableExtra("userfile");
            int progress = intent.getIntExtra("progress", 0);
            // Matching by file id shows only this file's progress when several downloads run at
            // once.
            if ("download progress".equals(intent.getAction())) {
                if (fileInfo != null && file != null && file.getFile_id() == fileInfo.getFile_id()) {
                    stateView.setText(getString(R.string.file_download_progress, progress));
                }
            } else if (uploadPath == null) {
                return; // only the uploader's viewer shows upload state
            } else if ("upload progress".equals(intent.getAction())) {
                stateView.setVisibility(View.VISIBLE);
                stateView.setText(getString(R.string.file_upload_progress, progress));
            } else {
                // The remaining action is "upload success". Its file entry uses the "fileinfo"
                // key, not "userfile".
                TFileInfo uploaded = (TFileInfo) intent.getSerializableExtra("fileinfo");
                if (uploaded == null || !uploadPath.equals(uploaded.getFile_path())) {
                    return;
                }
                stateView.setText(R.string.file_upload_done);
                titleLayout.setRightTextView(false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_activity_tbs_file);
        readerLayout = findViewById(R.id.fileLayout);
        stateView = readerLayout.findViewById(R.id.textView); // the title bar has a textView too
        titleLayout = findViewById(R.id.titleview);
        fileInfo = (TFileInfo) getIntent().getSerializableExtra("fileInfo");
        String fileUrl = getIntent().getStringExtra("fileUrl");
        String filePath = getIntent().getStringExtra("filePath");
        IntentFilter filter = new IntentFilter("download progress");
        filter.addAction("upload progress");
        filter.addAction("upload success");
        // Registered before the download is started below, so its progress broadcasts can reach
        // the receiver from the start.
        LocalBroadcastManager.getInstance(this).registerReceiver(progressReceiver, filter);
        // The path extras are used only when no file entry came; if both come, filePath is
        // ignored.
        if (fileInfo == null && !TextUtils.isEmpty(filePath)) {
            titleLayout.setTitleName(getIntent().getStringExtra("fileName"));
            // A missing viewtype reads as 0, so the file opens with no cancel text and no upload
            // tracking.
            if (getIntent().getIntExtra("viewtype", 0) == 2) {
                titleLayout.setRightText(getString(R.string.file_cancel_upload));
                uploadPath = filePath;
            }
            openFile(filePath);
            return;
        }
        if (fileInfo == null) {
            stateView.setText(R.string.file_open_fail);
            return;
        }
        titleLayout.setTitleName(fileInfo.getFile_name());
        String localPath = fileInfo.getFile_path();
        // A stored path whose file is gone falls back to downloading, or to the failure text when
        // no URL was given.
        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            openFile(localPath);
        } else if (!TextUtils.isEmpty(fileUrl)) {
            downloadFile(fileUrl);
        } else {
            stateView.setText(R.string.file_open_fail);
        }
    }

    @Override
    public void titleRightTextListener(View view) {
        setResult(RESULT_CANCEL_UPLOAD);
        finish();
    }

    private void downloadFile(String url) {
        stateView.setText(R.string.file_downloading);
        // The callbacks hand their work to runOnUiThread, because they may run off the main
        // thread.
        FileTransferHelper.downloadFile(FileManage.getInstance().getChatFilePath(getApplicationContext()), url, fileInfo,
                getApplicationContext(), new FileTransferHelper.DownloadCallback() {
                    @Override
                    public void onCancel() {
                        runOnUiThread(() -> stateView.setText(R.string.file_download_fail));
                    }

                    @Override
                    public void onFailure(TFileInfo file, String message) {
                        runOnUiThread(() -> stateView.setText(R.string.file_download_fail));
                    }

                    @Override
                    public void onSuccess(TFileInfo file) {
                        // Opens the path from the file entry that the download returns, not from
                        // the one passed in.
                        runOnUiThread(() -> openFile(file.getFile_path()));
                    }
                });
    }

    /** Hands the file to the X5 reader; where the reader can't take it, says so. */
    private void openFile(String path) {
        // A download can finish after the user has left, so no reader is built for a finishing
        // activity.
        if (isFinishing()) {
            return;
        }
        String name = new File(path).getName();
        // Takes the text after the last dot: "report.v2.pdf" gives "pdf". A name without a dot
        // gives an empty extension for preOpen to judge.
        String extension = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "";
        try {
            readerView = new TbsReaderView(this, (actionType, args, result) -> { });
        } catch (IllegalAccessError e) {
            // the TBS SDK served by Maven Central refuses its file reader ("Current SDK not
            // support TbsReaderView")
            stateView.setText(R.string.file_open_fail);
            return;
        }
        readerLayout.addView(readerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // When preOpen refuses the extension, the empty reader stays in the layout and the failure
        // text is shown.
        if (readerView.preOpen(extension, false)) {
            Bundle bundle = new Bundle();
            bundle.putString(TbsReaderView.KEY_FILE_PATH, path);
            bundle.putString(TbsReaderView.KEY_TEMP_PATH, getCacheDir().getAbsolutePath());
            readerView.openFile(bundle);
            // The status text is hidden only after a successful open. Later broadcasts still
            // update it but it stays invisible, except for upload progress, which makes it visible
            // again.
            stateView.setVisibility(View.GONE);
        } else {
            stateView.setText(R.string.file_open_fail);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(progressReceiver);
        // readerView is still null if no file was opened, for example while a download is still
        // running.
        if (readerView != null) {
            readerView.onStop();
        }
    }
}
