/*
 * Keeps the login screen's phone and password in LiveData and runs three network calls through
 * RetrofitManager: fetching a captcha image, logging in by password or by code, and sending a
 * login code. Each call does its work on the io scheduler and delivers results on the Android main
 * thread. Each reports to its own HttpListener, with response code 200 as success and any other
 * code as failure. A successful login copies the returned user fields into UserAppParams and
 * SPUtils and registers push, while code 502 starts a captcha fetch instead. Every subscription
 * goes into one CompositeDisposable that onCleared clears.
 */
package com.fenvetro.loginmodule.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.internal.LinkedTreeMap;
import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.databasemodule.sputils.SPUtils;
import com.fenvetro.filemodule.jpush.JPushHelper;
import com.fenvetro.httpmodule.ApplicationHttp;
import com.fenvetro.httpmodule.retrofit_rxjava.HttpListener;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class LoginVm extends ViewModel {
    private static final String TAG="LoginVm";
    /**
     * Created lazily by getUserName; the request methods call userName.getValue() directly, so
     * getUserName or setUserName must run before any request.
     */
    private MutableLiveData<String> userName;
    private MutableLiveData<String> password;
    private HttpListener imageListener;
    public HttpListener loginListener;
    private HttpListener invitationCodeListener;
    private Context mContext;
    /**
     * Refreshed from the stored "isLogin" app flag each time setmContext runs; false when nothing
     * has been stored.
     */
    public boolean isAppLogin;
    /**
     * Gathers every request's observer so onCleared can cancel all in-flight calls at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();


    /**
     * The first call creates the holder with "" so bindings and observers start from an empty
     * field instead of null; later calls return that same instance.
     */
    public MutableLiveData<String> getUserName(){
        if(userName==null){
            userName=new MutableLiveData<>();
            userName.setValue("");
        }
        return userName;
    }

    /**
     * Swaps the whole holder, so observers attached to the previous instance stop seeing changes.
     */
    public void setUserName(MutableLiveData<String> userName) {
        this.userName = userName;
    }

    public MutableLiveData<String> getPassword(){
        if(password==null){
            password=new MutableLiveData<>();
            password.setValue("");
        }
        return password;
    }

    public void setPassword(MutableLiveData<String> password){
        this.password=password;
    }

    /**
     * Does nothing without an image listener. The path ends with the current phone value, e.g.
     * phone "abc" gives "user/captcha/abc".
     */
    public void getCaptchaImage(){
        if(imageListener ==null){
            return;
        }
        String url="user/captcha/"+userName.getValue();
        disposables.add(RetrofitManager.getmInstance().get(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver() {
                    // Runs when the observer is subscribed, before the request goes out, so the
                    // listener can show progress.
                    @Override
                    protected void onStart() {
                        super.onStart();
                        imageListener.onStart();
                    }

                    @Override
                    public void onNext(Object o) {
                        // Assumes RetrofitManager emits ResponseResult objects; any other type
                        // would throw ClassCastException here.
                        ResponseResult responseResult=((ResponseResult) o);
                        if(responseResult.getCode()==200){
                            imageListener.onSuccess(responseResult);
                        }else {
                            imageListener.onFail(responseResult);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any transport or parsing failure becomes one fixed message; the
                        // Throwable itself is not passed on.
                        imageListener.onError("请检查网络");
                    }

                    @Override
                    public void onComplete() {
                        imageListener.onComplete();
                    }
                }));
    }

    /**
     * Shared by both login entry points: adds phone and password to the caller's map, overwriting
     * those keys if already present, and posts the map to the given path.
     */
    private void login(String path, Map<String,Object> args){
        args.put("phone",userName.getValue());
        args.put("password",password.getValue());
        disposables.add(RetrofitManager.getmInstance().post(path,args)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        loginListener.onStart();
                    }

                    @Override
                    public void onNext(Object o) {
                        ResponseResult responseResult=(ResponseResult)o;
                        if(responseResult.getCode()==200){
                            // Gson parses untyped JSON into LinkedTreeMap with numbers as Double,
                            // which is why ids are read as Double and converted with longValue
                            // below.
                            LinkedTreeMap data= (LinkedTreeMap) responseResult.getData();
                            if(data!=null){
                                LinkedTreeMap user= (LinkedTreeMap) data.get("user");
                                String token= (String) data.get("token");
                                // Yields 0 when no unregistered id has been stored.
                                long unregisteredUserId=(long)SPUtils.getUnregister(mContext.getApplicationContext(),"asdjlasjdlkasjdlaksjd",0L);
                                if(user!=null){
                                    // A JSON id such as 42 arrives as 42.0 and becomes 42L before
                                    // the comparison and storage below.
                                    Double user_id = (Double) user.get("user_id");
                                    // an account recorded as unregistered is reported as nonexistent
                                    if(unregisteredUserId==user_id.longValue()){
                                        responseResult.setMessage("账号不存在");
                                        loginListener.onFail(responseResult);
                                        return;
                                    }
                                    String user_name=(String) user.get("user_name");
                                    String user_phone=(String) user.get("user_phone");
                                    Double user_img=(Double) user.get("user_img");
                                    String user_invitation_code=(String) user.get("user_invitation_code");

                                    // Fills the in-memory session used by the rest of the app.
                                    UserAppParams.getUserInfo().setUserId(user_id.longValue());
                                    UserAppParams.getUserInfo().setUserImg(user_img.longValue());
                                    UserAppParams.getUserInfo().setUserInvitationCode(user_invitation_code);
                                    UserAppParams.getUserInfo().setUserName(user_name);
                                    UserAppParams.getUserInfo().setUserPhone(user_phone);

                                    // Writes the same values to preferences so the session can be
                                    // restored on a later launch.
                                    SPUtils.putUserInfo(mContext.getApplicationContext(),"user_id",user_id.longValue());
                                    SPUtils.putUserInfo(mContext.getApplicationContext(),"user_img",user_img.longValue());
                                    SPUtils.putUserInfo(mContext.getApplicationContext(),"user_name",user_name);
                                    SPUtils.putUserInfo(mContext.getApplicationContext(),"user_phone",user_phone);
                                    SPUtils.putUserInfo(mContext.getApplicationContext(),"user_invitation_code",user_invitation_code);
                                    SPUtils.putUserInfo(mContext.getApplicationContext(),"token",token);
                                    // setmContext reads this flag back into isAppLogin.
                                    SPUtils.putAppInfo(mContext.getApplicationContext(),"isLogin",true);

                                }
                                // Runs whenever data exists, even if it holds no "user" entry.
                                UserAppParams.setToken(token);
                            }
                            // Runs on every 200 response, including one whose data is null.
                            JPushHelper.registerPush(ApplicationHttp.getApplication().getApplicationContext());
                            SPUtils.getAllAppInfo(mContext.getApplicationContext());
                            SPUtils.getAllUserInfo(mContext.getApplicationContext());
                            // Called last, so the listener hears of success only after the user
                            // data has been stored and push registration requested.
                            loginListener.onSuccess(responseResult);
                        }else if(responseResult.getCode()==502){
                            // a captcha is required before logging in again
                            getCaptchaImage();
                        } else {
                            // Any code other than 200 or 502 is handed to the listener unchanged.
                            loginListener.onFail(responseResult);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loginListener.onError("请检查网络");
                    }

                    @Override
                    public void onComplete() {
                        loginListener.onComplete();
                    }
                }));
    }

    /**
     * Posts to the code-login endpoint; the "captcha" key is sent only when a value is given.
     */
    public void loginByInvitationCode(String captchaValue){
        Map<String,Object> args=new HashMap<>();
        if(captchaValue!=null){
            args.put("captcha",captchaValue);
        }
        String path="user/login/code/do";
        login(path,args);
    }

    /**
     * Sends nothing when no login listener is set; the captcha is optional as above.
     */
    public void loginByPassword(String captchaValue){
        if(loginListener ==null){
            return;
        }
        Map<String,Object> args=new HashMap<>();
        if(captchaValue!=null){
            args.put("captcha",captchaValue);
        }
        String path="user/login/pwd/do";
        login(path,args);
    }


    /**
     * Asks the server to send a login code to the current phone. Here the caller's value goes
     * under "code", not "captcha", and nothing runs without a code listener.
     */
    public void loginSendInvitationCode(String captchaValue){
        if(invitationCodeListener ==null){
            return;
        }
        Map<String,Object> args=new HashMap<>();
        args.put("phone",userName.getValue());
        if(captchaValue!=null){
            args.put("code",captchaValue);
        }
        disposables.add(RetrofitManager.getmInstance().post("user/login/code/send",args)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        invitationCodeListener.onStart();
                    }

                    @Override
                    public void onNext(Object o) {
                        ResponseResult responseResult=((ResponseResult) o);
                        if(responseResult.getCode()==200){
                            invitationCodeListener.onSuccess(responseResult);
                        }else {
                            invitationCodeListener.onFail(responseResult);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        invitationCodeListener.onError("请检查网络");
                    }

                    @Override
                    public void onComplete() {
                        invitationCodeListener.onComplete();
                    }
                }));
    }

    public void setInvitationCodeListener(HttpListener invitationCodeListener){
        this.invitationCodeListener=invitationCodeListener;
    }

    public void setImageListener(HttpListener imageListener){
        this.imageListener=imageListener;
    }

    public void setLoginListener(HttpListener loginListener){
        this.loginListener=loginListener;
    }

    /**
     * Must run before a successful login is handled, since that path reads mContext for
     * preferences. It also reloads isAppLogin.
     */
    public void setmContext(Context mContext){
        this.mContext=mContext;
        isAppLogin=(boolean)SPUtils.getAppInfo(mContext.getApplicationContext(),"isLogin",false);
    }

    @Override
    protected void onCleared() {
        // clear disposes every pending request, so no callback reaches a listener after the
        // ViewModel is gone.
        disposables.clear();
        super.onCleared();
    }
}
