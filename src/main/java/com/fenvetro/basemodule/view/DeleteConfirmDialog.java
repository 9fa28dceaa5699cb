/*
 * Asks the user to confirm a deletion. Both buttons forward their tap to a ViewClickListener,
 * which tells them apart by id, and the dialog then closes. The message setters only take effect
 * after onCreate has bound messageText; before that they are silently ignored.
 */
package com.fenvetro.basemodule.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenvetro.basemodule.R;
import com.fenvetro.basemodule.listener.ViewClickListener;

public class DeleteConfirmDialog extends Dialog implements View.OnClickListener {

    private ViewClickListener listener;
    private TextView messageText;
    private TextView cancelButton;
    private TextView confirmButton;

    public DeleteConfirmDialog(@NonNull Context context, ViewClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_dialog_delete);
        initViews();
    }

    @Override
    public void onClick(View v) {
        // The listener runs before cancel(), and the dialog still closes when no listener is set.
        if (listener != null) {
            listener.onClick(v);
        }
        cancel();
    }

    private void initViews() {
        messageText = findViewById(R.id.textView38);
        cancelButton = findViewById(R.id.textView180);
        confirmButton = findViewById(R.id.textView181);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        setCanceledOnTouchOutside(true);
    }

    public void setItemName(String name) {
        if (messageText != null && name != null) {
            // For example, the name "abc" produces the text 确定删除“abc”吗？.
            messageText.setText("确定删除“" + name + "”吗？");
        }
    }

    public void setMessage(String message) {
        if (messageText != null && message != null) {
            messageText.setText(message);
        }
    }

}
