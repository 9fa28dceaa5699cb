/*
 * Runs a login screen where a user name that passes isMobileNO and a six-character code field lead
 * to login. Tapping the get-code button fetches a Base64 captcha image for a dialog. The dialog
 * passes the typed answer to the view model's loginSendInvitationCode, and success starts a
 * 60-second countdown that holds the button disabled, then re-enables it with a retry label. Three
 * flags, for a valid name, a complete code and agreement to the terms, are combined in
 * changeLoginButtonState to enable login. A successful login opens the main screen and finishes
 * this one. The agreement dialog, a checkbox and a result from the login activity all set the
 * agreement flag.
 */
package com.fenvetro.loginmodule.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.basemodule.view.CaptchaDialog;
import com.fenvetro.commonmodule.view.KeyboardLayout;
import com.fenvetro.commonmodule.security.CryptoHelper;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.databasemodule.sputils.SPUtils;
import com.fenvetro.httpmodule.api.AppUpdater;
import com.fenvetro.httpmodule.core.SocketManager;
import com.fenvetro.httpmodule.retrofit_rxjava.HttpListener;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.loginmodule.R;
import com.fenvetro.loginmodule.agreement.AgreementDialog;
import com.fenvetro.loginmodule.databinding.ActivityVerificaitonBinding;
import com.fenvetro.loginmodule.viewmodel.LoginVm;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class VerificationActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks{

    private LoginVm viewModel;
    private ActivityVerificaitonBinding binding;
    private static final int requestFileCode=123;
    private static final String[] StoragePer={android.Manifest.permission.WRITE_EXTERNAL_STORAGE,android.Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Agreement flag, set from the intent, the checkbox, the agreement dialog and an activity
     * result, and one of the three inputs to changeLoginButtonState.
     */
    boolean isAgree=false;
    private boolean nameState=false;
    private boolean passWordState=false;
    /**
     * Tracks which login background is applied: 0 before any change, 1 for the enabled background,
     * -1 after switching back, so a background is set only on a transition.
     */
    private int loginState=0;
    /**
     * Stays true until the first countdown finishes; after that, verificationViewRefresh also
     * shows the retry label.
     */
    private boolean isFirst=true;
    /**
     * True from a successful code request until the countdown ends; while set, a valid user name
     * does not re-enable the get-code button.
     */
    private boolean isCounting=false;

    private CaptchaDialog imageDialog;//验证码
    /**
     * Last known soft-keyboard height, loaded from preferences with 300 as the default and saved
     * again when the keyboard shows at a new height.
     */
    private int mKeyboardHeight;

    /**
     * Filled by the ARouter injector from the "isShowAgree" extra during the inject call in
     * onCreate.
     */
    @Autowired
    boolean isShowAgree=false;
    private AgreementDialog dialogAgreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.logInfoWithCaller("onCreate");

        viewModel= new ViewModelProvider(this).get(LoginVm.class);
        binding= DataBindingUtil.setContentView(this,R.layout.activity_verificaiton);
        binding.setUser(viewModel);
        // Must run before the isShowAgree check below, because this call is what copies the extra
        // into the field.
        ARouter.getInstance().inject(this);
        viewModel.setmContext(this);
        binding.setLifecycleOwner(this);
        SocketManager.getInstance().connect();
        isAgree=getIntent().getBooleanExtra("isAgree",false);
        handler = new Handler();
        if(isShowAgree){
            isShowAgree=false;
            showUserAgreementDialog();
        }
        // Both run after inject and after isAgree is read from the intent, since initView draws
        // the checkbox from isAgree; initView installs the observers and initData the request
        // listeners.
        initView();
        initData();
        AppUpdater.getInstance().updateState = -2;
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.logInfoWithCaller("onResume");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.logInfoWithCaller("onDestroy");
        // Cancels the countdown so that no further onTick or onFinish calls reach the binding
        // after destruction.
        timer.cancel();

    }

    /**
     * Dispatches by view id. The two agreement links open the web file viewer with viewType 1 or
     * 2, textView5 logs in, textView37 opens the login activity for a result, textView38 requests
     * a captcha image and imageView13 toggles agreement.
     */
    public void onClickEvent(View v) {
        int viewId=v.getId();
        if(viewId==R.id.textView8){
            ARouter.getInstance().build("/filemodule/ui/WebViewFileActivity")
                    .withString("title","用户协议")
                    .withByte("viewType",(byte)1)
                    .navigation();
        }else if(viewId==R.id.textView43){
            ARouter.getInstance().build("/filemodule/ui/WebViewFileActivity")
                    .withString("title","隐私协议")
                    .withByte("viewType",(byte) 2)
                    .navigation();
        }else if(viewId==R.id.textView5){
            userLogin();
        }else if(viewId==R.id.textView37){

            // Launched for a result with code 278; onActivityResult reads the returned isAgree for
            // any request code whenever the result is OK.
            ARouter.getInstance().build("/loginmodule/ui/LoginActivity").withBoolean("isAgree",isAgree).navigation(this,278);
        }else if(viewId==R.id.textView38){
            viewModel.getCaptchaImage();
        }else if(viewId==R.id.imageView13){//用户协议
            // Toggling the box flips isAgree, redraws it and rechecks whether login can be
            // enabled.
            isAgree=!isAgree;
            binding.imageView13.setImageResource(isAgree? R.drawable.radio:R.drawable.radio_off);
            changeLoginButtonState();
        }
    }

    /**
     * Wires the clear icon, both input observers and the keyboard listener. The observers keep
     * nameState and passWordState current, and each change ends in changeLoginButtonState.
     */
    private void initView() {
        binding.imageView13.setImageResource(isAgree?R.drawable.radio:R.drawable.radio_off);
        binding.textView3.setOnFocusChangeListener((v,isFocus)->{//此处设置焦点事件的监听
            // The clear icon shows only while the name field is focused and non-empty; the cursor
            // moves to the end so typing continues after the existing text.
            if(isFocus&&(viewModel.getUserName().getValue()).length()>0){//监听焦点是否改变，isFocus是焦点是否变化后的属性
                binding.ImageView5.setVisibility(View.VISIBLE);
                binding.textView3.setSelection(binding.textView3.getText().length());
            }else{
                binding.ImageView5.setVisibility(View.INVISIBLE);
            }
        });

        binding.ImageView5.setOnClickListener(v->{//清空用户名
            viewModel.getUserName().setValue("");
        });

        // A non-empty name that passes isMobileNO sets nameState and, unless a countdown runs,
        // enables the get-code button; any other name disables it. Bold text marks a non-empty
        // field.
        viewModel.getUserName().observe(this, userName -> {
            if (userName.length()>0){
                binding.ImageView5.setVisibility(View.VISIBLE);
                if(isMobileNO(userName)){
                    nameState=true;
                    if(!isCounting){
                        verificationViewRefresh(isFirst);
                    }
                }else{
                    nameState=false;
                    binding.textView38.setClickable(false);
                    binding.textView38.setTextColor(Color.parseColor("#FF8D99B0"));
                }
                if(!binding.textView3.getPaint().isFakeBoldText()){
                    binding.textView3.getPaint().setFakeBoldText(true);
                }
                changeLoginButtonState();
            }else{
                binding.ImageView5.setVisibility(View.INVISIBLE);
                nameState=false;
                binding.textView38.setClickable(false);
                if(binding.textView3.getPaint().isFakeBoldText()){
                    binding.textView3.getPaint().setFakeBoldText(false);
                }
                changeLoginButtonState();
            }
        });

        viewModel.getPassword().observe(this, pwd -> {
            // A code counts as complete only at exactly six characters after trimming, e.g. "
            // 123456 " passes and "12345" does not; userLogin checks the same length again.
            if(pwd.trim().length()==6){
                passWordState=true;
                if(!binding.editText11.getPaint().isFakeBoldText()){
                    binding.editText11.getPaint().setFakeBoldText(true);
                }
                changeLoginButtonState();
            }else{
                passWordState=false;
                if(binding.editText11.getPaint().isFakeBoldText()){
                    binding.editText11.getPaint().setFakeBoldText(false);
                }
                changeLoginButtonState();
            }
        });
        // The get-code button starts disabled until the name observer sees a valid number.
        binding.textView38.setClickable(false);
        //获取虚拟按键的高度
        mKeyboardHeight = (Integer) SPUtils.getAppInfo(getApplicationContext(), "keyHeigth",300);
        KeyboardLayout keyContent= findViewById(R.id.keyboardLayout);
        keyContent.setmKeyboardListener(new KeyboardLayout.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {

                // Only a shown keyboard at a changed height is saved, so repeated shows at the
                // same height skip the preference write; the key must match the one read above.
                if(isShow && mKeyboardHeight!=keyboardHeight){
                    //虚拟键盘高度有变化并显示时保存高度
                    mKeyboardHeight=keyboardHeight;
                    LogUtil.logError("mKeyboardHeight", "initView: keyHeight ="+mKeyboardHeight);
                    SPUtils.putAppInfo(getApplicationContext(),"keyHeigth",mKeyboardHeight);
                }
            }
        });
    }


    @Override
    public void titleRightTextListener(View v) {
        // Title bar right action: opens the invitation registration screen and passes the current
        // agreement flag.
        ARouter.getInstance().build("/loginmodule/ui/RegisterInvitationActivity").withBoolean("isAgree",isAgree).navigation();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish path, including login success and declining the agreement.
        AppUpdater.getInstance().activity = null;
    }

    // 更新按钮UI 开始；
    class CaptchaCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture The number of millis in the future from the call
         *                       to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                       is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public CaptchaCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the seconds, e.g. 59,500 ms left shows 59.
            binding.textView38.setText(millisUntilFinished / 1000 + "秒");

        }

        @Override
        public void onFinish() {
            // After the first countdown the button comes back with the retry label instead of its
            // original text.
            isFirst=false;
            isCounting=false;
            verificationViewRefresh(isFirst);
        }
    }

    Handler handler ;
    /**
     * One 60-second timer ticking each second; start() restarts this same instance for later
     * requests, and onDestroy cancels it.
     */
    private final CaptchaCountDownTimer timer=new CaptchaCountDownTimer( 60*1000,1000);//倒计时60S

    /**
     * Last code submitted in the captcha dialog; userLogin sends this value, not the text of the
     * code field.
     */
    private String loginCaptcha;

    /**
     * Registers three listeners on the view model: captcha image fetch, code request and login.
     * Each shows the loading dialog on start and cancels it on success, fail and error.
     */
    private void initData() {
        viewModel.setImageListener(new HttpListener() {
            @Override
            public void onStart() {
                showLoadingDialog();
                // Get-code stays disabled while the image loads; onError and onComplete enable it
                // again.
                binding.textView38.setClickable(false);
            }

            @Override
            public void onError(String error) {
                cancelLoadingDialog();
                ToastUtils.showToast(VerificationActivity.this,error);
                binding.textView38.setClickable(true);
            }

            @Override
            public void onSuccess(ResponseResult result) {
                cancelLoadingDialog();
                try {
                    // The response data is a Base64 string of the captcha image; a decode or
                    // dialog failure is only printed, so no dialog appears.
                    byte[] data = CryptoHelper.decodeBase64((String) result.getData());
                    showCaptchaDialog(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(ResponseResult result) {
                cancelLoadingDialog();
                ToastUtils.showToast(VerificationActivity.this,result.getMessage());
            }

            @Override
            public void onComplete() {
                binding.textView38.setClickable(true);
            }
        });

        viewModel.setInvitationCodeListener(new HttpListener() {
            @Override
            public void onError(String error) {
                cancelLoadingDialog();
                ToastUtils.showToast(VerificationActivity.this,error);
            }

            @Override
            public void onStart() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResponseResult result) {
                // On success the captcha dialog closes, the get-code button stays disabled and the
                // countdown starts.
                cancelLoadingDialog();
                if(imageDialog!=null){
                    imageDialog.cancel();//关闭dialog
                }
                binding.textView38.setClickable(false);
                if(timer!=null){
                    timer.start();
                    isCounting=true;
                }
            }

            @Override
            public void onFail(ResponseResult result) {
                cancelLoadingDialog();
                ToastUtils.showToast(VerificationActivity.this,result.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });

        viewModel.setLoginListener(new HttpListener(){
            @Override
            public void onError(String error) {
                cancelLoadingDialog();
                binding.textView5.setClickable(true);

                ToastUtils.showToast(VerificationActivity.this, error);
            }

            @Override
            public void onStart() {
                showLoadingDialog();
                //修改登录按钮的状态 不可点击 开始登录
                binding.textView5.setClickable(false);
            }

            @Override
            public void onSuccess(ResponseResult result) {
                // Opens the main screen and finishes this one, which also clears AppUpdater's
                // activity reference through finish.
                cancelLoadingDialog();
                ARouter.getInstance().build("/hefumeeting/ui/MainActivity").navigation();
                finish();
            }

            @Override
            public void onFail(ResponseResult result) {
                cancelLoadingDialog();
                binding.textView5.setClickable(true);
                ToastUtils.showToast(VerificationActivity.this, result.getMessage());
            }

            @Override
            public void onComplete() {
                //修改登录按钮的状态
                binding.textView5.setClickable(true);
            }
        });

    }

    /**
     * Enables the get-code button with the active colour. The parameter shadows the field, and the
     * retry label is set only when the parameter is false.
     */
    private void verificationViewRefresh(boolean isFirst){
        binding.textView38.setClickable(true);
        binding.textView38.setTextColor(Color.parseColor("#FF304EEC"));
        if(!isFirst){
            binding.textView38.setText("重新获取");
        }
    }

    /**
     * Enables login only when the name, code and agreement flags are all true. From state 0, a
     * first disabled call keeps the layout's background, and a first enabled call sets shape_login
     * and state 1. A later disabled call sets shape_login_input and state -1.
     */
    private void changeLoginButtonState() {
        if(passWordState&&nameState&&isAgree){
            binding.textView5.setClickable(true);
            if(loginState!=1){
                binding.textView5.setBackgroundResource(R.drawable.shape_login);
                loginState=1;
            }
        }else{
            binding.textView5.setClickable(false);
            if(loginState==1){
                binding.textView5.setBackgroundResource(R.drawable.shape_login_input);
                loginState=-1;
            }
        }
    }

    /**
     * EasyPermissions calls this again once both permissions are granted for requestFileCode; if
     * they are already held, it goes straight to the update prompt.
     */
    @AfterPermissionGranted(requestFileCode)
    private void requestPermission() {
        if(EasyPermissions.hasPermissions(this,StoragePer)){
            //有权限，可以获取其他服务
            AppUpdater.getInstance().promptUpdate();
        }else{
            //没有权限，申请权限
            EasyPermissions.requestPermissions(this,getString(R.string.write_request),requestFileCode,StoragePer);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding the results to EasyPermissions below is what lets it re-invoke
        // requestPermission after a grant.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 将请求结果传递给 EasyPermission 库处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves isAgree unchanged; an OK result without the extra
        // resets it to false.
        if(resultCode== RESULT_OK&&data!=null){
            isAgree=data.getBooleanExtra("isAgree",false);
            binding.imageView13.setImageResource(isAgree? R.drawable.radio:R.drawable.radio_off);
            changeLoginButtonState();
        }
    }

    /**
     * Rechecks the fields directly: both must be non-empty after trimming and the code exactly six
     * characters, else the same input-error toast is shown. Without agreement, the agreement
     * dialog appears instead of a login.
     */
    private void userLogin() {
        String userName=binding.textView3.getText().toString().trim();
        String userPwd=binding.editText11.getText().toString().trim();
        if(userName.isEmpty()||userPwd.isEmpty()){
            ToastUtils.showToast(this,"账户密码输入有误 请重新输入");
            return;
        }
        if(userPwd.length()!=6){
            ToastUtils.showToast(this,"账户密码输入有误 请重新输入");
            return;
        }
        if(isAgree){
            // Sends loginCaptcha, the value last submitted in the captcha dialog; it is null if no
            // captcha was submitted in this activity.
            viewModel.loginByInvitationCode(this.loginCaptcha);
        }else{
            showUserAgreementDialog();
        }
    }

    /**
     * Builds the dialog once and reuses it on later fetches. Submitting records the code and
     * requests a login code; refreshing fetches a new image, which comes back into this method
     * while the dialog is open.
     */
    private void showCaptchaDialog(byte[] captchaBytes) {
        if(imageDialog==null){
            CaptchaDialog.CaptchaListener imageListener = new CaptchaDialog.CaptchaListener() {
                @Override
                public void onSubmitCaptcha(String code) {
                    loginCaptcha = code;
                    viewModel.loginSendInvitationCode(code);
                }

                @Override
                public void onRefreshCaptcha() {
                    viewModel.getCaptchaImage();
                }
            };
            imageDialog = new CaptchaDialog(this, imageListener);
        }
        imageDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        imageDialog.show();
        imageDialog.showCaptcha(captchaBytes);
    }

    /**
     * @function 验证手机号码
     */
    public boolean isMobileNO(String mobiles) {
        // Length is checked on the trimmed text but the pattern on the raw text, so surrounding
        // spaces fail. The pattern needs exactly 11 digits, a 1, then 2 to 9, then nine more, e.g.
        // 13812345678 matches and 11012345678 does not.
        if(mobiles == null || mobiles.trim().length()<11){
            return false;
        }
        String telRegex = "[1][23456789]\\d{9}";
        return mobiles.matches(telRegex);
    }

    /**
     * @function 验证密码相关
     */
    public boolean isPasswordRight(String password){
        if(password == null|| password.isEmpty()){
            return false;
        }else{
            //至少 8 个字符
            //至少 1 个大写字母
            //至少 1 个小写字母
            //至少 1 个数字
            String passwordRegex = "^.*(?=.*[0-9])(?=.*[A-Z])(?=.*[a-z])\\w{8,}";
            // The lookaheads run at the position where the leading .* stops, so the digit and the
            // upper- and lower-case letters must lie within the trailing run of eight or more word
            // characters; e.g. "Abcdefg1" matches and "abcdefgh1" does not.
            return password.matches(passwordRegex);
        }
    }

    /**
     * Link type 1 opens the user agreement, and any other value opens the privacy policy. Agreeing
     * checks the box and rechecks the login button; declining finishes the activity. The dialog is
     * created once, so later calls reuse it with the listener built on the first call.
     */
    private void showUserAgreementDialog() {
        AgreementDialog.AgreementListener listener = new AgreementDialog.AgreementListener() {
            @Override
            public void onLinkClick(View v, int linkType) {
                if(linkType==1){
                    ARouter.getInstance().build("/filemodule/ui/WebViewFileActivity")
                            .withString("title","用户协议")
                            .withByte("viewType",(byte) 1)
                            .navigation();
                }else{
                    ARouter.getInstance().build("/filemodule/ui/WebViewFileActivity")
                            .withString("title","隐私协议")
                            .withByte("viewType",(byte)2)
                            .navigation();
                }
            }
            @Override
            public void onAgree(View v) {
                isAgree=true;
                binding.imageView13.setImageResource(R.drawable.radio);
                changeLoginButtonState();
            }
            @Override
            public void onDisagree(View v) {
                finish();
            }
        };
        if(dialogAgreement==null){
            dialogAgreement=new AgreementDialog(this,listener);
        }
        dialogAgreement.show();
        dialogAgreement.getWindow().setBackgroundDrawableResource(android.R.color.transparent);//设置背景透明
    }
}
