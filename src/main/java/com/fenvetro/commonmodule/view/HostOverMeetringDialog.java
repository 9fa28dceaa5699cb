/*
 * A dialog with a message and one button, and it cannot be closed by touching outside it. The
 * button forwards the click to the DialogListener but does not dismiss the dialog itself, so the
 * listener is responsible for closing it.
 */
package com.fenvetro.commonmodule.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvetro.commonmodule.R;
import com.fenvetro.commonmodule.inter.DialogListener;

public class HostOverMeetringDialog extends Dialog implements View.OnClickListener {

    private DialogListener listener;

    private TextView messageView;

    public HostOverMeetringDialog(Context context, DialogListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_host_over_meeting);
        initView();
    }

    private void initView() {
        // This only blocks outside touches. The back key can still cancel the dialog, because a
        // Dialog is cancelable by default.
        setCanceledOnTouchOutside(false);
        messageView = (TextView) findViewById(R.id.textView26);
        TextView textView = (TextView) findViewById(R.id.textView25);
        textView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            int id = v.getId();
            if (id == R.id.textView25) {
                listener.onClick(v);
            }
        }
    }

    /**
     * Calls made before onCreate are ignored, because messageView is still null.
     */
    public void setMessage(String message) {
        if (messageView != null) {
            messageView.setText(message);
        }
    }
}
