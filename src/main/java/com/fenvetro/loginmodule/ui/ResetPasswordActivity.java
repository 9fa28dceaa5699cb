/*
 * The last step of password reset. It receives a request id and a phone number through ARouter
 * injection. On the button tap it posts them with the two entered passwords to
 * "user/password/modify/do". A response code of 200 returns the user to the login page; any other
 * code shows the server's message.
 */
package com.fenvetro.loginmodule.ui;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;
import com.fenvetro.loginmodule.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/loginmodule/ui/ResetPasswordActivity")
public class ResetPasswordActivity extends BaseActivity {
    @Autowired(name = "reqId")
    String reqId;
    @Autowired(name = "phone")
    String phone;

    /**
     * Holds the pending request so onDestroy can dispose it and no callback reaches a destroyed
     * activity.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // Injection must happen here, before any button tap, because modifyPassword reads reqId
        // and phone.
        ARouter.getInstance().inject(this);
        initView();
    }
    private void initView() {
        Button button = findViewById(R.id.button);
        button.setOnClickListener(v->{
            EditText passwordEditText = findViewById(R.id.editTextTextPersonName);
            EditText confirmPasswordEditText = findViewById(R.id.editTextTextPersonName2);
            // Both texts are sent as typed. No match or format check happens here, so the server
            // decides whether they are acceptable.
            modifyPassword(passwordEditText.getText().toString(), confirmPasswordEditText.getText().toString());
        });
    }

    private void modifyPassword(String password ,String confirmPassword) {
        Map<String,Object> map = new HashMap<>();
        map.put("req_id",reqId);
        map.put("phone",phone);
        map.put("password",password);
        map.put("confirm_password",confirmPassword);
        // The request runs on the io scheduler and its callbacks come back on the main thread,
        // where the toasts and navigation are allowed.
        disposables.add(RetrofitManager.getmInstance().post("user/password/modify/do", map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ResponseResult>() {
                    @Override
                    public void onNext(ResponseResult responseResult) {
                        handleResult(responseResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures end here; the loading dialog is closed and a generic
                        // network message is shown.
                        cancelLoadingDialog();
                        ToastUtils.showToast(ResetPasswordActivity.this, "请检查网络");
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    protected void onStart() {
                        // Runs at subscription, so the loading dialog appears before the request
                        // is sent.
                        showLoadingDialog();
                        super.onStart();
                    }

                    public void handleResult(ResponseResult result) {

                        cancelLoadingDialog();
                        // Only code 200 counts as success. Any other code keeps the user on this
                        // page with the server's message.
                        if (result.getCode() == 200) {
                            ToastUtils.showToast(ResetPasswordActivity.this, "修改成功");
                            // Opens the login page, then finishes this page so Back does not
                            // return to the reset form.
                            ARouter.getInstance().build("/loginmodule/ui/LoginActivity")
                                    .navigation();
                            finish();
                        } else {
                            ToastUtils.showToast(ResetPasswordActivity.this, result.getMessage());
                        }
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Disposes any request still in flight when the activity is destroyed.
        disposables.clear();
        super.onDestroy();
    }

}
