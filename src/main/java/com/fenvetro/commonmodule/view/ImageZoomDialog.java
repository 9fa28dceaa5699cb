/*
 * A dialog showing one zoomable image in a PhotoView, set to the full screen width and half the
 * screen height, and closed by touching outside it. The image comes from a URL loaded by Glide,
 * from a given drawable, or from the default base_image. Every constructor records the screen size
 * so that onCreate can size the window.
 */
package com.fenvetro.commonmodule.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.photoview.PhotoView;
import com.luck.picture.lib.photoview.PhotoViewAttacher;
import com.fenvetro.commonmodule.R;

public class ImageZoomDialog extends Dialog {

    private PhotoView photoView;

    private Drawable drawable;

    private String phoneUrl;

    private Context context;

    //屏幕的宽度和高度
    private int screenHeight;
    private int screenWidth;


    public ImageZoomDialog(Context context) {
        super(context);
        // The screen size is read once here, so a later rotation does not change the height used
        // in initView.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        this.context = context;
    }

    public ImageZoomDialog(Context context, Drawable drawable) {
        super(context);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        this.context = context;
        this.drawable = drawable;
    }

    public ImageZoomDialog(Context context, String phoneUrl) {
        super(context);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        this.context = context;
        this.phoneUrl = phoneUrl;
    }

    public ImageZoomDialog(Context context, int themeResId) {
        super(context, themeResId);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        this.context = context;
    }

    protected ImageZoomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_dialog_zoom_image);
        setCanceledOnTouchOutside(true);

        initView();
        refreshView();
        initEvent();
    }

    private void initView() {
        photoView = findViewById(R.id.imageView69);
        // Without a URL the given drawable, or else the default base_image, is shown. With a URL,
        // base_image is the placeholder and also the error image.
        if (phoneUrl == null) {
            photoView.setImageDrawable(drawable != null ? drawable : context.getResources().getDrawable(R.drawable.base_image));
        }else {
            Glide.with(getContext()).load(phoneUrl).placeholder(context.getResources().getDrawable(R.drawable.base_image)).error(context.getResources().getDrawable(R.drawable.base_image)).into(photoView);
        }

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Multiplying before dividing keeps integer precision: a 1920 pixel high screen gives 1920
        // * 8 / 16 = 960.
        layoutParams.height = screenHeight * 8 / 16;
        layoutParams.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(layoutParams);

        // The attacher adds pinch and drag zooming to photoView, and update() recalculates it for
        // the image already set.
        PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(photoView);
        photoViewAttacher.update();
    }

    private void refreshView() {
    }

    private void initEvent() {

    }

    /**
     * Loads into the photoView found in initView, so it needs the dialog to have been created
     * first.
     */
    public void setImageDrawable(String phoneUrl) {
        Glide.with(context).load(phoneUrl).error(context.getResources().getDrawable(R.drawable.base_image)).placeholder(context.getResources().getDrawable(R.drawable.base_image)).into(photoView);
    }

    @Override
    public void show() {
        super.show();
    }
}
