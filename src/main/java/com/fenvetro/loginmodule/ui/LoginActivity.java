/*
 * The login screen. The account and password fields are bound through data binding to LiveData in
 * LoginVm. Observers on that LiveData set nameState and passWordState, and changeLoginButtonState
 * combines these with isAgree to restyle the login button. A login tap goes through userLogin,
 * which checks agreement and password format before calling viewModel.loginByPassword. The captcha
 * and login callbacks drive the loading dialog, the captcha dialog and navigation. The agreement
 * flag passes both ways: it comes in through the "isAgree" extra and leaves through the result
 * intent set in finish.
 */
package com.fenvetro.loginmodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.basemodule.view.CaptchaDialog;
import com.fenvetro.commonmodule.view.KeyboardLayout;
import com.fenvetro.commonmodule.security.CryptoHelper;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.databasemodule.sputils.SPUtils;
import com.fenvetro.httpmodule.api.AppUpdater;
import com.fenvetro.httpmodule.retrofit_rxjava.HttpListener;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.loginmodule.R;
import com.fenvetro.loginmodule.agreement.AgreementDialog;
import com.fenvetro.loginmodule.databinding.ActivityLoginBinding;
import com.fenvetro.loginmodule.viewmodel.LoginVm;

import java.util.regex.Pattern;

@Route(path = "/loginmodule/ui/LoginActivity")
public class LoginActivity extends BaseActivity{
    /**
     * Scoped to this activity by ViewModelProvider, so it survives configuration changes along
     * with the LiveData the layout binds to.
     */
    private LoginVm viewModel;
    //判断账号，密码输入状态
    private boolean nameState = false;
    /**
     * Set only by the password observer: true when the trimmed password is longer than 7
     * characters.
     */
    private boolean passWordState = false;
    private ActivityLoginBinding binding;
    //验证码
    private CaptchaDialog imageDialog;
    /**
     * Starts from the value stored under "keyHeigth" (default 300) and is replaced whenever the
     * keyboard shows at a different height.
     */
    private int mKeyboardHeight;
    //登录状态
    private int loginState = 0;
    /**
     * Set false after a login response; no other shown code reads it.
     */
    private boolean isFirstLogin = true;
    //用户协议登录状态
    @Autowired(name = "isAgree")
    boolean isAgree = false;

    AgreementDialog dialogAgreement;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(LoginVm.class);
        // 使用DataBindingUtil在Activity中连接Model和View，然后给Model绑定上下文
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        // Gives the view model its context before the layout is bound to it on the next lines.
        viewModel.setmContext(this);
        // Read straight from the launching intent; this must happen before initView, which draws
        // the agreement radio icon from this value.
        isAgree = getIntent().getBooleanExtra("isAgree",false);
        binding.setUser(viewModel);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //点击事件处理
    public void onClickEvent(View view) {
            // Dispatches by view id. The login button (textView5) calls userLogin with a null
            // captcha, so a first attempt never carries captcha text.
            int id = view.getId();
             if (id == R.id.textView40) {
                ARouter.getInstance().build("/filemodule/ui/WebViewFileActivity")
                        .withString("title", "用户协议")
                        .withByte("viewType", (byte) 1)
                        .navigation();
            } else if (id == R.id.textView8) {
                ARouter.getInstance().build("/filemodule/ui/WebViewFileActivity")
                        .withString("title", "隐私协议")
                        .withByte("viewType", (byte) 2)
                        .navigation();
            } else if (id == R.id.textView5) {
                userLogin(null);
            } else if (id == R.id.textView37){
                 finish();
             } else if (id == R.id.textView39) {
                 ARouter.getInstance().build("/loginmodule/ui/FindPasswordActivity").navigation();
             } else if (id == R.id.imageView12) {
                 //更新协议登录状态
                 isAgree = !isAgree;
                 // Any toggle of the agreement can enable or disable the login button, so its
                 // state is re-evaluated right after the icon swap.
                 if (isAgree) {
                     binding.imageView12.setImageResource(R.drawable.radio);
                 } else {
                     binding.imageView12.setImageResource(R.drawable.radio_off);
                 }
                 changeLoginButtonState();
             }
    }

