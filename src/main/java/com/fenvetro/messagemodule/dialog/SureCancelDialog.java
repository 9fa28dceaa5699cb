/*
 * A fixed "delete this message?" confirmation built on the common module's dialog layout. The
 * message line is hidden and the tips line carries the question. Confirm and cancel both close the
 * dialog, and only confirm reaches the optional listener.
 */
package com.fenvetro.messagemodule.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvetro.commonmodule.R;

public class SureCancelDialog extends Dialog implements View.OnClickListener {

    private ConfirmListener listener;

    public SureCancelDialog(Context context, ConfirmListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.item_dialog_sure_cancel);

        bindViews();
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the id is checked. The cancel button, and any id other than
        // confirm, only close it.
        this.cancel();

        int id = v.getId();

        if (id == R.id.textView181) {
            if (listener != null) {
                listener.onConfirm();
            }
        }
    }

    private void bindViews() {
        TextView tvCancel = findViewById(R.id.textView180);
        TextView tvConfirm = findViewById(R.id.textView181);
        TextView tvMessage = findViewById(R.id.textView179);
        TextView tvTips = findViewById(R.id.textView182);

        tvMessage.setVisibility(View.GONE);

        tvTips.setText("确定删除该条消息?");

        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

        // A touch outside closes the dialog the same way the cancel button does, without calling
        // the listener.
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    public interface ConfirmListener {
        public void onConfirm();
    }
}
