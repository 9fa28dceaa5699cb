/*
 * Logs every PeerConnection.Observer callback under one fixed log tag and starts each message with
 * the per-connection tag, so output from several connections can be told apart. None of the
 * methods act on the event beyond logging.
 */
package com.fenvetro.videomoudel.confVideo;

import com.fenvetro.basemodule.log.LogUtil;

import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;

/**
 * PeerConnection.Observer that only logs each event. Subclasses override the events they handle.
 * The tag names the connection, e.g. the remote user's id, and is the key WebRtcUtil stores it
 * under.
 */
public class PeerConnectionAdapter implements PeerConnection.Observer {

    /**
     * The log tag shared by all instances. The per-connection name goes into the message instead.
     */
    private static final String TAG = "PeerConnection";

    /**
     * Set once in the constructor and never changed, so it can serve as a stable key.
     */
    private final String tag;

    public PeerConnectionAdapter(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public void onSignalingChange(PeerConnection.SignalingState signalingState) {
        LogUtil.logDebug(TAG, tag + " onSignalingChange " + signalingState);
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
        LogUtil.logDebug(TAG, tag + " onIceConnectionChange " + iceConnectionState);
    }

    @Override
    public void onIceConnectionReceivingChange(boolean receiving) {
        LogUtil.logDebug(TAG, tag + " onIceConnectionReceivingChange " + receiving);
    }

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
        LogUtil.logDebug(TAG, tag + " onIceGatheringChange " + iceGatheringState);
    }

    @Override
    public void onIceCandidate(IceCandidate iceCandidate) {
        // Only logs the candidate. Sending it to the remote side is left to a subclass that
        // overrides this.
        LogUtil.logDebug(TAG, tag + " onIceCandidate " + iceCandidate);
    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {
        // Logs only that candidates were removed, not which ones.
        LogUtil.logDebug(TAG, tag + " onIceCandidatesRemoved");
    }

    @Override
    public void onAddStream(MediaStream mediaStream) {
        LogUtil.logDebug(TAG, tag + " onAddStream " + mediaStream);
    }

    @Override
    public void onRemoveStream(MediaStream mediaStream) {
        LogUtil.logDebug(TAG, tag + " onRemoveStream " + mediaStream);
    }

    @Override
    public void onDataChannel(DataChannel dataChannel) {
        // The channel is neither kept nor registered with, so an instance that does not override
        // this drops it.
        LogUtil.logDebug(TAG, tag + " onDataChannel");
    }

    @Override
    public void onRenegotiationNeeded() {
        // Only logs. Starting a new offer is left to an overriding subclass.
        LogUtil.logDebug(TAG, tag + " onRenegotiationNeeded");
    }
}
