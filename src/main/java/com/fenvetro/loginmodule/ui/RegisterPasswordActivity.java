/*
 * Lets a newly registered user set a name and password by posting both to the user update
 * endpoint, and closes the screen when the server answers 200. The button tap reads the two fields
 * and calls registerUserPasswordUpdate. The request runs on the io scheduler, while its callbacks,
 * which toggle the loading dialog and the button, run on the main thread.
 */
package com.fenvetro.loginmodule.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;
import com.fenvetro.loginmodule.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class RegisterPasswordActivity extends BaseActivity implements View.OnClickListener {

    private Button nextView;

    /**
     * Filled from the "phone" intent extra by the generated injector during onCreate. It stays
     * null if the launch carried no such extra.
     */
    String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_password);
        ARouter.getInstance().inject(this);
        initView();
    }

    private void initView() {
        nextView = findViewById(R.id.button);
        nextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button){
            EditText nameEditText = findViewById(R.id.editTextTextPersonName);
            EditText passwordEditText = findViewById(R.id.editTextTextPersonName2);
            // Both values are sent untrimmed, so leading or trailing spaces become part of the
            // name and password.
            String name = nameEditText.getText().toString();
            String password = passwordEditText.getText().toString();
            registerUserPasswordUpdate(name,password);
        }
    }

    /**
     * confirm_password always carries the same string as password, since the screen has a single
     * password field.
     */
    public void registerUserPasswordUpdate(String name,String password){
        Map<String,Object> params = new HashMap<>();
        params.put("name",name);
        params.put("password",password);
        params.put("confirm_password",password);
        RetrofitManager.getmInstance().post("user/update",params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((ResponseResult) o);
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                        // Blocks repeat taps while the request runs. onComplete and onError
                        // re-enable the button.
                        nextView.setClickable(false);
                        showLoadingDialog();
                    }

                    // Only code 200 closes the screen. Any other code keeps it open and shows the
                    // server's message.
                    public void handleResult(ResponseResult responseResult) {
                        cancelLoadingDialog();
                        if (responseResult.getCode() == 200) {
                            finish();
                        }else {
                            ToastUtils.showToast(RegisterPasswordActivity.this,responseResult.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The loading dialog is closed here because handleResult is skipped on
                        // error, and the button is unlocked for a retry.
                        cancelLoadingDialog();
                        nextView.setClickable(true);
                        ToastUtils.showToast(RegisterPasswordActivity.this,"请检查网络");
                    }

                    @Override
                    public void onComplete() {
                        nextView.setClickable(true);
                    }
                });

    }
}
