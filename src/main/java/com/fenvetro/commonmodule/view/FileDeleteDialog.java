/*
 * A delete confirmation dialog that shows the file name in a question and has cancel and confirm
 * buttons. Either button forwards the click to the DialogListener and then closes the dialog, so
 * the listener must check the view id to know which one was pressed.
 */
package com.fenvetro.commonmodule.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvetro.commonmodule.R;
import com.fenvetro.commonmodule.inter.DialogListener;

public class FileDeleteDialog extends Dialog implements View.OnClickListener {

    private DialogListener listener;

    private TextView fileNameView;

    public FileDeleteDialog(Context context, DialogListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_dialog_delete);
        initView();
    }

    @Override
    public void onClick(View v) {
        // The dialog closes even when no listener is set.
        if (this.listener != null) this.listener.onClick(v);
        cancel();
    }

    private void initView() {
        fileNameView = (TextView) findViewById(R.id.textView38);
        TextView cancelView = (TextView) findViewById(R.id.textView180);
        TextView sure = (TextView) findViewById(R.id.textView181);
        cancelView.setOnClickListener(this);
        sure.setOnClickListener(this);
        setCanceledOnTouchOutside(true);
    }

    /**
     * This only has an effect after onCreate has found fileNameView. A null name leaves the layout
     * text unchanged.
     */
    public void setDeleteFileName(String deleteFileName) {
        if (fileNameView != null && deleteFileName != null) {
            fileNameView.setText("确定删除“" + deleteFileName + "”吗？");
        }
    }
}
