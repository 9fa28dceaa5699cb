/*
 * Collects a password in an EditText and keeps the latest text in a field that getPassword
 * returns. Taps on textView20 and textView19 are forwarded to a ViewClickListener without closing
 * the dialog, so the listener decides when to read the password and dismiss.
 */
package com.fenvetro.basemodule.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenvetro.basemodule.R;
import com.fenvetro.basemodule.listener.ViewClickListener;

public class MeetingPasswordDialog extends Dialog implements View.OnClickListener {

    private ViewClickListener listener;

    /**
     * Stays null until the first edit. After that it mirrors the field, and becomes an empty
     * string if the text is cleared.
     */
    private String password;

    public String getPassword() {
        return password;
    }

    public MeetingPasswordDialog(@NonNull Context context, ViewClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_dialog_addmeetpw);
        initViews();
    }

    private void initViews() {
        TextView setText = findViewById(R.id.textView20);
        TextView cancelText = findViewById(R.id.textView19);
        EditText pwEdit = findViewById(R.id.editText);

        setText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        setCanceledOnTouchOutside(true);
        pwEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 记录输入的密码
                password = s.toString();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Nothing here calls cancel() or dismiss(), and with a null listener both buttons do
        // nothing.
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
