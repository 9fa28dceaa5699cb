/*
 * Plays one voice clip at a time through a static MediaPlayer and reports start, stop and error to
 * the most recent PlayListener. play resets any current clip before it swaps the listener field,
 * so the previous listener gets its onStop. It then prepares the new clip synchronously and starts
 * it. The ended flag is cleared by start and set by completion, error or reset, and it gates
 * onStop. release destroys the player, and the next play builds a new one.
 */
package com.fenvetro.messagemodule.chat;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.fenvetro.basemodule.log.LogUtil;

//语音播放
public class AudioPlayer {
    /**
     * One static player shared by every chat screen, so starting a clip stops any other. ended
     * records that completion, an error or a reset already ended the clip, which stops reset and
     * release from sending a second onStop.
     */
    private static MediaPlayer player;
    private static PlayListener listener;
    private static boolean ended;

    static {
        // The static block runs once at class load, when player is still null.
        if (player == null) {
            // Overriding start and reset makes every start notify the listener. It also makes
            // reset end the current clip at most once.
            player = new MediaPlayer() {
                @Override
                public void start() throws IllegalStateException {
                    ended = false;
                    super.start();
                    if (listener != null) {
                        listener.onStart();
                    }
                }

                @Override
                public void reset() {
                    if (listener != null && !ended) {
                        ended = true;
                        listener.onStop();
                    }
                    super.reset();
                }
            };
            // Marks the clip ended before calling reset, so the reset hook does not also send
            // onStop after onError.
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    ended = true;
                    if (listener != null) listener.onError();
                    mp.reset();
                    return false;
                }
            });
        }
    }

    public static void play(Context context, String filePath, PlayListener listener) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        // The player is null only after release; this builds the same kind of player again.
        if (player == null) {
            player = new MediaPlayer() {
                @Override
                public void start() throws IllegalStateException {
                    super.start();
                    ended = false;
                    if (AudioPlayer.listener != null) {
                        AudioPlayer.listener.onStart();
                    }
                }

                @Override
                public void reset() {
                    if (AudioPlayer.listener != null && !ended) {
                        ended = true;
                        AudioPlayer.listener.onStop();
                    }
                    super.reset();
                }
            };
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    ended = true;
                    if (AudioPlayer.listener != null) AudioPlayer.listener.onError();
                    mp.reset();
                    return false;
                }
            });
        } else {
            // Resetting here sends onStop to the previous listener before it is replaced below.
            player.reset();
        }
        // From this point, every callback goes to the new listener.
        AudioPlayer.listener = listener;
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);//设置音频流类型
            // The completion listener is set on each play. It marks the clip ended, so a later
            // reset or release does not send onStop again.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    ended = true;
                    if (AudioPlayer.listener != null)
                        AudioPlayer.listener.onStop();
                }
            });

            // Preparation is synchronous. Any failure in setup, prepare or start reports onError
            // to the new listener.
            player.setDataSource(filePath);
            player.prepare();
            player.start();
        } catch (Exception e) {
            LogUtil.logDebug("MediaManage", "playSound: 错误");
            if (AudioPlayer.listener != null) AudioPlayer.listener.onError();
        }

    }

    /**
     * Stops any current clip and sends onStop once if it has not ended; the player object is kept
     * for reuse.
     */
    public static void reset() {
        if (player != null) {
            player.reset();
        }
    }

    //通知停止并释放播放器
    public static void release() {
        // Sends the final onStop here because stop and release do not go through the reset hook,
        // and the listener is cleared on the next line.
        if (listener != null && !ended) listener.onStop();
        listener = null;
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                // stop is not allowed while idle or after an error; release still follows.
            }
            player.release();
            // A null player makes the next play build a fresh one.
            player = null;
        }
    }

    public interface PlayListener {
        void onStart();

        void onStop();

        void onError();
    }

}
