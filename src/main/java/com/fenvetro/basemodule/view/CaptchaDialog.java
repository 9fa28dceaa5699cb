/*
 * Collects a letters-only captcha answer from the user and hands it to a CaptchaListener. The host
 * supplies the image through showCaptcha, which loads the bytes with Glide and clears the input. A
 * TextWatcher re-checks the input after every edit and makes the confirm entry (textView181)
 * clickable only while isValidCode accepts the text. Taps on the image or on textView39 ask the
 * listener for a new captcha, confirm submits the trimmed text and closes, and the other entries
 * just close.
 */
package com.fenvetro.basemodule.view;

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

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.fenvetro.basemodule.R;

import java.util.regex.Pattern;

public class CaptchaDialog extends Dialog implements View.OnClickListener {

    private CaptchaListener listener;
    private ImageView captchaImage;
    private EditText codeInput;

    public CaptchaDialog(@NonNull Context context, CaptchaListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_dialog_captcha);
        initViews();
    }

    private void initViews() {
        TextView findText = findViewById(R.id.textView180);
        TextView sureText = findViewById(R.id.textView181);
        captchaImage = findViewById(R.id.imageView9);
        codeInput = findViewById(R.id.editTextTextPersonName);
        TextView changeText = findViewById(R.id.textView39);

        findText.setOnClickListener(this);
        sureText.setOnClickListener(this);
        sureText.setClickable(false);   // 默认不可点击，输入合法验证码后才可点击
        changeText.setOnClickListener(this);
        captchaImage.setOnClickListener(this);
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 处理输入认证码的逻辑
                boolean validCode = CaptchaDialog.this.isValidCode(s.toString());
                // For example, typing "abcd" passes, so textView181 becomes clickable; typing
                // "abcd1" fails, so it is switched off again.
                if (validCode) {
                    sureText.setClickable(true);
                    sureText.setTextColor(Color.parseColor("#FF304EEC"));
                } else {
                    sureText.setClickable(false);
                    sureText.setTextColor(Color.parseColor("#FFDBE0EC"));
                }
            }
        });
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // With no listener set, every tap is ignored, including the taps that would otherwise
        // close the dialog.
        if (listener != null) {
            if (id == R.id.textView181) {
                // 确认按钮，提交操作
                String trim = codeInput.getText().toString().trim();
                // The listener is called before cancel(), so it runs while the dialog is still
                // showing.
                listener.onSubmitCaptcha(trim);
                cancel();
            } else if (id == R.id.textView180) {
                // 点击取消按钮
                cancel();
            } else if (id == R.id.imageView9 || id == R.id.textView39) {
                // 点击验证码图形或者“换一张”文本
                listener.onRefreshCaptcha();
            } else {
                cancel();
            }
        }
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    /**
     * 展示验证码图片
     */
    public void showCaptcha(byte[] byteArray) {
        // Both checks cover a call made before onCreate has bound the views; in that case the
        // image or the reset is skipped.
        if (byteArray != null && captchaImage != null) {
            Glide.with(getContext())
                    .load(byteArray).into(captchaImage);
        }
        if (codeInput != null) {
            // Clearing the text fires afterTextChanged with an empty string, which makes the
            // confirm entry unclickable until a new answer is typed.
            codeInput.setText("");
        }
    }

    /**
     * Accepts only strings of four or more ASCII letters. For example, "abc" fails the length
     * test, "abcd" passes, and "ab1d" fails the pattern; empty input returns false early.
     */
    private boolean isValidCode(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        if (s.length() > 3) {
            return Pattern.matches("[A-Za-z]+", s);
        }
        return false;
    }

    /**
     * onRefreshCaptcha is called for taps on the image and on textView39. onSubmitCaptcha receives
     * the trimmed answer just before the dialog closes.
     */
    public interface CaptchaListener {

        /**
         * 刷新验证码图片
         */
        void onRefreshCaptcha();

        /**
         * 提交验证码信息
         * @param code 验证码字符
         */
        void onSubmitCaptcha(String code);
    }
}
