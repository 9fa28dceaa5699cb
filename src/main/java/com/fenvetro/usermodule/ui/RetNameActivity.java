/*
 * Lets the user change their display name: typing recolours a save label, tapping it validates the
 * trimmed text and posts it to the server, and on success the in-memory user info and the matching
 * local contact and group-contact rows are updated before the screen closes. Server results arrive
 * on an io thread and reach the main thread only through uiHandler, which finish() clears so that
 * late results are dropped. finish() always returns RESULT_OK with an isReSetName flag that tells
 * the caller whether the name really changed.
 */
package com.fenvetro.usermodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.basemodule.log.DensityUtils;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.databasemodule.room.entity.TGroupContact;
import com.fenvetro.databasemodule.room.manager.ContactManager;
import com.fenvetro.databasemodule.room.manager.GroupContactRepo;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;
import com.fenvetro.usermodule.R;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class RetNameActivity extends BaseActivity {
    /**
     * Created during construction, so its posts run on the main looper. It is volatile because the
     * io thread reads it while finish() on the main thread may set it to null; readers copy it
     * into a local before the null check.
     */
    private volatile Handler uiHandler = new Handler();
    /**
     * Set to true only in the success runnable, just before finish(), which copies it into the
     * result Intent.
     */
    private boolean isReSetName = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ret_name);

        /*******************************界面布局**************************************/
        LinearLayout headView = findViewById(R.id.headView);
        int statusHeight = DensityUtils.getStatusBarHeight(this);
        // Pushes the header down by the status bar height; if the header has no layout params the
        // margin is skipped.
        LinearLayout.LayoutParams rlp = (LinearLayout.LayoutParams) headView.getLayoutParams();
        if (rlp != null) {
            rlp.setMargins(0, statusHeight, 0, 0);
        }

        /****************************初始化界面***************************************/
        ImageView imageViewBack = findViewById(R.id.imageViewBack);
        imageViewBack.setOnClickListener(v -> {
            finish();
        });

        TextView textView2 = findViewById(R.id.textView2);
        EditText editText = findViewById(R.id.editTextTextPersonName5);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only changes the label colour by whether the field is empty; the click handler
                // below still runs and validates on its own.
                int length = s.length();
                if (length > 0) {
                    textView2.setTextColor(Color.parseColor("#304EEC"));
                } else {
                    textView2.setTextColor(Color.parseColor("#A0ACC5"));
                }
            }
        });
        textView2.setOnClickListener(v -> {//保存用户名称
            String username = editText.getText().toString().trim();
            // The unchanged check comes first, so trimmed input equal to the stored name never
            // sends a request; for example " Tom " trims to "Tom" and matches a stored "Tom".
            // Otherwise non-empty text is sent, and empty text gets the enter-a-name toast.
            if (username.equals(UserAppParams.getUserInfo().getUserName())) {
                //显示吐丝
                ToastUtils.showToast(RetNameActivity.this, "请修改用户名");
            } else if (!TextUtils.isEmpty(username)) {
                modifyUserName(username);
            } else {
                //显示吐丝
                ToastUtils.showToast(RetNameActivity.this, "请输入用户名");
            }

        });
    }

    @Override
    public void finish() {
        // Clearing pending posts and nulling the handler makes any in-flight request's callbacks
        // see null and do nothing after the screen is gone.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        Intent data = new Intent();
        data.putExtra("isReSetName", isReSetName);
        // The result code is always OK, even on back; the caller tells the cases apart only by the
        // isReSetName extra.
        setResult(Activity.RESULT_OK, data);
        super.finish();
    }

    //修改用户名称
    private void modifyUserName(String name) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        // observeOn(io) keeps onNext and onError on a background thread, which is why the database
        // writes below run inline and every UI step goes through uiHandler.
        RetrofitManager.getmInstance().post("user/update", params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new DisposableObserver() {

                    @Override
                    public void onNext(Object o) {
                        handleResult((ResponseResult) o);
                    }

                    public void handleResult(ResponseResult result) {
                        // On code 200 memory is updated first, then each local copy keyed by the
                        // current user id is rewritten only if a row exists for that user.
                        if (result.getCode() == 200) {
                            //修改内存中的值
                            UserAppParams.getUserInfo().setUserName(name);

                            //更新数据库中的数据
                            TContact contact = ContactManager.getContact(UserAppParams.getUserInfo().getUserId());
                            if (contact != null) {
                                contact.setUser_name(name);
                                ContactManager.updateContact(contact);
                            }

                            TGroupContact groupContact = GroupContactRepo.getContact(UserAppParams.getUserInfo().getUserId());
                            if (groupContact != null) {
                                groupContact.setUser_name(name);
                                // saveContact takes an array, so the single row is wrapped in a
                                // one-element array.
                                GroupContactRepo.saveContact(new TGroupContact[]{groupContact});
                            }

                            // Copying the volatile field to a local means a finish() racing on the
                            // main thread cannot null it between the check and the post.
                            Handler handler = uiHandler;
                            if (handler != null) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        //显示吐丝
                                        ToastUtils.showToast(RetNameActivity.this, "修改成功");
                                        // The flag is set before finish() so the result Intent
                                        // built there carries true.
                                        isReSetName = true;
                                        finish();
                                    }
                                });
                            }
                        } else {
                            Handler handler = uiHandler;
                            if (handler != null) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        //显示吐丝
                                        ToastUtils.showToast(RetNameActivity.this, result.getMessage());
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any transport failure only shows a toast; memory and the database keep
                        // the old name.
                        Handler handler = uiHandler;
                        if (handler != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    //显示吐丝
                                    ToastUtils.showToast(RetNameActivity.this, "修改名称失败");
                                }
                            });
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
