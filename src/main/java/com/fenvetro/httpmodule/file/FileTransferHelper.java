/*
 * Uploads a local file as a multipart POST and downloads a remote file into a directory. Both run
 * asynchronously on one lazily built OkHttpClient. Progress, speed and outcome go out as
 * LocalBroadcastManager broadcasts from the caller's Context, and final results go to an
 * UploadCallback or DownloadCallback. An upload reply is accepted only after its body is
 * AES-decrypted with a key carried, RSA-encrypted, in the securityKey header, and its MD5 hex
 * matches the RSA-decrypted signature header; the first entry of its "data" array then becomes a
 * TFileInfo that is synced to the database. A download streams the body to disk under a name taken
 * from the headers, checks the length, then saves the TFileInfo.
 */
package com.fenvetro.httpmodule.file;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.commonmodule.res.FileSizeUtils;
import com.fenvetro.commonmodule.security.CryptoHelper;
import com.fenvetro.databasemodule.room.entity.TFileInfo;
import com.fenvetro.databasemodule.room.manager.FileInfoManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 文件上传下载封装类
 */
public class FileTransferHelper {
    /**
     * Raised when downloadFile starts and lowered when the request fails or once its response has
     * been handled.
     */
    private static boolean downloading = false;

    /**
     * Only static members are used, so no instances are created.
     */
    private FileTransferHelper() {
    }

    /**
     * Shared by uploads and downloads; built on the first getHttpClient call.
     */
    private static OkHttpClient httpClient;

    /**
     * Double-checked lazy creation: the class lock makes two threads racing on the first call
     * build a single client. All three timeouts are 10 seconds, and connection retry is off, so a
     * failed connect goes straight to the Callback's onFailure.
     */
    public static OkHttpClient getHttpClient() {
        if (httpClient == null) {
            synchronized (FileTransferHelper.class) {
                if (httpClient == null) {
                    httpClient = new OkHttpClient.Builder()
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(10, TimeUnit.SECONDS)
                            .writeTimeout(10, TimeUnit.SECONDS)
                            .retryOnConnectionFailure(false)
                            .build();
                }
            }
        }
        return httpClient;
    }

    //文件上传
    public static Call uploadFile(String url, String filePath, Context context, final UploadCallback callback) {
        // An empty path or a missing file returns null without enqueueing anything, and no
        // callback fires, so callers must handle a null Call.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }

        return uploadFile(url, file, context, callback);
    }

    //文件上传
    public static Call uploadFile(String url, File file, Context context, final UploadCallback callback) {
        // Sends one form part named "file" whose filename is URL-encoded and whose body streams
        // the file through ProgressRequestBody. The Call is returned at once, and the results
        // arrive later on an OkHttp thread.
        LogUtil.logDebug("FileOkHttp", "uploadFile: 文档 上传");
        MediaType.parse(getMimeType(file.getName()));
        // Single-element arrays let the anonymous listener update them: bytes reported so far,
        // time of the last speed broadcast, and bytes gathered since then.
        final long[] curPos = {0};
        final long[] lastTs = {System.currentTimeMillis()};
        final long[] lastChunk = {0};
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)

