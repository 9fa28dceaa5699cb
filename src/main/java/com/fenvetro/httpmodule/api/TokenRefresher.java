/*
 * Asks the server for a new login token and stores it, or returns the user to login when the
 * server refuses. With no token held, nothing is sent and the callback is never called. A 200
 * reply replaces the in-memory token and saves it under the "token" key before reporting success.
 * Any other code reports failure and then, on the main thread, clears the activity stack and opens
 * the verification screen. A network error reports failure but keeps the session.
 */
package com.fenvetro.httpmodule.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.basemodule.log.ActivityStack;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.databasemodule.sputils.SPUtils;
import com.fenvetro.httpmodule.ApplicationHttp;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * @Description(更新当前Token，过期，则退出应用)
 */
public class TokenRefresher {
    public static void refreshToken(TokenRefreshCallback callback) {
        if (TextUtils.isEmpty(UserAppParams.getToken())) return;
        RetrofitManager.getmInstance().get("user/token/refresh")
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new DisposableObserver<ResponseResult>() {


                    @Override
                    public void onNext(@NonNull ResponseResult responseResult) {
                        handleResult(responseResult);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        callback.isUpdateSuccess(false);
                    }

                    @Override
                    public void onComplete() {
                    }

                    public void handleResult(ResponseResult responseResult) {
                        LogUtil.logInfoWithCaller("token refresh start");
                        if (responseResult.getCode() == 200) {
                            // The reply's data becomes the token through toString, whatever object
                            // type the server sent.
                            UserAppParams.setToken(responseResult.getData().toString());
                            LogUtil.logInfoWithCaller("token refreshed");
                            SPUtils.putUserInfo(ApplicationHttp.getApplication(), "token", UserAppParams.getToken());
                            callback.isUpdateSuccess(true);
                        } else {
                            LogUtil.logErrorWithCaller("token error:" + responseResult.getMessage() + " code:" + responseResult.getCode());
                            callback.isUpdateSuccess(false);
                            // The observer runs on an io thread, so finishing activities and
                            // navigating are posted to the main looper.
                            new Handler(Looper.getMainLooper()).post(TokenRefresher::navigateToLogin);
                        }
                    }
                });
    }

    /**
     * Finishes the tracked activities before routing, so the verification screen opens with none
     * of the earlier screens behind it.
     */
    private static void navigateToLogin() {
        ActivityStack.getInstance().finishAll();
        ARouter.getInstance().build("/loginmodule/ui/VerificationActivity")
                .navigation();
    }

    public interface TokenRefreshCallback {
        void isUpdateSuccess(boolean isRefreshSuccess);
    }
}
