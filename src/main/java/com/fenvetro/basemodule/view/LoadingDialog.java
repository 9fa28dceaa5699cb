/*
 * Builds a dialog that shows an animated image while work is in progress. Layout, animation and
 * window settings are all applied in the constructor, so the animation is already running when
 * show() is called. Outside taps do not close it.
 */
package com.fenvetro.basemodule.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.fenvetro.basemodule.R;

/**
 * 显示加载动画的Dialog
 */
public class LoadingDialog extends Dialog{
    public LoadingDialog(Context context){
        this(context, R.style.loadingDialogTheme);
    }
    public LoadingDialog(Context context, int theme) {
        super(context, R.style.loadingDialogTheme);
        // Only outside taps are blocked here; the back key can still cancel the dialog because
        // cancelable is left at its default.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.view_loading);
        ImageView imageView = findViewById(R.id.imageView);
        Animation animation = AnimationUtils.loadAnimation(context,R.anim.loading_animation);
        imageView.startAnimation(animation);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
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
