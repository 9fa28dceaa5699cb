/*
 * One tile in a multi-type call list. Its item type (AUDIO or VIDEO) selects the layout and
 * spanSize sets how many columns it takes. It carries the peer's socket record, its video track
 * and its ICE connection state. videoChanged is a flag that callers set and read back. Two tiles
 * are equal when the ids of their ReceiveSocket objects match.
 */
package com.fenvetro.videomoudel.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.fenvetro.httpmodule.model.ReceiveSocket;

import java.util.Objects;

import org.webrtc.PeerConnection;
import org.webrtc.VideoTrack;

public class QuickMultipleEntity implements MultiItemEntity {
    public static final int AUDIO = 1;
    public static final int VIDEO = 2;
    public static final int IMG_SPAN_SIZE = 1;

    private int itemType;
    private int spanSize;
    private ReceiveSocket receiveSocket;
    private VideoTrack videoTrack;
    private PeerConnection.IceConnectionState iceConnectionState;

    /**
     * No constructor sets it, so it starts as false.
     */
    private boolean videoChanged;

    public PeerConnection.IceConnectionState getIceConnectionState() {
        return iceConnectionState;
    }

    public void setIceConnectionState(PeerConnection.IceConnectionState iceConnectionState) {
        this.iceConnectionState = iceConnectionState;
    }

    /**
     * The only constructor that stores a socket record; the other two leave receiveSocket null.
     */
    public QuickMultipleEntity(int itemType, int spanSize, ReceiveSocket receiveSocket) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.receiveSocket = receiveSocket;
    }

    public QuickMultipleEntity(int itemType, int spanSize) {
        this.itemType = itemType;
        this.spanSize = spanSize;
    }

    public QuickMultipleEntity(int itemType) {
        // Uses a span size of 1 and leaves receiveSocket null.
        this(itemType, 1);
    }


    public VideoTrack getVideoTrack() {
        return videoTrack;
    }

    public void setVideoTrack(VideoTrack videoTrack) {
        this.videoTrack = videoTrack;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public ReceiveSocket getReceiveSocket() {
        return receiveSocket;
    }

    public void setReceiveSocket(ReceiveSocket receiveSocket) {
        this.receiveSocket = receiveSocket;
    }

    public boolean isVideoChanged() {
        return videoChanged;
    }

    public void setVideoChanged(boolean videoChanged) {
        this.videoChanged = videoChanged;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        QuickMultipleEntity that = (QuickMultipleEntity) obj;
        // Compares only the socket ids; both entities need a receiveSocket, because getId() is
        // called on each.
        return Objects.equals(receiveSocket.getId(), that.receiveSocket.getId());
    }

    @Override
    public int hashCode() {
        return Objects.hash(receiveSocket);
    }
}
