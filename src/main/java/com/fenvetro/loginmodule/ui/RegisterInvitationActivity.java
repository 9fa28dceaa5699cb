/*
 * Collects an invitation code and the user's acceptance of the agreements, then checks the code
 * with the server before the phone registration step. Text edits and the agreement toggle both
 * call updateView. updateView enables the next button only when the trimmed code has exactly six
 * characters and isAgree is set. A tap on the button passes the trimmed field to
 * checkInviteCodeHttp. On a 200 reply, that method routes to the phone page with the code as an
 * extra and closes this screen. The isAgree flag is shared by the toggle image, the agreement
 * dialog and the request path.
 */
package com.fenvetro.loginmodule.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.commonmodule.view.KeyboardLayout;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.databasemodule.sputils.SPUtils;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;
import com.fenvetro.loginmodule.R;
import com.fenvetro.loginmodule.agreement.AgreementDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class RegisterInvitationActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "RegisterInvitationActiv";
    /**
     * Latest text of the code field, kept current by the text watcher so updateView can judge it
     * without reading the view. It starts empty, so the first check fails.
     */
    private String editContent = "";

    private EditText editText;

    Button nextView;

    /**
     * Whether the user has accepted the agreements. It defaults to false, so the toggle starts on
     * radio_off and the button stays disabled.
     */
    boolean isAgree;

    /**
     * Soft keyboard height read from app preferences under "keyHeigth", with 300 as the fallback
     * when nothing has been saved.
     */
    private int mKeyboardHeight;

    /**
     * Observer of the most recent invite-code request, kept so onDestroy can dispose it and stop
     * callbacks into a destroyed screen.
     */
    private DisposableObserver checkObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_invitation);
        ARouter.getInstance().inject(this);
        initView();
    }

    private void initView() {
        editText = findViewById(R.id.editTextTextPersonName);
        nextView = findViewById(R.id.button);
        nextView.setOnClickListener(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                editContent = s.toString();
                updateView();
            }
        });
        // Setting a click listener makes a view clickable, so the button is switched off again
        // here because the field starts empty.
        nextView.setClickable(false);
        mKeyboardHeight = (int) com.fenvetro.databasemodule.sputils.SPUtils.getAppInfo(getApplicationContext(), "keyHeigth", 300);
        ((KeyboardLayout) findViewById(R.id.keyboardLayout)).setmKeyboardListener((showKeyboard, keyboardHeight) -> {
            // Writes to preferences only when the keyboard is shown at a new height, so repeated
            // show events at the same height cost nothing.
            if (showKeyboard && mKeyboardHeight != keyboardHeight) {
                mKeyboardHeight = keyboardHeight;
                SPUtils.putAppInfo(getApplicationContext(), "keyHeigth", mKeyboardHeight);
            }
        });
       ImageView imageView = findViewById(R.id.imageView14);
       // Draws the toggle from the initial flag, which is false here, so the toggle begins as
       // radio_off.
       imageView.setImageResource(isAgree?
                R.drawable.radio:
                R.drawable.radio_off);
       imageView.setOnClickListener(v -> {
           isAgree = !isAgree;
           imageView.setImageResource(isAgree?
                   R.drawable.radio:
                   R.drawable.radio_off);
           // Re-checks the button after each toggle, because the code may already be six
           // characters long.
           updateView();
       });
    }

    /**
     * Opens one of the two agreement pages in the routed web view screen: viewType 1 for the user
     * agreement and 2 for the privacy agreement. Any other view id does nothing.
     */
    public void registerOnClick(View view) {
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
        }
    }

    private void updateView() {
        // Length is counted on the trimmed text, matching what onClick sends.
        if (editContent.trim().length() == 6 && isAgree) {
            nextView.setClickable(true);
            nextView.setBackgroundResource(R.drawable.shape_login);
        } else {
            nextView.setClickable(false);
            nextView.setBackgroundResource(R.drawable.base_button_enable);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button) {
            // Reads the view itself and trims it, so surrounding spaces never reach the request
            // path.
            String invitationCode = editText.getText().toString().trim();
            checkInviteCodeHttp(invitationCode);
        }
    }

    /**
     * The dialog's links open the same two agreement pages, and its agree and disagree callbacks
     * set isAgree and refresh the button. The window's default background is cleared after show.
     */
    private void showUserAgreementDialog(){
        AgreementDialog dialog = new AgreementDialog(this, new AgreementDialog.AgreementListener() {
            @Override
            public void onLinkClick(View v, int type) {
                // Any type other than 1 opens the privacy page.
                if (type == 1) {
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
            public void onAgree(View v) {
                isAgree = true;
                updateView();
            }

            @Override
            public void onDisagree(View v) {
                isAgree = false;
                updateView();
            }
        });
        dialog.show();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }


    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (checkObserver != null) {
            checkObserver.dispose();
        }
        super.onDestroy();
    }

    /**
     * Appends the code to the path, so "123456" becomes user/regist/icode/check/123456. The
     * agreement dialog is shown first when isAgree is false. The request runs on the io scheduler,
     * and its callbacks run on the main thread, where views and toasts are touched.
     */
    public void checkInviteCodeHttp(String inviteCode) {
        if (!isAgree){
            showUserAgreementDialog();
        }
        String url = "user/regist/icode/check/" + inviteCode;
        RetrofitManager.getmInstance().get(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(checkObserver = new DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((ResponseResult) o);
                    }

                    @Override
                    protected void onStart() {
                        showLoadingDialog();
                        super.onStart();
                    }

                    // Only code 200 counts as an accepted code. Any other code shows the server's
                    // message and leaves the screen open for another try. Calling finish after
                    // navigating keeps this screen out of the back stack.
                    public void handleResult(ResponseResult responseResult) {
                        cancelLoadingDialog();
                        if (responseResult.getCode() == 200) {
                            ARouter.getInstance().build("/loginmodule/ui/RegisterPhoneActivity")
                                    .withString("invitationCode", inviteCode)
                                    .navigation();
                            finish();
                        } else {
                            ToastUtils.showToast(RegisterInvitationActivity.this, responseResult.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The loading dialog is closed here too, because handleResult never runs
                        // on error.
                        cancelLoadingDialog();
                        ToastUtils.showToast(RegisterInvitationActivity.this, "请检查网络");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
