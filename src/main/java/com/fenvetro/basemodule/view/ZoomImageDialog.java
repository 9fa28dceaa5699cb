/*
 * Shows an image in a zoomable PhotoView inside a centred dialog half the screen high. The
 * constructor caches the context and screen size. onCreate inflates the layout, and initView picks
 * the image source, sizes the window and attaches zoom handling. loadImage and setImage replace
 * the image later and work only once onCreate has created photoView.
 */
package com.fenvetro.basemodule.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.photoview.PhotoView;
import com.luck.picture.lib.photoview.PhotoViewAttacher;
import com.fenvetro.basemodule.R;

public class ZoomImageDialog extends Dialog{
    private String imageUrl;
    private PhotoView photoView;
    private int screenWidth,screenHeight;
    private Context context;
    public ZoomImageDialog(Context context){
        super(context);
        // Screen size is read once here, so a later rotation does not change the computed dialog
        // height.
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        this.context = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_dialog_zoom_image);
        setCanceledOnTouchOutside(true);
        initView();
        initData();
        initListeners();
    }

    private void initView(){
        photoView = findViewById(R.id.imageView69);
        // With no URL the fallback drawable is set directly; otherwise Glide loads the URL and
        // shows the same drawable while loading and on error.
        if (imageUrl == null){
            photoView.setImageDrawable(context.getResources().getDrawable(R.drawable.base_image));
        }else {
            Glide.with(getContext())
                    .load(imageUrl)
                    .placeholder(context.getResources().getDrawable(R.drawable.base_image))
                    .error(context.getResources().getDrawable(R.drawable.base_image))
                    .into(photoView);
        }
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Half the screen height in integer pixels, e.g. 1920 * 8 / 16 = 960.
        lp.height = (screenHeight * 8) / 16;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // A PhotoViewAttacher is built on photoView and update() is called once the image or its
        // request has been set.
        PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(photoView);
        photoViewAttacher.update();
    }
    public void loadImage(String url){
        // photoView is assigned in onCreate, which first runs on show(), so before that this has
        // no target view.
        Glide.with(context)
                .load(url)
                .error(context.getResources().getDrawable(R.drawable.base_image))
                .placeholder(context.getResources().getDrawable(R.drawable.base_image))
                .into(photoView);
    }

    /**
     * Shows the image already on the given view. Like loadImage, call it after show().
     */
    public void setImage(ImageView imageView){
        // Uses the same Drawable instance the source view holds.
        photoView.setImageDrawable(imageView.getDrawable());
    }


    private void initData(){

    }
    private void initListeners(){

    }
    @Override
    public void show(){
        super.show();
    }
}
