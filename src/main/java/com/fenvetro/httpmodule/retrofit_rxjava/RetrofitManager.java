/*
 * Gives app code one Retrofit service over an OkHttp client, built on first use, and wraps each
 * service method in an instance method that returns the same Observable. Requests flow from these
 * wrappers through the service into OkHttp, where HttpHeadInterceptor runs first. It adds token
 * and timestamp headers and, when a body exists, signs it, encrypts it with a fresh AES key and
 * sends that key RSA-encrypted in a header. On the way back, the same interceptor decrypts
 * successful replies and checks their signature before Gson parses them. An unsigned reply or a
 * failed decryption surfaces as an IOException, which the Observable reports as an error.
 */
package com.fenvetro.httpmodule.retrofit_rxjava;

import android.text.TextUtils;

import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.commonmodule.bean.ConfHistory;
import com.fenvetro.commonmodule.bean.ConferenceGroup;
import com.fenvetro.commonmodule.bean.ConferenceInfo;
import com.fenvetro.commonmodule.bean.ContactRequest;
import com.fenvetro.commonmodule.bean.SysNotificationMessage;
import com.fenvetro.commonmodule.bean.UserInfo;
import com.fenvetro.commonmodule.bean.VersionInfo;
import com.fenvetro.commonmodule.security.CryptoHelper;
import com.fenvetro.databasemodule.bean.ContactState;
import com.fenvetro.databasemodule.bean.FilePage;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.databasemodule.room.entity.TFileInfo;
import com.fenvetro.databasemodule.room.entity.TGroup;
import com.fenvetro.httpmodule.api.ApiUrls;

import io.reactivex.Observable;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;
import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Instances carry no fields; every wrapper goes through the static getRetrofit, so all callers
 * share one service and one client.
 */
public class RetrofitManager {

    private static final String TAG = "RetrofitManager";

    /**
     * Seconds allowed for each of connect, read and write on every call; a reply that takes longer
     * than 3 s to arrive fails with a timeout error.
     */
    private static final int DEFAULT_TIMEOUT = 3;
    /**
     * Null until the first getRetrofit call, then reused; nothing here ever resets it.
     */
    private static RetrofitInterface retrofitInterface;
    private static Retrofit retrofit;
    /**
     * Shared by the client built here; setLevel returns the interceptor itself, so it can be
     * passed straight to addInterceptor.
     */
    private static final HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
    private static RetrofitManager mInstance;

