/*
 * A dialog with cancel, confirm and a radio image, and it cannot be closed by touching outside it.
 * Confirm and the radio image forward the click to the DialogListener and leave the dialog open,
 * while cancel closes it.
 */
package com.fenvetro.commonmodule.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvetro.commonmodule.R;
import com.fenvetro.commonmodule.inter.DialogListener;

public class QuietSetDialog extends Dialog implements View.OnClickListener {

    private DialogListener listener;

    public QuietSetDialog(Context context, DialogListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_dialog_quietset);
        initView();
    }

    private void initView() {
        TextView cancelView = (TextView) findViewById(R.id.textView34);
        TextView sure = (TextView) findViewById(R.id.textView35);
        ImageView radio = (ImageView) findViewById(R.id.imageView6);
        setCanceledOnTouchOutside(false);
        cancelView.setOnClickListener(this);
        sure.setOnClickListener(this);
        radio.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With a null listener no button does anything, including cancel.
        if (listener != null) {
            int id = v.getId();
            if (id == R.id.textView35) {
                // The dialog is not dismissed here, so the listener must close it after
                // confirming. For the radio image it can toggle state while the dialog stays open.
                listener.onClick(v);
            }else if (id == R.id.imageView6) {
                listener.onClick(v);
            }else {
                cancel();
            }
        }
    }
}
