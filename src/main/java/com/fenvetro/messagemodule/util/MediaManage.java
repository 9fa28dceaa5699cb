/*
 * Plays one sound file at a time through a single shared static MediaPlayer and reports start,
 * completion and errors to one registered MediaListener. The player is created in the static
 * block, and playSound creates it again after release has cleared it. Its overridden start and
 * reset, the error listener and the completion listener all share the isComplete flag, which keeps
 * mediaComplete from firing twice for one playback. Each playSound call replaces the listener,
 * while release ends playback and frees the player.
 */
package com.fenvetro.messagemodule.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

/**
 * 声音管理
 */
public class MediaManage {

    private static final String TAG = "MediaManage";


    private static MediaPlayer mediaPlayer = null;
    private static MediaListener listener = null;
    /**
     * True once the current playback has ended by completion, error or reset; reset reports
     * mediaComplete only while it is false. For example, when a file finishes, onCompletion sets
     * the flag and reports once, and the next playSound's reset stays silent.
     */
    private static boolean isComplete;


    static {
        if (mediaPlayer==null){
            mediaPlayer = new MediaPlayer(){
                @Override
                public void start() throws IllegalStateException {
                    isComplete = false;
                    super.start();
                    if (listener!=null){
                        listener.mediaStart();
                    }
                }

                @Override
                public void reset() {

                    // reset doubles as an interruption signal: stopping a playback that has not
                    // yet completed tells its listener that it completed.
                    if (listener!=null&&!isComplete){
                        isComplete = true;
                        listener.mediaComplete();
                    }
                    super.reset();
                }
            };

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    isComplete = true;
                    if (listener!=null){
                        listener.mediaError();
                    }
                    mp.reset();
                    // mp.reset runs after isComplete is set, so the overridden reset adds no
                    // mediaComplete after mediaError.
                    return false;
                }
            });


        }
    }

    /**
     * 播放指定路径的声音文件，会打断正在播放的声音
     *
     * @param context
     * @param filePath
     * @param mediaListener
     */
    public static void playSound(Context context, String filePath, MediaListener mediaListener){

        // A null or empty path returns at once, leaving the current sound and listener as they
        // are.
        if (TextUtils.isEmpty(filePath)){
            return;
        }

        if (mediaPlayer==null){
            mediaPlayer = new MediaPlayer(){
                @Override
                public void start() throws IllegalStateException {
                    super.start();
                    isComplete = false;
                    if (listener!=null){
                        listener.mediaStart();
                    }
                }

                @Override
                public void reset() {
                    if (listener!=null&&!isComplete){
                        isComplete = true;
                        listener.mediaComplete();
                    }
                    super.reset();
                }
            };

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    isComplete = true;
                    if (listener!=null){
                        listener.mediaError();
                    }
                    mp.reset();
                    return false;
                }
            });
        }else{
            // reset runs before the listener is replaced, so an interrupted sound reports
            // mediaComplete to its own listener, not to the new one.
            mediaPlayer.reset();
        }
        MediaManage.listener = mediaListener;
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    isComplete = true;
                    if (listener!=null){
                        listener.mediaComplete();
                    }
                }
            });

            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            Log.d(TAG, "playSound: 错误");
            if (listener!=null){
                listener.mediaError();
            }
        }
    }

    public static void reset(){

        if (mediaPlayer!=null){
            mediaPlayer.reset();
        }
    }

    public static void release(){

        // Reports an unfinished playback as completed before the listener is dropped. stop and
        // release follow, and mediaPlayer is set to null so that the next playSound builds a new
        // player.
        if (listener!=null&&!isComplete){
            listener.mediaComplete();
        }
        listener = null;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                // stop is not allowed while idle or after an error; release still follows.
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }

    public interface MediaListener{

        void mediaStart();
        void mediaComplete();
        void mediaError();
    }
}
