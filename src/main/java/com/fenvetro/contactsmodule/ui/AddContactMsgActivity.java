/*
 * Collects a greeting and posts it as a friend request. ARouter injection fills contact before the
 * null check. The title bar's right button calls titleRightTextListener, which sends the trimmed
 * text through sendRequest. The request's outcome sets isFinish, and the finish override packs it
 * into the result intent on every finish, including the early one when contact is missing.
 */
package com.fenvetro.contactsmodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.contactsmodule.R;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.httpmodule.custom.ConstanceUrl;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a friend request with a message to the user in the "contact" extra. Every exit returns
 * RESULT_OK; "isFinish" is true once the request was sent, which closes the profile screen too.
 */
@Route(path = "/contactmodule/ui/AddContactMsgActivity")
public class AddContactMsgActivity extends BaseActivity {
    @Autowired(name = "contact")
    TContact contact;
    /**
     * Declared by the route table; no caller sets it.
     */
    @Autowired(name = "isContact")
    boolean isContact;

    /**
     * Becomes true only after the server accepts the request; finish reads it.
     */
    private boolean isFinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contact_msg);
        ARouter.getInstance().inject(this);
        if (contact == null) {
            finish();
        }
    }

    /**
     * Title right text "发送".
     */
    @Override
    public void titleRightTextListener(View view) {
        EditText msgEdit = findViewById(R.id.etMsg);
        // Whitespace is trimmed, and an empty message is sent as it is.
        sendRequest(msgEdit.getText().toString().trim());
    }

    private void sendRequest(String msg) {
        Map<String, Object> map = new HashMap<>();
        // The target user is identified by user_id; invitation_msg carries the typed text.
        map.put("user_id", contact.getUser_id());
        map.put("invitation_msg", msg);
        RetrofitManager.getmInstance().post(ConstanceUrl.Contact_SendRequest, map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<ResponseResult>() {
                    @Override
                    protected void onStart() {
                        // onStart runs when subscribe is called, so the dialog appears before the
                        // request goes out.
                        showLoadingDialog();
                        super.onStart();
                    }

                    @Override
                    public void onNext(ResponseResult result) {
                        cancelLoadingDialog();
                        // Only code 200 counts as sent. Any other code shows the server's message
                        // and leaves the screen open for another try.
                        if (result.getCode() == 200) {
                            ToastUtils.showToast(AddContactMsgActivity.this, "发送成功");
                            // Set before finish so the override writes true into the result.
                            isFinish = true;
                            finish();
                        } else {
                            ToastUtils.showToast(AddContactMsgActivity.this, result.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure keeps the screen open and isFinish false.
                        cancelLoadingDialog();
                        ToastUtils.showToast(AddContactMsgActivity.this, "请检查网络");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        // Runs for every finish, so the caller always receives RESULT_OK and must read isFinish to
        // tell a sent request from a plain exit.
        data.putExtra("isFinish", isFinish);
        setResult(RESULT_OK, data);
        super.finish();
    }
}
