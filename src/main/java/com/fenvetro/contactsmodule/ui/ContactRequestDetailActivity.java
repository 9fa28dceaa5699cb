/*
 * Shows one incoming friend request and posts the user's decision. onCreate reads both extras and
 * leaves at once if either is missing. Otherwise it fills the header and message, and wires the
 * two buttons to handleRequest with STATE_ACCEPT or STATE_REFUSE. handleRequest sends
 * invitation_id and the state. On code 200 an accept opens the sender's profile as a friend, and
 * both choices then close this screen.
 */
package com.fenvetro.contactsmodule.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.commonmodule.bean.ContactRequest;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.contactsmodule.R;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.httpmodule.api.ApiUrls;
import com.fenvetro.httpmodule.custom.ConstanceUrl;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;
import com.fenvetro.httpmodule.view.GlideImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * A pending friend request ("invitation") from the user in "contact": shows who sent it and the
 * message, and accepts (state 1, then opens the new friend's profile) or refuses (state 2) it.
 */
@Route(path = "/contactmodule/ui/RequestDetailActivity")
public class ContactRequestDetailActivity extends BaseActivity {
    /**
     * Sent as the state field of the handle-request call.
     */
    private static final int STATE_ACCEPT = 1;
    private static final int STATE_REFUSE = 2;

    @Autowired(name = "invitation")
    ContactRequest invitation;
    @Autowired(name = "contact")
    TContact contact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_detail);
        ARouter.getInstance().inject(this);
        // Both are needed: contact fills the header, and invitation supplies the message and the
        // id.
        if (invitation == null || contact == null) {
            finish();
            // The return stops the view setup below from reading the null extras.
            return;
        }
        GlideImageView headView = findViewById(R.id.ivHead);
        // Builds the avatar URL from user_img for display.
        headView.setHeadPortrait(ApiUrls.getHeadPortraitUrl(contact.getUser_img()), false,
                contact.getUser_id(), contact.getUser_img());
        ((TextView) findViewById(R.id.tvName)).setText(contact.getUser_name());
        ((TextView) findViewById(R.id.tvPhone)).setText(contact.getUser_phone());
        ((TextView) findViewById(R.id.tvMsg)).setText(invitation.getInvitation_msg());
        findViewById(R.id.btnAccept).setOnClickListener(v -> handleRequest(STATE_ACCEPT));
        findViewById(R.id.btnRefuse).setOnClickListener(v -> handleRequest(STATE_REFUSE));
    }

    private void handleRequest(int state) {
        Map<String, Object> map = new HashMap<>();
        // The server identifies the request by invitation_id; state carries 1 or 2 from the
        // constants above.
        map.put("invitation_id", invitation.getInvitation_id());
        map.put("state", state);
        // Network work runs on the io scheduler and callbacks on the main thread, so they can
        // update the UI and navigate.
        RetrofitManager.getmInstance().post(ConstanceUrl.Contact_HandleRequest, map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<ResponseResult>() {
                    @Override
                    protected void onStart() {
                        // Shown when subscribe is called from the button click, before the request
                        // goes out.
                        showLoadingDialog();
                        super.onStart();
                    }

                    @Override
                    public void onNext(ResponseResult result) {
                        cancelLoadingDialog();
                        if (result.getCode() == 200) {
                            // The local contact row arrives with the "new friend" socket message.
                            if (state == STATE_ACCEPT) {
                                // Marked as a friend on the object handed to the profile, together
                                // with isContact true.
                                contact.is_friend = true;
                                ARouter.getInstance().build("/contactmodule/ui/ContactDetailActivity")
                                        .withSerializable("contact", contact)
                                        .withBoolean("isContact", true)
                                        .navigation();
                            }
                            // Runs for both accept and refuse. After an accept the profile is
                            // already started, so going back from it skips this screen.
                            finish();
                        } else {
                            // Non-200 codes keep the screen open with the server's message, so the
                            // user can choose again.
                            ToastUtils.showToast(ContactRequestDetailActivity.this, result.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelLoadingDialog();
                        // Network errors also keep the screen and its buttons available.
                        ToastUtils.showToast(ContactRequestDetailActivity.this, "请检查网络");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
