/*
 * A hold-to-talk button that records audio while pressed and reports the result through
 * AudioListener. Pressing starts AudioRecorder, shows the SpeechVoiceDialog and schedules
 * RecordTask on a Timer every 200 ms. Each tick adds 200 to count and posts a message to the
 * handler, which updates the dialog on the looper thread. Releasing stops the recorder and passes
 * the file path and whole seconds to the listener, unless the finger was dragged up to cancel or
 * the press was too short. The flags isRecording and isCancel, plus count and amrPath, are shared
 * by the touch path, the Timer thread and the handler.
 */
package com.fenvetro.messagemodule.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.messagemodule.chat.AudioPlayer;
import com.fenvetro.messagemodule.chat.AudioRecorder;
import com.fenvetro.messagemodule.dialog.SpeechVoiceDialog;

import java.util.Timer;
import java.util.TimerTask;

public class AudioButton extends AppCompatTextView {
    private boolean isRecording;//是否在录音
    /**
     * Recorded time in milliseconds, raised by 200 per tick on the Timer thread and read on the UI
     * thread, which is why it is volatile.
     */
    private volatile int count;
    private boolean isCancel;
    private  String amrPath;
    private Context mContext;
    private static final String TAG = "AudioButton";
    private RecordTask audioTask;
    private AudioListener audioListener;
    private SpeechVoiceDialog dialog;
    public AudioButton(Context context) {
        this(context, null);
    }

