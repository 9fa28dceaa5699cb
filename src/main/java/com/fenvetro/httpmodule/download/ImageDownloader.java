/*
 * Downloads one URL to a file under savePath with OkHttp, sending a token header and a timestamp
 * header, and reports the outcome through DownloadCallback. run passes the constructor values to
 * download, which only enqueues the call, so it returns before the transfer ends and the callback
 * runs on an OkHttp worker thread. The file name comes from Content-Disposition when that header
 * is present. The result counts as success only when the written file is non-empty and matches any
 * Content-Length.
 */
package com.fenvetro.httpmodule.download;

import android.text.TextUtils;

import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.basemodule.log.LogUtil;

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

public class ImageDownloader implements Runnable {
    private String url;
    private String savePath;
    private DownloadCallback callback;

    public ImageDownloader(String savePath, String url, DownloadCallback callback) {
        this.url = url;
        this.savePath = savePath;
        this.callback = callback;
    }

    @Override
    public void run() {
        download(savePath,url,callback);
    }

    public void download( String savePath,String url,DownloadCallback callback){
        LogUtil.logDebug("DownLoadImageService", "downloadHeadPortrait: 下载图片 url="+url);

        // A new client is built for each call, with 14 s connect and write timeouts, a 20 s read
        // timeout, and retry on connection failure.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(14,TimeUnit.SECONDS)
                .connectTimeout(14,TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
        Request request = new Request.Builder()
                .addHeader("Hefu_Token", UserAppParams.getToken())
                .addHeader("timestamp",String.valueOf(System.currentTimeMillis()))
                .url(url)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.logDebug("DownLoadImageService", "downloadHeadPortrait: 头像 下载失败");
                // e.getMessage() can be null, so the callback may receive null.
                callback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String filename;
                if (response.isSuccessful()) {
                    String contentDisposition = response.header("Content-Disposition");
                    String contentLength = response.header("Content-Length");
                    // For example, "attachment; filename=a.png" becomes "a.png"; without the
                    // header the base name is "head_portrait".
                    if (TextUtils.isEmpty(contentDisposition)) {
                        filename = "head_portrait";
                    } else {
                        filename = contentDisposition;
                        if (filename.contains("filename=")) {
                            // Takes the text after the last '=' anywhere in the header; a header
                            // without "filename=" is kept whole.
                            filename = filename.substring(filename.lastIndexOf("=") + 1);
                        }
                        // getName keeps only the last path segment, so "x/y.png" becomes "y.png".
                        filename = new File(filename).getName();
                    }
                    // Prepends the current millisecond count, so "head_portrait" becomes
                    // "<millis>head_portrait" and downloads of the same name usually land in
                    // different files.
                    filename = System.currentTimeMillis() + filename;
                    InputStream is = null;
                    // Copies the body in 6 KiB chunks.
                    byte[] buf = new byte[1024 * 6];
                    int len = 0;
                    FileOutputStream fos = null;
                    // 长度无法解析时保持为0，不再下载
                    long downloadSize = 0;

                    File file = new File(savePath, filename);
                    try {
                        // Parsed before the body is read. A missing Content-Length counts as
                        // unknown (-1); a non-numeric one throws NumberFormatException, so nothing
                        // is written.
                        downloadSize = contentLength != null ? Long.parseLong(contentLength) : -1;
                        is = response.body().byteStream();
                        fos = new FileOutputStream(file);
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                        fos.flush();
                        // 下载完成
                    } catch (IOException | NumberFormatException e) {
                        e.printStackTrace();
                        LogUtil.logDebug("DownLoadImageService", "downloadHeadPortrait: 文档 下载 异常");
                        callback.onFailure(e.getMessage());
                        // The finally block still runs after this return, closing the stream, the
                        // response and the file.
                        return;
                    } finally {
                        if (is != null)
                            is.close();
                        response.close();
                        // 关闭流
                        if (fos != null)
                            fos.close();
                    }
                    // Success needs a non-empty file that matches the length when one was sent.
                    // An empty file or any mismatch is reported as "fail".
                    if (file.length() == 0 || (downloadSize >= 0 && file.length() != downloadSize)) {
                        LogUtil.logDebug("DownLoadImageService", "downloadHeadPortrait: 文档 下载 失败 size");
                        callback.onFailure("fail");
                        return;
                    }
                    // Runs only after all streams are closed and the size check has passed.
                    callback.onSuccess(file);
                    LogUtil.logDebug("DownLoadImageService", "downloadHeadPortrait: 文档 下载 成功");

                } else {
                    LogUtil.logDebug("DownLoadImageService", "downloadHeadPortrait: 文档 下载 失败 error"+response.message());
                    // Closing the unsuccessful response releases it. The callback gets the fixed
                    // text "error", not the HTTP message.
                    response.close();
                    // 下载失败
                    callback.onFailure("error");
                }
            }
        });
    }

}
