package com.fenvetro.httpmodule.utils;

import android.text.TextUtils;
import android.util.Log;

import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.commonmodule.encryption.ClientEncryption;
import com.fenvetro.databasemodule.room.entity.TFileInfo;
import com.fenvetro.databasemodule.room.entity.TPrivateChatMessage;
import com.fenvetro.databasemodule.room.entity.TUserFile;
import com.fenvetro.databasemodule.room.op.TFileInfoManager;
import com.fenvetro.databasemodule.room.op.TPrivateChatManager;
import com.fenvetro.httpmodule.glide.ImageDownLoadCallBack;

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

public class FileOkHttp {
    private static final String TAG = "FileOkHttp";
    /**
     * Created on first use by getInstance and then shared by every request here, so all uploads
     * and downloads use one connection pool and dispatcher.
     */
    private static OkHttpClient okHttpClient = null;

    /**
     * Only static members are used, so instances are never made.
     */
    private FileOkHttp() {
        //构造函数私有化
    }

    /**
     * Double-checked creation: the outer null check skips the lock once the client exists, and the
     * inner check stops two threads that both passed the outer check from each building a client.
     */
    public static OkHttpClient getInstance() {
        if (okHttpClient == null) {
            //保证在多线程的情况下，也只会创建一个
            synchronized (CusOkHttpClient.class) {
                if (okHttpClient == null) {
                    // With retryOnConnectionFailure(false), a dropped or refused connection goes
                    // straight to onFailure instead of being silently retried.
                    okHttpClient = new OkHttpClient.Builder()
                            .readTimeout(10, TimeUnit.SECONDS)
                            .writeTimeout(10, TimeUnit.SECONDS)
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .retryOnConnectionFailure(false)
                            .build();
                }
            }
        }
        return okHttpClient;
    }

    /**
     * 上传文件
     *
     * @param url           请求的url
     * @param filePath      文件路径
     * @param listener      回调接口
     */
    public static void uploadFile(String url, String filePath,
                                  FileUploadOkHttpListener listener) {
        // A null or empty path, or a path to a file that does not exist, returns without calling
        // the listener, so the caller gets no callback at all in these cases.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        uploadFile(url, file, listener);
    }

