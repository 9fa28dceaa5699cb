/*
 * Downloads one file over HTTP into a folder and reports the outcome through an
 * ImageDownLoadCallBack. run only builds a client and enqueues the request, so it returns at once.
 * OkHttp's worker threads later run onFailure or onResponse, and the callback is invoked on those
 * threads. onResponse names the file from Content-Disposition, streams the body to disk, then
 * compares the written length with Content-Length before reporting success.
 */
package com.fenvetro.httpmodule.glide;

import android.text.TextUtils;
import android.util.Log;

import com.fenvetro.basemodule.activity.UserAppParams;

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

public class DownLoadImageService implements Runnable {

    private String savePath;
    private String url;
    private static final String TAG = "DownLoadImageService";
    private ImageDownLoadCallBack callBack;

    /**
     * savePath is a folder: it becomes the parent of the generated file name.
     */
    public DownLoadImageService(String savePath, String url, ImageDownLoadCallBack callBack) {
        this.savePath = savePath;
        this.url = url;
        this.callBack = callBack;
    }

    @Override
    public void run() {

        downloadHeadPortrait(savePath, url, callBack);

    }

    /**
     * okhttp文件下载
     *
     * @param saveFolderPath
     * @param url
     * @param callBack
     */
    public void downloadHeadPortrait(final String saveFolderPath, final String url, final ImageDownLoadCallBack callBack) {

        Log.d(TAG, "downloadHeadPortrait: 下载图片");
        // A new client is built for each download, with 10-second timeouts and no retry on
        // connection failure, so a failed connect goes straight to onFailure.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .build();

        // Request.Builder.url rejects a string that is not an absolute http or https URL, so url
        // must be complete.
        Request request = new Request.Builder()
                .addHeader("Hefu_Token", UserAppParams.getToken())//添加
                .addHeader("timestamp", String.valueOf(System.currentTimeMillis()))
                .url(url).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "downloadHeadPortrait: 头像 下载失败");
                callBack.onDownLoadFail(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.isSuccessful()) {

                    String fileName = response.header("Content-Disposition"); // 获取文件名
                    String contentLength = response.header("Content-Length"); // 获取文件大小


                    if (!TextUtils.isEmpty(fileName)) {
                        // Example: 'attachment; filename=a.png' becomes 'a.png', keeping the text
                        // after the last '='. A value without 'filename=' passes on whole.
                        if (fileName.contains("filename=")) {
                            fileName = fileName.substring(fileName.lastIndexOf("=") + 1);
                        }
                        // baseName drops any directory part, so the file lands directly in
                        // saveFolderPath. A name of '.' or '..' leaves just the time prefix as the
                        // name.
                        fileName = baseName(fileName);
                    } else {
                        fileName = "head_portrait";
                    }
                    // Prefixes the current epoch milliseconds with no separator, so 'a.png'
                    // becomes '<millis>a.png' and downloads in different milliseconds get
                    // different names.
                    fileName = System.currentTimeMillis() + fileName;//重命名

                    InputStream is = null;
                    byte[] buf = new byte[2048];
                    int len = 0;
                    FileOutputStream fos = null;

                    File file = new File(saveFolderPath, fileName);
                    long lengthTotal = 0;
                    try {

                        // Parsed before the file is opened. A missing Content-Length counts as
                        // unknown (-1). A non-numeric one throws NumberFormatException, no file is
                        // created and lengthTotal stays 0, so the download is reported as 'fail'.
                        lengthTotal = contentLength != null ? Long.parseLong(contentLength) : -1;//文件总大小
                        is = response.body().byteStream();
                        fos = new FileOutputStream(file);
                        // Only len bytes are written each pass, since the last read usually fills
                        // the buffer only partly, and -1 marks the end of the body.
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                        fos.flush();

                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.d(TAG, "downloadHeadPortrait: 文档 下载 异常");
                        callBack.onDownLoadFail(e.getMessage());
                        return;
                    } catch (NumberFormatException e) {
                        Log.d(TAG, "downloadHeadPortrait: 文档 下载 异常");
                        e.printStackTrace();
                    } finally {
                        response.body().close();
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    }
                    // Success needs a non-empty file that equals the Content-Length when one was
                    // sent. A truncated body is reported as 'fail'.
                    if (file.length() != 0 && (lengthTotal < 0 || file.length() == lengthTotal)) {
                        // Example: Content-Length 5000 with 5000 bytes written gives success,
                        // while 4096 written gives 'fail'. With no header, any non-empty file
                        // succeeds.
                        callBack.onDownLoadSuccess(file);
                        Log.d(TAG, "downloadHeadPortrait: 文档 下载 成功");
                    } else {
                        Log.d(TAG, "downloadHeadPortrait: 文档 下载 失败");
                        callBack.onDownLoadFail("fail");
                    }
                } else {
                    Log.d(TAG, "downloadHeadPortrait: 文档 下载 失败");
                    response.body().close();
                    callBack.onDownLoadFail("error");
                }
            }
        });
    }

    /**
     * Keeps the text after whichever of '/' or '\' comes last, and '.' and '..' become empty.
     * Example: 'dir\sub/x.png' gives 'x.png', and 'a/..' gives ''.
     */
    private static String baseName(String name) {
        int index = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        String base = name.substring(index + 1);
        if (base.equals("..") || base.equals(".")) {
            return "";
        }
        return base;
    }

}
