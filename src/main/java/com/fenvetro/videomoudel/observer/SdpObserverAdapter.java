package com.fenvetro.videomoudel.observer;

import com.fenvetro.videomoudel.confVideo.SdpAdapter;

/**
 * Same observer as confVideo.SdpAdapter, under the name the socket-based call screens use.
 */
public class SdpObserverAdapter extends SdpAdapter {

    public SdpObserverAdapter(String tag) {
        super(tag);
    }
}
