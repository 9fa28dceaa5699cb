/*
 * Checks the server for a newer app version, asks the user whether to upgrade, downloads the
 * package and launches the system installer. checkUpdate fetches the latest version info and
 * compares it with the running version. When the server's version is higher, it shows the dialog
 * through promptUpdate; confirming calls downloadApk, and declining calls ActivityStack.finishAll.
 * The shared instance keeps the activity, version info and listener between these calls, so
 * downloadApk relies on an earlier successful check having stored versionInfo. The download runs
 * on an OkHttp background thread, and installApk returns to the UI thread to start the install.
 */
package com.fenvetro.httpmodule.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.basemodule.log.ActivityStack;
import com.fenvetro.basemodule.view.UpdateDialog;
import com.fenvetro.commonmodule.bean.VersionInfo;
import com.fenvetro.httpmodule.api.ApiUrls;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AppUpdater {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares the same activity, versionInfo and listener.
     */
    private static AppUpdater instance = new AppUpdater();
    public Activity activity;
    /**
     * After a successful fetch with data but a null activity, no branch sets this, so it keeps its
     * previous value, initially -2.
     */
    public int updateState = -2;//版本更新状态 -2：检查失败；-1：获取服务器版本失败；0：最新版本；1：更新版本
    /**
     * Set from the server response in checkUpdate; downloadApk reads app_edition from it to build
     * the file name.
     */
    public VersionInfo versionInfo;
    /**
     * Set by callers before downloadApk, and every use is null-checked; all callbacks except
     * onDownloadStart arrive on OkHttp's callback thread, not the UI thread.
     */
    public UpdateListener listener;

    private AppUpdater() {
    }

    public static AppUpdater getInstance() {
        return instance;
    }

    /**
     * Returns negative, zero or positive like a comparator, and the first differing part decides.
     * Missing parts count as "0", so "1.2" equals "1.2.0". Numeric parts compare as numbers, so
     * "1.2.10" is newer than "1.2.9" because 10 > 9 at index 2.
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String sa = i < pa.length ? pa[i].trim() : "0";
            String sb = i < pb.length ? pb[i].trim() : "0";
            int c;
            try {
                c = Long.compare(Long.parseLong(sa), Long.parseLong(sb));
            } catch (NumberFormatException e) {
                // If either part is not a plain number, such as "2b", that position alone falls
                // back to a case-insensitive text comparison.
                c = sa.compareToIgnoreCase(sb);
            }
            if (c != 0) return c;
        }
        return 0;
    }

    /**
     * Stores the activity first because the dialog, download directory and installer all need it.
     * The request runs on the io scheduler, and results come back on the main thread, where the
     * dialog can be shown.
     */
    public void checkUpdate(Activity activity) {
        this.activity = activity;
        RetrofitManager.getmInstance().getVersion("app/latest/0")
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<ResponseResult<VersionInfo>>() {
                    @Override
                    public void onNext(@NonNull ResponseResult<VersionInfo> versionInfoResponseResult) {
                        handleResult(versionInfoResponseResult);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        updateState = -2;
                    }

                    @Override
                    public void onComplete() {
                    }

                    public void handleResult(ResponseResult<VersionInfo> versionInfoResponseResult) {
                        if (versionInfoResponseResult.getCode() == 200) {
                            AppUpdater.this.versionInfo = versionInfoResponseResult.getData();
                            if (versionInfo == null) {
                                updateState = 0;
                                return;
                            }
                            // Positive means the server's app_edition is newer than the installed
                            // UserAppParams.version; equal or older leaves the current build in
                            // place.
                            int compare = compareVersion(versionInfo.app_edition, UserAppParams.version);
                            if (AppUpdater.this.activity != null) {
                                if (compare > 0) {//有新版本
                                    updateState = 1;
                                    promptUpdate();
                                } else {
                                    updateState = 0;
                                }
                            }
                        } else {
                            updateState = -1;
                        }
                    }
                });
    }

    //弹出确认框
    public void promptUpdate() {
        if (activity == null) return;
        UpdateDialog dialog = new UpdateDialog(activity, new UpdateDialog.UpdateListener() {
            @Override
            public void onResult(boolean menuState) {
                //升级
                if (menuState) {
                    downloadApk();
                } else {//取消，退出应用
                    // Declining does not return to the app; it finishes the tracked activities.
                    ActivityStack.getInstance().finishAll();
                }
            }
        });
        dialog.show();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void downloadApk() {
        String url = ApiUrls.updateUrl;
        //1、建立请求对象
        if (activity == null) return;
        // The app-specific external files directory is resolved here, on the calling thread, for
        // use inside the background callback.
        final String dirPath = activity.getExternalFilesDir(null).getPath();
        // Each download builds its own client with 10-second connect, read and write timeouts and
        // no automatic retry, so a dropped connection goes straight to onFailure.
        OkHttpClient okHttpClient = new OkHttpClient
                .Builder()
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .build();
        Request request = new Request.Builder().url(url).build();
        Call call = okHttpClient.newCall(request);
        if (listener != null) {
            listener.onDownloadStart();
        }

        //3、发送异步请求
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onDownloadFailed();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    //apk命名格式：FuXun_<版本号>.apk
                    String filename = "FuXun_" + versionInfo.app_edition + ".apk";
                    String fileLength = response.header("Content-Length");//获取流的长度
                    InputStream is = null;
                    byte[] buf = new byte[4096];
                    int len = 0;
                    FileOutputStream fos = null;
                    File file = new File(dirPath, filename);

                    try {
                        // -1 marks an unknown length; a malformed header throws
                        // NumberFormatException, which is caught below as a failed download.
                        long load_length = fileLength != null ? Long.parseLong(fileLength) : -1;
                        is = response.body().byteStream();
                        fos = new FileOutputStream(file);
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                        // Success needs a non-empty file and, when the length is known, an exact
                        // match. With Content-Length 5000000, a 4999000-byte file fails; with no
                        // header, any non-zero size passes.
                        fos.flush();
                        // 查看文件大小
                        if (file.length() != 0 && (load_length < 0 || file.length() == load_length)) {
                            if (listener != null) {
                                listener.onDownloadSuccess(); //完成下载接口
                            }
                            installApk(file);// 安装应用程序
                        } else {
                            if (listener != null) {
                                listener.onDownloadFailed();
                            }
                        }
                    } catch (IOException | NumberFormatException e) {
                        if (listener != null) {
                            listener.onDownloadFailed();
                        }
                    } finally {
                        // Closes the response and both streams on every path through the try:
                        // success, size mismatch or exception.
                        response.close();
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    }
                } else {
                    response.close();
                    if (listener != null) {
                        listener.onDownloadFailed();
                    }
                }
            }
        });
    }

    /**
     * Posts to the UI thread because it is called from OkHttp's background callback and starts an
     * activity.
     */
    private void installApk(File file) {
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //7.0 安装应用采用provider形式
                Intent intent = new Intent();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//临时读权限
                    Uri contentUri = FileProvider.getUriForFile(activity,
                            "com.fenvetro.hefumeeting.fileprovider", file);
                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                } else {
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    // setFlags replaces rather than adds, so each branch carries only its own
                    // flag.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                activity.startActivity(intent);
            }
        });
    }

    /**
     * onDownloadSuccess is followed at once by installApk; onDownloadFailed covers network errors,
     * unsuccessful replies, bad length headers and size mismatches.
     */
    public interface UpdateListener {
        void onDownloadStart();

        void onDownloadFailed();

        void onDownloadSuccess();
    }
}
