/*
 * Provides a message dialog with a title, content and two optional buttons, configured through a
 * Builder that writes directly into the dialog's views. The content view is set and the views are
 * bound in the constructor rather than in onCreate, so Builder calls work before the dialog is
 * shown. A tap on either button dismisses the dialog; when a ClickCallback is given, it runs
 * first.
 */
package com.fenvetro.basemodule.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenvetro.basemodule.R;

public class MessageDialog extends Dialog {

    private TextView titleText;
    private TextView contentText;
    private TextView sureButton;
    private TextView cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public MessageDialog(@NonNull Context context) {
        super(context);
        // Setting the layout here is what lets builder() change the views before show() triggers
        // onCreate.
        setContentView(R.layout.item_dialog_hf);

        titleText = findViewById(R.id.tv_title);
        contentText = findViewById(R.id.tv_content);
        sureButton = findViewById(R.id.tv_sure);
        cancelButton = findViewById(R.id.tv_cancel);

    }

    /**
     * Each call wraps this same dialog, so several builders all edit one set of views.
     */
    public Builder builder() {
        return new Builder(this);
    }

    public interface ClickCallback {

        public void click();

    }

    public static class Builder {

        MessageDialog dialog;

        public Builder(MessageDialog dialog) {
            this.dialog = dialog;
        }

        /**
         * 设置标题
         */
        public Builder setTitle(String title) {
            dialog.titleText.setText(title);
            return this;
        }

        /**
         * 设置标题资源ID
         */
        public Builder setTitleResId(int titleResId) {
           dialog.titleText.setText(titleResId);
           return this;
        }

        /**
         * 设置内容
         */
        public Builder setContent(String content) {
            dialog.contentText.setVisibility(View.VISIBLE);
            dialog.contentText.setText(content);
            return this;
        }

        /**
         * 设置按钮文本
         */
        public Builder setSureText(String buttonText) {
            // The dismiss-only listener is installed only when none exists yet. A callback set
            // through setSureCallback therefore survives in either call order.
            if (!dialog.sureButton.hasOnClickListeners()) {
                dialog.sureButton.setOnClickListener(v -> onSureTextClicked(v));
            }
            // The button is made visible only here; setSureCallback alone leaves its visibility as
            // it is.
            dialog.sureButton.setVisibility(View.VISIBLE);
            dialog.sureButton.setText(buttonText);
            return this;
        }

        private void onSureTextClicked(View view) {
            dialog.dismiss();
        }

        private void onSureDismissClicked(View view) {
            dialog.dismiss();
        }

        public Builder setSureCallback(ClickCallback callback) {
            // A null callback still installs a listener, one that only dismisses.
            if (callback == null) {
                dialog.sureButton.setOnClickListener(view -> onSureDismissClicked(view));
            } else {
                dialog.sureButton.setOnClickListener(view -> onSureCallbackClicked(callback, view));
            }
            return this;
        }

        private void onSureCallbackClicked(ClickCallback callback, View view) {
            // The callback runs before dismiss(), so it still sees the dialog showing.
            callback.click();
            dialog.dismiss();
        }

        public Builder setCancelText(String buttonText) {
            if (!dialog.cancelButton.hasOnClickListeners()) {
                // Mirrors setSureText: an existing listener, such as one from setCancelCallback,
                // is kept.
                dialog.cancelButton.setOnClickListener(view -> onCancelTextClicked(view));
            }
            dialog.cancelButton.setText(buttonText);
            dialog.cancelButton.setVisibility(View.VISIBLE);
            return this;
        }

        private void onCancelTextClicked(View view) {
            dialog.dismiss();
        }

        private void onCancelDismissClicked(View view) {
            dialog.dismiss();
        }

        public Builder setCancelCallback(ClickCallback callback) {
            if (callback == null) {
                dialog.cancelButton.setOnClickListener(view -> onCancelDismissClicked(view));
            } else {
                dialog.cancelButton.setOnClickListener(view -> onCancelCallbackClicked(callback, view));
            }
            return this;
        }

        private void onCancelCallbackClicked(ClickCallback callback, View view) {
            callback.click();
            dialog.dismiss();
        }

        public Builder setSureTextColor(int color) {
            dialog.sureButton.setTextColor(color);
            return this;
        }

        /**
         * Returns the wrapped dialog itself without copying it; calling show() is left to the
         * caller.
         */
        public MessageDialog build() {
            return dialog;
        }

    }

}
