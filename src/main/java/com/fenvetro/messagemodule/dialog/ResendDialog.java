/*
 * A resend prompt that reports confirm or cancel to a ResendListener and then closes itself. Views
 * and click listeners are bound only in onCreate, so buttons respond only once the dialog has been
 * shown.
 */
package com.fenvetro.messagemodule.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvetro.messagemodule.R;

public class ResendDialog extends Dialog implements View.OnClickListener {

    public ResendListener listener;
    private Context context;

    private TextView tvCancel;
    private TextView tvConfirm;
    private TextView tvMessage;

    /**
     * The listener runs before the dialog closes. The listener must be non-null because it is
     * called without a check.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.textView181) {
            listener.onConfirm();
        } else if (id == R.id.textView180) {
            listener.onCancel();
        }

        this.cancel();
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    public ResendDialog(Context context, ResendListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_resend);

        context = getContext();

        // A touch outside closes the dialog without calling either listener method.
        setCanceledOnTouchOutside(true);

        bindViews();
        bindListeners();
    }

    private void bindViews() {
        tvCancel = findViewById(R.id.textView180);
        tvConfirm = findViewById(R.id.textView181);
        tvMessage = findViewById(R.id.textView182);
    }

    private void bindListeners() {
        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
    }

    public interface ResendListener {
        public void onConfirm();

        public void onCancel();
    }

}
