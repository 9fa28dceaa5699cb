/*
 * Floating window that shows either a contact's avatar or a WebRTC video track, together with a
 * call-duration clock. Each show method does nothing unless UserAppParams.isConference is true.
 * Otherwise it picks whether the renderer or the avatar is visible, copies WebRtcUtil.startTime
 * and hands timer a tick method with a 1000 ms delay; the tick writes getTime into timeText. The
 * video variants attach a track to videoRenderer and keep it in the renderer's tag, so that
 * stopAndRelease can detach it, cancel the tick and release the renderer.
 */
package com.fenvetro.videomoudel.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.httpmodule.api.TaskDelayer;
import com.fenvetro.httpmodule.view.GlideImageView;
import com.fenvetro.videomoudel.R;
import com.fenvetro.videomoudel.service.FloatViewService;
import com.fenvetro.videomoudel.webrtc.WebRtcUtil;

import java.text.DecimalFormat;

import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoTrack;

/**
 * 悬浮窗View
 * */
public class FloatVideoView extends RelativeLayout {

    private final String tag = this.getClass().getSimpleName();
    private Context context;

    private ImageView expandIcon;
    private GlideImageView userIcon;
    private TextView timeText;
    private SurfaceViewRenderer videoRenderer;

    /**
     * Last action passed to showRemoteVideo or showLocalVideo; stays null if neither ran, and is
     * sent as the expand intent's extra.
     */
    private String action = null;

    /**
     * Base for getTime, which subtracts it from SystemClock.elapsedRealtime, so the shown duration
     * is only meaningful if WebRtcUtil.startTime is on that clock.
     */
    private long startTime;
    private final TaskDelayer timer = new TaskDelayer(new Handler());
    /**
     * Holds only the most recently scheduled tick, which is the one stopAndRelease cancels.
     */
    private Runnable timerTask;

    public FloatVideoView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public FloatVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public FloatVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * 通话中，显示头像，禁用视频
     * */
    public void showContact(TContact contact) {
        if (UserAppParams.isConference) {
            videoRenderer.setVisibility(View.INVISIBLE);
            userIcon.setCircleHeadPortrait(contact.getHeadPortraitPath(),
                    false, contact.getUser_id(), contact.getUser_img());
            userIcon.setVisibility(View.VISIBLE);

            // The clock counts from the call's start time, not from when this window appeared.
            startTime = WebRtcUtil.startTime;
            timerTask = this::tickContactTimer;
            timer.postTask(timerTask, 1000L, true);
        }
    }

    private void tickContactTimer() {
        timeText.setText(getTime());
    }

    /**
     * 显示视频窗口，隐藏头像
     * */
    public void showVideoOnly() {
        if (UserAppParams.isConference) {
            videoRenderer.setVisibility(View.VISIBLE);
            userIcon.setVisibility(View.GONE);

            startTime = WebRtcUtil.startTime;
            timerTask = this::tickVideoTimer;
            timer.postTask(timerTask, 1000L, true);
        }
    }

    private void tickVideoTimer() {
        timeText.setText(getTime());
    }

    /**
     * 显示对方视频
     */
    public void showRemoteVideo(String action) {
        if (UserAppParams.isConference) {

            VideoTrack videoTrack = WebRtcUtil.remoteVideoTrack;
            // With no remote track yet, nothing changes: action, renderer and timer stay as they
            // were.
            if (videoTrack == null) return;

            this.action = action;

            // The renderer is initialised with WebRtcUtil's shared EGL context before the track is
            // attached to it.
            videoRenderer.init(WebRtcUtil.getEglBaseContext(), null);
            // The tag records which track feeds this renderer, so stopAndRelease can call
            // removeSink on it.
            videoRenderer.setTag(videoTrack);
            videoRenderer.setVisibility(VISIBLE);
            videoTrack.addSink(videoRenderer);

            userIcon.setVisibility(View.GONE);

            startTime = WebRtcUtil.startTime;
            timerTask = this::tickRemoteTimer;
            timer.postTask(timerTask, 1000L, true);
        }
    }

    private void tickRemoteTimer() {
        timeText.setText(getTime());
    }

    /**
     * 显示自己视频
     */
    public void showLocalVideo(String action) {
        if (UserAppParams.isConference) {

            VideoTrack videoTrack = WebRtcUtil.localVideoTrack;
            this.action = action;

            videoRenderer.init(WebRtcUtil.getEglBaseContext(), null);
            videoRenderer.setTag(videoTrack);
            videoRenderer.setVisibility(VISIBLE);
            videoTrack.addSink(videoRenderer);

            userIcon.setVisibility(View.GONE);

            startTime = WebRtcUtil.startTime;
            timerTask = this::tickLocalTimer;
            timer.postTask(timerTask, 1000L, true);
        }
    }

    private void tickLocalTimer() {
        timeText.setText(getTime());
    }

    /**
     * 停止计时，释放视频窗口
     * */
    public void stopAndRelease() {
        timer.cancelTask(timerTask);
        if (videoRenderer != null) {
            // The track is detached before release so it stops delivering frames to a released
            // renderer; clearing the tag makes a second call skip this step.
            if (videoRenderer.getTag() instanceof VideoTrack) {
                ((VideoTrack) videoRenderer.getTag()).removeSink(videoRenderer);
                videoRenderer.setTag(null);
            }
            videoRenderer.release();
        }
    }

    private String getTime() {
        // Example: 3725 s elapsed gives 01:02:05, while 125 s gives 02:05 because a zero hour is
        // dropped.
        long seconds = (SystemClock.elapsedRealtime() - startTime) / 1000;
        int second = (int) seconds;
        String dHour = new DecimalFormat("00").format(second / 3600);
        String dMin = new DecimalFormat("00").format((second % 3600) / 60);
        String dSec = new DecimalFormat("00").format((second % 3600) % 60);
        String time;
        if (dHour.equals("00")) {
            time = dMin + ":" + dSec;
        } else {
            time = dHour + ":" + dMin + ":" + dSec;
        }
        return time;
    }

    //初始化
    private void initViews() {
        // Inflating with this as root attaches the layout to this view and returns this view,
        // hence the cast to RelativeLayout.
        RelativeLayout parent = (RelativeLayout) LayoutInflater
                .from(context)
                .inflate(R.layout.float_view_video, this);
        expandIcon = parent.findViewById(R.id.iv_expand);
        userIcon = parent.findViewById(R.id.gv_user_icon);
        timeText = parent.findViewById(R.id.tv_time);
        videoRenderer = parent.findViewById(R.id.sv_video);
        expandIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //通知悬浮窗服务展开
                Intent intent = new Intent(context, FloatViewService.class);
                // The service receives the EXPAND action plus the video action this window was
                // last shown with.
                intent.setAction("EXPAND");
                intent.putExtra("action", action);
                context.startService(intent);
            }
        });
    }

}
