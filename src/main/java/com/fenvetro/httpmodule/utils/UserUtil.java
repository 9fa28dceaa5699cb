/*
 * Requests a new token from the server and, on response code 200, stores the returned data as the
 * token in the global UserAppParams and in shared preferences before reporting success to the
 * caller's listener. Subscription, unsubscription and observation all run on the io scheduler, so
 * the listener is called on a background thread, not on the main thread.
 */
package com.fenvetro.httpmodule.utils;

import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.databasemodule.sputils.SPUtils;
import com.fenvetro.httpmodule.ApplicationHttp;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class UserUtil {
    private static final String TAG = "UserUtil";

    /**
     * Receives true only when the response code is 200; any other code, or a transport error,
     * gives false.
     */
    public interface RefreshTokenListener {
        void isUpdateSuccess(boolean result);
    }

    public static void refreshToken(RefreshTokenListener refreshTokenListener) {
        RetrofitManager.getmInstance().get("user/token/refresh")
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new DisposableObserver<ResponseResult>() {
                    @Override
                    public void onNext(ResponseResult result) {
                        int code = result.getCode();
                        if (code == 200) {
                            // 更新全局变量的Token、更新SP中的Token
                            UserAppParams.setToken(result.getData().toString());
                            // The global token is set first and then read back, so the preference
                            // stored under the key "token" holds the same string as memory.
                            SPUtils.putUserInfo(ApplicationHttp.getApplication(), "token", UserAppParams.getToken());
                            // 刷新Token成功
                            refreshTokenListener.isUpdateSuccess(true);
                        } else {
                            // 刷新Token失败
                            refreshTokenListener.isUpdateSuccess(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 刷新Token失败
                        refreshTokenListener.isUpdateSuccess(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
