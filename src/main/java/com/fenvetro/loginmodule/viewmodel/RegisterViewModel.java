/*
 * Runs the registration requests: fetching a captcha image, sending a registration code, and
 * submitting the registration. Each works on the io scheduler and calls back on the Android main
 * thread, mapping response code 200 to onSuccess and any other code to onFail. Every request
 * reports to its own public HttpListener field, set through the setters. The class extends nothing
 * and keeps no reference to its subscriptions, so a request runs until the server answers or
 * fails.
 */
package com.fenvetro.loginmodule.viewmodel;

import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.httpmodule.retrofit_rxjava.HttpListener;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.ResourceObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * A plain object rather than an androidx ViewModel, so its lifetime is whatever the caller gives
 * it.
 */
public class RegisterViewModel {
    /**
     * Used without checks in every callback of fetchCaptcha.
     */
    public HttpListener captchaListener;
    public HttpListener codeListener;
    public HttpListener registerListener;


    /**
     * Fetches through getRetrofit().executeGet rather than getmInstance().get. captchaListener is
     * used without null checks, so it must be set before calling.
     */
    public void fetchCaptcha(String phone){
        String url="user/captcha/"+phone;
        RetrofitManager.getRetrofit().executeGet(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        captchaListener.onStart();
                    }

                    @Override
                    public void onNext(Object o) {
                        ResponseResult response = (ResponseResult) o;
                        // Logs under the "RegisterPhoneViewModel" tag, as do the other callbacks
                        // in this class.
                        LogUtil.logDebug("RegisterPhoneViewModel", "onNext: ");
                        if (response.getCode() == 200) {
                            captchaListener.onSuccess(response);
                        } else {
                            captchaListener.onFail(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logDebug("RegisterPhoneViewModel", "onError: ");
                        // The Throwable is dropped; the listener receives only the fixed text
                        // "onError".
                        captchaListener.onError("onError");
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.logDebug("RegisterPhoneViewModel", "onComplete:");
                        captchaListener.onComplete();

                    }
                });
    }

    /**
     * Sends the captcha answer under "code" together with the phone number to request a
     * registration code. onStart calls codeListener without a check, so it must be set first; the
     * later callbacks skip it when null.
     */
    public void sendRegisterCode(String captcha,String phone){
        Map<String,Object> args=new HashMap<>();
        args.put("code",captcha);
        args.put("phone",phone);
        String path="user/regist/code/send";
        RetrofitManager.getmInstance().post(path,args)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        codeListener.onStart();
                    }

                    @Override
                    public void onNext(Object o) {
                        ResponseResult response = (ResponseResult) o;
                        LogUtil.logDebug("RegisterPhoneViewModel", "onNext: " + response.getMessage());
                        // If the listener has been cleared while the request was in flight, the
                        // response is dropped here.
                        if (codeListener != null) {
                            if (response.getCode() == 200) {
                                codeListener.onSuccess(response);
                            } else {
                                codeListener.onFail(response);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logDebug("RegisterPhoneViewModel", "onError: ");
                        if (codeListener != null) {
                            codeListener.onError("onError: ");
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (codeListener != null) {
                            codeListener.onComplete();
                        }
                    }
                });
    }

    public void setCaptchaListener(HttpListener captchaListener) {
        this.captchaListener = captchaListener;
    }

    public void setCodeListener(HttpListener codeListener) {
        this.codeListener = codeListener;
    }

    /**
     * Setting null makes register return before sending anything.
     */
    public void setRegisterListener(HttpListener listener){
        this.registerListener=listener;
    }

    /**
     * Returns without a request when no register listener is set. The form posts code,
     * invitation_code and phone as given, so null values go into the map unchanged.
     */
    public void register(String code,String invitationCode,String phone){
        if(registerListener==null){
            return;
        }
        Map<String,Object> args=new HashMap<>();
        args.put("code",code);
        args.put("invitation_code",invitationCode);
        args.put("phone",phone);
        String path="user/regist/do";
        RetrofitManager.getmInstance().post(path,args)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResourceObserver() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        registerListener.onStart();
                    }

                    @Override
                    public void onNext(Object o) {
                        // The emitted item is cast to ResponseResult again in each branch; code
                        // 200 counts as registered, anything else goes to onFail.
                        if(((ResponseResult)o).getCode()==200){
                            registerListener.onSuccess((ResponseResult) o);
                        }else {
                            registerListener.onFail((ResponseResult) o);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // As with the captcha request, the error detail is replaced by the fixed
                        // text "onError".
                        registerListener.onError("onError");
                    }

                    @Override
                    public void onComplete() {
                        registerListener.onComplete();
                    }
                });
    }



}
