package com.fenvetro.videomoudel.observer;

import com.fenvetro.videomoudel.confVideo.PeerConnectionAdapter;

/**
 * Same observer as confVideo.PeerConnectionAdapter, under the name the socket-based call screens
 * use.
 */
public class PeerConnectionLogger extends PeerConnectionAdapter {

    public PeerConnectionLogger(String tag) {
        super(tag);
    }
}
