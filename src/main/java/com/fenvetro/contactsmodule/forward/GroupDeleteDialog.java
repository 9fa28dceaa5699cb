/*
 * Shows a two-button confirmation dialog that reports the user's choice to a GroupDeleteListener
 * and then closes itself. With addMembers set, the same layout is reworded to ask about adding the
 * selected members.
 */
package com.fenvetro.contactsmodule.forward;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenvetro.contactsmodule.R;

public class GroupDeleteDialog extends Dialog implements View.OnClickListener {
    //监听
    private GroupDeleteListener listener;
    /**
     * Stays false with the two-argument constructor; only the three-argument constructor can
     * switch the dialog to its add-members wording.
     */
    private Boolean addMembers=false;
  //文本框
    TextView hintView;


    public GroupDeleteDialog(Context context, GroupDeleteListener listener) {
        super(context);
        this.listener = listener;
    }
    public GroupDeleteDialog(Context context, GroupDeleteListener listener,Boolean addMembers) {
        super(context);
        this.listener = listener;
        this.addMembers=addMembers;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_dialog_group_delete);
        initViews();
    }

    @Override
    public void onClick(View v) {
        // With no listener a click does nothing and the dialog stays open, though touching outside
        // still dismisses it.
        if (null != listener) {
            if (v.getId() == R.id.textView180) {
                listener.onCancel();
            } else if (v.getId() == R.id.textView181) {
                listener.onConfirm();
            }
            cancel();
        }
    }

    private void initViews() {

        TextView cancelButton = findViewById(R.id.textView180);
        TextView confirmButton = findViewById(R.id.textView181);
        hintView =findViewById(R.id.textView182);
        // Runs after setContentView in onCreate, so the views exist; only the hint, the confirm
        // text and its colour change, and the cancel button keeps its layout text.
        if (addMembers) {
            hintView.setText("是否添加所选成员");
            confirmButton.setText("确定");
            confirmButton.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color1));
        }
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        this.setCanceledOnTouchOutside(true);
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    public interface GroupDeleteListener {
        void onConfirm();

        void onCancel();
    }

}