    /**
     * Synchronized so concurrent first callers build the Retrofit only once. The base URL is read
     * from ApiUrls at that first build, so a later change to it does not reach the cached service.
     */
    public static synchronized RetrofitInterface getRetrofit() {
        if (retrofitInterface == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(ApiUrls.baseUrl())
                    .client(getClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();

            // create returns a proxy whose methods build calls from the annotations in
            // RetrofitInterface; RxJava2CallAdapterFactory is what lets those methods return
            // Observable.
            retrofitInterface = retrofit.create(RetrofitInterface.class);
        }

        return retrofitInterface;
    }

    /**
     * Builds a new client on every call, but getRetrofit calls it only once, while the cache is
     * empty.
     */
    private static OkHttpClient getClient() {

        // Interceptors run in the order added: HttpHeadInterceptor is outermost, so the logger
        // inside it sees the encrypted request and the still-encrypted reply. BASIC logs only the
        // request and response lines with sizes.
        return new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(new HttpHeadInterceptor())
                .addInterceptor(logging.setLevel(HttpLoggingInterceptor.Level.BASIC))
                .build();
    }

    /**
     * getInstance.
     *
     * @return mInstance
     */
    public static RetrofitManager getmInstance() {
        if (mInstance == null) {
            synchronized (RetrofitManager.class) {
                mInstance = new RetrofitManager();
            }
        }
        return mInstance;
    }

    /**
     * Get 请求 不带参数
     */
    public Observable<ResponseResult> get(String url) {
        // Like every wrapper below, this only delegates; nothing is sent until the returned
        // Observable is subscribed.
        return getRetrofit().executeGet(url);
    }

    /**
     * Get 请求 带参数
     */
    public Observable<ResponseResult> get(String url, Map<String, Object> params) {
        // params go into the query string, e.g. {page=1} appends ?page=1 to the path.
        return getRetrofit().executeGet(url, params);
    }

    /**
     * Post 请求
     */
    public Observable<ResponseResult> post(String url, Map<String, Object> params) {
        // Gson serializes params into the JSON body, which HttpHeadInterceptor then encrypts.
        return getRetrofit().executePost(url, params);
    }

    /**
     * Put 请求 不带参数
     */
    public Observable<ResponseResult> put(String url) {
        return getRetrofit().executePut(url);
    }

    /**
     * Put 请求 带参数
     */
    public Observable<ResponseResult> put(String url, Map<String, Object> params) {
        return getRetrofit().executePut(url, params);
    }

    /**
     * Delete 请求 无参数
     */
    public Observable<ResponseResult> delete(String url) {
        return getRetrofit().executeDelete(url);
    }

    /**
     * Delete 请求 有参数
     */
    public Observable<ResponseResult> delete(String url, Map<String, Object> params) {
        // Sends a DELETE with a JSON body, so unlike the bodyless delete above it goes through the
        // encryption path.
        return getRetrofit().executeDelete(url, params);
    }

    /**
     * Get 请求 不带参数
     */
    public Observable<ResponseResult<String>> getString(String url) {
        return getRetrofit().executeGetString(url);
    }

    public Observable<ResponseResult<VersionInfo>> getVersion(String url) {
        return getRetrofit().executeGetVersion(url);
    }

    /**
     * 获取用户信息
     */
    public Observable<ResponseResult<UserInfo>> getUserInfo(String url) {
        return getRetrofit().executeGetUserInfo(url);
    }

    /**
     * 获取添加联系人请求
     */
    public Observable<ResponseResult<List<ContactRequest>>> getContactRequest(String url) {
        return getRetrofit().getContactRequest(url);
    }


    /**
     * 获取联系人状态信息
     */
    public Observable<ResponseResult<ContactState>> getContactDetail(String url) {
        return getRetrofit().getContactDetail(url);
    }

    /**
     * 获取群组信息
     */
    public Observable<ResponseResult<TGroup>> getGroupDetail(String url) {
        return getRetrofit().getGroupDetail(url);
    }

    /**
     * 获取联系人列表
     */
    public Observable<ResponseResult<List<TContact>>> getContacts(String url) {
        return getRetrofit().getContacts(url);
    }

    /**
     * 获取会议信息
     */
    public Observable<ResponseResult<ConferenceInfo>> getConferenceInfo(String url) {
        return getRetrofit().getConferenceInfo(url);
    }

    /**
     * 获取会议列表
     */
    public Observable<ResponseResult<List<ConferenceGroup>>> getConferenceList(String url) {
        return getRetrofit().getConferenceList(url);
    }

    /**
     * 获取群组列表
     */
    public Observable<ResponseResult<List<TGroup>>> getContactGroups(String url) {
        return getRetrofit().getContactGroups(url);
    }


    /**
     * 获取用户文件拉取列表
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Observable<ResponseResult<FilePage>> postUserFileList(String url, Map<String, Object> params) {
        // The raw Observable cast drops the page's item type so the caller sees a plain FilePage;
        // the items are the TFileInfo objects Gson built.
        return (Observable) getRetrofit().postUserFileList(url, params);
    }

    /**
     * The same list, read as TUserFile items.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Observable<ResponseResult<FilePage>> postUserFiles(String url, Map<String, Object> params) {
        // Same cast as postUserFileList, but the service builds TUserFile items, so callers must
        // cast items to the type matching the method they called.
        return (Observable) getRetrofit().postUserFiles(url, params);
    }

    /**
     * 获取历史记录拉取列表
     */
    public Observable<ResponseResult<ConfHistory>> postConfHistory(String url, Map<String, Object> params) {
        return getRetrofit().postConfHistory(url, params);
    }


    /**
     * 带参数获取会议信息
     */
    @SuppressWarnings("unchecked")
    public Observable<ResponseResult<ConferenceInfo>> postConferenceInfo(String url, Map<String, ?> params) {
        // The unchecked cast reuses the same map object as the request body; Gson serializes
        // whatever values it holds.
        return getRetrofit().getConferenceInfo(url, (Map<String, Object>) params);
    }


    /**
     * 获取用户文件列表
     */
    public Observable<ResponseResult<List<TFileInfo>>> getUserFiles(String url) {
        return getRetrofit().getUserFiles(url);
    }


    /**
     * 获取系统通知
     */
    public Observable<ResponseResult<SysNotificationMessage>> getSysNotification(String url) {
        return getRetrofit().getSysNotification(url);
    }

    /**
     * Application interceptor that applies body encryption to each outgoing request and decryption
     * to each successful reply made through the client.
     */
    private static class HttpHeadInterceptor implements Interceptor {

        public HttpHeadInterceptor() {
        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {

            // Encryption runs before the call reaches the logger and network, and decryption runs
            // after the reply returns. An IOException from decrypt aborts the call and reaches the
            // subscriber as an error.
            Response response = decrypt(chain.proceed(encrypt(chain.request())));

            // Only exactly 200 skips the log, so other success codes such as 204 are logged too.
            if (response.code() != 200) {
                LogUtil.logDebug(TAG, "url= " + response.request().url() + " , message = "
                        + response.message() + ", code = " + response.code() + " , protool:" + response.protocol().name());
            }
            // Logging never alters the response; the decrypted one is returned whatever its code.
            return response;
        }

        private Request encrypt(Request request) {
            Request.Builder builder = request.newBuilder();
            String method = request.method();
            RequestBody body = request.body();
            // Captured once per request in milliseconds; it is sent as a header only and is not
            // part of the signed content.
            String timestamp = String.valueOf(System.currentTimeMillis());
            if (body != null) {
                try {
                    // The body is copied into a buffer to read it as text; the charset defaults to
                    // UTF-8 unless the content type names one, e.g. application/json;
                    // charset=UTF-8.
                    Buffer buffer = new Buffer();
                    body.writeTo(buffer);
                    Charset charset = Charset.forName("UTF-8");
                    MediaType contentType = body.contentType();
                    if (contentType != null) {
                        charset = contentType.charset(charset);
                    }
                    String requestBodyString = buffer.readString(charset);
                    // 对内容签名
                    String signature = CryptoHelper.encodeToString(CryptoHelper.rsaEncrypt(CryptoHelper.md5Hex(requestBodyString).getBytes()));

                    // 对AesKey进行加密传输
                    byte[] keyAES16 = CryptoHelper.toHexKey16(CryptoHelper.generateAesKey());

                    // The same key bytes encrypt the body and travel RSA-encrypted in the
                    // securityKey header, so the receiver recovers the key by RSA decryption
                    // before decrypting the body.
                    String securityKey = CryptoHelper.encodeToString(CryptoHelper.rsaEncrypt(keyAES16));
                    // 对body进行加密
                    byte[] contentBytes = requestBodyString.getBytes();
                    byte[] encryptedBytes = CryptoHelper.aesEncryptWithKey(keyAES16, contentBytes);
                    builder.addHeader("signature", signature);
                    builder.addHeader("securityKey", securityKey);
                    builder.addHeader("timestamp", timestamp);
                    // The token header is sent only when a token is set; an empty or null token
                    // adds none.
                    if(!TextUtils.isEmpty(UserAppParams.getToken())){
                        builder.addHeader("Hefu_Token", UserAppParams.getToken());
                    }
                    // The encrypted bytes replace the body under the original method and content
                    // type. request is reassigned only here, so an exception anywhere above leaves
                    // it as the unmodified original.
                    request = builder.method(method, RequestBody.create(contentType, encryptedBytes)).build();
                } catch (Exception e) {
                    // 加密失败时发送原始请求
                }
                // Returning here keeps the bodyless branch below from adding the token and
                // timestamp a second time.
                return request;
            }
            // Bodyless requests, such as GET or a plain DELETE, go out unencrypted with only these
            // two headers.
            if(!TextUtils.isEmpty(UserAppParams.getToken())){
                builder.addHeader("Hefu_Token", UserAppParams.getToken());
            }
            builder.addHeader("timestamp", timestamp);
            return builder.build();
        }

        private Response decrypt(Response response) throws IOException {
            // Only 2xx replies are decrypted; any other code is returned with its body unread.
            if (response.isSuccessful() == true) {
                String signature = response.header("signature");
                String securityKey = response.header("securityKey");
                byte[] responseBytes = response.body().bytes();
                // bytes() 已读完原 body，换上同样内容的新 body，下面返回的响应才能再读
                response = response.newBuilder().body(ResponseBody.create(response.body().contentType(), responseBytes)).build();
                // True when either header is missing or the body is empty, e.g. a 204 with no
                // content.
                boolean valueNull =
                        TextUtils.isEmpty(signature) || TextUtils.isEmpty(securityKey) || responseBytes == null || responseBytes.length <= 0;
                if (valueNull) {
                    // Only an empty body may come without the two headers: a body without them
                    // is unsigned and refused.
                    if (responseBytes.length > 0) {
                        throw new IOException("response is not signed");
                    }
                    // Reached only for an empty body, with or without headers, which passes
                    // through unchanged.
                    return response;
                }
                try {
                    // 解密
                    byte[] signatureBytes = CryptoHelper.decodeBase64(signature);
                    signatureBytes = CryptoHelper.rsaDecrypt(signatureBytes);
                    byte[] securityBytes = CryptoHelper.decodeBase64(securityKey);
                    securityBytes = CryptoHelper.rsaDecrypt(securityBytes);

                    responseBytes = CryptoHelper.aesDecryptWithKey(securityBytes, responseBytes);

                    if (Arrays.equals(signatureBytes, CryptoHelper.md5Hex(new String(responseBytes)).getBytes())) {
                        // On a match, the plaintext replaces the encrypted body so Gson parses the
                        // decrypted JSON.
                        ResponseBody newBody = ResponseBody.create(response.body().contentType(), responseBytes);
                        return response.newBuilder().body(newBody).build();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure in base64, RSA or AES decoding becomes an IOException, failing the
                    // call instead of handing ciphertext to Gson.
                    throw new IOException("response decrypt failed", e);
                }
            }

            // Non-2xx responses come straight here untouched.
            return response;

        }
    }

}
