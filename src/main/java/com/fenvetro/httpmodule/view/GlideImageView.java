/*
 * Loads either a chat-message image or a head portrait into this image view through Glide. A
 * setter stores the ids, path and type, then calls showImage, which loads a local file or treats
 * the path as a URL. If that load fails, the shared listener queues loadNetImg. loadNetImg builds
 * a server URL from ids, using an async file-info lookup for message images, and hands it to
 * showNetImg. Network requests carry the user token and a timestamp header. A successful server
 * load writes the resolved URL back to the database.
 */
package com.fenvetro.httpmodule.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.commonmodule.R;
import com.fenvetro.databasemodule.room.callback.ValueListener;
import com.fenvetro.databasemodule.room.entity.TFileInfo;
import com.fenvetro.databasemodule.room.manager.ContactManager;
import com.fenvetro.databasemodule.room.manager.FileInfoManager;
import com.fenvetro.databasemodule.room.manager.GroupChatMessageRepo;
import com.fenvetro.databasemodule.room.manager.GroupRepo;
import com.fenvetro.databasemodule.room.manager.HeadPortraitManager;
import com.fenvetro.databasemodule.room.manager.PrivateChatManager;
import com.fenvetro.httpmodule.api.ApiUrls;

import java.io.File;

public class GlideImageView extends AppCompatImageView {
  /**
   * Values of imgType: loadNetImg and the success callback branch on them, and an imgType still 0
   * because no setter ran makes loadNetImg do nothing.
   */
  public static final int TYPE_MESSAGE_IMG = 1;
  public static final int TYPE_HEAD_PORTRAIT = 2;
  /**
   * Always this: set by each constructor and used as the Glide target in showNetImg.
   */
  private GlideImageView instance;

  //头像需要的
  private long imgid;
  /**
   * Passed into message file URLs. Together with imgid and the token, it decides whether showImage
   * runs at all.
   */
  private long id;
  private boolean isGroup = false;
  /**
   * Server URL built by loadNetImg: showNetImg loads it and, for head portraits, saves it on
   * success.
   */
  private String url;
  private int imgType;

  //消息图片需要的
  private String path;
  private String msgIDKey;
  private String fileIDKey;
  /**
   * Filled by the async lookup in loadNetImg. Its file path is overwritten with the server URL
   * before it is written back on success.
   */
  private TFileInfo fileInfo;


  private final String TAG = this.getClass().getSimpleName();
  /**
   * Set only by setCircleHeadPortrait. When present, it replaces the current drawable as the
   * placeholder.
   */
  private RoundedBitmapDrawable roundedBitmapDrawable;
  private Handler handler;

  public GlideImageView(Context context) {
    super(context);
    // FIT_XY stretches the image to the view bounds, ignoring aspect ratio.
    setScaleType(ScaleType.FIT_XY);
    instance = this;
  }

