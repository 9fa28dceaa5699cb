/*
 * Uploads one local chat file as a multipart POST to ApiUrls.UPLOAD_FILE_URL and, on a verified
 * success response, saves the server's file details and notifies a FileUploadListener. The
 * response body is encrypted: the securityKey header yields an AES key after Base64 and RSA
 * decoding, the signature header yields an MD5 digest the same way, and the decrypted JSON is used
 * only when its MD5 hex matches. Transport errors, HTTP errors, missing headers, digest mismatch,
 * server error codes and exceptions all lead to markFailed, which flags the message as failed in
 * the group or private chat table.
 */
package com.fenvetro.httpmodule.file2;

import android.text.TextUtils;

import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.commonmodule.security.CryptoHelper;
import com.fenvetro.databasemodule.room.entity.TFileInfo;
import com.fenvetro.databasemodule.room.entity.TPrivateChatMessage;
import com.fenvetro.databasemodule.room.manager.FileInfoManager;
import com.fenvetro.databasemodule.room.manager.GroupChatMessageRepo;
import com.fenvetro.databasemodule.room.manager.PrivateChatManager;
import com.fenvetro.httpmodule.api.ApiUrls;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 聊天文件上传
 */
public class FileUploadTask implements Runnable {

    private boolean isGroup;            // 是否群聊
    private TFileInfo fileInfo;         // 聊天文件信息
    private TPrivateChatMessage message;// 聊天消息
    /**
     * Called on OkHttp's callback thread, and only when the upload succeeds and fileInfo is
     * non-null.
     */
    private FileUploadListener listener;

    public FileUploadTask(boolean isGroup, TPrivateChatMessage message, TFileInfo fileInfo, FileUploadListener listener) {
        this.fileInfo = fileInfo;
        this.message = message;
        this.isGroup = isGroup;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Returns once the request is enqueued; the result arrives later through the callback
        // below.
        upload();
    }