    public AudioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public AudioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnLongClickListener(v -> false);
        mContext = context;
        dialog = new SpeechVoiceDialog(context);
    }
    /**
     * Time of the last release, used by the 800 ms guard in onTouchEvent.
     */
    private long upMillis = 0;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        long now = System.currentTimeMillis();
        // While the conference flag is set, every event is consumed after a toast and never
        // reaches super.
        if (UserAppParams.isConference) {
            ToastUtils.showToast(mContext, "视频通话中不能录音");
            return true;
        }
        // Any event within 800 ms of the last release is consumed and ignored. For example, a
        // release at t = 1000 followed by a press at t = 1500 is dropped.
        boolean tooSoonAfterRelease = now - upMillis < 800;
        if (tooSoonAfterRelease) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                AudioPlayer.reset();
                if(audioListener!=null)audioListener.onRecordingStateChanged(true);
                // Clears the previous result so a path from an earlier recording is never sent
                // again.
                amrPath = null;
                // Recording starts here only on API 26 (O) and above.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        AudioRecorder.getInstance().startRecording(mContext );
                }
                isRecording  = true;
                isCancel = false;
                setText("松开发送");
                if (dialog == null){
                    dialog = new SpeechVoiceDialog(mContext);
                }
                dialog.show();
                dialog.showVoiceView();
                if (timer == null) {
                    timer = new Timer();
                }
                // A cancelled TimerTask cannot be scheduled again, since Timer.schedule would
                // throw. taskCancel therefore nulls the field, and a fresh task is built for each
                // press.
                if(audioTask==null){
                    audioTask = new RecordTask();
                }
                count = 0;
                // The first tick runs at once, then every 200 ms, so count is in steps of 200.
                timer.schedule(audioTask, 0, 200);

                break;
            case MotionEvent.ACTION_MOVE:
                // getY is relative to this view, so a negative value means the finger is above it.
                // For example, y = -200 marks the recording cancelled, while y = -100 does not.
                if (event.getY() < 0 && Math.abs(event.getY()) > 180) {
                    isCancel = true;
                    dialog.showStateForCode((byte) 1);
                } else {
                    isCancel = false;
                    dialog.showStateForCode((byte) 0);
                }
                // Once the limit is passed, or the handler has already stopped recording, MOVE
                // events are consumed without reaching super.
                if (count>60000||!isRecording ) {
                    LogUtil.logDebug(TAG, "onTouchEvent-MOVE: 时间大于60s 停止录音");
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if(audioListener!=null)audioListener.onRecordingStateChanged(false);
                // If stopping throws, the path is cleared and the error goes to onRecordFailed.
                // The rest of the release still runs, so the timer task and the dialog are cleaned
                // up either way.
                try{
                    amrPath = AudioRecorder.getInstance().stopRecording();
                }catch (Exception e){
                    amrPath = null;
                    audioFailRecorderListener(e.toString());
                }

                isRecording = false;
                taskCancel();
                setText("按住说话");
                LogUtil.logDebug(TAG, "onTouchEvent: UP");
                // Nothing is sent if the press was cancelled or there is no path. Otherwise, more
                // than 60000 ms shows state 2 and sends. Under 1000 ms shows state 3 and sends
                // nothing. Anything else sends. For example, count = 4600 is reported as 4
                // seconds.
                if (!isCancel && !TextUtils.isEmpty(amrPath)) {
                    if(count>60000){
                        dialog.showStateForCode((byte) 2);
                        audioSuccessRecorderListener(amrPath ,count);
                    }else {
                        if (count < 1000) {
                            dialog.showStateForCode((byte) 3);
                        }else {
                            audioSuccessRecorderListener(amrPath ,count );
                        }
                    }
                }
                count = 0;
                dialog.cancel();
                isCancel = true;
                // Starts the 800 ms window in which new touches are ignored.
                upMillis = System.currentTimeMillis();
            default:
                break;
        }
        return super.onTouchEvent(event);
    }


    /**
     * Created with the view and rebuilt on the next press after onDetachedFromWindow has cancelled
     * and nulled it.
     */
    Timer timer = new Timer();

    /**
     * Stops the tick task and the Timer thread, so no messages reach the dialog after the view
     * leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        taskCancel();
        timeCancel();
        super.onDetachedFromWindow();
    }
    private void audioSuccessRecorderListener(String amrPath, int duration){
        // Turns milliseconds into whole seconds with integer division, capped at 60. For example,
        // 4600 gives 4 and 61000 gives 60.
        if (audioListener != null) { audioListener.onRecordSucceeded(amrPath,Math.min(duration / 1000,60)); }
    }
    private void audioFailRecorderListener(String errorString){
        if (audioListener != null) { audioListener.onRecordFailed(errorString); }
    }
    /**
     * Runs on the Timer thread and only posts messages. It sends what=2 at 60000 ms and cancels
     * itself. Otherwise it sends what=0 with the amplitude, using 1 if reading it throws. Once
     * isRecording is false it sends what=1 and cancels itself.
     */
    class RecordTask extends TimerTask{

        @Override
        public void run() {
            Message message = new Message();
            if (isRecording) {
                count += 200;
                LogUtil.logDebug(TAG, "run: ====================="+count);
                if (count >= 60000) {
                    message.what=2;
                    handler.sendMessage(message);
                    taskCancel();
                }else{
                    int amplitude;
                    try {
                        amplitude = AudioRecorder.getInstance().getAmplitudeLevel();
                    }catch (Exception e){
                        amplitude =1;
                    }
                    message.what = 0;
                    message.obj = amplitude;
                    handler.sendMessage(message);

                }

            } else {
                message.what = 1;
                handler.sendMessage(message);
                taskCancel();
            }
        }
    }
    private void taskCancel(){
        if(audioTask!=null){
            audioTask.cancel();
            audioTask = null;
        }
    }
    private void timeCancel(){
        if(timer!=null){
            timer.cancel();
            timer = null;
        }
    }
    /**
     * Handles the ticks on the looper thread of the thread that built the view, so all dialog
     * updates happen there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    int level = (int) msg.obj;
                    // Levels of 5000 or more leave the dialog's last level unchanged.
                    if(level<5000)dialog.setVoiceLevel(level);
                    if(count>=50000 ){
                        int i = count - 50000;
                        // The last 10 seconds count down. For example, count = 53400 gives i =
                        // 3400 and secondsLeft = 10 - 3 = 7.
                        int secondsLeft = (10 - i / 1000);
                        LogUtil.logDebug(TAG, "onTouchEvent: 倒计时开始"+i+" ,countDown="+secondsLeft);
                        dialog.showCountdown(secondsLeft);
                    }

                    break;
                case 1:
                    dialog.showStateForCode((byte) 5);
                    break;
                case  2:
                    // At the 60 s limit the recorder is stopped here and its path is kept in
                    // amrPath. Clearing isRecording also makes later MOVE events be consumed
                    // unhandled.
                    amrPath =  AudioRecorder.getInstance().stopRecording();
                    isRecording = false;
                    taskCancel();
                    dialog.showStateForCode((byte) 5);
                    dialog.showStateForCode((byte) 2);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Replaces the dialog that both the touch handling and the handler draw on.
     */
    public void setDialog(SpeechVoiceDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * timeLength is in whole seconds from 0 to 60. onRecordingStateChanged receives true on press
     * and false on release or cancel.
     */
    public interface AudioListener{
        void onRecordSucceeded(String amrPath,int timeLength);
        void onRecordFailed(String errorString);
        void onRecordingStateChanged(boolean recording);
    }
    public void setAudioListener(AudioListener audioListener){
        this.audioListener = audioListener;
    }
}