                .addFormDataPart("file", urlEncode(file.getName()),
                        new ProgressRequestBody(file, getMimeType(file.getName()), new ProgressRequestBody.ProgressListener() {
                            @Override
                            public void onProgress(long cur, long total) {
                                LogUtil.logInfo("FileOkHttp", "upload cur:" + cur + " total:" + total);
                                // Example: cur 512 of total 2048 gives 0.25 and 25 percent. A
                                // progress broadcast goes out on every listener call, which is
                                // once per 4096-byte read.
                                float progress = cur * 1.0f / total;
                                int percent = (int) (progress * 100);
                                LogUtil.logInfo("FileOkHttp", "上传百分比:" + percent);
                                Intent intent = new Intent("upload progress");
                                intent.putExtra("progress", percent);
                                intent.putExtra("total", total);
                                // 发送上传进度广播
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                                // The new bytes are added to lastChunk, and once more than 1000 ms
                                // have passed the total is broadcast and reset. Example: three
                                // 4096-byte calls inside the window, then one more 1.2 s after the
                                // last broadcast, send speed 16384. The figure is bytes since the
                                // previous speed broadcast, not scaled to exactly one second.
                                long curChunk = cur - curPos[0];//比上一次回调多上传的部分
                                curPos[0] = cur;
                                long ts = System.currentTimeMillis();
                                if((ts - lastTs[0]) > 1000){
                                    lastTs[0] = ts;
                                    lastChunk[0] += curChunk;
                                    String speed = FileSizeUtils.formatFileSize((int)lastChunk[0])+"/s";
                                    LogUtil.logInfo("FileOkHttp", "上传速度：" + lastChunk[0]+"  "+speed);
                                    intent = new Intent("upload speed");
                                    intent.putExtra("speed", lastChunk[0]);
                                    // 发送上传速度广播
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                    lastChunk[0] = 0;
                                }else{
                                    lastChunk[0] += curChunk;
                                }
                            }
                        }));
        RequestBody body = builder.build();
        // Carries the user token from UserAppParams and the current time in milliseconds.
        Request request = new Request.Builder()
                .addHeader("Hefu_Token", UserAppParams.getToken())
                .addHeader("timestamp", String.valueOf(System.currentTimeMillis()))
                .url(url)
                .post(body)
                .build();
        Call call = getHttpClient().newCall(request);
        // Both callback methods run on an OkHttp background thread, so UploadCallback, the
        // database sync and the broadcasts all run off the main thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connect, timeout and other transport errors report the exception message with
                // the original file.
                callback.onFailure(e.getMessage(), file);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.logInfo("FileOkHttp", "code:" + String.valueOf(response.code()));
                LogUtil.logInfo("FileOkHttp", "msg:" + response.message());
                if (response.isSuccessful()) {
//                    切记：必须读取字符串或者bytes[]，不读取结束，连接不会自动关闭
                    byte[] encrypted = response.body().bytes();
                    String signature = response.header("signature");
                    String encryptedKey = response.header("securityKey");
                    // If a header is missing or the body is empty, onFailure is called and it
                    // returns here.
                    if (TextUtils.isEmpty(signature) || TextUtils.isEmpty(encryptedKey) ||
                            encrypted == null || encrypted.length <= 0) {
                        callback.onFailure("未知错误", file);
                        return;
                    }
                    try {
                        // The signature is Base64-decoded then RSA-decrypted to give the expected
                        // MD5 bytes, and securityKey is decoded the same way to give the AES key.
                        // The body is AES-decrypted and its text's MD5 hex bytes are compared with
                        // the expected bytes. A mismatch reports "文件大小不一致".
                        byte[] md5buff = CryptoHelper.rsaDecrypt(CryptoHelper.decodeBase64(signature));
                        byte[] key = CryptoHelper.rsaDecrypt(CryptoHelper.decodeBase64(encryptedKey));
                        byte[] decrypted = CryptoHelper.aesDecryptWithKey(key, encrypted);
                        if (Arrays.equals(md5buff, CryptoHelper.md5Hex(new String(decrypted)).getBytes())) {
                            // The decrypted bytes replace the body under the original content
                            // type, so the response handed to onSuccess carries plaintext.
                            ResponseBody decryptedBody = ResponseBody.create(response.body().contentType(), decrypted);
                            Response newResponse = response.newBuilder().body(decryptedBody).build();
                            String responseText = newResponse.body().string();

                            // The expected shape is an object whose "data" field is a string
                            // holding a JSON array. A missing "data" yields "", which makes the
                            // JSONArray constructor throw. Element 0, file_size and file_size_str
                            // are required and throw when absent, while the other fields fall back
                            // to defaults.
                            JSONObject jsonObject = new JSONObject(responseText);
                            String data = jsonObject.optString("data", "");
                            JSONArray jsonArray = new JSONArray(data);
                            JSONObject object = jsonArray.getJSONObject(0);
                            long file_id = object.optLong("file_id");
                            String file_name = object.optString("file_name");
                            int file_size = object.getInt("file_size");
                            String file_size_str = object.getString("file_size_str");

                            TFileInfo fileInfo = new TFileInfo();
                            fileInfo.setFile_id(file_id);
                            fileInfo.setFile_name(file_name);
                            fileInfo.setFile_size(file_size);
                            fileInfo.setFile_size_str(file_size_str);
                            fileInfo.setFile_deleted(object.optBoolean("file_deleted",false));
                            fileInfo.setFile_time(object.optString("file_time"));
                            // Uploads are stored with class value 2, and the path is the local
                            // source file, so the row points at the file that was sent.
                            fileInfo.setFile_class((byte) 2);
                            fileInfo.setFile_path(file.getAbsolutePath());

                            //插入文档表
                            FileInfoManager.syncFileInfo(fileInfo);
                            //上提给上层回调
                            callback.onSuccess(call, newResponse, fileInfo);
                            Intent intent = new Intent("upload success");
                            intent.putExtra("fileinfo", fileInfo);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        } else {
                            LogUtil.logDebug("FileOkHttp", "onResponse: 文件大小不一致");
                            callback.onFailure("文件大小不一致", file);
                        }
                    } catch (Exception e) {
                        LogUtil.logDebug("FileOkHttp", "onResponse: 保存文件中出现异常");
                        callback.onFailure("保存文件中出现异常", file);
                        e.printStackTrace();
                    }
                } else {
                    // The body was never read here, so closing releases the connection.
                    response.close();
                    callback.onFailure("未知错误", file);
                }
            }
        });
        return call;
    }

    //文档下载
    public static void downloadFile(String dir, String url, TFileInfo fileInfo, Context context, final DownloadCallback callback) {
        // "download start" is broadcast before the GET is built. The request carries the same
        // token and timestamp headers as an upload, and no Call is returned to the caller.
        downloading = true;
        Intent intent = new Intent("download start");
        intent.putExtra("userfile", fileInfo);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        Request request = new Request.Builder()
                .addHeader("Hefu_Token", UserAppParams.getToken())
                .addHeader("timestamp", String.valueOf(System.currentTimeMillis()))
                .url(url)
                .build();
        getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                downloading = false;
                callback.onCancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    InputStream in = null;
                    // Naming example: "attachment; filename=report.pdf" gives everything after the
                    // last '=', which is "report.pdf", and baseName then strips any directory
                    // part. With no usable name, the current millis are used, plus the image
                    // subtype when the type is an image. Example: "image/png; charset=x" gives
                    // "png".
                    String content = response.header("Content-Disposition");
                    String contentLen = response.header("Content-Length");
                    String contentType = response.header("Content-Type");
                    // 没有 filename= 时沿用整个 Content-Disposition 值
                    String fileName = content;
                    String imageSuffix = null;
                    if (!TextUtils.isEmpty(contentType) && contentType.contains("image")) {
                        int end = contentType.indexOf(";");
                        imageSuffix = contentType.substring(contentType.indexOf('/') + 1,
                                end >= 0 ? end : contentType.length());
                    }
                    if (!TextUtils.isEmpty(content) && content.contains("filename=")) {
                        fileName = content.substring(content.lastIndexOf("=") + 1);
                    }
                    fileName = baseName(fileName);
                    if (TextUtils.isEmpty(fileName)) {
                        fileName = String.valueOf(System.currentTimeMillis());
                        if (imageSuffix != null) {
                            fileName = fileName + "." + imageSuffix;
                        }
                    }
                    // Reads are 2048 bytes. len is the body's own content length, used only for
                    // the percentage.
                    byte[] buff = new byte[2048];
                    long len = response.body().contentLength();
                    long curLen = 0;
                    File dstFile = new File(dir, fileName);
                    FileOutputStream fos = null;
                    // A file already present under the same name is removed, so the new download
                    // replaces it.
                    if (dstFile.exists()) {
                        dstFile.delete();
                    }
                    int percent = 0;
                    int newPercent;

                    long lastTs = System.currentTimeMillis();
                    long lastChunk = 0;
                    try {
                        // The header is parsed before the output file is opened, so a non-numeric
                        // Content-Length ends in the NumberFormatException handler with nothing
                        // written.
                        long totalLen = contentLen != null ? Long.parseLong(contentLen) : -1;
                        in = response.body().byteStream();
                        fos = new FileOutputStream(dstFile);
                        int nAvailable;
                        while ((nAvailable = in.read(buff)) != -1) {
                            long ts = System.currentTimeMillis();
                            curLen += nAvailable;
                            fos.write(buff, 0, nAvailable);
                            // Example: 3072 of 10240 bytes gives 30. A broadcast goes out only
                            // when the whole percent changes, so small reads do not flood
                            // receivers.
                            newPercent = (int) (curLen * 1.0f / len * 100);
                            if (newPercent != percent) {
                                LogUtil.logInfo("FileOkHttp", "百分比：" + newPercent);
                                percent = newPercent;
                                Intent intent2 = new Intent("download progress");
                                intent2.putExtra("userfile", fileInfo);
                                intent2.putExtra("progress", percent);
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent2);
                            }
                            // Same windowing as the upload speed: bytes since the last speed
                            // broadcast, sent once more than 1000 ms have passed.
                            if((ts - lastTs) > 1000){
                                lastTs = ts;
                                lastChunk += nAvailable;
                                LogUtil.logInfo("FileOkHttp", "下载速度：" + lastChunk);
                                Intent intent2 = new Intent("download speed");
                                intent2.putExtra("userfile", fileInfo);
                                intent2.putExtra("speed", lastChunk);
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent2);
                                lastChunk = 0;
                            }else{
                                lastChunk += nAvailable;
                            }
                        }
                        fos.flush();
                        // Success needs a non-empty file whose length equals the Content-Length
                        // header, if there is one. The local path is set on fileInfo before
                        // onSuccess runs, and onSuccess runs before the row is saved.
                        if (dstFile.length() == 0 || (totalLen >= 0 && dstFile.length() != totalLen)) {
                            LogUtil.logDebug("FileOkHttp", "uploadFile1: 文档 下载 失败");
                            callback.onFailure(fileInfo, "下载失败");
                            Intent intent2 = new Intent("download fail");
                            intent2.putExtra("userfile", fileInfo);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent2);
                        } else {
                            fileInfo.setFile_path(dstFile.getAbsolutePath());
                            LogUtil.logInfo("FileOkHttp", "filepath:" + fileInfo.getFile_path());
                            callback.onSuccess(fileInfo);
                            FileInfoManager.saveFileInfo(fileInfo);
                            Intent intent2 = new Intent("download success");
                            intent2.putExtra("userfile", fileInfo);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent2);
                            LogUtil.logDebug("FileOkHttp", "uploadFile: 文档 下载 成功");
                        }
                    } catch (NumberFormatException e1) {
                        e1.printStackTrace();
                        callback.onFailure(fileInfo, "下载失败");
                        Intent intent2 = new Intent("download fail");
                        intent2.putExtra("userfile", fileInfo);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent2);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        LogUtil.logDebug("FileOkHttp", "uploadFile: 文档 下载 异常");
                        callback.onFailure(fileInfo, "下载失败");
                        Intent intent2 = new Intent("download fail");
                        intent2.putExtra("userfile", fileInfo);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent2);
                    } finally {
                        if (null != in) {
                            in.close();
                        }
                        if (null != fos) {
                            fos.close();
                        }
                    }
                    // Cleared only after both streams are closed in the finally block.
                    downloading = false;
                } else {
                    // A non-2xx status closes the unread body, broadcasts "download fail", clears
                    // the flag, calls onFailure, then logs the status message, the code and the
                    // url.
                    response.close();
                    Intent intent2 = new Intent("download fail");
                    intent2.putExtra("userfile", fileInfo);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent2);
                    downloading = false;
                    callback.onFailure(fileInfo, "下载失败");
                    LogUtil.logDebug("FileOkHttp", "uploadFile2: 文档 下载 失败");
                    LogUtil.logDebug("FileOkHttp", "uploadFile2: 文档 下载 失败" + ":" + response.message() + " " + response.code());
                    LogUtil.logInfoWithCaller(url);
                }
            }
        });
    }

    /**
     * Keeps only what follows the last '/' or '\', so the result stays directly under the target
     * directory. "." and ".." become "", which sends the caller to the timestamp name. Example:
     * "a/b\c.txt" gives "c.txt"; null stays null.
     */
    private static String baseName(String name) {
        if (name == null) {
            return null;
        }
        String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        if (".".equals(base) || "..".equals(base)) {
            return "";
        }
        return base;
    }

    /**
     * Looks up the type by file-name extension in URLConnection's map, and falls back to
     * application/octet-stream when the extension is unknown.
     */
    private static String getMimeType(String filename) {
        FileNameMap filenameMap = URLConnection.getFileNameMap();
        String contentType = filenameMap.getContentTypeFor(filename);
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        LogUtil.logDebug("FileOkHttp", "judgeType: " + contentType);
        return contentType;
    }

    /**
     * Null or empty input gives "". Otherwise the string is percent-encoded as UTF-8 form data,
     * for example "a b.txt" becomes "a+b.txt". An encoding exception leaves the result as "".
     */
    public static String urlEncode(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String result = "";
        StringBuffer sb = new StringBuffer();
        sb.append(str);
        try {
            result = URLEncoder.encode(new String(sb.toString().getBytes("UTF-8")), "UTF-8");
            LogUtil.logDebug("FileOkHttp", "getUTF8XMLString: " + result);
        } catch (UnsupportedEncodingException e) {
        }
        return result;
    }

    /**
     * Called on an OkHttp thread. onSuccess gets the response with the decrypted body and the
     * TFileInfo already synced to the database.
     */
    public interface UploadCallback {
        void onSuccess(Call call, Response response, TFileInfo fileInfo) throws IOException;

        void onFailure(String msg, File file);
    }

    /**
     * onCancel covers transport failures. onFailure covers HTTP errors, a bad Content-Length, a
     * length mismatch and I/O errors.
     */
    public interface DownloadCallback {
        void onSuccess(TFileInfo fileInfo);


        void onFailure(TFileInfo fileInfo, String msg);

        void onCancel();
    }
}
