/*
 * Drives a phone-number lookup and reacts to its result. search validates the trimmed input and
 * asks ContactSearchViewModel to query. The HttpListener registered in onCreate shows and hides
 * the loading dialog and passes the returned ContactState to showResult. showResult is the only
 * writer of foundContact, and both click handlers read it, so they do nothing until a lookup finds
 * a user, and again after a lookup finds none.
 */
package com.fenvetro.contactsmodule.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.contactsmodule.R;
import com.fenvetro.contactsmodule.viewmodel.ContactSearchViewModel;
import com.fenvetro.databasemodule.bean.ContactState;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.httpmodule.api.ApiUrls;
import com.fenvetro.httpmodule.retrofit_rxjava.HttpListener;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.view.GlideImageView;

/**
 * Add-friend screen: looks a user up by phone number and shows the result. The row opens the
 * user's profile; "添加" (only for a non-friend other than oneself) opens the friend request
 * screen.
 */
@Route(path = "/contactmodule/ui/AddContactActivity")
public class AddContactActivity extends BaseActivity {
    /**
     * Declared by the route table; no caller sets it.
     */
    @Autowired(name = "viewType")
    int viewType;

    private ContactSearchViewModel searchViewModel;
    private EditText phoneEdit;
    private LinearLayout resultLayout;
    private TextView emptyView;
    private TContact foundContact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contact);
        // Runs the generated Autowired class, which reads the viewType extra.
        ARouter.getInstance().inject(this);

        phoneEdit = findViewById(R.id.etPhone);
        resultLayout = findViewById(R.id.resultLayout);
        emptyView = findViewById(R.id.tvEmpty);
        findViewById(R.id.tvSearch).setOnClickListener(v -> search());
        // Only the keyboard's search action triggers a lookup and is consumed; other actions
        // return false and keep their default handling.
        phoneEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });
        resultLayout.setOnClickListener(v -> {
            // Null before any successful lookup or after a miss, so a tap then does nothing.
            if (foundContact != null) {
                ARouter.getInstance().build("/contactmodule/ui/ContactDetailActivity")
                        .withSerializable("contact", foundContact)
                        .withBoolean("isContact", foundContact.is_friend)
                        .navigation();
            }
        });
        findViewById(R.id.tvAdd).setOnClickListener(v -> {
            if (foundContact != null) {
                ARouter.getInstance().build("/contactmodule/ui/AddContactMsgActivity")
                        .withSerializable("contact", foundContact)
                        .navigation();
            }
        });

        // The view model is scoped to this activity and survives configuration changes.
        searchViewModel = new ViewModelProvider(this).get(ContactSearchViewModel.class);
        // Results arrive on the main thread.
        searchViewModel.setPhoneSearchListener(new HttpListener() {
            @Override
            public void onStart() {
                // Every other callback cancels the dialog, including onComplete, so it closes
                // whichever way the request ends.
                showLoadingDialog();
            }

            @Override
            public void onError(String error) {
                cancelLoadingDialog();
                ToastUtils.showToast(AddContactActivity.this, "请检查网络");
            }

            @Override
            public void onSuccess(ResponseResult responseResult) {
                cancelLoadingDialog();
                // getData is cast to ContactState, and showResult treats a null payload as no
                // match.
                showResult((ContactState) responseResult.getData());
            }

            @Override
            public void onFail(ResponseResult responseResult) {
                cancelLoadingDialog();
                // When the server marks the response as failed, its own message is shown and the
                // previous result stays on screen.
                ToastUtils.showToast(AddContactActivity.this, responseResult.getMessage());
            }

            @Override
            public void onComplete() {
                cancelLoadingDialog();
            }
        });
    }

    private void search() {
        // Trimmed, so input of only whitespace is rejected as empty.
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(this, "请输入手机号");
            return;
        }
        searchViewModel.searchByPhone(phone);
    }

    private void showResult(ContactState state) {
        // There are three no-match cases: no payload, exists false, or no user info. Each one
        // clears foundContact so the click handlers ignore taps.
        if (state == null || !state.exists || state.info == null) {
            foundContact = null;
            resultLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        foundContact = state.info;
        // Friend status comes from in_contact, as on the profile screen.
        foundContact.is_friend = state.in_contact;
        // Stores the full avatar URL on the contact, so the screens opened with it get a ready
        // path; the head view below also reads it back.
        foundContact.setHeadPortraitPath(ApiUrls.getHeadPortraitUrl(foundContact.getUser_img()));

        emptyView.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tvName)).setText(foundContact.getUser_name());
        ((TextView) findViewById(R.id.tvPhone)).setText(foundContact.getUser_phone());
        ((GlideImageView) findViewById(R.id.ivHead)).setHeadPortrait(foundContact.getHeadPortraitPath(), false,
                foundContact.getUser_id(), foundContact.getUser_img());
        // Compares against the logged-in user's id. The add button is hidden for an existing
        // friend or for oneself, and shown otherwise.
        boolean isSelf = foundContact.getUser_id() == UserAppParams.getUserInfo().getUserId();
        findViewById(R.id.tvAdd).setVisibility(state.in_contact || isSelf ? View.GONE : View.VISIBLE);
    }
}