    /**
     * 跳转到注册页面
     */
    @Override
    public void titleRightTextListener(View view) {
        // Request code 267. The register page is expected to return "isAgree", which
        // onActivityResult applies.
        ARouter.getInstance().build("/loginmodule/ui/RegisterInvitationActivity")
                .withBoolean("isAgree",isAgree)
                .navigation(this,267);
    }

    private void initView() {
        //协议初始化
        binding.imageView12.setImageResource(isAgree ? R.drawable.radio : R.drawable.radio_off);

        // Setting the LiveData to "" also fires the account observer, which hides this button and
        // clears nameState.
        binding.ImageView5.setOnClickListener(view-> {
            //清空账号
            viewModel.getUserName().setValue("");
            binding.textView3.setText("");
        });
        binding.ImageView6.setOnClickListener(view-> {
            //清空密码
            viewModel.getPassword().setValue("");
            binding.textView4.setText("");
        });
        //账号输入框获得焦点且有内容时显示清除按钮
        binding.textView3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // Requires the account LiveData to already hold a non-null string, otherwise
                    // length() throws.
                    if(viewModel.getUserName().getValue().length()>0){
                        binding.ImageView5.setVisibility(View.VISIBLE);
                        //光标保持在文本最后
                        binding.textView3.setSelection(binding.textView3.getText().length());
                    }else
                        binding.ImageView5.setVisibility(View.INVISIBLE);

                }else{
                    binding.ImageView5.setVisibility(View.INVISIBLE);
                }
            }
        });
        //密码输入框获得焦点且有内容时显示清除按钮
        binding.textView4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Shows the clear button on focus only when the password already has text, and
                // keeps the cursor at the end, mirroring the account field.
                if (hasFocus) {
                    if(viewModel.getPassword().getValue().length()>0){
                        binding.ImageView6.setVisibility(View.VISIBLE);
                        binding.textView4.setSelection(binding.textView4.getText().length());
                    }else
                        binding.ImageView6.setVisibility(View.INVISIBLE);
                }else{
                    binding.ImageView6.setVisibility(View.INVISIBLE);
                }
            }
        });
        //观察账号输入情况来改变登录按钮样式
        viewModel.getUserName().observe(this, (name) -> {
            // Only an exact length of 11 counts: with 10 or 12 characters nameState is false and
            // the clear button stays hidden.
            if (name.length() == 11) {
                binding.ImageView5.setVisibility(View.VISIBLE);
                nameState = true;
                if (!binding.textView3.getPaint().isFakeBoldText()) {
                    binding.textView3.getPaint().setFakeBoldText(true);
                }
                changeLoginButtonState();
            } else {
                binding.ImageView5.setVisibility(View.INVISIBLE);
                nameState = false;
                if (binding.textView3.getPaint().isFakeBoldText()) {
                    binding.textView3.getPaint().setFakeBoldText(false);
                }
                changeLoginButtonState();
            }
        });
        //观察密码输入情况来改变登录按钮样式
        viewModel.getPassword().observe(this, (password) -> {
            // Trimming drops leading and trailing spaces, so " abc1234 " (7 after trim) fails.
            // This check is looser than isPasswordRight, so the button can look active while
            // userLogin still rejects the password.
            if (password.trim().length() > 7) {
                binding.ImageView6.setVisibility(View.VISIBLE);
                passWordState = true;
                if (!binding.textView4.getPaint().isFakeBoldText()) {
                    binding.textView4.getPaint().setFakeBoldText(true);
                }
                changeLoginButtonState();
            } else {
                binding.ImageView6.setVisibility(View.INVISIBLE);
                passWordState = false;
                if (binding.textView4.getPaint().isFakeBoldText()) {
                    binding.textView4.getPaint().setFakeBoldText(false);
                }
                changeLoginButtonState();
            }
        });
        //添加验证码监听
        viewModel.setImageListener(new HttpListener() {
            @Override
            public void onError(String msg) {
                cancelLoadingDialog();
                ToastUtils.showToast(LoginActivity.this, "请检查网络");
            }

            @Override
            public void onStart() {
                showLoadingDialog();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(ResponseResult result) {
                cancelLoadingDialog();
                try {
                    showCaptchaDialog(CryptoHelper.decodeBase64((String) result.getData()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(ResponseResult result) {
                cancelLoadingDialog();
                String msg = result.getMessage();
                if (TextUtils.isEmpty(msg)) {
                    msg = "刷新失败，请重试！";
                }
                ToastUtils.showToast(LoginActivity.this, msg);
            }
        });
        //添加登录监听
        viewModel.setLoginListener(new HttpListener() {
            @Override
            public void onStart() {
                binding.textView5.setClickable(false);
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResponseResult result) {
                isFirstLogin = false;
               // After navigating to the main screen, finish() also posts the agreement result.
               ARouter.getInstance().build("/hefumeeting/ui/MainActivity").navigation();
                finish();
            }


            @Override
            public void onError(String msg) {
                cancelLoadingDialog();
                binding.textView5.setClickable(true);
                ToastUtils.showToast(LoginActivity.this, getResources().getString(R.string.net_error));
            }

            @Override
            public void onFail(ResponseResult result) {
                cancelLoadingDialog();
                isFirstLogin = false;
                ToastUtils.showToast(LoginActivity.this, result.getMessage());
                binding.textView5.setClickable(true);
            }

            @Override
            public void onComplete() {
                cancelLoadingDialog();
                binding.textView5.setClickable(true);
            }
        });
        // The stored value is cast to Integer, so this assumes the "keyHeigth" entry was written
        // as an int, as the listener below does.
        mKeyboardHeight = (Integer) SPUtils.getAppInfo(getApplicationContext(),"keyHeigth",300);

        LogUtil.logError("TAG", "initView: keyHeight ");
        KeyboardLayout keyboardLayout = findViewById(R.id.keyboardLayout);
        keyboardLayout.setmKeyboardListener(new KeyboardLayout.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardChange(boolean isShowing, int keyboardHeight) {
                // Reacts only when the keyboard is showing at a new height. The height is
                // persisted only while the account field has focus, but the in-memory value
                // updates either way.
                if(isShowing&&mKeyboardHeight!=keyboardHeight){
                    mKeyboardHeight = keyboardHeight;
                    LogUtil.logError("mKeyboardHeight", "initView: keyHeight ="+mKeyboardHeight);
                    LogUtil.logError("mKeyboardHeight", "initView: foces ="+binding.textView3.hasFocus());
                    if(binding.textView3.hasFocus()){
                        SPUtils.putAppInfo(getApplicationContext(),"keyHeigth",mKeyboardHeight);


                    }


                }
            }
        });
    }


    //改变登录按钮样式
    private void changeLoginButtonState(){
        // All three conditions are needed: an 11-character account, a password over 7 trimmed
        // characters, and accepted agreement.
        if (passWordState && nameState && isAgree ) {
            if (loginState != 1) {
                binding.textView5.setBackgroundResource(R.drawable.shape_login);
                loginState = 1;
            }
        } else {
            // Only dims a button that was previously activated. From the initial state 0 the
            // layout's own background is left untouched.
            if (loginState == 1) {
                binding.textView5.setBackgroundResource(R.drawable.shape_login_input);
                loginState = -1;
            }
        }
    }
    //用户登录
    private void userLogin(String capText) {
        String name = viewModel.getUserName().getValue();
        String password = viewModel.getPassword().getValue();
        // The agreement check comes first. Agreeing in the dialog only updates state, so the user
        // has to tap login again afterwards.
        if (!isAgree) {
            showUserAgreementDialog(capText,true);
            return;
        }
        // isPasswordRight is stricter than the button's length check, so this toast can show even
        // when the button looked active.
        if (name.isEmpty() || !isPasswordRight(password)) {
            ToastUtils.showToast(this, "账户密码输入有误 请重新输入");
            binding.ImageView6.setClickable(true);
            return;
        }
        viewModel.loginByPassword(capText);
    }

    private void showCaptchaDialog(byte[] captchaBytes) {
        // Cancels any captcha dialog already open so that a refresh replaces it instead of
        // stacking a second one.
        if (imageDialog != null) {
            imageDialog.cancel();
        }
        imageDialog = new CaptchaDialog(this, new CaptchaDialog.CaptchaListener() {
            @Override
            public void onSubmitCaptcha(String capText) {
                // A submitted captcha goes straight to loginByPassword without repeating the
                // agreement and format checks in userLogin.
                viewModel.loginByPassword(capText);
            }

            @Override
            public void onRefreshCaptcha() {
                viewModel.getCaptchaImage();
            }
        });
        imageDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        imageDialog.show();
        // Called after show(), so the image is set on a dialog that is already displayed.
        imageDialog.showCaptcha(captchaBytes);
    }

    @Override
    public void finish() {
        // Every exit, including the one after a successful login, hands the current isAgree back
        // to the caller with RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("isAgree", isAgree);
        setResult(RESULT_OK, intent);
        AppUpdater.getInstance().activity = null;
        super.finish();

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK carrying data is applied, whatever its request code. A missing "isAgree"
        // extra counts as false.
        if (resultCode == RESULT_OK && data != null) {
            boolean agree = data.getBooleanExtra("isAgree", false);
            isAgree = agree;
            binding.imageView12.setImageResource(agree ? R.drawable.radio : R.drawable.radio_off);
            changeLoginButtonState();
        }
    }

    //判断密码是否合法
    public boolean isPasswordRight(String password) {
        if (password == null || password.isEmpty()) {
            return false;
        }
        // Pattern.matches must consume the whole string, so it has to end in at least 8 word
        // characters (letters, digits, underscore), and from where that run starts there must be a
        // digit, an uppercase and a lowercase letter. "Abcdef12" passes; "abcdefg1" fails for lack
        // of an uppercase letter.
        String rule = "^.*(?=.*[0-9])(?=.*[A-Z])(?=.*[a-z])\\w{8,}";
        return Pattern.matches(rule, password);
    }

    private void showUserAgreementDialog(String capText,boolean isLogin) {
        // Dismisses any earlier agreement dialog so repeated login taps do not stack dialogs.
        if (dialogAgreement != null) {
            dialogAgreement.dismiss();
        }
        dialogAgreement = new AgreementDialog(LoginActivity.this, new AgreementDialog.AgreementListener() {
            @Override
            public void onLinkClick(View view, int linkType) {
                //1 -> "用户协议"   其他 -> "隐私协议"
                if (linkType == 1) {
                    ARouter.getInstance().build("/filemodule/ui/WebViewFileActivity")
                            .withString("title", "用户协议")
                            .withByte("viewType", (byte) 1)
                            .navigation();
                } else {
                    ARouter.getInstance().build("/filemodule/ui/WebViewFileActivity")
                            .withString("title", "隐私协议")
                            .withByte("viewType", (byte) 2)
                            .navigation();
                }
            }

            @Override
            public void onAgree(View view) {
                //同意用户协议
                isAgree = true;
                // Besides marking agreement, this sets a view-model flag, but it does not start a
                // login.
                viewModel.isAppLogin = true;
                binding.imageView12.setImageResource(R.drawable.radio);
                changeLoginButtonState();
            }

            // Declining leaves isAgree and the button state unchanged.
            @Override
            public void onDisagree(View view) {

            }
        });
        dialogAgreement.show();
        // The background is made transparent after show(), once the dialog window exists.
        dialogAgreement.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
}
