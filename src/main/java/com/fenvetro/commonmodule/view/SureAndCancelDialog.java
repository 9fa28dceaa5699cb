/*
 * A two-button confirm dialog that reports to its own onClickListener interface. Cancel calls
 * cancelClick and then closes the dialog. Sure calls sureClick and leaves the dialog open, so the
 * caller decides when to dismiss it. A touch outside also closes the dialog, but without calling
 * cancelClick.
 */
package com.fenvetro.commonmodule.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvetro.commonmodule.R;

public class SureAndCancelDialog extends Dialog implements View.OnClickListener {
    private onClickListener listener;

    public SureAndCancelDialog(Context context, onClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_dialog_sure_cancel);
        initView();
    }

    @Override
    public void onClick(View v) {
        // With a null listener neither button responds, not even cancel.
        if (listener != null) {
            if (v.getId() == R.id.textView180) {
                listener.cancelClick();
                cancel();
            }else if (v.getId() == R.id.textView181) {
                listener.sureClick();
            }
        }
    }

    private void initView() {
        TextView cancelView = findViewById(R.id.textView180);
        TextView sure = findViewById(R.id.textView181);
        cancelView.setOnClickListener(this);
        sure.setOnClickListener(this);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    public interface onClickListener{
        void sureClick();
        void cancelClick();
    }
}
