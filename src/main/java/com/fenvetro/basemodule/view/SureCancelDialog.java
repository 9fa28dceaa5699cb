/*
 * Asks the user to confirm or cancel and passes the answer to a listener given at construction.
 * onCreate inflates the layout and wires both buttons to onClick. There, textView180 maps to
 * onCancel and textView181 to onSure, and the dialog closes on every click even when the listener
 * is null.
 */
package com.fenvetro.basemodule.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvetro.basemodule.R;

public class SureCancelDialog extends Dialog implements View.OnClickListener {
    private SureCancelListener sureCancelListener;

    public SureCancelDialog(Context context,SureCancelListener sureCancelListener) {
        super(context);
        this.sureCancelListener = sureCancelListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_dialog_sure_cancel);
        initViews();
    }

    @Override
    public void onClick(View view) {
        if (sureCancelListener != null) {
            // The callback runs before cancel(), so the dialog is still showing while onCancel or
            // onSure executes.
            if (view.getId() == R.id.textView180) {
                sureCancelListener.onCancel();
            } else if (view.getId() == R.id.textView181) {
                sureCancelListener.onSure();
            }
        }
        cancel();
    }

    private void initViews() {
        TextView buttonCancel = findViewById(R.id.textView180);
        TextView buttonSure = findViewById(R.id.textView181);
        buttonCancel.setOnClickListener(this);
        buttonSure.setOnClickListener(this);
        // An outside tap closes the dialog without calling either listener method.
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    public interface SureCancelListener{
        void onCancel();
        void onSure();
    }
}
