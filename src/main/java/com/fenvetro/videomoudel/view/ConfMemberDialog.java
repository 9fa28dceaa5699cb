/*
 * Bottom-anchored, full-width dialog offering actions on one conference member. showMember shows
 * the dialog, stores the member and calls updateButtons, which uses ConferenceState and the online
 * flag to decide which of the mute, host and kick options are visible and how they are labelled. A
 * click on an option passes the stored member to the MemberActionListener given through
 * setListener, then cancels the dialog.
 */
package com.fenvetro.videomoudel.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenvetro.videomoudel.R;
import com.fenvetro.videomoudel.model.Contact;
import com.fenvetro.videomoudel.conference.ConferenceState;

public class ConfMemberDialog extends Dialog implements View.OnClickListener {

    /**
     * Set by showMember; updateButtons and every click branch read it, so it must be set before
     * either runs.
     */
    private Contact member;

    public interface MemberActionListener {
        void showMemberDetail(Contact member);
        void muteMember(Contact member, boolean isOpen);
        void kickMember(Contact member);
        void setHost(Contact member, boolean isHost);
    }

    private TextView nameText;
    private TextView muteText;
    private TextView detailText;
    private TextView hostText;
    private TextView kickText;
    private TextView cancelText;

    private MemberActionListener listener;

    public ConfMemberDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_dialog_confmember_control);
        initViews();
    }

    /**
     * Runs from onCreate after setContentView, so the lookups below find the inflated layout; the
     * window params make the dialog span the width and sit at the bottom.
     */
    private void initViews() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        nameText = findViewById(R.id.textView28);
        muteText = findViewById(R.id.textView27);
        detailText = findViewById(R.id.textView29);
        hostText = findViewById(R.id.textView30);
        kickText = findViewById(R.id.textView31);
        cancelText = findViewById(R.id.textView32);

        muteText.setOnClickListener(this);
        detailText.setOnClickListener(this);
        hostText.setOnClickListener(this);
        kickText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener a click does nothing at all, not even cancel the dialog.
        if (listener == null) return;

        int id = v.getId();
        if (id == R.id.textView27) {
            // Passes the member's current voiced flag as isOpen; the listener decides what that
            // means.
            listener.muteMember(member, member.voiced);
        } else if (id == R.id.textView29) {
            listener.showMemberDetail(member);
        } else if (id == R.id.textView30) {
            // The second argument is whether the local user is host, not a property of the member.
            listener.setHost(member, ConferenceState.isHost());
        } else if (id == R.id.textView31) {
            listener.kickMember(member);
        }
        // Every click that gets past the listener check lands here, including the cancel option,
        // which matches no branch above.
        this.cancel();
    }

    public void showMember(Contact member, boolean isOnLine) {
        // show() comes first because the first show triggers onCreate, which looks up the
        // TextViews that updateButtons writes to; in the other order a never-shown dialog would
        // meet null views.
        show();
        this.member = member;
        updateButtons(isOnLine);
    }

    @Override
    public void show() {
        super.show();
    }

    public void updateButtons(boolean isOnLine) {
        nameText.setText(member.getDisplayName());
        // && binds tighter than ||, so the mute option is hidden when the member is offline, or
        // when the local user is not host and the member is not the local user; a host viewing an
        // online remote member sees it.
        if (!ConferenceState.isHost() && !member.isSelf() || !isOnLine) {
            muteText.setVisibility(View.GONE);
        } else if (member.voiced) {
            muteText.setVisibility(View.VISIBLE);
            muteText.setText("静音");
        } else {
            muteText.setVisibility(View.VISIBLE);
            muteText.setText("取消静音");
        }
        if (member.isSelf()) {
            hostText.setVisibility(View.GONE);
        } else if (ConferenceState.isOwner()
                && !ConferenceState.isHost()
                && isOnLine) {
            hostText.setVisibility(View.VISIBLE);
            hostText.setText("收回主持人");
        } else if (ConferenceState.isHost()
                && isOnLine) {
            hostText.setVisibility(View.VISIBLE);
            hostText.setText("设为主持人");
        } else {
            hostText.setVisibility(View.GONE);
        }

        if (ConferenceState.isHost() && !member.isSelf()) {
            kickText.setVisibility(View.VISIBLE);
        } else {
            kickText.setVisibility(View.GONE);
        }
    }

    public void setListener(MemberActionListener listener) {
        this.listener = listener;
    }

}