  public GlideImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setScaleType(ScaleType.FIT_XY);
    instance = this;
  }

  public GlideImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setScaleType(ScaleType.FIT_XY);
    instance = this;
  }

  //圆角的option
  private RequestOptions options;

  public void setHeadPortrait(String path, boolean isGroup, long id, long imgid) {
    this.path = path;
    this.isGroup = isGroup;
    this.id = id;
    this.imgid = imgid;
    this.imgType = TYPE_HEAD_PORTRAIT;
    // Rounded corners with a 5-pixel radius.
    options = RequestOptions.bitmapTransform(new RoundedCorners(5));
    showImage();
  }

  /**
   * 圆形头像
   */
  public void setCircleHeadPortrait(String path, boolean isGroup, long id, long imgid) {
    this.path = path;
    this.isGroup = isGroup;
    this.id = id;
    this.imgid = imgid;
    this.imgType = TYPE_HEAD_PORTRAIT;
    options = RequestOptions.bitmapTransform(new CircleCrop());

    // Builds a circular placeholder from a blank bitmap the size of the current drawable, so the
    // view must already hold a drawable.
    Bitmap bm = drawableToBitmap(getDrawable());
    roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getContext().getResources(), bm);
    roundedBitmapDrawable.setCircular(true);
    showImage();
  }

  /**
   * Returns an empty ARGB_8888 bitmap with the drawable's intrinsic size. The drawable's pixels
   * are not drawn into it.
   */
  private Bitmap drawableToBitmap(Drawable drawable) {
    int w = drawable.getIntrinsicWidth();
    int h = drawable.getIntrinsicHeight();
    return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
  }

  /**
   * 消息图片
   *
   * @param msgIDKey 根据这个唯一键在消息表找到该消息，更新path。
   */
  public void setMessageImg(
      String path, String msgIDKey, String fileIDKey, long id, Boolean group) {
    this.path = path;
    this.isGroup = group;
    this.msgIDKey = msgIDKey;
    this.fileIDKey = fileIDKey;
    this.id = id;
    this.imgType = TYPE_MESSAGE_IMG;
    showImage();
  }

  public void showImage() {
    // Skips loading only when imgid and id are both 0 and no token exists. For example, imgid 7
    // with no token still proceeds.
    if (imgid == 0 && id == 0 && TextUtils.isEmpty(UserAppParams.getToken())) {
      return;
    }
    // With no path there is nothing local or direct to try, so it goes straight to the server URL
    // built from ids.
    if (path == null || TextUtils.isEmpty(path)) {
      loadNetImg();
      return;
    }
    File file = new File(path);
    // An existing file is loaded from disk, and any other non-empty path is treated as a URL.
    if (file.exists()) {
      // 加载本地文件
      if (!canLoad(getContext())) {
        return;
      }
      Glide.with(getContext()).load(path)
          .apply(options == null ? new RequestOptions() : options)
          .placeholder(roundedBitmapDrawable == null ? getDrawable() : roundedBitmapDrawable)
          .error(R.drawable.base_image)
          .listener(listener)
          .into(this);
    } else {
      // 从头加载图片
      if (!canLoad(getContext())) {
        return;
      }
      // Headers carry the user token and the current time in milliseconds.
      LazyHeaders.Builder builder = new LazyHeaders.Builder();
      builder.addHeader("Hefu_Token", UserAppParams.getToken());
      builder.addHeader("timestamp", String.valueOf(System.currentTimeMillis()));
      LazyHeaders headers = builder.build();
      GlideUrl glideUrl = new GlideUrl(path, headers);
      Glide.with(getContext()).load(glideUrl)
          .apply(options == null ? new RequestOptions() : options)
          .placeholder(roundedBitmapDrawable == null ? getDrawable() : roundedBitmapDrawable)
          .error(R.drawable.base_image)
          .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
          .listener(listener)
          .into(this);
    }
  }

  /**
   * Shared by both loads in showImage: on failure it queues loadNetImg as the fallback, and
   * returning false lets Glide still show the error drawable. showNetImg uses its own listener, so
   * a failed server load doesn't loop back here.
   */
  RequestListener listener =
      new RequestListener() {
        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
          // Creates a new Handler on the calling thread. Posting runs the fallback after this
          // callback returns instead of starting a load inside it.
          handler = new Handler();
          handler.post(
              new Runnable() {
                @Override
                public void run() {
                  loadNetImg();
                }
              });
          return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
          return false;
        }
      };

  private void loadNetImg() {
    if (imgType == TYPE_MESSAGE_IMG) {
      // Looks up file info by fileIDKey. The URL is built in the callback, so showNetImg runs only
      // after the lookup answers, and onError only logs.
      FileInfoManager.loadFileInfoByPath(fileIDKey,
          new ValueListener<TFileInfo>() {
            @Override
            public void onValue(TFileInfo info) {
              fileInfo = info;
              if (isGroup) {
                // Group and private files use different URL builders, both keyed by the file id
                // and id.
                url = ApiUrls.getGroupFileUrl(fileInfo.getFile_id(), id);
              } else {
                url = ApiUrls.getFileUrl(fileInfo.getFile_id(), id);
              }
              // The stored path becomes the server URL, which onResourceReady writes back to the
              // message and file-info tables.
              fileInfo.setFile_path(url);
              showNetImg();
            }

            @Override
            public void onError() {
              LogUtil.logInfo(TAG, "fail");
            }
          });
    } else if (imgType == TYPE_HEAD_PORTRAIT) {
      // Head portraits need only imgid, and id is not part of the URL.
      if (isGroup) {
        url = ApiUrls.getGroupHeadPortraitUrl(imgid);
      } else {
        url = ApiUrls.getHeadPortraitUrl(imgid);
      }
      showNetImg();
    }
  }

  private void showNetImg() {
    if (!canLoad(getContext())) {
      return;
    }
    LazyHeaders.Builder builder = new LazyHeaders.Builder();
    builder.addHeader("Hefu_Token", UserAppParams.getToken());
    builder.addHeader("timestamp", String.valueOf(System.currentTimeMillis()));
    LazyHeaders headers = builder.build();
    GlideUrl glideUrl = new GlideUrl(url, headers);

    // Placeholder, options and error image match showImage, so the fallback looks the same while
    // it loads.
    Glide.with(getContext()).load(glideUrl)
        .placeholder(roundedBitmapDrawable != null ? roundedBitmapDrawable : getDrawable())
        .apply(options == null ? new RequestOptions() : options)
        .error(R.drawable.base_image)
        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
        .listener(new RequestListener<Drawable>() {
          @Override
          public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            LogUtil.logInfoWithCaller("fail\uff1a"+e.toString()+" is first:"+isFirstResource);
            return false;
          }

          @Override
          public boolean onResourceReady(
              Drawable resource,
              Object model,
              Target<Drawable> target,
              DataSource dataSource,
              boolean isFirstResource) {
            LogUtil.logInfoWithCaller("onResourceReady");
            // On success, persists the resolved URL so the database points at the server copy.
            // Message images update the row keyed by msgIDKey plus the file info, and head
            // portraits save the URL for imgid.
            if (imgType == TYPE_MESSAGE_IMG) {
              if (isGroup) {
                GroupChatMessageRepo.updateFilePath(msgIDKey, fileInfo);
              } else {
                PrivateChatManager.updateFilePath(msgIDKey, fileInfo);
              }
              FileInfoManager.updateFileInfo(fileInfo);
            } else if (imgType == TYPE_HEAD_PORTRAIT) {
              HeadPortraitManager.saveHeadPortraitAsync(imgid, url);
            }
            // Returning false lets Glide set the drawable on the view as usual.
            return false;
          }
        })
        .into(instance);
  }

  /**
   * True for any non-null context except an Activity already destroyed. isDestroyed needs API 17,
   * so older versions only get the null check.
   */
  public static boolean canLoad(Context context) {
    if (context == null) {
      return false;
    }
    if (context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      if (((Activity) context).isDestroyed()) {
        return false;
      }
    }
    return true;
  }

  @Override
  protected void onAttachedToWindow() {
    // Logs imgid on attach and detach; no other state changes.
    LogUtil.logError(TAG, "onAttachedToWindow: \uffe5\uffe5\uffe5\uffe5\uffe5\uffe5\uffe5\uffe5\uffe5\uffe5\uffe5\uffe5\uffe5\uffe5\uffe5\uffe5\uffe5\uffe5\uffe5\uffe5\uffe5\uffe5\uffe5\uffe5\uffe5"+imgid);
    super.onAttachedToWindow();
  }

  @Override
  protected void onDetachedFromWindow() {
    LogUtil.logError(TAG, "onDetachedFromWindow:########################### "+imgid);
    super.onDetachedFromWindow();
  }
}
