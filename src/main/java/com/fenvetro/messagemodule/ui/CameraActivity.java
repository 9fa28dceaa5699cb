/*
 * A full-screen CameraX screen that binds a preview, still-image capture and video capture to this
 * activity's lifecycle, and opens on the back lens. PhotoButton callbacks take a photo or start
 * and stop a recording. Each saved file is previewed: a photo with remake and send buttons, a
 * video in a media2 VideoView. Send returns result code 1024 with the file, and remake deletes the
 * file and rebinds the camera. ARouter injection must run before initView so that sureText is
 * already set when the send button is labelled.
 */
package com.fenvetro.messagemodule.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.AspectRatio;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.FocusMeteringResult;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceOrientedMeteringPointFactory;
import androidx.camera.core.VideoCapture;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.media2.common.MediaMetadata;
import androidx.media2.common.UriMediaItem;
import androidx.media2.player.MediaPlayer;
import androidx.media2.widget.VideoView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.google.common.util.concurrent.ListenableFuture;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.messagemodule.R;
import com.fenvetro.messagemodule.view.PhotoButton;
import com.luck.picture.lib.photoview.PhotoView;
import com.luck.picture.lib.photoview.PhotoViewAttacher;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class CameraActivity extends BaseActivity implements PhotoButton.PhotoListener {

    private final String TAG = getClass().getSimpleName();

    PreviewView Mpreview; //摄像头预览
    /**
     * Replaced on every startCamera call; onDestroy cancels whichever future is current.
     */
    ListenableFuture cameraProviderFuture;
    Camera camera;
    CameraControl cameraControl;
    TextView btnSend;
    TextView btnRemake;
    PhotoView photoView; //拍照的预览
    ImageView ivExit; //返回
    ImageView ivSwitchCamera; //切换
    PhotoButton photoButton;
    /**
     * Created on the main thread; capture callbacks, which run on CameraX's own thread, post
     * through it to reach the views.
     */
    Handler handler = new Handler();
    ImageCapture imageCapture;
    VideoCapture videoCapture;
    VideoView videoView;
    TextView tvCountPoint;
    TextView tvCount;
    File videoFile;
    /**
     * Stays null until the first bind finishes, so the switch button does nothing before then;
     * afterwards it records which lens is bound.
     */
    CameraSelector selector;
    /**
     * Filled by the ARouter injector from the "surebtntext" extra; null or empty leaves the
     * layout's own send text.
     */
    String sureText;
    /**
     * Created only when a video is previewed, and closed in onDestroy.
     */
    MediaPlayer mediaPlayer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        // Must run before initView, which reads sureText.
        ARouter.getInstance().inject(this);
        initView();
    }

    private void initView() {
        Mpreview = findViewById(R.id.ttv_camera);
        btnSend = findViewById(R.id.tv_send);
        btnRemake = findViewById(R.id.tv_remake_picture);
        photoView = findViewById(R.id.photoview);
        ivExit = findViewById(R.id.iv_exit);
        ivSwitchCamera = findViewById(R.id.iv_camera_switch);
        photoButton = findViewById(R.id.photo_btn);
        photoButton.setListener(this);
        photoButton.setIsMakeVideo(false);
        videoView = findViewById(R.id.videoview);
        tvCountPoint = findViewById(R.id.count_point);
        tvCount = findViewById(R.id.tv_count);


        ivExit.setOnClickListener(v -> finish());

        ivSwitchCamera.setOnClickListener(v -> {
            if (selector == null) {
                return;
            }
            // Toggles on the lens of the current binding: for example, with the back lens bound,
            // this rebinds with the front lens, and the next tap goes back.
            if (selector.getLensFacing() == CameraSelector.LENS_FACING_BACK) { //切前置摄像头
                startCamera(this,CameraSelector.LENS_FACING_FRONT);
            } else { //切后置摄像头
                startCamera(this,CameraSelector.LENS_FACING_BACK);
            }
        });

        if (sureText != null && !TextUtils.isEmpty(sureText)){
            btnSend.setText(sureText);
        }
        // 沉浸式效果

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);                        //由窗口绘制系统栏背景
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);             //状态栏透明
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);         //导航栏透明


        startCamera(this,CameraSelector.LENS_FACING_BACK);
    }

    /**
     * Runs again after every bind, replacing the touch listener so that it uses the cameraControl
     * of the newest camera.
     */
    private void initPreview() { //初始化，用来对焦
        Mpreview.setOnTouchListener(new View.OnTouchListener() { //点击预览对焦
            @SuppressLint({"ClickableViewAccessibility"})
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtil.logInfo(TAG, "ontouch:" + event.getAction());
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // 获取点击点并自动对焦
                    LogUtil.logInfo(TAG,"单击对焦:"+ event.getX() +"-"+event.getY());
                    // The factory normalises view coordinates by the view size: a tap at (540,
                    // 960) in a 1080×1920 preview becomes the centre point (0.5, 0.5).
                    SurfaceOrientedMeteringPointFactory factory = new SurfaceOrientedMeteringPointFactory(Mpreview.getWidth(), Mpreview.getHeight());
                    MeteringPoint meteringPoint = factory.createPoint(event.getX(), event.getY());
                    // FLAG_AF asks only for autofocus at the point; after 5 seconds CameraX
                    // cancels the action and focus returns to its normal behaviour.
                    FocusMeteringAction action = new FocusMeteringAction.Builder(meteringPoint, FocusMeteringAction.FLAG_AF)
                            .setAutoCancelDuration(5, TimeUnit.SECONDS)
                            .build();

                    ListenableFuture future = cameraControl.startFocusAndMetering(action);
                    future.addListener(() -> consumeFocusResult(future), new Executor() {
                        @Override
                        public void execute(Runnable command) {

                        }
                    });
                }
                return false;
            }

            private void consumeFocusResult(ListenableFuture future) {
                try {
                    FocusMeteringResult result = (FocusMeteringResult) future.get();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Hides the camera controls and the preview, then plays the recorded file through a media2
     * player prepared from its absolute path, with the path also set as the title metadata.
     */
    private void preViewVideo(File file) { //视频拍照完成后进行视频预览
        ivSwitchCamera.setVisibility(View.GONE);
        ivExit.setVisibility(View.GONE);
        Mpreview.setVisibility(View.GONE);
        photoButton.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);


        MediaMetadata item = new MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_TITLE, file.getAbsolutePath())
                .build();
        UriMediaItem mediaItem = new UriMediaItem.Builder(Uri.parse(file.getAbsolutePath()))
                .build();
        mediaItem.setMetadata(item);
        mediaPlayer = new MediaPlayer(this);
        mediaPlayer.setMediaItem(mediaItem);
        mediaPlayer.prepare();
        videoView.setPlayer(mediaPlayer);
    }

    /**
     * Shows the saved photo with remake and send buttons in place of the camera controls, then
     * unbinds all camera use cases while the photo is on screen.
     */
    private void preViewPhoto(File file) { //拍照完成后的预览
        ivSwitchCamera.setVisibility(View.GONE);
        ivExit.setVisibility(View.GONE);
        Mpreview.setVisibility(View.GONE);
        photoButton.setVisibility(View.GONE);
        btnRemake.setVisibility(View.VISIBLE);
        btnSend.setVisibility(View.VISIBLE);
        photoView.setVisibility(View.VISIBLE);
        btnRemake.setOnClickListener(v -> {
            // Remake always reopens the back lens, whichever lens took the photo, and deletes the
            // discarded photo file.
            startCamera(this,CameraSelector.LENS_FACING_BACK);
            file.delete(); //拍照重做时删除拍照
        });
        btnSend.setOnClickListener(v -> { //拍照发送
            Intent intent = new Intent();
            intent.putExtra("isCameraResult", true);
            intent.putExtra("file", file);
            // The caller receives result code 1024 with isCameraResult set to true and the File as
            // a serializable extra.
            setResult(1024,intent);
            finish();
        });

        Glide.with(this).load(file.getAbsoluteFile())
                .into(photoView);
        // Attaches PhotoView's zoom handling to the image that Glide loads.
        new PhotoViewAttacher(photoView).update();
        ListenableFuture<ProcessCameraProvider> processCameraProvider = ProcessCameraProvider.getInstance(this);
        try {
            // get() waits for the provider; by this point startCamera has already requested it,
            // and unbindAll releases the camera while the photo is shown.
            processCameraProvider.get().unbindAll();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void startCamera(Context context,int lensFacing) {
        // 恢复拍照的初始状态
        ivSwitchCamera.setVisibility(View.VISIBLE);
        ivExit.setVisibility(View.VISIBLE);
        Mpreview.setVisibility(View.VISIBLE);
        photoButton.setVisibility(View.VISIBLE);
        btnRemake.setVisibility(View.GONE);
        btnSend.setVisibility(View.GONE);
        photoView.setVisibility(View.GONE);
        // 启动相机
        cameraProviderFuture = ProcessCameraProvider.getInstance(context);
        WindowManager windowManager = getWindowManager();

        cameraProviderFuture.addListener(new Runnable() {
            @Override
            public void run() {
                try {
                    ProcessCameraProvider cameraProvider = (ProcessCameraProvider) cameraProviderFuture.get();
                    // Every old binding is removed first, so switching lenses replaces the use
                    // cases instead of adding a second set.
                    cameraProvider.unbindAll();
                    Preview preview = new Preview.Builder().setTargetAspectRatio(AspectRatio.RATIO_16_9).setTargetRotation(windowManager.getDefaultDisplay().getRotation()).build();
                    selector = new CameraSelector.Builder().requireLensFacing(lensFacing).build();
                    // Records at 30 frames per second and 3000000 bit/s (3 Mbit/s), at 16:9 and
                    // the current display rotation, like the preview.
                    videoCapture = new VideoCapture.Builder().setVideoFrameRate(30).setTargetAspectRatio(AspectRatio.RATIO_16_9).setBitRate(3000000).setTargetRotation(windowManager.getDefaultDisplay().getRotation()).build();
                    imageCapture = new ImageCapture.Builder().setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY).setTargetRotation(windowManager.getDefaultDisplay().getRotation()).setTargetAspectRatio(AspectRatio.RATIO_16_9).build();
                    preview.setSurfaceProvider(Mpreview.getSurfaceProvider());
                    // Each caller passes this activity as the context, which the cast needs;
                    // binding to its lifecycle lets CameraX close the camera when the activity is
                    // destroyed.
                    camera = cameraProvider.bindToLifecycle((LifecycleOwner) context, selector, preview,imageCapture,videoCapture);
                    cameraControl = camera.getCameraControl();
                    // Focus setup waits until cameraControl exists, because the touch listener
                    // calls it directly.
                    initPreview();

                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }, ContextCompat.getMainExecutor(context));
    }

    @Override
    public void makePicture() {
        LogUtil.logInfo(TAG,"make picture");

        // The photo is named by the current time in milliseconds, in the first external media
        // directory; nothing is written until takePicture succeeds.
        File file = new File(getExternalMediaDirs()[0], System.currentTimeMillis() + ".jpg");
        final ImageCapture.OutputFileOptions outputFileOptions = new ImageCapture.OutputFileOptions.Builder(file).build();

        if (imageCapture == null) {
            return;
        }
        // Runnable::run runs the callback on whatever thread CameraX uses, which is why
        // preViewPhoto is posted to the main-thread handler.
        imageCapture.takePicture(outputFileOptions, Runnable::run, new ImageCapture.OnImageSavedCallback() {
            @Override
            public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
                LogUtil.logInfo(TAG, "save picture: resultresult");
                LogUtil.logInfo(TAG, "save path:" + file.getPath() +" "+file.exists());
                handler.post(() -> {
                    preViewPhoto(file);
                });
            }

            @Override
            public void onError(@NonNull ImageCaptureException exception) {
                // A failed capture is only logged; the screen stays in camera mode.
                LogUtil.logInfo(TAG, "imgCaptureError:" + exception.toString());
            }
        });
    }

    @Override
    public void startRecording() {
        if (videoCapture != null) {
            LogUtil.logInfo(TAG, "start recoding");
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText("0秒");
            tvCountPoint.setVisibility(View.VISIBLE);
            // Stored in a field because both the saved callback and stopRecording read it; the
            // name uses the current time in milliseconds and the mp4 extension.
            videoFile = new File(getExternalMediaDirs()[0], System.currentTimeMillis() + ".mp4");
            final VideoCapture.OutputFileOptions outputFileOptions = new VideoCapture.OutputFileOptions.Builder(videoFile).build();

            videoCapture.startRecording(outputFileOptions, Runnable::run, new VideoCapture.OnVideoSavedCallback() {
                @Override
                public void onVideoSaved(@NonNull VideoCapture.OutputFileResults outputFileResults) {

                    LogUtil.logInfo(TAG, "videoSaved");
                    handler.post(() -> {
                        // Posted to the main thread for the same reason as the photo callback; the
                        // preview appears only after CameraX reports the file as saved.
                        preViewVideo(videoFile);
                    });
                }

                @Override
                public void onError(int videoCaptureError, @NonNull String message, @Nullable Throwable cause) {
                    LogUtil.logInfo(TAG, "videoerror:" + message + " code:" + videoCaptureError);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the current provider future keeps a pending startCamera listener from running
        // after destruction.
        if (cameraProviderFuture != null) {
            cameraProviderFuture.cancel(false);
        }
        if (mediaPlayer != null) {
            try {
                // close() releases the media2 player that preViewVideo created.
                mediaPlayer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void stopRecording() {
        if (videoCapture != null) {
            LogUtil.logInfo(TAG, "stop recoding");
            tvCount.setVisibility(View.GONE);
            tvCountPoint.setVisibility(View.GONE);
            // Stopping leads CameraX to finish the file and call onVideoSaved, which switches to
            // the video preview.
            videoCapture.stopRecording();
            LogUtil.logInfo(TAG, "save path:" + videoFile.getPath() +" "+videoFile.exists());

        }
    }

    @Override
    public void recordingCount(int i) {
        // Shows the seconds count that PhotoButton passes in, using the same format as the "0秒"
        // set when recording starts.
        tvCount.setText(i + "秒");
    }
}
