/*
 * A non-cancelable centered loading dialog that shows an image with a looping animation from
 * R.anim.loading_animation, over a half-strength dim. All setup happens in the constructor, so the
 * dialog is ready to show as soon as it is built.
 */
package com.fenvetro.commonmodule.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.fenvetro.commonmodule.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        // Uses the module's loadingDialogTheme by default.
        this(context, R.style.loadingDialogTheme);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.view_loading);
        ImageView imageView = findViewById(R.id.imageView);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        imageView.startAnimation(animation);
        // These edit the window's attribute object directly rather than passing it back through
        // setAttributes.
        getWindow().getAttributes().gravity = Gravity.CENTER;
        getWindow().getAttributes().dimAmount=0.5f;
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
