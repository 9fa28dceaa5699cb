/*
 * Shows a dialog built from a layout and forwards a click on either of its two text views to the
 * DialogListener given at construction, which tells them apart by the clicked View; these clicks
 * never close the dialog themselves.
 */
package com.fenvetro.commonmodule.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvetro.commonmodule.R;
import com.fenvetro.commonmodule.inter.DialogListener;

/**
 * 通用模块更新提示框
 */

public class UpdateDialog extends Dialog implements View.OnClickListener{
    private DialogListener listener;

    public UpdateDialog(Context context, DialogListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_dialog_update);
        initView();
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        }
    }

    /**
     * Runs in onCreate after setContentView, since the views exist only from then on; a touch
     * outside the dialog cancels it.
     */
    private void initView() {
        TextView cancelView = findViewById(R.id.textView180);
        TextView sure = findViewById(R.id.textView181);
        cancelView.setOnClickListener(this);
        sure.setOnClickListener(this);
        setCanceledOnTouchOutside(true);
    }
}
