/*
 * Registers a phone number in three server steps driven by RegisterViewModel. First it fetches an
 * image captcha, then it sends an SMS code once the captcha is answered, and finally it calls
 * register with the SMS code, the phone and the routed invitation code. Each step reports through
 * its own HttpListener, which toggles the loading dialog and the clickable state of the get-code
 * link or the next button. isGetMessageCode, set only after an SMS code is sent, gates the next
 * button. isTimerWorking, set during the 60-second countdown, keeps the link off. A successful
 * register stores the returned token and routes to the password page.
 */
package com.fenvetro.loginmodule.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.internal.LinkedTreeMap;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.basemodule.view.CaptchaDialog;
import com.fenvetro.commonmodule.security.CryptoHelper;
import com.fenvetro.commonmodule.util.PhoneNumberCheck;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.databasemodule.sputils.SPUtils;
import com.fenvetro.httpmodule.retrofit_rxjava.HttpListener;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.loginmodule.R;
import com.fenvetro.loginmodule.viewmodel.RegisterViewModel;

public class RegisterPhoneActivity extends BaseActivity implements View.OnClickListener {

    private Button nextView;
    private EditText codeEditView;
    private EditText phoneEditView;
    private TextView getCodeTextView;
    private RegisterViewModel viewModel;
    /**
     * True only after the server accepts an SMS code request. It is cleared when a new captcha
     * fetch starts or when the send fails.
     */
    private boolean isGetMessageCode;
    /**
     * True while the countdown runs, so edits to the phone field cannot re-enable the get-code
     * link mid-countdown.
     */
    private boolean isTimerWorking;

    /**
     * 60000 ms in total with a 1000 ms tick, so the label counts down in whole seconds from about
     * 60 before onFinish resets it.
     */
    private final GetCodeTimer timer = new GetCodeTimer(60 * 1000, 1000);
    /**
     * Created during construction on the main thread, so runnables posted by the timer's onFinish
     * run there. finish releases it.
     */
    private Handler handler = new Handler();
    private CaptchaDialog imageDialog;

