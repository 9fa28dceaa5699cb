package com.fenvetro.videomoudel.confVideo;

import com.fenvetro.basemodule.log.LogUtil;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 * SdpObserver that only logs each result. Subclasses override the results they handle; the tag
 * says which step of the offer/answer exchange the observer belongs to.
 */
public class SdpAdapter implements SdpObserver {

    private static final String TAG = "SdpObserver";

    private final String tag;

    public SdpAdapter(String tag) {
        this.tag = tag;
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        LogUtil.logDebug(TAG, tag + " onCreateSuccess " + sessionDescription.type);
    }

    @Override
    public void onSetSuccess() {
        LogUtil.logDebug(TAG, tag + " onSetSuccess");
    }

    @Override
    public void onCreateFailure(String error) {
        LogUtil.logError(TAG, tag + " onCreateFailure " + error);
    }

    @Override
    public void onSetFailure(String error) {
        LogUtil.logError(TAG, tag + " onSetFailure " + error);
    }
}
