/*
 * Confirmation dialog for deleting group contacts: two views map to the caller's cancelClick and
 * sureClick, a third shows a title set through setTitleView, and the dialog cancels itself after
 * either click.
 */
package com.fenvetro.contactsmodule.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvetro.contactsmodule.R;

/**
 * 组联系人删除时提示
 */

public class GroupDeleteContactsDialog extends Dialog implements View.OnClickListener {
    private onClickListener listener;
    TextView titleView;

    public GroupDeleteContactsDialog(Context context, onClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_dialog_group_delete);
        initView();
    }

    @Override
    public void onClick(View v) {
        // Without a listener a click neither calls back nor closes the dialog.
        if (listener != null) {
            if (v.getId() == R.id.textView180) {
                listener.cancelClick();
            } else if(v.getId() == R.id.textView181){
                listener.sureClick();
            }
            // cancel rather than dismiss, so a registered OnCancelListener also runs.
            cancel();
        }
    }

    private void initView() {
        TextView cancer = findViewById(R.id.textView180);
        TextView sure = findViewById(R.id.textView181);
        titleView = findViewById(R.id.textView182);
        cancer.setOnClickListener(this);
        sure.setOnClickListener(this);
        setCanceledOnTouchOutside(true);
    }

    /**
     * titleView is found only in onCreate, which runs when the dialog is first shown, so a title
     * set before show() is ignored.
     */
    public void setTitleView(String titleView) {
        if (this.titleView != null) {
            this.titleView.setText(titleView);
        }
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    public interface onClickListener {
        void cancelClick();

        void sureClick();
    }
}
