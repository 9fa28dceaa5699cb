/*
 * Bottom, full-width dialog for leaving a conference, offering leave, end conference and cancel; a
 * tap outside does not dismiss it. Clicks on leave or end call the matching method of the
 * LeaveListener given to the constructor, and every click with a listener present then cancels the
 * dialog. showLayout reveals the title, the end option and its divider.
 */
package com.fenvetro.videomoudel.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvetro.videomoudel.R;

public class LeaveDialog extends Dialog implements View.OnClickListener {

    public interface LeaveListener {
        void onLeave();
        void onEndConference();
    }

    private LinearLayout titleLayout;
    private TextView leftText;
    private TextView rightText;
    private View divider;

    private LeaveListener listener;

    public LeaveDialog(Context context, LeaveListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_video_leave);
        initViews();
    }

    private void initViews() {
        Window window = getWindow();
        // With outside taps ignored, the user has to choose one of the options to close the
        // dialog.
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        titleLayout = findViewById(R.id.dialogTitle);
        leftText = findViewById(R.id.textView30);
        rightText = findViewById(R.id.textView31);
        divider = findViewById(R.id.view9);
        TextView cancelText = findViewById(R.id.textView32);


        cancelText.setOnClickListener(this);
        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);
    }

    /**
     * Reads fields set in initViews, so it must be called after show() has created the dialog;
     * before that the views are null.
     */
    public void showLayout() {
        titleLayout.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // With no listener, no click closes the dialog, not even cancel.
        if (listener == null) return;

        int id = v.getId();
        if (id == R.id.textView30) {
            listener.onLeave();
            this.cancel();
        } else if (id == R.id.textView31) {
            listener.onEndConference();
            this.cancel();
        } else {
            // The only other view wired to this listener is the cancel text.
            this.cancel();
        }

    }
}
