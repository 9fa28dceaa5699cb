/*
 * Checks the user's stored phone number before a password change in three server steps: load an
 * image captcha, request a verification code with the captcha answer, then check the six-character
 * code the user types. The send label starts the chain through getCaptchaImage, the captcha
 * dialog's submit calls sendCode, and the next button calls verificationCode. After a code is sent
 * a 60-second countdown keeps the send label locked. A successful check opens the password screen
 * with the returned req_id, and a result carrying isFinish closes this page.
 */
package com.fenvetro.usermodule.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.internal.LinkedTreeMap;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.basemodule.view.CaptchaDialog;
import com.fenvetro.commonmodule.security.CryptoHelper;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;
import com.fenvetro.usermodule.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class PhoneVerificationActivity extends BaseActivity {
    /**
     * Counts 60000 ms in 1000 ms steps; each tick shows whole seconds left, e.g. 45500 ms shows 45
     * because the division drops the fraction.
     */
    private final CodeCountDownTimer timer = new CodeCountDownTimer(60000, 1000);
    /**
     * Created on first use and then reused, so captcha refreshes swap the image in the same
     * dialog.
     */
    private CaptchaDialog imageDialog;
    TextView sendView;
    TextView nextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_verification);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from writing to the send label after the page is destroyed.
        timer.cancel();
        super.onDestroy();
    }

    private void initView() {
        TextView phoneView = findViewById(R.id.textView51);
        phoneView.setText(UserAppParams.getUserInfo().getUserPhone());
        sendView = findViewById(R.id.textView52);
        sendView.setOnClickListener(v -> {
            getCaptchaImage();
        });
        EditText editText = findViewById(R.id.editTextTextPersonName4);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a length of exactly 6 highlights the next button, the same rule its click
                // handler checks before sending.
                if (s.length() == 6) {
                    nextView.setBackgroundResource(R.drawable.shape_addmeeting);
                } else {
                    nextView.setBackgroundResource(R.drawable.base_shape_speech_bg);
                }
            }
        });

        // Assigned after the text watcher is added; the watcher reads it only when the text
        // changes, which happens after initView has returned.
        nextView = findViewById(R.id.button3);
        nextView.setOnClickListener(v -> {
            String code = editText.getText().toString();
            if (code.length() == 6) {
                verificationCode(code);
            }
        });
    }

    /**
     * Shows the dialog only when it is hidden, then puts in the new image, so a refresh keeps the
     * open dialog.
     */
    private void showCaptchaDialog(byte[] imageData) {
        if (imageDialog == null) {
            imageDialog = new CaptchaDialog(this, new CaptchaDialog.CaptchaListener() {
                @Override
                public void onSubmitCaptcha(String captcha) {
                    sendCode(captcha);
                }

                @Override
                public void onRefreshCaptcha() {
                    getCaptchaImage();
                }
            });
            // The transparent window background lets the dialog's own layout define its visible
            // shape.
            imageDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        if (!imageDialog.isShowing()) {
            imageDialog.show();
        }
        imageDialog.showCaptcha(imageData);
    }

    /**
     * The server returns the captcha image as a Base64 string; the send label is disabled while
     * the request runs and enabled again on completion or error.
     */
    public void getCaptchaImage() {
        String url = "user/captcha/" + UserAppParams.getUserInfo().getUserPhone();
        RetrofitManager.getmInstance().get(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        sendView.setClickable(false);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleCaptchaResult((ResponseResult<String>) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        sendView.setClickable(true);
                        ToastUtils.showToast(PhoneVerificationActivity.this, "请检查网络");
                    }

                    @Override
                    public void onComplete() {
                        sendView.setClickable(true);
                    }

                    public void handleCaptchaResult(ResponseResult<String> result) {
                        if (result.getCode() == 200) {
                            try {
                                // If decoding fails the stack trace is printed and no dialog
                                // appears.
                                byte[] decode = CryptoHelper.decodeBase64(result.getData());
                                showCaptchaDialog(decode);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtils.showToast(PhoneVerificationActivity.this, result.getMessage());
                        }
                    }
                });
    }

    /**
     * Requests a verification code for the stored phone; a null captcha leaves the code key out of
     * the request.
     */
    private void sendCode(String captcha) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", UserAppParams.getUserInfo().getUserPhone());
        if (captcha != null) {
            params.put("code", captcha);
        }
        RetrofitManager.getmInstance().post("user/password/modify/code/send", params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        // The label stays disabled after a successful send, since this observer's
                        // onComplete does not enable it; only the countdown's onFinish does.
                        sendView.setClickable(false);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleSendCodeResult((ResponseResult<String>) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        sendView.setClickable(true);
                        ToastUtils.showToast(PhoneVerificationActivity.this, "请检查网络");
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleSendCodeResult(ResponseResult<String> result) {
                        if (result.getCode() == 200) {
                            // On success the label is greyed and the countdown starts, so the user
                            // can request again only after 60 seconds.
                            nextView.setClickable(true);
                            sendView.setTextColor(Color.parseColor("#FF9EAAC4"));
                            timer.start();
                        } else {
                            sendView.setClickable(true);
                            ToastUtils.showToast(PhoneVerificationActivity.this, result.getMessage());
                        }
                    }
                });

    }

    /**
     * Sends the typed code with the stored phone; the response data is read as a string map that
     * carries req_id.
     */
    private void verificationCode(String code) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", UserAppParams.getUserInfo().getUserPhone());
        params.put("code", code);
        RetrofitManager.getmInstance().post("user/password/modify/code/check", params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleVerifyResult((ResponseResult<LinkedTreeMap<String, String>>) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast(PhoneVerificationActivity.this, "请检查网络");
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleVerifyResult(ResponseResult<LinkedTreeMap<String, String>> result) {
                        // Exceptions thrown while handling the result are reported to the user, and
                        // the log line below still runs.
                        try {
                            if (result.getCode() == 200) {
                                if (result.getData() != null) {
                                    LinkedTreeMap<String, String> data = result.getData();
                                    String req_id = data.get("req_id");
                                    // cancel stops further ticks, and calling onFinish directly
                                    // resets the send label to its enabled state at once.
                                    if (timer != null) {
                                        timer.cancel();
                                        timer.onFinish();
                                    }
                                    // Whatever PasswordActivity returns is handled in
                                    // onActivityResult, which does not check the request code.
                                    ARouter.getInstance().build("/usermodule/ui/PasswordActivity")
                                            .withString("req_id", req_id)
                                            .navigation(PhoneVerificationActivity.this, 322);
                                }
                            } else {
                                ToastUtils.showToast(PhoneVerificationActivity.this, result.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showToast(PhoneVerificationActivity.this, "验证失败，请重试");
                        }

                        // Logs the code and message after every result, whether it succeeded,
                        // failed or threw.
                        LogUtil.logWarnWithCaller("验证码 = " + result.getCode() + result.getMessage());
                    }
                });
    }


    // Shows the remaining seconds until a new code may be requested
    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millis) {
            sendView.setText(millis / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            sendView.setText("获取验证码");
            // Enabling the label here is the only step that allows a new code request after a
            // successful send.
            sendView.setClickable(true);
            sendView.setTextColor(Color.parseColor("#FF304EEC"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned result with isFinish true closes this page, whatever the request or result
        // code.
        if (data != null) {
            boolean isFinish = data.getBooleanExtra("isFinish", false);
            if (isFinish) {
                finish();
            }
        }
    }
}
