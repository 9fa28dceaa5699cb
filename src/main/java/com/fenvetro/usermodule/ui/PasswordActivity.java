/*
 * Sends a new password, entered twice, together with the request id injected from the route extras
 * and the signed-in user's phone. The endpoint is "user/password/modify/do". A 200 reply shows a
 * toast, sets isFinish and closes the screen. Other replies and network errors show a toast and
 * leave the screen open for another try. The result is built in finish, so every way of finishing
 * goes through it and reports the same flag.
 */
package com.fenvetro.usermodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;
import com.fenvetro.usermodule.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Last step of changing the signed-in user's password: sends the new password with the request id
 * from PhoneVerificationActivity. Every exit returns RESULT_OK; "isFinish" is true once the
 * password was changed, which closes the verification screen too.
 */
@Route(path = "/usermodule/ui/PasswordActivity")
public class PasswordActivity extends BaseActivity {
    /**
     * Written by ARouter's injector, which can reach it because it is package-private. If the
     * extras are missing or lack "req_id", it keeps its current value, which is null here.
     */
    @Autowired(name = "req_id")
    String reqId;

    /**
     * Becomes true only on a 200 reply, and finish reads it into the result.
     */
    private boolean isFinish = false;

    /**
     * Holds each password request so onDestroy can cancel any request still running.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        // Must run before any tap on btnDone, because modifyPassword reads reqId.
        ARouter.getInstance().inject(this);
        EditText passwordEdit = findViewById(R.id.etPassword);
        EditText confirmEdit = findViewById(R.id.etConfirmPassword);
        // Reads both fields at tap time and sends them as typed, with no local comparison or
        // length check.
        findViewById(R.id.btnDone).setOnClickListener(v ->
                modifyPassword(passwordEdit.getText().toString(), confirmEdit.getText().toString()));
    }

    private void modifyPassword(String password, String confirmPassword) {
        Map<String, Object> map = new HashMap<>();
        map.put("req_id", reqId);
        map.put("phone", UserAppParams.getUserInfo().getUserPhone());
        map.put("password", password);
        map.put("confirm_password", confirmPassword);
        // The request runs on the io scheduler and results return on the main thread for the
        // dialog and toasts.
        disposables.add(RetrofitManager.getmInstance().post("user/password/modify/do", map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ResponseResult>() {
                    @Override
                    protected void onStart() {
                        // Runs on the thread that subscribes, here the click handler on the main
                        // thread, before the request goes out. A loading dialog is visible for the
                        // whole call.
                        showLoadingDialog();
                        super.onStart();
                    }

                    @Override
                    public void onNext(ResponseResult result) {
                        // Both onNext and onError dismiss the dialog, so it is closed on every
                        // outcome. onComplete has nothing left to do.
                        cancelLoadingDialog();
                        if (result.getCode() == 200) {
                            ToastUtils.showToast(PasswordActivity.this, "修改成功");
                            isFinish = true;
                            // Sets the flag before finishing so the overridden finish reports
                            // success.
                            finish();
                        } else {
                            // On a non-200 reply isFinish stays false and the screen stays open,
                            // so the user can edit and tap again.
                            ToastUtils.showToast(PasswordActivity.this, result.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelLoadingDialog();
                        ToastUtils.showToast(PasswordActivity.this, "请检查网络");
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // clear cancels the running request but leaves the container usable, unlike dispose.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Runs for every call to finish, success or not. The result is always RESULT_OK, and only
        // the "isFinish" extra tells the two apart.
        Intent data = new Intent();
        data.putExtra("isFinish", isFinish);
        setResult(RESULT_OK, data);
        super.finish();
    }
}
