/*
 * Downloads one chat attachment over HTTP on OkHttp's asynchronous dispatcher and records the
 * result in the local database. run() passes the constructor's save directory, URL and TFileInfo
 * to download(), which sends a GET carrying the user token and a timestamp header. The callback
 * derives a file name from the response headers, streams the body into savePath, and after a
 * complete write stores the path and name on the file record and on the private or group message
 * keyed by messageId. On transport failure, HTTP error or write exception the file record is saved
 * again as it stands.
 */
package com.fenvetro.httpmodule.file2;

import android.text.TextUtils;

import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.databasemodule.room.entity.TFileInfo;
import com.fenvetro.databasemodule.room.manager.FileInfoManager;
import com.fenvetro.databasemodule.room.manager.GroupChatMessageRepo;
import com.fenvetro.databasemodule.room.manager.PrivateChatManager;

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

public class FileDownloadRunnable implements Runnable {
    private String savePath;
    private String url;

    private TFileInfo fileInfo;
    /**
     * Key of the chat message whose file path is updated once the download completes; isGroup
     * selects the group or the private message table for that update.
     */
    private String messageId;
    private boolean isGroup;

    public FileDownloadRunnable(String savePath, String url, TFileInfo fileInfo, String messageId, boolean isGroup) {
        this.savePath = savePath;
        this.url = url;
        this.fileInfo = fileInfo;
        this.messageId = messageId;
        this.isGroup = isGroup;
    }

    @Override
    public void run() {
        // Returns as soon as the call is enqueued, so the download and all database updates finish
        // later on OkHttp's callback thread.
        download(savePath, url, fileInfo);
    }

    public void download(final String savePath, String url, final TFileInfo fileInfo) {
        // A new client is built for every download, with 10 second timeouts and no automatic
        // retry, so a single connection failure goes straight to onFailure.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .build();
        Request request = new Request.Builder()
                .addHeader("Hefu_Token", UserAppParams.getToken())
                .addHeader("timestamp",String.valueOf(System.currentTimeMillis()))
                .url(url)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // No response exists here, so file_state keeps whatever value the record already
                // had when it is saved.
                FileInfoManager.updateFileInfo(FileDownloadRunnable.this.fileInfo);
                LogUtil.logError("ChatFileDownRunnable",
                        "uploadFile: 文档 下载 异常:" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The HTTP status is written before branching so that every later save carries it,
                // for example 404 in the error branch or 200 on success.
                fileInfo.file_state = response.code();
                if (response.isSuccessful()) {
                    String contentDisposition = response.header("Content-Disposition");
                    String contentLength = response.header("Content-Length");
                    String contentType = response.header("Content-Type");
                    String imgType = null;
                    if (!TextUtils.isEmpty(contentType) && contentType.contains("image")) {
                        // the subtype ends at the first parameter, or at the end when there is none
                        int typeEnd = contentType.indexOf(";");
                        if (typeEnd < 0) {
                            typeEnd = contentType.length();
                        }
                        // The image subtype runs from after the slash to the first parameter:
                        // "image/png; charset=x" gives "png" and "image/jpeg" gives "jpeg".
                        imgType = contentType.substring(contentType.indexOf('/') + 1, typeEnd);
                    }
                    if (!TextUtils.isEmpty(contentDisposition) && contentDisposition.contains("filename=")) {
                        // Takes the text after the last '=' and drops quotes, so attachment;
                        // filename="a.pdf" becomes a.pdf.
                        contentDisposition = contentDisposition.substring(contentDisposition.lastIndexOf("=") + 1).replace("\"", "");
                    }
                    if (!TextUtils.isEmpty(contentDisposition)) {
                        // keep only the last name segment so the file lands in savePath
                        contentDisposition = new File(contentDisposition).getName();
                        if (".".equals(contentDisposition) || "..".equals(contentDisposition)) {
                            contentDisposition = null;
                        }
                    }
                    // Without a usable name, the current time in milliseconds is used, with ".png"
                    // or another image subtype appended when Content-Type named one.
                    if (TextUtils.isEmpty(contentDisposition)) {
                        contentDisposition = String.valueOf(System.currentTimeMillis());
                        if (imgType != null) {
                            contentDisposition += "." + imgType;
                        }
                    }

                    InputStream is = null;
                    byte[] buf = new byte[2048];
                    int len = 0;
                    FileOutputStream fos = null;
                    String fileName = contentDisposition;
                    File file = new File(savePath, fileName);
                    // An existing file is not overwritten; the new name is the current millisecond
                    // count followed by the record's file type.
                    if(file.exists()){
                        fileName = String.valueOf(System.currentTimeMillis()) + fileInfo.getFile_type();
                        file = new File(savePath, fileName);
                    }
                    try {
                        // Content-Length is parsed before the stream or file is opened, so a
                        // malformed header raises NumberFormatException and is caught below before
                        // anything is written; a missing header gives -1, which turns off the size
                        // check.
                        long total = TextUtils.isEmpty(contentLength) ? -1 : Long.parseLong(contentLength);
                        is = response.body().byteStream();
                        fos = new FileOutputStream(file);
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                        fos.flush();
                        // The download counts as complete only when the file is non-empty and, if
                        // the server sent a length, matches it exactly; otherwise no record is
                        // updated here.
                        if (file.length() != 0 && (total < 0 || file.length() == total)) {
                            fileInfo.setFile_path(file.getAbsolutePath());
                            fileInfo.setFile_name(fileName);
                            FileInfoManager.updateFileInfo(FileDownloadRunnable.this.fileInfo);
                            // The message row receives the same fileInfo, so the chat view and the
                            // file table point at the same path.
                            if (isGroup) {
                                GroupChatMessageRepo.updateFilePath(messageId, fileInfo);
                            } else {
                                PrivateChatManager.updateFilePath(messageId, fileInfo);
                            }
                        }
                    } catch (IOException | NumberFormatException e) {
                        // Saves the record with the HTTP status already set, leaving the path
                        // unchanged.
                        FileInfoManager.updateFileInfo(FileDownloadRunnable.this.fileInfo);
                        LogUtil.logError("ChatFileDownRunnable",
                                "uploadFile: 文档 下载 异常:" + e.toString());
                    } finally {
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    }
                } else {
                    FileInfoManager.updateFileInfo(FileDownloadRunnable.this.fileInfo);
                    LogUtil.logError("ChatFileDownRunnable",
                            "uploadFile: 文档 下载 失败 code=" + response.code() + " , " + response.message() + " , " + response.request().url());
                    // The body is not read in this branch, so the response is closed explicitly to
                    // release the connection.
                    response.close();
                }
            }
        });
    }
}
