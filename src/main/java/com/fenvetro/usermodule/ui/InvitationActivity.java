/*
 * Shows the current user's invitation code and lets the user copy it: onCreate inflates the
 * layout, then initView puts the code into one text view and turns a second text view into a copy
 * button.
 */
package com.fenvetro.usermodule.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.usermodule.R;

public class InvitationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation);
        initView();
    }

    private void initView() {
        String inviteCode = UserAppParams.getUserInfo().getUserInvitationCode();
        TextView textView = findViewById(R.id.textView44);
        textView.setText(inviteCode);
        TextView view = findViewById(R.id.textView47);
        // Copies the invite code to the clipboard
        view.setOnClickListener(v -> {
            // The listener uses the inviteCode read once in initView, so it copies the code as it
            // was when the page opened, under an empty clip label.
            ClipData mClipData = ClipData.newPlainText("", inviteCode);
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(mClipData);
            ToastUtils.showToast(this, "已复制到粘贴板");
        });
    }
}
