/*
 * Offers an update choice and reports it through onResult. textView181 gives true, any other
 * clicked view gives false, and the dialog closes afterwards. Outside taps are ignored, so the
 * buttons close it with a result.
 */
package com.fenvetro.basemodule.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvetro.basemodule.R;

public class UpdateDialog extends Dialog implements View.OnClickListener {
    private UpdateListener listener;

    public UpdateDialog(Context context, UpdateListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_dialog_update);
        initViews();
    }

    @Override
    public void onClick(View view) {
        // The listener is called without a null check, so the constructor must be given a non-null
        // one.
        if (view.getId() == R.id.textView181) {
            listener.onResult(true);
        } else {
            listener.onResult(false);
        }
        cancel();
    }

    private void initViews() {
        TextView buttonCancel = findViewById(R.id.textView180);
        TextView buttonSure =  findViewById(R.id.textView181);
        buttonCancel.setOnClickListener(this);
        buttonSure.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }

    public interface UpdateListener{
        void onResult(boolean isUpdate);
    }
}