    /**
     * Filled from the routed extras by the injector in onCreate and passed unchanged to register.
     */
    String invitationCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_phone);

        ARouter.getInstance().inject(this);

        initView();
    }

    private void initView() {
        nextView = findViewById(R.id.button);
        phoneEditView = findViewById(R.id.editTextTextPersonName);
        codeEditView = findViewById(R.id.editTextTextPersonName2);
        getCodeTextView = findViewById(R.id.textView46);

        nextView.setOnClickListener(this);
        // Attaching click listeners made both controls clickable, so they are switched off until
        // the watchers below enable them.
        nextView.setClickable(false);
        getCodeTextView.setOnClickListener(this);
        getCodeTextView.setClickable(false);
        phoneEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The link turns blue and clickable only for a number that PhoneNumberCheck
                // accepts while no countdown runs. Otherwise it is grey and inert.
                if (PhoneNumberCheck.isPhoneNumber(s.toString()) && !isTimerWorking) {
                    getCodeTextView.setClickable(true);
                    getCodeTextView.setTextColor(Color.parseColor("#304EEC"));
                } else {
                    getCodeTextView.setClickable(false);
                    getCodeTextView.setTextColor(Color.parseColor("#8D99B0"));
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
                // Counts raw characters, so six typed characters after an SMS code was sent enable
                // the button. The button state is re-evaluated only here, on edits to the code
                // field.
                if (s.length() == 6 && isGetMessageCode) {
                    nextView.setClickable(true);
                    nextView.setBackgroundResource(R.drawable.shape_login);
                } else {
                    nextView.setClickable(false);
                    nextView.setBackgroundResource(R.drawable.base_button_enable);
                }
            }
        });
        initViewModel();
    }


    private void initViewModel() {
        viewModel = new RegisterViewModel();

        viewModel.setCaptchaListener(new HttpListener() {
            @Override
            public void onSuccess(ResponseResult responseResult) {
                cancelLoadingDialog();
                String data = (String) responseResult.getData();
                try {
                    // The captcha image arrives as a Base64 string. A decode failure is caught and
                    // printed, and no dialog appears.
                    byte[] bytes = CryptoHelper.decodeBase64(data);
                    showCaptchaDialog(bytes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(ResponseResult responseResult) {
                cancelLoadingDialog();
                ToastUtils.showToast(RegisterPhoneActivity.this, responseResult.getMessage());
            }

            @Override
            public void onError(String e) {
                cancelLoadingDialog();
                getCodeTextView.setClickable(true); // onStart locked it, and no onComplete follows
                ToastUtils.showToast(RegisterPhoneActivity.this, "请检查网络");
            }

            @Override
            public void onComplete() {
                getCodeTextView.setClickable(true);
            }

            @Override
            public void onStart() {
                showLoadingDialog();
                getCodeTextView.setClickable(false);
                // Starting a new captcha round withdraws any earlier SMS code from gating the next
                // button.
                isGetMessageCode = false;
            }
        });

        viewModel.setCodeListener(new HttpListener() {

            @Override
            public void onSuccess(ResponseResult responseResult) {
                cancelLoadingDialog();
                // The null check covers the case where no captcha dialog was ever created.
                if (imageDialog != null && imageDialog.isShowing()) {
                    imageDialog.cancel();
                }
                isGetMessageCode = true;
                // The flag is set before the timer starts, so a phone edit in between cannot
                // re-enable the link.
                isTimerWorking = true;
                getCodeTextView.setClickable(false);
                getCodeTextView.setTextColor(Color.parseColor("#8D99B0"));
                timer.start();
            }

            @Override
            public void onFail(ResponseResult responseResult) {
                cancelLoadingDialog();
                isGetMessageCode = false;
                ToastUtils.showToast(RegisterPhoneActivity.this, responseResult.getMessage());
                // A 500 reply closes the captcha dialog if it is shown and leaves this screen
                // entirely. Other failure codes only show the message.
                if (responseResult.getCode() == 500) {
                    if (imageDialog != null && imageDialog.isShowing()) {
                        imageDialog.dismiss();
                    }
                    finish();
                }
            }

            @Override
            public void onError(String e) {
                cancelLoadingDialog();
                isGetMessageCode = false;
                ToastUtils.showToast(RegisterPhoneActivity.this, "请检查网络");
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onStart() {
                showLoadingDialog();
            }
        });

        viewModel.setRegisterListener(new HttpListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(ResponseResult responseResult) {
                cancelLoadingDialog();
                try {
                    // Gson turns an untyped JSON object into a LinkedTreeMap. If the data is null
                    // or has another shape, the cast or get throws and is caught, and the flow
                    // still moves on without a stored token.
                    LinkedTreeMap<String, String> map = (LinkedTreeMap<String, String>) responseResult.getData();
                    String token = map.get("token");
                    // The token is kept both in the in-memory app params and in user preferences.
                    UserAppParams.setToken(token);
                    SPUtils.putUserInfo(getApplicationContext(), "token", token);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (timer != null) {
                    // Calling onFinish directly clears isTimerWorking and queues the label reset,
                    // and cancel stops any further ticks.
                    timer.onFinish();
                    timer.cancel();
                }
                // The phone field's text goes to the password page untrimmed, as the "phone"
                // extra.
                ARouter.getInstance().build("/loginmodule/ui/RegisterPasswordActivity")
                        .withString("phone", phoneEditView.getText().toString())
                        .navigation();
                finish();
            }

            @Override
            public void onFail(ResponseResult responseResult) {
                cancelLoadingDialog();
                ToastUtils.showToast(RegisterPhoneActivity.this, responseResult.getMessage());
            }

            @Override
            public void onError(String e) {
                cancelLoadingDialog();
                ToastUtils.showToast(RegisterPhoneActivity.this, "请检查网络");
            }

            @Override
            public void onComplete() {
                nextView.setClickable(true);
            }

            @Override
            public void onStart() {
                showLoadingDialog();
                nextView.setClickable(false);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button) {
            String code = codeEditView.getText().toString().trim();
            String phone = phoneEditView.getText().toString().trim();
            // Sends the trimmed code and phone together with the routed invitationCode.
            viewModel.register(code, invitationCode, phone);
        } else if (view.getId() == R.id.textView46) {
            String phoneNumber = phoneEditView.getText().toString().trim();
            // Starts a captcha round. The captcha listener then decodes the image and opens the
            // dialog.
            viewModel.fetchCaptcha(phoneNumber);
        }
    }

    /**
     * 显示验证码界面
     *
     * @param bytes 图片资源
     */
    private void showCaptchaDialog(byte[] bytes) {
        // The dialog is built once and reused, so a refresh or a later round swaps the image in
        // the same window instead of stacking dialogs.
        if (imageDialog == null) {
            imageDialog = new CaptchaDialog(this, new CaptchaDialog.CaptchaListener() {
                @Override
                public void onSubmitCaptcha(String captcha) {
                    String phoneNumber = phoneEditView.getText().toString().trim();
                    // The SMS request uses whatever number is in the field at submit time, which
                    // can differ from the number used to fetch the captcha.
                    viewModel.sendRegisterCode(captcha, phoneNumber);
                }

                @Override
                public void onRefreshCaptcha() {
                    String phoneNumber = phoneEditView.getText().toString().trim();
                    // A refresh runs the same fetch as the link, and its success returns to this
                    // method with the new image.
                    viewModel.fetchCaptcha(phoneNumber);
                }
            });
            imageDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        if (!imageDialog.isShowing()) {
            imageDialog.show();
        }
        // The new image is always swapped in, whether the dialog was just shown or was already
        // open.
        imageDialog.showCaptcha(bytes);
    }

    /**
     * Countdown shown in the get-code link after an SMS code is sent. As an inner class, it reads
     * and writes the activity's flag and views directly.
     */
    class GetCodeTimer extends CountDownTimer {

        public GetCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            isTimerWorking = true;
            // Integer division drops the fraction, so 45800 ms left shows 45.
            getCodeTextView.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            isTimerWorking = false;
            // Only the flag is cleared at once. The link's clickable state, text and colour are
            // restored by a runnable queued on handler.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The link becomes clickable whatever the phone field holds. The phone watcher
                    // checks it again only on the next edit.
                    getCodeTextView.setClickable(true);
                    getCodeTextView.setText("获取验证码");
                    getCodeTextView.setTextColor(Color.parseColor("#304EEC"));
                }
            });
        }
    }

    @Override
    public void finish() {
        super.finish();
        // stop the countdown so it cannot post to the released handler
        timer.cancel();
        // The null check lets finish run more than once without touching the released handler.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
