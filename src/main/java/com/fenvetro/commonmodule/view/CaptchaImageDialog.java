/*
 * A captcha entry dialog that shows an image loaded from bytes, a text field and confirm and
 * cancel buttons. A TextWatcher enables the confirm button only while the input is at least four
 * ASCII letters. Confirming passes the trimmed text to CaptchaOnClickListener and closes the
 * dialog. Tapping the image or textView39 asks the listener for a new captcha, and setImageView
 * then shows the new image and clears the field.
 */
package com.fenvetro.commonmodule.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvetro.commonmodule.R;

import java.util.regex.Pattern;

public class CaptchaImageDialog extends Dialog implements View.OnClickListener {

    private ImageView imageView;

    private CaptchaOnClickListener listener;

    private EditText editText;

    public CaptchaImageDialog(Context context, CaptchaOnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_dialog_captcha);
        initView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every button, including cancel, goes through this check, so with a null listener no tap
        // does anything.
        if (listener != null) {
            if (id == R.id.textView181) {
                // Trimming never changes a value that passed checkCode, because spaces already
                // fail the letters-only pattern.
                String captcha = editText.getText().toString().trim();
                listener.sureClickEvent(captcha);
                cancel();
            } else if (id == R.id.textView180) {
                cancel();
            } else if (id == R.id.imageView9 ||id == R.id.textView39) {
                listener.changeCaptchaClickEvent();
            }
        }
    }

    private void initView() {
        TextView cancelView = findViewById(R.id.textView180);
        TextView sure = findViewById(R.id.textView181);
        imageView = findViewById(R.id.imageView9);
        editText = findViewById(R.id.editTextTextPersonName);
        TextView codeTextView = findViewById(R.id.textView39);
        cancelView.setOnClickListener(this);
        sure.setOnClickListener(this);
        // This must come after setOnClickListener, because setOnClickListener makes the view
        // clickable again.
        sure.setClickable(false);
        codeTextView.setOnClickListener(this);
        imageView.setOnClickListener(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including the clearing done by setImageView, so a fresh
                // captcha always starts with confirm disabled.
                if (checkCode(s.toString())) {
                    sure.setClickable(true);
                    sure.setTextColor(Color.parseColor("#FF304EEC"));
                }else {
                    sure.setClickable(false);
                    sure.setTextColor(Color.parseColor("#FFDBE0EC"));
                }
            }
        });
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    /**
     * Null bytes skip the image load, but the field is still cleared. Both views are null before
     * onCreate, so calls made before the dialog is created do nothing.
     */
    public void setImageView(byte[] bytes) {
        if (bytes != null && imageView != null) {
            Glide.with(getContext()).load(bytes).into(imageView);
        }
        if (editText != null) {
            editText.setText("");
        }
    }

    public void setListener(CaptchaOnClickListener listener) {
        this.listener = listener;
    }

    public interface CaptchaOnClickListener {
        public void changeCaptchaClickEvent();
        public void sureClickEvent(String captcha);
    }

    /**
     * Accepts four or more characters, all A to Z or a to z: "abcd" passes, while "abc" and "ab1d"
     * fail. The isEmpty test is already implied by the length test.
     */
    private boolean checkCode(String code) {
        return !TextUtils.isEmpty(code) && code.length() > 3 && Pattern.matches("[A-Za-z]+", code);
    }
}
