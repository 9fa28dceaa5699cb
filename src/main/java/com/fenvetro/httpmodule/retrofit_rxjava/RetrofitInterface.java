/*
 * Declares the Retrofit service that RetrofitManager creates; each method becomes an RxJava
 * Observable that performs its HTTP request on each subscription and yields the JSON reply parsed
 * by Gson into a ResponseResult, raw or typed by its data. All but two methods put the caller's
 * string into the {url} template as the relative path resolved against the base URL;
 * postUserFileList and postUserFiles take it through @Url instead, which may also be an absolute
 * URL. Map arguments become either query parameters (@QueryMap) or a JSON body (@Body). Every
 * request passes through the OkHttp client built in RetrofitManager, whose interceptor encrypts
 * bodies before sending.
 */
package com.fenvetro.httpmodule.retrofit_rxjava;

import com.fenvetro.commonmodule.bean.ConfHistory;
import com.fenvetro.commonmodule.bean.ConferenceGroup;
import com.fenvetro.commonmodule.bean.ConferenceInfo;
import com.fenvetro.commonmodule.bean.ContactRequest;
import com.fenvetro.commonmodule.bean.SysNotificationMessage;
import com.fenvetro.commonmodule.bean.UserInfo;
import com.fenvetro.commonmodule.bean.VersionInfo;
import com.fenvetro.databasemodule.bean.ContactState;
import com.fenvetro.databasemodule.bean.FilePage;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.databasemodule.room.entity.TFileInfo;
import com.fenvetro.databasemodule.room.entity.TGroup;
import com.fenvetro.databasemodule.room.entity.TUserFile;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface RetrofitInterface {

    /**
     * get 请求
     */
    @GET("{url}")
    Observable<ResponseResult> executeGet(@Path("url") String url);

    /**
     * get 请求
     */
    @GET("{url}")
    Observable<ResponseResult> executeGet(@Path("url") String url, @QueryMap Map<String, Object> params);

    /**
     * post 请求
     */
    @POST("{url}")
    Observable<ResponseResult> executePost(@Path("url") String url, @Body Map<String, Object> params);


    /**
     * put 请求
     */
    @PUT("{url}")
    Observable<ResponseResult> executePut(@Path("url") String url);

    /**
     * put 请求
     */
    @PUT("{url}")
    Observable<ResponseResult> executePut(@Path("url") String url, @Body Map<String, Object> responseResult);

    /**
     * delete 请求
     */
    @DELETE("{url}")
    Observable<ResponseResult> executeDelete(@Path("url") String url);

    /**
     * 删除请求
     */
    @HTTP(path = "{url}", method = "DELETE", hasBody = true)
    Observable<ResponseResult> executeDelete(@Path("url") String url, @Body Map<String, Object> params);

    /**
     * post 上传文件
     */
    @Multipart
    @POST("{url}")
    Observable<byte[]> uploadFile(@Path("url") String url, @Part("image\";filename=\"image.jpg") RequestBody requestBody);

    /**
     * 获取版本信息
     */
    @GET("{url}")
    Observable<ResponseResult<VersionInfo>> executeGetVersion(@Path("url") String url);

    /**
     * 获取字符串结果
     */
    @GET("{url}")
    Observable<ResponseResult<String>> executeGetString(@Path("url") String url);

    /**
     * 获取用户信息
     */
    @GET("{url}")
    Observable<ResponseResult<UserInfo>> executeGetUserInfo(@Path("url") String url);

    /**
     * 获取添加联系人请求
     */
    @GET("{url}")
    Observable<ResponseResult<List<ContactRequest>>> getContactRequest(@Path("url") String url);

    /**
     * 获取联系人状态信息
     */
    @GET("{url}")
    Observable<ResponseResult<ContactState>> getContactDetail(@Path("url") String url);


    /**
     * 获取群组信息
     */
    @GET("{url}")
    Observable<ResponseResult<TGroup>> getGroupDetail(@Path("url") String url);

    /**
     * 获取联系人列表
     */
    @GET("{url}")
    Observable<ResponseResult<List<TContact>>> getContacts(@Path("url") String url);

    /**
     * 获取会议信息
     */
    @GET("{url}")
    Observable<ResponseResult<ConferenceInfo>> getConferenceInfo(@Path("url") String url);

    /**
     * 带参数获取会议信息
     */
    @POST("{url}")
    Observable<ResponseResult<ConferenceInfo>> getConferenceInfo(@Path("url") String url, @Body Map<String, Object> params);


    /**
     * 获取会议列表
     */
    @GET("{url}")
    Observable<ResponseResult<List<ConferenceGroup>>> getConferenceList(@Path("url") String url);


    /**
     * 获取群组列表
     */
    @GET("{url}")
    Observable<ResponseResult<List<TGroup>>> getContactGroups(@Path("url") String url);

    /**
     * 分页获取用户文件
     */
    @POST()
    Observable<ResponseResult<FilePage<TFileInfo>>> postUserFileList(@Url String url, @Body Map<String, Object> params);

    /**
     * Same request shape as postUserFileList, a POST to a full or relative URL with a JSON body,
     * but Gson reads the page items as TUserFile instead of TFileInfo.
     */
    @POST()
    Observable<ResponseResult<FilePage<TUserFile>>> postUserFiles(@Url String url, @Body Map<String, Object> params);

    /**
     * 获取会议历史记录
     */
    @POST("{url}")
    Observable<ResponseResult<ConfHistory>> postConfHistory(@Path("url") String url, @Body Map<String, Object> params);

    /**
     * 获取用户文件列表
     */
    @GET("{url}")
    Observable<ResponseResult<List<TFileInfo>>> getUserFiles(@Path("url") String url);

    /**
     * 获取系统通知
     */
    @GET("{url}")
    Observable<ResponseResult<SysNotificationMessage>> getSysNotification(@Path("url") String url);
}
