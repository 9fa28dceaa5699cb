/*
 * Drives a two-step password recovery screen. A valid phone number enables the get-code link,
 * which fetches a base64 captcha image for that phone and shows it in a reusable CaptchaDialog.
 * Submitting the captcha posts an SMS-code request; on success, isGetMessageCode is set and a
 * 60-second CaptchaCountDownTimer locks the link. Once a six-character SMS code is entered, the
 * next button posts it for checking, and a successful check hands the returned req_id and the
 * phone to ResetPasswordActivity through ARouter. The flags isGetMessageCode and isTimerWorking
 * are shared by the text watchers, network callbacks and timer, and together they decide which
 * controls are active.
 */
package com.fenvetro.loginmodule.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.internal.LinkedTreeMap;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.basemodule.view.CaptchaDialog;
import com.fenvetro.commonmodule.view.KeyboardLayout;
import com.fenvetro.commonmodule.security.CryptoHelper;
import com.fenvetro.commonmodule.util.PhoneNumberCheck;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.databasemodule.sputils.SPUtils;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;
import com.fenvetro.loginmodule.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码
 */
public class FindPasswordActivity extends BaseActivity {

    /**
     * Counts down 60,000 ms in 1,000 ms steps, so the get-code link stays locked for about 60
     * seconds after an SMS is sent; the same instance is restarted for each successful send.
     */
    private final CaptchaCountDownTimer timer = new CaptchaCountDownTimer(60000, 1000);
    //图片验证码弹窗
    private CaptchaDialog imageDialog;
    //是否已获取手机验证码
    private boolean isGetMessageCode;
    private EditText phoneEditView;
    private EditText codeEditView;
    private TextView getCodeView;
    private Button nextButton;
    //验证码是否倒数计时中
    private boolean isTimerWorking;
    /**
     * Last known soft-keyboard height, loaded from app info under the key "keyHeigth" with 300 as
     * the default, and written back when the keyboard reports a different height.
     */
    private int mKeyboardHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick calls that would otherwise keep updating getCodeView
        // after the activity is destroyed.
        timer.cancel();
        super.onDestroy();
    }

    private void initView(){
        nextButton = findViewById(R.id.button);
        phoneEditView = findViewById(R.id.editTextTextPersonName);
        codeEditView = findViewById(R.id.editTextTextPersonName2);
        getCodeView = findViewById(R.id.textView46);
        nextButton.setClickable(false);
        getCodeView.setClickable(false);
        phoneEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The link is active only for a number PhoneNumberCheck accepts while no countdown
                // runs, shown blue #304EEC when active and grey #8D99B0 otherwise. This check runs
                // only on edits, so the timer's onFinish re-enables the link itself.
                if (PhoneNumberCheck.isPhoneNumber(s.toString()) && !isTimerWorking) {
                    getCodeView.setClickable(true);
                    getCodeView.setTextColor(Color.parseColor("#304EEC"));
                } else {
                    getCodeView.setClickable(false);
                    getCodeView.setTextColor(Color.parseColor("#8D99B0"));
                }
            }
        });
        codeEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The next button becomes active only when the code is exactly six characters and
                // an SMS code has already been sent. Because this runs only on edits, a code typed
                // before the send succeeds stays inactive until the field changes again.
                if (s.length() == 6 && isGetMessageCode) {
                    nextButton.setClickable(true);
                    nextButton.setBackgroundResource(R.drawable.shape_login);
                } else {
                    nextButton.setClickable(false);
                    nextButton.setBackgroundResource(R.drawable.base_button_enable);
                }
            }
        });
        getCodeView.setOnClickListener(v -> {
            // The untrimmed text is used here, whereas the dialog callbacks trim the phone before
            // use.
            String phone = phoneEditView.getText().toString();
            getCaptchaImage(phone);
        });
        nextButton.setOnClickListener(v -> {
            // Clicks before an SMS code was sent do nothing.
            if (isGetMessageCode) {
//              校验短信验证码
                checkModifyMessageCode(codeEditView.getText().toString(), phoneEditView.getText().toString());
            }
        });
        // The stored value is cast to int, so it must have been saved as an Integer; 300 is used
        // when nothing is stored.
        mKeyboardHeight = (int) SPUtils.getAppInfo(getApplicationContext(), "keyHeigth", 300);
        KeyboardLayout keyboardLayout = findViewById(R.id.keyboardLayout);
        keyboardLayout.setmKeyboardListener((isActive, height) -> {
//            虚拟键盘是否调出
            if (isActive && mKeyboardHeight != height) {
                mKeyboardHeight = height;
                SPUtils.putAppInfo(getApplicationContext(), "keyHeigth", mKeyboardHeight);
            }
        });
    }

    /**
     * 图片验证码弹框
     */
    private void showCaptchaDialog(byte[] imageByteData) {
        // The dialog is built once and reused, so a refresh only swaps the image. Its callbacks
        // read the phone field when they fire, not when the dialog was created.
        if (imageDialog == null) {
            imageDialog = new CaptchaDialog(this, new CaptchaDialog.CaptchaListener() {
                @Override
                public void onSubmitCaptcha(String captchaCode) {
//              获取短信验证码
                    String phoneNum = phoneEditView.getText().toString().trim();
                    sendModifyMessageCode(captchaCode, phoneNum);
                }

                @Override
                public void onRefreshCaptcha() {
                    String phoneNum = phoneEditView.getText().toString().trim();
                    getCaptchaImage(phoneNum);
                }
            });
            imageDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Prevents calling show again when a refreshed image arrives while the dialog is already
        // open.
        if (!imageDialog.isShowing()) {
            imageDialog.show();
        }
        // This runs on every call, so a refreshed captcha replaces the old image in the open
        // dialog.
        imageDialog.showCaptcha(imageByteData);
    }

    /**
     * 请求图片验证码
     */
    private void getCaptchaImage(String phoneNum) {
        // The phone number goes straight into the path; for example, typing 13800000000 requests
        // user/captcha/13800000000.
        String url = "user/captcha/" + phoneNum;
        // The request runs on the io scheduler and results arrive on the main thread, so the
        // callbacks can touch views.
        RetrofitManager.getmInstance().get(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<ResponseResult>() {
                    @Override
                    public void onNext(ResponseResult responseResult) {
                        handleCaptchaResult(responseResult);
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                        // The link is disabled while the request is pending to block duplicate
                        // captcha requests; onError, onComplete and the result handler re-enable
                        // it.
                        getCodeView.setClickable(false);
                        showLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getCodeView.setClickable(true);
                        cancelLoadingDialog();
                        ToastUtils.showToast(FindPasswordActivity.this, "请检查网络");
                    }

                    @Override
                    public void onComplete() {
                        getCodeView.setClickable(true);
                    }

                    public void handleCaptchaResult(ResponseResult responseResult) {
                        cancelLoadingDialog();
                        getCodeView.setClickable(true);
                        // A code of 200 counts as success; any other code shows the server's
                        // message and opens no dialog.
                        if (responseResult.getCode() == 200){
//                            获取验证码
                            byte[] data =new byte[0];
                            try {
                                // The data field must be a base64 string of image bytes; any other
                                // type makes the cast throw into the catch below.
                                data = CryptoHelper.decodeBase64((String)responseResult.getData());
                                showCaptchaDialog(data);
                                getCodeView.setClickable(true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else {
                            ToastUtils.showToast(FindPasswordActivity.this, responseResult.getMessage());
                        }
                    }
                });
    }

    /**
     * 发送验证码
     */
    public void sendModifyMessageCode(String captchaCode, String phoneNum) {
        // Posts the captcha answer from the dialog together with the trimmed phone number, under
        // the keys code and phone.
        Map<String, Object> params = new HashMap<>();
        params.put("code", captchaCode);
        params.put("phone", phoneNum);
        final String url = "user/password/modify/code/send";
        RetrofitManager.getmInstance().post(url, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<ResponseResult>() {
                    @Override
                    public void onNext(ResponseResult responseResult) {
                        handleSendCodeResult(responseResult);
                    }

                    @Override
                    protected void onStart() {
                        showLoadingDialog();
                        super.onStart();
                        // The link is blocked during the send. onError or a rejected result
                        // re-enables it, while success leaves it disabled for the countdown.
                        getCodeView.setClickable(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelLoadingDialog();
                        getCodeView.setClickable(true);
                        ToastUtils.showToast(FindPasswordActivity.this, "请检查网络");
                    }

                    @Override
                    public void onComplete() {
                    }

                    /**
                     * 发送验证码结果回调
                     * @param responseResult 回调json
                     */
                    public void handleSendCodeResult(ResponseResult responseResult) {
                        cancelLoadingDialog();
                        if (responseResult.getCode() == 200) {
//                            发送成功关闭弹窗
                            if (imageDialog != null && imageDialog.isShowing()) {
                                imageDialog.cancel();
                            }
                            getCodeView.setTextColor(Color.parseColor("#8D99B0"));
                            getCodeView.setClickable(false);
                            // Setting isGetMessageCode lets the code watcher and the next button
                            // proceed; isTimerWorking stops the phone watcher from re-enabling the
                            // link during the countdown.
                            isGetMessageCode = true;
                            isTimerWorking =true;
//                            启动定时器
                            if (timer != null) timer.start();
                        } else {
//                            发送验证码失败
                            getCodeView.setClickable(true);
                            ToastUtils.showToast(FindPasswordActivity.this, responseResult.getMessage());
                        }
                    }
                });
    }

    /**
     * 校验修改密码短信验证码
     *
     * @param verifyCode 短信验证码
     */
    public void checkModifyMessageCode(String verifyCode, String phoneNum) {
        // The SMS code and phone are sent exactly as typed in the two fields, without trimming.
        Map<String, Object> params = new HashMap<>();
        params.put("code", verifyCode);
        params.put("phone", phoneNum);
        final String url = "user/password/modify/code/check";

        RetrofitManager.getmInstance().post(url, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<ResponseResult>() {
                    @Override
                    public void onNext(ResponseResult responseResult) {
                        handleCheckCodeResult(responseResult);
                    }

                    @Override
                    protected void onStart() {
                        showLoadingDialog();
                        super.onStart();
                        // The button is disabled while checking to stop repeated submits;
                        // onComplete, onError and a rejected result restore it.
                        nextButton.setClickable(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelLoadingDialog();
                        nextButton.setClickable(true);
                        ToastUtils.showToast(FindPasswordActivity.this, "请检查网络");
                    }

                    @Override
                    public void onComplete() {
                        nextButton.setClickable(true);
                    }

                    /**
                     * 校验验证码结果回调
                     * @param responseResult 回调json
                     */
                    public void handleCheckCodeResult(ResponseResult responseResult) {
                        cancelLoadingDialog();
                        if (responseResult.getCode() == 200) {
                            try {
//                               获取reqId
                                LinkedTreeMap data = (LinkedTreeMap)responseResult.getData();
                                String reqId = (String)data.get("req_id");
//                              跳转修改密码页面
                                ARouter.getInstance().build("/loginmodule/ui/ResetPasswordActivity")
                                        .withString("reqId",reqId)
                                        .withString("phone",phoneNum).navigation();
                                //关闭定时器
                                if (timer != null) {
                                    // onFinish is called directly because cancel does not invoke
                                    // it. This resets the link text, its colour and isTimerWorking
                                    // before the timer stops.
                                    timer.onFinish();
                                    timer.cancel();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // When the code is rejected, the server message is shown and the
                            // button is re-enabled so the user can retry.
                            ToastUtils.showToast(FindPasswordActivity.this, responseResult.getMessage());
                            nextButton.setClickable(true);
                        }
                    }
                });
    }


    /**
     * 验证码请求倒数计时器
     */
    class CaptchaCountDownTimer extends CountDownTimer {

        /**
         *
         * @param millisInFuture    表示以毫秒为单位的总时间。
         * @param countDownInterval 表示间隔 触发 onTick() 回调。
         */
        public CaptchaCountDownTimer(long millisInFuture, long countDownInterval) {
            // CountDownTimer posts its callbacks through a Handler on the thread that created it.
            // Here that is the main thread, during field initialization, so onTick and onFinish
            // can update views.
            super(millisInFuture, countDownInterval);
        }

        /**
         * 每隔countDownInterval秒后会触发一次onTick()回调
         * @param millisUntilFinished 剩余时间
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction; for example, 59,400 ms remaining shows as 59秒.
            getCodeView.setText(millisUntilFinished / 1000 + "秒");
        }

        /**
         * 完成以后会回调onFinish()
         */
        @Override
        public void onFinish() {
            // Clearing isTimerWorking lets the phone watcher enable the link on later edits. The
            // link is also enabled here directly, without rechecking the phone number.
            isTimerWorking = false;
            getCodeView.setClickable(true);
            getCodeView.setText("获取验证码");
            getCodeView.setTextColor(Color.parseColor("#304EEC"));
        }
    }
}
