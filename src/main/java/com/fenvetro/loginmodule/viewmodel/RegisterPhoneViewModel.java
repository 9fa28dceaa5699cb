/*
 * Sends three phone-registration requests through RetrofitManager: fetch a captcha, send a
 * registration code, and register with a code and an invitation code. Each request does its
 * network work on the io scheduler and delivers results on the Android main thread. Each request
 * reports to its own HttpListener field, set through the matching setter: response code 200 goes
 * to onSuccess, any other code goes to onFail, and a transport error goes to onError with a fixed
 * text. A private variant builds the send-code request by hand over OkHttp, with a signed,
 * AES-encrypted body.
 */
package com.fenvetro.loginmodule.viewmodel;

import android.util.Log;

import com.google.gson.Gson;
import com.fenvetro.commonmodule.encryption.ClientEncryption;
import com.fenvetro.httpmodule.custom.ConstanceUrl;
import com.fenvetro.httpmodule.retrofit_rxjava.HttpListener;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.ResourceObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RegisterPhoneViewModel {
    private static final String TAG = "RegisterPhoneViewModel";
    public HttpListener httpListener;
    public HttpListener messageListener;
    public HttpListener registerListener;

    // 获取图形验证码
    public void getCaptchaPhone(String phone) {
        // The phone is appended to the path as given, so "13800000000" gives
        // "user/captcha/13800000000".
        String url = "user/captcha/" + phone;
        RetrofitManager.getRetrofit().executeGet(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<ResponseResult>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        httpListener.onStart();
                    }

                    @Override
                    public void onNext(ResponseResult responseResult) {
                        Log.d(TAG, "onNext: ");
                        // code 200为请求成功
                        if (responseResult.getCode() == 200) {
                            httpListener.onSuccess(responseResult);
                        } else {
                            httpListener.onFail(responseResult);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError: ");
                        httpListener.onError("onError");
                    }

                    // RxJava ends a stream with either onComplete or onError, never both, so the
                    // listener's onComplete is not called after an error.
                    @Override
                    public void onComplete() {
                        Log.d(TAG, "onComplete:");
                        httpListener.onComplete();
                    }
                });
    }

    /**
     * Unlike the other methods, every callback here checks messageListener. With no listener set,
     * the request is still sent and its result is ignored.
     */
    public void registerSendCode(String code, String  phoneNumber) {
        String url = "user/regist/code/send";
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("phone", phoneNumber);

        RetrofitManager
                .getmInstance()
                .post(url, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<ResponseResult>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        if (messageListener != null) {
                            messageListener.onStart();
                        }
                    }

                    @Override
                    public void onNext(ResponseResult result) {
                        Log.d(TAG, "onNext: " + result.getMessage());
                        // code 200为请求成功, 回调到View层
                        if (messageListener != null) {
                            if (result.getCode() == 200) {
                                messageListener.onSuccess(result);
                            } else {
                                messageListener.onFail(result);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError: ");
                        if (messageListener != null) {
                            messageListener.onError("onError: ");
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (messageListener != null) {
                            messageListener.onComplete();
                        }
                    }
                });
    }

    public void setHttpListener(HttpListener httpListener) {
        this.httpListener = httpListener;
    }

    public void setMessageListener(HttpListener messageListener) {
        this.messageListener = messageListener;
    }

    public void setRegisterListener(HttpListener registerListener) {
        this.registerListener = registerListener;
    }

    public void register(String code, String invitationCode, String phone) {
        // With no listener set, no request is sent and the caller gets no callback.
        if (registerListener == null) return;

        String url = "user/regist/do";
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("invitation_code", invitationCode);
        params.put("phone", phone);

        RetrofitManager.getmInstance().post(url, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResourceObserver<ResponseResult>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        registerListener.onStart();
                    }

                    @Override
                    public void onNext(ResponseResult result) {
                        if (result.getCode() == 200) {
                            registerListener.onSuccess(result);
                        } else {
                            registerListener.onFail(result);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        registerListener.onError("onError");
                    }

                    @Override
                    public void onComplete() {
                        registerListener.onComplete();
                    }
                });
    }

    private void sendRegisterCodeEncrypted(String code, String phone) throws Exception{
        // Retrofit's base URL is not applied to a raw OkHttp call, so it is prepended here.
        String url = ConstanceUrl.getBaseUrl() + "user/regist/code/send";
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("phone", phone);

        Gson gson = new Gson();
        // A second serialization could order the HashMap keys differently, so the digest and the
        // encrypted body both use this one string, and the signature matches the exact bytes the
        // server decrypts.
        String body = gson.toJson(params);
        Log.d(TAG, "body: " + body);

        String bodyMd5Byte = ClientEncryption.getMD5(body);
        Log.d(TAG, "MD5: " + bodyMd5Byte);

        // RSA加密MD5摘要作为签名
        byte[] bodyRsaBtye = ClientEncryption.rsaEncryption(bodyMd5Byte.getBytes());
        // The MD5 digest of the JSON is RSA-encrypted, Base64-encoded and sent in the signature
        // header.
        String privateSignture = ClientEncryption.base64Encode(bodyRsaBtye);
        Log.d(TAG, "privateSignture: " + privateSignture);

        byte[] aeskey = "1234567890123456".getBytes();
        // The 16-byte AES key is RSA-encrypted and Base64-encoded into the securityKey header. The
        // same key encrypts the body, so the receiver recovers the key with RSA first and then
        // decrypts the body.
        byte[] aesKeyByte = ClientEncryption.rsaEncryption(aeskey);
        String privateSecurityKey = ClientEncryption.base64Encode(aesKeyByte);

        // getBytes without a charset uses the platform default, which on Android is UTF-8,
        // matching the declared content type.
        byte[] aesBody = ClientEncryption.aesEncryption(aeskey, body.getBytes());
        Log.d(TAG, "aesBody: " + aesBody);
        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), aesBody);
        // The timestamp header carries the current time in milliseconds since the epoch.
        Request request = new Request.Builder()
                        .addHeader("securityKey", privateSecurityKey)
                        .addHeader("signature", privateSignture)
                        .addHeader("timestamp", String.valueOf(System.currentTimeMillis()))
                        .url(url)
                        .post(requestBody)
                        .build();
        Call call = okHttpClient.newCall(request);
        // enqueue returns at once; both callbacks run on an OkHttp background thread, not on the
        // main thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: ");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
              // bytes() reads the whole body and closes it, so the body can be read only once.
              byte[] body = response.body().bytes();

                response.header("timestamp");
                response.header("signature");
                // OkHttp matches header names without regard to case, so "securitykey" finds a
                // securityKey header.
                String securityKey = response.header("securitykey");

                // The response is decoded in the reverse order of the request: Base64-decode the
                // key header, RSA-decrypt it to get the AES key, then AES-decrypt the body. A
                // failure at any step is caught and its stack trace printed, and nothing is passed
                // back to a listener.
                try {
                    byte[] signatureKeyByte = ClientEncryption.base64Decode(securityKey);
                    byte[] aesKeyByte = ClientEncryption.rsaDecode(signatureKeyByte);
                    byte[] decryptedBody = ClientEncryption.aesDecode(aesKeyByte, body);
                    Log.d(TAG, "" + new String(decryptedBody));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
