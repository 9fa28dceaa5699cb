package com.fenvetro.filemodule.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.basemodule.view.TitleLayout;
import com.fenvetro.databasemodule.fileutils.FileManage;
import com.fenvetro.databasemodule.room.entity.TFileInfo;
import com.fenvetro.hefumeeting.R;
import com.fenvetro.httpmodule.utils.FileOkHttp;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Opens a chat file ("fileInfo" extra) in the X5 file reader. A file that is not on the device
 * yet is first downloaded from "fileUrl" into the chat file folder.
 */
@Route(path = "/filemodule/ui/TBSFileActivity")
public class TBSFileActivity extends BaseActivity {
    private static final String TAG = "TBSFileActivity";

    private FrameLayout readerLayout;
    private TextView stateView;
    private TbsReaderView readerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_activity_tbs_file);
        readerLayout = findViewById(R.id.fileLayout);
        stateView = findViewById(R.id.textView);
        TFileInfo fileInfo = (TFileInfo) getIntent().getSerializableExtra("fileInfo");
        String fileUrl = getIntent().getStringExtra("fileUrl");
        if (fileInfo == null) {
            stateView.setText(R.string.file_open_fail);
            return;
        }
        TitleLayout titleLayout = findViewById(R.id.titleview);
        titleLayout.setTitleName(fileInfo.getFile_name());
        String localPath = fileInfo.getFile_path();
        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            openFile(localPath);
        } else if (!TextUtils.isEmpty(fileUrl)) {
            File target = new File(FileManage.getInstance().getChatFilePath(getApplicationContext()), fileInfo.getFile_name());
            downloadFile(fileUrl, target);
        } else {
            stateView.setText(R.string.file_open_fail);
        }
    }

    private void downloadFile(String url, File target) {
        stateView.setText(R.string.file_downloading);
        Request request = new Request.Builder()
                .addHeader("Hefu_Token", UserAppParams.getToken())
                .addHeader("timestamp", String.valueOf(System.currentTimeMillis()))
                .url(url)
                .build();
        FileOkHttp.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.logErrorWithThrowable(TAG, "downloadFile: ", e);
                runOnUiThread(() -> stateView.setText(R.string.file_download_fail));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful() || response.body() == null) {
                    runOnUiThread(() -> stateView.setText(R.string.file_download_fail));
                    return;
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
                runOnUiThread(() -> openFile(target.getAbsolutePath()));
            }
        });
    }

    private void openFile(String path) {
        if (isFinishing()) {
            return;
        }
        String name = new File(path).getName();
        String extension = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "";
        readerView = new TbsReaderView(this, (actionType, args, result) -> { });
        readerLayout.addView(readerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (readerView.preOpen(extension, false)) {
            Bundle bundle = new Bundle();
            bundle.putString(TbsReaderView.KEY_FILE_PATH, path);
            bundle.putString(TbsReaderView.KEY_TEMP_PATH, getCacheDir().getAbsolutePath());
            readerView.openFile(bundle);
            stateView.setVisibility(View.GONE);
        } else {
            stateView.setText(R.string.file_open_fail);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (readerView != null) {
            readerView.onStop();
        }
    }
}
