/*
 * Implements the picture selector's ImageEngine with Glide, so its picker and preview screens load
 * images through one shared instance. Plain and grid loads go straight into an ImageView. The
 * preview load decodes a bitmap and shows it in the subsampling view when MediaUtils judges it a
 * long image, hiding the normal view. Folder covers are drawn with rounded corners. loadAsGifImage
 * is an extra public method for animated images.
 */
package com.fenvetro.messagemodule.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.fenvetro.messagemodule.R;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

public class ImageLoader implements ImageEngine {
    private static ImageLoader instance;

    private ImageLoader() {
    }

    /**
     * Creates the single instance lazily on the first call.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        // Glide sizes the request from the target view.
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        // Loads a bitmap so its width and height can be checked before a view is chosen. The
        // callback's loading indicator is shown when the request starts and hidden when it ends.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new ImageViewTarget<Bitmap>(imageView) {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        // The callback may be null, and every use of it is guarded.
                        if (callback != null) {
                            callback.onShowLoading();
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // On failure only the indicator is hidden; neither view's visibility
                        // changes.
                        super.onLoadFailed(errorDrawable);
                        if (callback != null) {
                            callback.onHideLoading();
                        }
                    }

                    @Override
                    protected void setResource(Bitmap bitmap) {
                        if (callback != null) {
                            callback.onHideLoading();
                        }
                        // After a successful load exactly one of the two views is visible.
                        if (bitmap != null) {
                            //对于超出屏幕的长图的加载，进行特殊处理
                            boolean eqLongImage = MediaUtils.isLongImg(bitmap.getWidth(), bitmap.getHeight());
                            //如果是长图就切换到 SubsamplingScaleImageView 进行加载
                            longImageView.setVisibility(eqLongImage ? View.VISIBLE : View.GONE);
                            imageView.setVisibility(eqLongImage ? View.GONE : View.VISIBLE);
                            if (eqLongImage) {
                                // Quick scale, zoom and double-tap zoom are enabled so a tall
                                // image can be enlarged and read.
                                longImageView.setQuickScaleEnabled(true);
                                longImageView.setZoomEnabled(true);
                                longImageView.setDoubleTapZoomDuration(100);
                                longImageView.setMinimumScaleType(2);
                                longImageView.setDoubleTapZoomDpi(2);
                                // Hands over the bitmap already decoded here instead of loading
                                // the url again.
                                longImageView.setImage(ImageSource.bitmap(bitmap),
                                        new ImageViewState(0, new PointF(0, 0), 0));
                            } else {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    }
                });

    }


    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // A 180×180 request with a size multiplier of 0.5 decodes a center-cropped bitmap of about
        // 90×90 pixels. The placeholder shows until it arrives.
        Glide.with(context).asBitmap()
                .load(url)
                .override(180, 180)
                .centerCrop()
                .sizeMultiplier(0.5f)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.picture_image_placeholder))
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        // The radius is in pixels, so the rounding looks smaller on denser
                        // screens.
                        circularBitmapDrawable.setCornerRadius(8);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });

    }

    /**
     * Decodes only GIF data; a still image at the url makes the load fail.
     */
    public void loadAsGifImage(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .asGif()
                .load(url)
                .into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // Grid cells get 200×200 center-cropped images with the placeholder until loaded.
        Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .apply(new RequestOptions()
                        .placeholder(R.drawable.picture_image_placeholder))
                .into(imageView);
    }

}