    public void upload() {
        final File file = new File(fileInfo.getFile_path());
        // A new client per upload, with a longer 20 second write timeout for sending the file body
        // and retry on connection failure enabled.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();

        //  1、构造上传请求，如同 HTTP 请求,Type 设置规则.
        //  2、同时支持传递其它信息用于标示文件名，path 等。
        MediaType mediaType = MediaType.parse(guessContentType(file.getName()));
        // The single form part is named "file"; its filename is URL-encoded and its content type
        // is guessed from the extension.
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", encodeFileName(file.getName()), RequestBody.create(mediaType, file));
        Request request = new Request.Builder()
                .addHeader("Hefu_Token", UserAppParams.getToken())
                .addHeader("timestamp",String.valueOf(System.currentTimeMillis()))
                .url(ApiUrls.UPLOAD_FILE_URL)
                .post(multipartBuilder.build())
                .build();

        //  开启异步线程发起请求
        Call uploadCall = client.newCall(request);
        uploadCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                markFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    try {
                        byte[] content = response.body().bytes();
                        String signature = response.header("signature");
                        String securityKey = response.header("securityKey");
                        // All three of signature, securityKey and a non-empty body are required;
                        // if any is missing the message is marked failed without decrypting.
                        if( !TextUtils.isEmpty(signature) &&
                                !TextUtils.isEmpty(securityKey) &&
                                content != null && content.length > 0){
                            // 验证签名
                            byte[] signedMd5 = CryptoHelper.decodeBase64(signature);
                            // After Base64 and RSA decoding, the signature bytes must be the ASCII
                            // text of the MD5 hex digest, since they are compared with the bytes
                            // of md5Hex below.
                            signedMd5 = CryptoHelper.rsaDecrypt(signedMd5);
                            // 1.AES密钥解密
                            byte[] b2 = CryptoHelper.decodeBase64(securityKey);
                            b2 = CryptoHelper.rsaDecrypt(b2);
                            // 2.AES内容解密
                            b2 = CryptoHelper.aesDecryptWithKey(b2, content);
                            String resp = new String(b2);
                            // 3.验证签名，如果不符合，就说明该数据被修改过
                            byte[] bodyMd5 = CryptoHelper.md5Hex(resp).getBytes();
                            // Any difference between the signed digest and the digest of the
                            // decrypted text sends the message to the failure path.
                            if(Arrays.equals(signedMd5,bodyMd5)){
                                JSONObject jsonObject = new JSONObject(resp);
                                int code = jsonObject.getInt("code");
                                String data = jsonObject.optString("data", "");
                                // data is parsed before code is checked, so empty data or an empty
                                // array throws a JSON exception that the catch below turns into
                                // markFailed.
                                JSONArray jsonArray = new JSONArray(data);
                                JSONObject object = jsonArray.getJSONObject(0);
                                if (code == 200 && !TextUtils.isEmpty(data)) {
                                    long file_id = object.optLong("file_id");
                                    String file_name = object.optString("file_name");
                                    LogUtil.logDebug("UploadHttpTask", "上传成功-文件名称 ：" + file_name);
                                    // getInt and getString throw when the field is missing,
                                    // failing the upload, while optLong and optString fall back to
                                    // 0 and an empty string.
                                    int file_size = object.getInt("file_size");
                                    String file_size_str = object.getString("file_size_str");

                                    // With a null fileInfo nothing is saved, no listener is called
                                    // and the message is not marked failed.
                                    if (fileInfo != null) {
                                        fileInfo.isUpload = true;
                                        fileInfo.setFile_id(file_id);
                                        fileInfo.setFile_name(file_name);
                                        fileInfo.setFile_size(file_size);
                                        fileInfo.setFile_size_str(file_size_str);
                                        // The record is inserted with the server's id, name and
                                        // size after isUpload is set to true.
                                        FileInfoManager.insertFileInfo(fileInfo);
                                        // file_class picks the callback: 4 goes to
                                        // onVoiceUploaded, 3 to onImageUploaded, 2 to
                                        // onFileUploaded and any other value to onOtherUploaded.
                                        if (fileInfo.getFile_class() == 4) {
                                            LogUtil.logDebug("UploadHttpTask", "onResponse: 上传文件-语音 成功");
                                            listener.onVoiceUploaded(message, fileInfo, isGroup);
                                        } else if (fileInfo.getFile_class() == 3) {
                                            LogUtil.logDebug("UploadHttpTask", "onResponse: 上传文件-图片 成功");
                                            listener.onImageUploaded(message, fileInfo, isGroup);
                                        } else if (fileInfo.getFile_class() == 2) {
                                            LogUtil.logDebug("UploadHttpTask", "onResponse: 上传文件-文件 成功");
                                            listener.onFileUploaded(message, fileInfo, isGroup);
                                        } else {
                                            LogUtil.logDebug("UploadHttpTask", "onResponse: 上传文件类型未知 成功");
                                            listener.onOtherUploaded(message, fileInfo,isGroup);
                                        }
                                    }
                                } else {
                                    LogUtil.logError("UploadHttpTask", "onResponse: 上传文件失败 --" + jsonObject.optString("message"));
                                    markFailed();
                                }
                            }else{
                                // 数据被篡改了
                                markFailed();
                            }
                        } else {
                            markFailed();
                        }
                    } catch (Exception e) {
                        markFailed();
                        e.printStackTrace();
                    }
                } else {
                    // The body is not read for an HTTP error, so the response is closed before the
                    // message is marked failed.
                    response.close();
                    markFailed();
                }
            }
        });
    }

    /**
     * 发送失败
     */
    private void markFailed() {
        // The message key is routed to the group or private chat table according to isGroup.
        if (isGroup) {
            GroupChatMessageRepo.markSendFailed(message.getMessage_id_key());
        } else {
            PrivateChatManager.updateSendStateFailed(message.getMessage_id_key());
        }
    }


    /**
     * 根据文件名获取文件的MIME
     */
    private static String guessContentType(String fileName) {
        // Looks up the MIME type from the file name's extension, for example "photo.jpg" usually
        // gives "image/jpeg"; names with no known mapping fall back to application/octet-stream.
        String contentType = URLConnection.getFileNameMap().getContentTypeFor(fileName);
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        return contentType;
    }

    /**
     * 文件名编码
     */
    public static String encodeFileName(String fileName) {

        // Null or empty names return "" without encoding.
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }

        String encodedName = "";
        StringBuffer stringBuffer = new StringBuffer().append(fileName);
        try {
            String utf8Name = new String(stringBuffer.toString().getBytes("UTF-8"));
            // URL-encodes the name as UTF-8, so "a b.txt" becomes "a+b.txt" and non-ASCII
            // characters become %XX sequences.
            encodedName = URLEncoder.encode(utf8Name, "UTF-8");

            LogUtil.logDebug("UploadHttpTask", "上传文件名 : " + fileName);
            LogUtil.logDebug("UploadHttpTask", "上传文件名 UTF-8 : " + utf8Name);
            LogUtil.logDebug("UploadHttpTask", "上传文件名 URLEncoder.encode : " + encodedName);

        } catch (UnsupportedEncodingException e) {
        }

        // If the encoding is rejected, the exception is swallowed and "" is returned.
        return encodedName;
    }
}