    /**
     * 上传文件
     *
     * @param url           请求的url
     * @param file          文件
     * @param listener      回调接口
     */
    public static void uploadFile(String url, final File file, final FileUploadOkHttpListener listener) {
        Log.d(TAG, "uploadFile: 文档 上传");
        // judgeType looks the name up in the platform's file-name map; a name with an extension
        // the map does not know is sent as application/octet-stream.
        MediaType mediaType = MediaType.parse(judgeType(file.getName()));    //判断文件类型
        // The part is named "file", and its file name is URL-encoded so non-ASCII names travel as
        // percent escapes; for example "a b.txt" becomes "a+b.txt".
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", urlEncode(file.getName()), RequestBody.create(mediaType, file));
        // Every request in this class carries the same two headers: the current user token and the
        // send time in milliseconds.
        Request request = new Request.Builder()
                .addHeader("Hefu_Token", UserAppParams.getToken())
                .addHeader("timestamp", String.valueOf(System.currentTimeMillis()))
                .url(url)
                .post(builder.build())
                .build();
        FileOkHttp.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network or timeout failure; the listener gets the exception message and the file
                // it asked to upload.
                listener.fail(e.getMessage(),file);
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                // Any status outside 200–299 goes to the else branch, which closes the unread
                // response and reports "未知错误".
                if (response.isSuccessful()) {
                    // bytes() reads the whole body into memory and closes it, so the body cannot
                    // be read again below; contentType() still works because it needs no further
                    // reading.
                    byte[] responseBody = response.body().bytes();
                    String signature = response.header("signature");//响应头中的signature
                    String securityKey = response.header("securityKey");

                    // All four must be present: either header missing, or an empty body, counts as
                    // an unknown error rather than an exception.
                    if (!TextUtils.isEmpty(signature) && !TextUtils.isEmpty(securityKey)
                            && responseBody != null && responseBody.length > 0) {
                        try {
                            // The signature header is Base64-decoded and then RSA-decoded, giving
                            // the expected digest text as bytes.
                            byte[] headSignature = ClientEncryption.base64Decode(signature);
                            byte[] headSignatureByte = ClientEncryption.rsaDecode(headSignature);
                            // securityKey goes through the same two decodes, and the result is the
                            // AES key for the body.
                            byte[] signatureKeyByte = ClientEncryption.base64Decode(securityKey);
                            byte[] aesKeyByte = ClientEncryption.rsaDecode(signatureKeyByte);
                            byte[] body = ClientEncryption.aesDecode(aesKeyByte, responseBody);
                            // The MD5 is taken over the decrypted bytes turned into a String with
                            // the platform default charset, and it is compared as that String's
                            // bytes, so the decoded signature must hold the same characters as
                            // getMD5's output.
                            String bodySignature = ClientEncryption.getMD5(new String(body));
                            if (Arrays.equals(headSignatureByte, bodySignature.getBytes())) {
                                ResponseBody rebuildBody = ResponseBody.create(response.body().contentType(), body);
                                listener.success(call, response.newBuilder().body(rebuildBody).build(),file.getAbsolutePath());
                            } else {
                                Log.d(TAG, "onResponse: 文件大小不一致");
                                listener.fail("文件大小不一致",file);
                            }
                        } catch (Exception e) {
                            Log.d(TAG, "onResponse: 保存文件中出现异常");
                            listener.fail("保存文件中出现异常",file);
                            e.printStackTrace();
                        }
                    } else {
                        listener.fail("未知错误",file);
                    }
                } else {
                    // The body was never read on this path, so it is closed here to release the
                    // connection.
                    response.close();
                    listener.fail("未知错误",file);
                }
            }
        });
    }

    /**
     * Unlike uploadFile, the listener here has only success methods; every failure is recorded by
     * marking the chat message send_state -1 through updateMessageWhenUploadFail.
     */
    public static void uploadFile2(String url, final File file, final TFileInfo tFileInfo,
                                   final TPrivateChatMessage chatMessage,
                                   final FileUpload2OkHttpListener listener) {
        Log.d(TAG, "uploadFile: 文档 准备上传");
        MediaType mediaType = MediaType.parse(judgeType(file.getName()));    //判断文件类型
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", urlEncode(file.getName()), RequestBody.create(mediaType, file));
        Request request = new Request.Builder()
                .addHeader("Hefu_Token", UserAppParams.getToken())
                .addHeader("timestamp", String.valueOf(System.currentTimeMillis()))
                .url(url)
                .post(builder.build())
                .build();
        FileOkHttp.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failure only marks the message; no listener method is called.
                updateMessageWhenUploadFail(chatMessage);
                Log.d(TAG, "onResponse: 上传 失败 网络错误");
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                if (response.isSuccessful()) {
                    try {
                        byte[] responseBody = response.body().bytes();
                        String signature = response.header("signature");//响应头中的signature
                        String securityKey = response.header("securityKey");
                        if (!TextUtils.isEmpty(signature) && !TextUtils.isEmpty(securityKey)
                                && responseBody != null && responseBody.length > 0) {
                            byte[] headSignature = ClientEncryption.base64Decode(signature);
                            byte[] headSignatureByte = ClientEncryption.rsaDecode(headSignature);
                            byte[] signatureKeyByte = ClientEncryption.base64Decode(securityKey);
                            byte[] aesKeyByte = ClientEncryption.rsaDecode(signatureKeyByte);
                            byte[] body = ClientEncryption.aesDecode(aesKeyByte, responseBody);
                            String bodyStr = new String(body);
                            String bodySignature = ClientEncryption.getMD5(bodyStr);
                            if (Arrays.equals(headSignatureByte, bodySignature.getBytes())) {
                                // The decrypted body is JSON with code, message and data, where
                                // data is a string that itself holds a JSON array; the uploaded
                                // file's details are read from its first element.
                                JSONObject dataBody = new JSONObject(bodyStr);
                                int code = dataBody.getInt("code");
                                String message = dataBody.optString("message");
                                Log.d(TAG, "onResponse: 返回消息" + message);
                                String data = dataBody.optString("data", "");
                                // If data is absent, optString gives "" and new JSONArray("")
                                // throws, and an empty array makes getJSONObject(0) throw; both
                                // cases end in the catch block as a failed message.
                                JSONArray jsonArray = new JSONArray(data);
                                JSONObject dataJSON = jsonArray.getJSONObject(0);
                                // Only code 200 with non-empty data counts as success; any other
                                // code marks the message failed.
                                if (code == 200 && !TextUtils.isEmpty(data)) {
                                    // A missing file_id reads as 0 through optLong, while a
                                    // missing file_size or file_size_str throws from getInt or
                                    // getString and ends as a failure.
                                    long file_id = dataJSON.optLong("file_id");
                                    String file_name = dataJSON.optString("file_name");
                                    Log.d(TAG, "onResponse: " + file_name);
                                    int file_size = dataJSON.getInt("file_size");
                                    String file_size_str = dataJSON.getString("file_size_str");

                                    // When tFileInfo is null, no listener method is called and the
                                    // message keeps its current state.
                                    if (tFileInfo != null) {
                                        // The server's id, name and sizes replace the local
                                        // values, and isUpload is set before the database update
                                        // so the stored row records the upload.
                                        tFileInfo.isUpload = true;//标记文件已经上传服务器
                                        tFileInfo.setFile_id(file_id);
                                        tFileInfo.setFile_name(file_name);
                                        tFileInfo.setFile_size(file_size);
                                        tFileInfo.setFile_size_str(file_size_str);
                                        TFileInfoManager.update(tFileInfo);//更新数据库
                                        // File class 4 routes to the audio callback, 3 to image
                                        // and 2 to file; any other class is treated as a failed
                                        // send even though the upload itself succeeded.
                                        if (tFileInfo.getFile_class() == 4) {
                                            Log.d(TAG, "onResponse: 上传文件-语音 成功");
                                            listener.successSendAudioMessage(chatMessage, tFileInfo);
                                        } else if (tFileInfo.getFile_class() == 3) {
                                            Log.d(TAG, "onResponse: 上传文件-图片 成功");
                                            listener.successSendImageMessage(chatMessage, tFileInfo);
                                        } else if (tFileInfo.getFile_class() == 2) {
                                            Log.d(TAG, "onResponse: 上传文件-文件 成功");
                                            listener.successSendFileMessage(chatMessage, tFileInfo);  //发各种文件
                                        } else {
                                            Log.d(TAG, "onResponse: 上传文件类型未知 成功");
                                            updateMessageWhenUploadFail(chatMessage);
                                        }
                                    }
                                } else {
                                    updateMessageWhenUploadFail(chatMessage);
                                }
                            } else {
                                Log.d(TAG, "onResponse: 文件上传失败或者数据解析报错");
                                updateMessageWhenUploadFail(chatMessage);
                            }
                        } else {
                            updateMessageWhenUploadFail(chatMessage);
                        }
                    } catch (Exception e) {
                        Log.d(TAG, "onResponse: 上传文件报错");
                        updateMessageWhenUploadFail(chatMessage);
                        e.printStackTrace();
                    }
                } else {
                    response.close();
                    Log.d(TAG, "onResponse: 上传文件报错");
                    updateMessageWhenUploadFail(chatMessage);
                }
            }
        });
    }

    /**
     * Null messages are ignored, and a message whose message_id_key is already set is left alone;
     * only messages with an empty key get send_state -1 and are written back.
     */
    private static void updateMessageWhenUploadFail(TPrivateChatMessage message) {
        if (message != null && TextUtils.isEmpty(message.getMessage_id_key())) {
            message.send_state = -1;
            TPrivateChatManager.update(message);
        }
    }

    /**
     * 下载头像
     *
     * @param saveFolderPath  文件保存路径
     * @param url             请求的url
     * @param callBack 回调接口
     */
    public static void downloadHeadPortrait(String saveFolderPath, String url, ImageDownLoadCallBack callBack) {
        Log.d(TAG, "uploadFile: 文档 下载");
        // No post() call, so this is a GET carrying the same token and timestamp headers as the
        // uploads.
        Request request = new Request.Builder()
                .addHeader("Hefu_Token", UserAppParams.getToken())
                .addHeader("timestamp", String.valueOf(System.currentTimeMillis()))
                .url(url)
                .build();
        FileOkHttp.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onDownLoadFail(e.getMessage());
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                if (response.isSuccessful()) {
                    // Only the text after the last "=" is kept; for example "attachment;
                    // filename=a.jpg" gives "a.jpg", while quotes around a quoted name are kept as
                    // part of it.
                    String fileName = response.header("Content-Disposition");
                    String contentLength = response.header("Content-Length");
                    if (!TextUtils.isEmpty(fileName) && fileName.contains("filename=")) {
                        fileName = fileName.substring(fileName.lastIndexOf("=") + 1);
                    }
                    // Directory parts are stripped so the name cannot point outside
                    // saveFolderPath.
                    fileName = lastPathSegment(fileName);
                    // A millisecond prefix is added to every saved avatar name; when the header is
                    // missing, fileName is null and the string concatenation turns it into the
                    // text "null" after the digits.
                    fileName = String.valueOf(System.currentTimeMillis()) + fileName;
                    InputStream is = null;
                    byte[] buf = new byte[2048];
                    int len = 0;
                    FileOutputStream fos = null;
                    File file = new File(saveFolderPath, fileName);
                    //如果文件已经存在，删除后再创建
                    if (file.exists()) {
                        file.delete();
                    }
                    long fileSize = 0;
                    try {
                        // A missing Content-Length gives -1, which turns off the size comparison;
                        // an unparsable value throws before the stream is opened, so nothing is
                        // written and the check at 312 reports "fail".
                        fileSize = TextUtils.isEmpty(contentLength) ? -1 : Long.parseLong(contentLength);
                        is = response.body().byteStream();
                        fos = new FileOutputStream(file);
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                        fos.flush();

                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.d(TAG, "uploadFile: 文档 下载 异常");
                        callBack.onDownLoadFail(e.getMessage());
                        return;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } finally {
                        if (is != null) is.close();
                        if (fos != null) fos.close();
                    }
                    // For example, with Content-Length 5000, a 5000-byte file succeeds and a
                    // 4000-byte file fails; with no header, any non-empty file succeeds.
                    if (file.length() != 0 && (fileSize < 0 || file.length() == fileSize)) {
                        //    下载到的文件长度不为0 且 与预定长度相等（没有 Content-Length 时不比较长度） 视为下载成功
                        callBack.onDownLoadSuccess(file);
                    } else {
                        callBack.onDownLoadFail("fail");
                    }

                } else {
                    // Closed unread to release the connection before reporting "error".
                    response.close();
                    callBack.onDownLoadFail("error");
                }

            }
        });
    }

    /**
     * 下载聊天相关文件 图片 音频 文件
     *
     * @param saveFolderPath 文件保存路径
     * @param url            请求的url
     * @param fileInfo       文件信息
     */
    public static void downloadChatFile(String saveFolderPath, String url, final TFileInfo fileInfo) {
        // No callback is taken: the outcome is stored only through TFileInfoManager.insert, and on
        // success the record carries the saved path and name.
        Request request = new Request.Builder()
                .addHeader("Hefu_Token", UserAppParams.getToken())
                .addHeader("timestamp", String.valueOf(System.currentTimeMillis()))
                .url(url)
                .build();
        FileOkHttp.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                downloadChatFileFail(fileInfo);
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                if (response.isSuccessful()) {
                    String fileName = response.header("Content-Disposition");
                    String contentLength = response.header("Content-Length");
                    String contentType = response.header("Content-Type");
                    String fileType = null;
                    // For image responses the subtype becomes a fallback extension; for example
                    // "image/png; charset=x" gives "png" and "image/jpeg" gives "jpeg".
                    if (!TextUtils.isEmpty(contentType) && contentType.contains("image")) {
                        // Content-Type 可能不带 ";" 参数部分
                        int typeEnd = contentType.indexOf(";");
                        fileType = contentType.substring(contentType.indexOf('/') + 1,
                                typeEnd == -1 ? contentType.length() : typeEnd);

                    }
                    if (!TextUtils.isEmpty(fileName) && fileName.contains("filename=")) {
                        fileName = fileName.substring(fileName.lastIndexOf("=") + 1);
                    }
                    fileName = lastPathSegment(fileName);
                    // The fallback name is used only when the header gives no usable name,
                    // including one reduced to "" by lastPathSegment; for example an image/png
                    // reply with no name becomes the current milliseconds plus ".png".
                    if (TextUtils.isEmpty(fileName)) {
                        fileName = String.valueOf(System.currentTimeMillis());
                        if (fileType != null) {
                            fileName = fileName + "." + fileType;
                        }
                    }
                    InputStream is = null;
                    byte[] buf = new byte[2048];
                    int len = 0;
                    FileOutputStream fos = null;
                    // No delete is done here; opening a FileOutputStream on an existing name
                    // replaces its content.
                    File file = new File(saveFolderPath, fileName);

                    try {
                        long fileSize = TextUtils.isEmpty(contentLength) ? -1 : Long.parseLong(contentLength);
                        is = response.body().byteStream();
                        fos = new FileOutputStream(file);
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                        fos.flush();
                        if (file.length() != 0 && (fileSize < 0 || file.length() == fileSize)) {
                            //    下载到的文件长度不为0 且 与预定长度相等（没有 Content-Length 时不比较长度） 视为下载成功
                            fileInfo.setFile_path(file.getAbsolutePath());
                            fileInfo.setFile_name(fileName);
                            downloadChatFileSuccess(fileInfo);
                            Log.d(TAG, "uploadFile: 文档 下载 成功");
                        } else {
                            downloadChatFileFail(fileInfo);
                            Log.d(TAG, "uploadFile: 文档 下载 失败");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.d(TAG, "uploadFile: 文档 下载 异常");
                        downloadChatFileFail(fileInfo);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        downloadChatFileFail(fileInfo);

                    } finally {
                        // Runs after the success or failure insert, so the file is only closed
                        // once its record is already written.
                        if (is != null) is.close();
                        if (fos != null) fos.close();
                    }
                } else {
                    response.close();
                    downloadChatFileFail(fileInfo);
                    Log.d(TAG, "uploadFile: 文档 下载 失败");
                }

            }
        });
    }

    /**
     * 下载个人文件
     *
     * @param saveFolderPath 文件保存路径
     * @param url            请求的url
     * @param fileInfo       文件信息
     * @param fileListener   回调接口
     */
    public static void downLoadUserFile(String saveFolderPath, String url, final TUserFile fileInfo,
                                        final DownLoadUserFileListener fileListener) {
        // The listener separates network failure (error) from every other problem (fail with the
        // record and a message).
        Request request = new Request.Builder()
                .addHeader("Hefu_Token", UserAppParams.getToken())
                .addHeader("timestamp", String.valueOf(System.currentTimeMillis()))
                .url(url)
                .build();
        FileOkHttp.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fileListener.error();
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                if (response.isSuccessful()) {

                    String fileName = response.header("Content-Disposition");
                    String contentLength = response.header("Content-Length");
                    String contentType = response.header("Content-Type");
                    String fileType = null;
                    if (!TextUtils.isEmpty(contentType) && contentType.contains("image")) {
                        // Content-Type 可能不带 ";" 参数部分
                        int typeEnd = contentType.indexOf(";");
                        fileType = contentType.substring(contentType.indexOf('/') + 1,
                                typeEnd == -1 ? contentType.length() : typeEnd);

                    }
                    if (!TextUtils.isEmpty(fileName) && fileName.contains("filename=")) {
                        fileName = fileName.substring(fileName.lastIndexOf("=") + 1);
                    }
                    fileName = lastPathSegment(fileName);
                    if (TextUtils.isEmpty(fileName)) {
                        fileName = String.valueOf(System.currentTimeMillis());
                        if (fileType != null) {
                            fileName = fileName + "." + fileType;
                        }
                    }
                    InputStream is = null;
                    byte[] buf = new byte[2048];
                    int len = 0;
                    FileOutputStream fos = null;
                    File file = new File(saveFolderPath, fileName);
                    //如果文件已经存在，删除后再创建
                    if (file.exists()) {
                        file.delete();
                    }
                    try {
                        long fileSize = TextUtils.isEmpty(contentLength) ? -1 : Long.parseLong(contentLength);
                        is = response.body().byteStream();
                        fos = new FileOutputStream(file);
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                        fos.flush();
                        if (file.length() != 0 && (fileSize < 0 || file.length() == fileSize)) {
                            //    下载到的文件长度不为0 且 与预定长度相等（没有 Content-Length 时不比较长度） 视为下载成功
                            fileInfo.setFile_path(file.getAbsolutePath());
                            fileListener.success(fileInfo);
                            Log.d(TAG, "uploadFile: 文档 下载 成功");
                        } else {
                            Log.d(TAG, "uploadFile1: 文档 下载 失败");
                            fileListener.fail(fileInfo, "下载失败");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.d(TAG, "uploadFile: 文档 下载 异常");
                        fileListener.fail(fileInfo, "下载失败");
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        fileListener.fail(fileInfo, "下载失败");

                    } finally {
                        if (is != null) is.close();
                        if (fos != null) fos.close();
                    }
                } else {
                    response.close();
                    fileListener.fail(fileInfo, "下载失败");
                    Log.d(TAG, "uploadFile2: 文档 下载 失败");
                }

            }
        });
    }


    /**
     * 取文件名中最后一级路径部分
     */
    private static String lastPathSegment(String name) {
        // Null passes through unchanged; both slash kinds count as separators, so "../x/y.jpg"
        // gives "y.jpg", "a\\b.txt" gives "b.txt", and "." or ".." alone gives "".
        if (name == null) {
            return null;
        }
        String segment = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        if (".".equals(segment) || "..".equals(segment)) {
            return "";
        }
        return segment;
    }

    /**
     * Inserts the record as given; the path and name stored on success were set by the caller in
     * downloadChatFile before this call.
     */
    public static void downloadChatFileSuccess(TFileInfo tFileInfo) {
        TFileInfoManager.insert(tFileInfo);
    }

    /**
     * Inserts the same way as the success case; the stored record differs only in lacking the path
     * and name that success sets.
     */
    public static void downloadChatFileFail(TFileInfo tFileInfo) {
        TFileInfoManager.insert(tFileInfo);
    }

    /**
     * 判断文件的MIME type
     */
    private static String judgeType(String path) {
        // The platform map only matches on the name's extension; the file is never opened.
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String type = fileNameMap.getContentTypeFor(path);

        if (type == null) {    //判断MIME
            type = "application/octet-stream";
        }
        Log.d(TAG, "judgeType: " + type);
        return type;
    }

    /**
     * 编码字符串 (UTF-8 URL编码)
     */
    public static String urlEncode(String text) {
        // Null or empty input returns "" without encoding.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // 转换为UTF-8编码
        StringBuffer sb = new StringBuffer();
        sb.append(text);
        String encoded = "";
        try {
            String utf8Text = new String(sb.toString().getBytes("UTF-8"));
            // URLEncoder writes each non-ASCII character as %XX escapes of its UTF-8 bytes and a
            // space as "+".
            encoded = URLEncoder.encode(utf8Text, "UTF-8");
            Log.d(TAG, "getUTF8XMLString: " + encoded);
        } catch (UnsupportedEncodingException e) {

        }
        return encoded;
    }


    /**
     * Callbacks run on an OkHttp background thread; success receives a response whose body holds
     * the decrypted bytes, plus the uploaded file's absolute path.
     */
    public interface FileUploadOkHttpListener {
        /**
         * 成功回调
         */
        void success(Call call, Response response, String path) throws IOException;

        /**
         * 失败回调
         */
        void fail(String errmsg,File file);
    }

    /**
     * Each method is called after the database row is updated, with the same message and file
     * record passed to uploadFile2.
     */
    public interface FileUpload2OkHttpListener {//需要发消息的回调
        void successSendAudioMessage(TPrivateChatMessage message, TFileInfo fileInfo);
        void successSendImageMessage(TPrivateChatMessage message, TFileInfo fileInfo);
        void successSendFileMessage(TPrivateChatMessage message, TFileInfo fileInfo);
    }

    /**
     * 下载个人文件 回调
     */
    public interface DownLoadUserFileListener {
        /**
         * Called after the whole body is written and the record's path is set to the saved file.
         */
        void success(TUserFile fileInfo);

        /**
         * Used for a non-success status, a size mismatch, a stream error or a bad Content-Length,
         * always with "下载失败" as the message.
         */
        void fail(TUserFile fileInfo, String msg);

        /**
         * Called only when the request itself fails through onFailure.
         */
        void error();

    }

}
