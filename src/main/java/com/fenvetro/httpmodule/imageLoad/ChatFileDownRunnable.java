/*
 * Downloads one chat attachment and, once the whole file is on disk, stores its local path in the
 * file-info record and in the group or private chat message. run hands the constructor's fields to
 * downloadChatFile, which enqueues an OkHttp call, so run returns before any data arrives and
 * saving happens on OkHttp's callback thread. The callback names the file from the headers,
 * streams the body into saveFolderPath and checks its size before touching the database.
 */
package com.fenvetro.httpmodule.imageLoad;

import android.text.TextUtils;
import android.util.Log;

import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.databasemodule.room.entity.TFileInfo;
import com.fenvetro.databasemodule.room.op.TFileInfoManager;
import com.fenvetro.databasemodule.room.op.TGroupChatManager;
import com.fenvetro.databasemodule.room.op.TPrivateChatManager;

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

public class ChatFileDownRunnable implements Runnable {
    private static final String TAG = "ChatFileDownRunnable";
    private String saveFolderPath;
    private String url;
    private TFileInfo tFileInfo;
    private String messageKeyId;
    private boolean isGroup;
    public ChatFileDownRunnable(String saveFolderPath, String url, TFileInfo tFileInfo,String messageKeyId,boolean isGroup){
        this.saveFolderPath = saveFolderPath;
        this.url = url;
        this.tFileInfo = tFileInfo;
        this.messageKeyId = messageKeyId;
        this.isGroup = isGroup;
    }
    @Override
    public void run() {
        downloadChatFile(saveFolderPath, url, tFileInfo);
    }
    public void downloadChatFile(String saveFolderPath, String url, TFileInfo fileInfo){
        // A new client per download with 10-second connect, read and write timeouts and no
        // automatic retry, so a failed connection goes straight to onFailure.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(10, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//设置写的超时时间
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .retryOnConnectionFailure(false)
                .build();

        final Request request = new Request.Builder().addHeader("Hefu_Token", UserAppParams.getToken())//授权
                .addHeader("timestamp", String.valueOf(System.currentTimeMillis()))//时间戳
                .url(url)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only logs; no file is written and no record changes.
                e.printStackTrace();
                Log.d(TAG, "uploadFile: 文档 下载 异常");
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only 2xx responses are saved; any other status is logged and the response
                // closed.
                if (response.isSuccessful()) {
                    String fileName = response.header("Content-Disposition");
                    String contentLength = response.header("Content-Length");
                    String contentType = response.header("Content-Type");
                    String fileType = null;
                    // "image/png; charset=x" yields png and "image/jpeg" yields jpeg; non-image
                    // types leave fileType null.
                    if(!TextUtils.isEmpty(contentType) && contentType.contains("image")) {
                        // Content-Type may come without parameters, e.g. "image/png"
                        fileType = contentType.substring(contentType.indexOf('/') + 1, contentType.indexOf(";") < 0 ? contentType.length() : contentType.indexOf(";"));
                    }
                    // Example: attachment; filename="a b.pdf"; size=3 becomes "a b.pdf"; size=3
                    // after the prefix, "a b.pdf" after the cut at ';', then a b.pdf once trimmed
                    // and unquoted. A header without filename= keeps its whole value as the
                    // candidate name.
                    if(!TextUtils.isEmpty(fileName) && fileName.contains("filename=")){
                        fileName = fileName.substring(fileName.indexOf("filename=") + "filename=".length());
                        int paramEnd = fileName.indexOf(';');
                        if(paramEnd >= 0){
                            fileName = fileName.substring(0, paramEnd);
                        }
                        fileName = fileName.trim().replace("\"", "");
                    }
                    // The fallback name is the current millis, plus an extension such as .png for
                    // images; it replaces a missing name or one that is not a bare file name, so
                    // the write stays inside saveFolderPath.
                    if(TextUtils.isEmpty(fileName) || !isPlainFileName(fileName)){
                        fileName = String.valueOf(System.currentTimeMillis());
                        if(fileType != null){
                            fileName = fileName+"."+fileType;
                        }
                    }
                    InputStream is = null;
                    byte[] buf = new byte[2048];
                    int len = 0;
                    FileOutputStream fos = null;
                    File file = new File(saveFolderPath, fileName);
                    try {
                        // A missing Content-Length gives -1 and skips the size check; a
                        // non-numeric one throws here, before the file is opened, so nothing is
                        // written.
                        long total = TextUtils.isEmpty(contentLength) ? -1 : Long.parseLong(contentLength);
                        is = response.body().byteStream();
                        fos = new FileOutputStream(file);
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                        fos.flush();
                        // Records change only if bytes arrived and, when the length was known,
                        // match it exactly; 4096 bytes against Content-Length 5000 leaves the file
                        // on disk but unrecorded.
                        if(file.length() != 0 && (total < 0 || file.length() == total)){
                            String path = file.getAbsolutePath();
                            // When reached through run, fileInfo and tFileInfo are the same
                            // object, so the new path and name are what TFileInfoManager stores.
                            fileInfo.setFile_path(path);
                            fileInfo.setFile_name(fileName);
                            TFileInfoManager.update(tFileInfo);
                            if(isGroup){
                                TGroupChatManager.updateFile(messageKeyId, path);
                            }else{
                                TPrivateChatManager.updateFile(messageKeyId, path);
                            }
                            Log.d(TAG, "uploadFile: 文档 下载 成功");
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.d(TAG, "uploadFile: 文档 下载 异常");
                    } catch (NumberFormatException e){
                        Log.d(TAG, "uploadFile: 文档 下载 异常");
                        e.printStackTrace();
                    } finally {
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                        response.close();
                    }
                }else{
                    Log.d(TAG, "uploadFile: 文档 下载 失败");
                    response.close();
                }
            }
        });
    }

    /**
     * True only for a non-empty name other than . or .. with no directory part, since File.getName
     * keeps just the last segment; "../x.txt" and "d/x.txt" fail.
     */
    private static boolean isPlainFileName(String name) {
        return !TextUtils.isEmpty(name)
                && !".".equals(name)
                && !"..".equals(name)
                && name.equals(new File(name).getName());
    }
}
