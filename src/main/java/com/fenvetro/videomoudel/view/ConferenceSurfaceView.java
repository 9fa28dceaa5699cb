/*
 * A tile for one conference member: it inflates the member layout into this FrameLayout and
 * provides setters for the host badge, the video/avatar switch, the microphone icon, the name and
 * the WebRTC video track. Clicks on the tile reach the view itself, which forwards them to the
 * listener that setOnClickListener stored. setTrack keeps the attached VideoTrack in the
 * renderer's tag, so the next call can detach it before releasing the renderer and initialising it
 * again with the shared EGL context from WebRtcUtil.
 */
package com.fenvetro.videomoudel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.httpmodule.view.GlideImageView;
import com.fenvetro.videomoudel.R;
import com.fenvetro.videomoudel.webrtc.WebRtcUtil;

import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoTrack;

public class ConferenceSurfaceView extends FrameLayout implements View.OnClickListener {
    private TextView hostLabel;
    public GlideImageView headPortraitView;
    private SurfaceViewRenderer videoRenderer;
    private ImageView microphoneView;
    private TextView nameView;
    /**
     * The caller's listener; it is kept here instead of being registered, because this view is
     * itself the registered listener.
     */
    private View.OnClickListener clickListener;

    public ConferenceSurfaceView(Context context) {
        // The one- and two-argument constructors chain to the three-argument one, so each
        // constructor runs initViews exactly once.
        this(context, null);
    }

    public ConferenceSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConferenceSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    public ConferenceSurfaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context, attrs);
    }

    @Override
    public void onClick(View v) {
        // A click that arrives before any listener is set is ignored.
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Only stores the listener; the registration made in initViews stays in place, so clicks
        // still pass through onClick.
        clickListener = l;
    }

    private void initViews(Context context, AttributeSet attrs) {
        // Inflates with this view as parent; the ids below must exist in that layout, or the
        // matching fields stay null.
        inflate(context, R.layout.video_item_conference_member, this);
        hostLabel = this.findViewById(R.id.textView41);
        headPortraitView = this.findViewById(R.id.imageView13);
        microphoneView = this.findViewById(R.id.imageView26);
        nameView = this.findViewById(R.id.textView72);
        videoRenderer = this.findViewById(R.id.surfaceView6);
        // Calls super directly, because this class's own setOnClickListener would only store the
        // listener and never register it.
        super.setOnClickListener(this);
    }

    public void setHost(boolean isHost) {
        // Hiding uses INVISIBLE, so the badge keeps its space in the layout; the visibility is
        // only changed when it differs.
        if (hostLabel != null) {
            if (isHost) {
                if (hostLabel.getVisibility() != VISIBLE) {
                    hostLabel.setVisibility(VISIBLE);
                }
            } else {
                if (hostLabel.getVisibility() == VISIBLE) {
                    hostLabel.setVisibility(INVISIBLE);
                }
            }
        }
    }


    public void setCamera(boolean isVideoOn) {
        // Exactly one of the video surface and the avatar is shown at a time.
        if (isVideoOn) {
            videoRenderer.setVisibility(VISIBLE);
            headPortraitView.setVisibility(INVISIBLE);
        } else {
            videoRenderer.setVisibility(INVISIBLE);
            headPortraitView.setVisibility(VISIBLE);
        }
    }

    public void setVoiced(int voiceType) {
    }

    public void setVoiced(boolean isVoiced) {
        if (isVoiced) {
            microphoneView.setImageResource(R.drawable.microphone_on);
        } else {
            microphoneView.setImageResource(R.drawable.microphone_forbid);
        }
    }

    public void showHeadPortrait(String path, long contactId, long headPortraitId) {
        // Makes the avatar visible whatever the camera state was, without hiding the video
        // surface.
        headPortraitView.setVisibility(VISIBLE);
        headPortraitView.setHeadPortrait(path, false, contactId, headPortraitId);
    }

    public void setMicroImageView(ImageView micro) {
        // Replaces the image view that setVoiced(boolean) updates from then on.
        microphoneView = micro;
    }

    public void setName(String name) {
        // A null name leaves the current text as it is, but the call is still logged.
        if (nameView != null && name != null) {
            nameView.setText(name);
        }
        LogUtil.logDebug("ConferenceSurfaceView","setName: 用户名称: "+name);
    }

    public void setTrack(VideoTrack videoTrack) {
        LogUtil.logWarn("ConferenceSurfaceView","setTrack: 显示视频 264232232");
        if (videoRenderer != null) {
            // The tag holds the track attached by the previous call; it is detached first so the
            // old track no longer feeds this renderer.
            VideoTrack lastVideoTrack = (VideoTrack) videoRenderer.getTag();
            if (lastVideoTrack != null) {
                lastVideoTrack.removeSink(videoRenderer);
            }
            // The renderer is released before each re-initialisation, so it is initialised again
            // from scratch on every call.
            videoRenderer.release();

            videoRenderer.setVisibility(VISIBLE);
            // With no track or no EGL context, the renderer stays released but visible, and its
            // tag is cleared.
            if ((videoTrack != null) && WebRtcUtil.getEglBaseContext() != null) {
                try {
                    videoRenderer.init(WebRtcUtil.getEglBaseContext(), null);
                    videoTrack.addSink(videoRenderer);
                    videoRenderer.setTag(videoTrack);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    LogUtil.logWarn("ConferenceSurfaceView","setTrack: @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@******************************");
                }finally {
                    LogUtil.logWarn("ConferenceSurfaceView","setTrack: @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@******************************");
                }
            }else {
                videoRenderer.setTag(null);
                LogUtil.logWarn("ConferenceSurfaceView","setTrack: == NULL");
            }
        }
    }
    public void setTrackTag(VideoTrack videoTrack) {
        if (videoRenderer != null) {
            // Sets only the tag without adding a sink; the next setTrack will call removeSink on
            // this track.
            videoRenderer.setTag(videoTrack);
        }
    }
}
