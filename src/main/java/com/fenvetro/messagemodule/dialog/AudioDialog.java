/*
 * A centred, wrap-content dialog shown while a voice message is recorded. Callers push a state
 * code through switchDialogTip, and push the elapsed time, volume level and countdown through the
 * update methods. The too-long, too-short and unrecognised states queue a cancel 3 seconds later
 * on the dialog's handler, and show clears that queue. Views are bound in onCreate, which Dialog
 * runs on the first show. The setters therefore need the dialog to have been shown once.
 */
package com.fenvetro.messagemodule.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvetro.messagemodule.R;

public class AudioDialog extends Dialog {

    /**
     * Built with the no-argument constructor, so the dialog must be constructed on a thread that
     * has a Looper, or this initializer throws.
     */
    final Handler handler = new Handler();

    /**
     * State codes accepted by switchDialogTip; STATE_SEND has no case of its own and falls to the
     * default branch.
     */
    public final static byte STATE_UP_CANCEL = 0x00;
    public final static byte STATE_LEAVE_CANCEL = 0x01;
    public final static byte STATE_AUDIO_LONG = 0x02;
    public final static byte STATE_AUDIO_SHORT = 0x03;
    public final static byte STATE_LEAVE_SEND = 0x04;
    public final static byte STATE_SEND = 0x05;

    private TextView textTipView;
    private TextView timeView;
    private TextView voiceView;
    private ImageView imageView;
    private TextView countDownView;

    public AudioDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    public AudioDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_audio);

        //宽高自适应内容、居中显示。
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT; //宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; //高度
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);

        // The update methods below read these fields, so they work only after onCreate has run on
        // the first show.
        textTipView = findViewById(R.id.textView48);
        timeView = findViewById(R.id.textView49);
        voiceView = findViewById(R.id.textView50);
        imageView = findViewById(R.id.imageView12);
        countDownView = findViewById(R.id.textView60);

        setCanceledOnTouchOutside(false);
    }

    /**
     * Sets the tip text and icon for a state; the too-long and too-short cases also queue the
     * 3-second cancel, and any code without a case queues it without touching the views.
     */
    public void switchDialogTip(byte state) {
        switch (state) {
            case STATE_UP_CANCEL:
                textTipView.setText("手指上滑，取消发送");
                imageView.setImageResource(R.drawable.msg_speechvoice_1);
                break;
            case STATE_LEAVE_CANCEL:
                textTipView.setText("松开手指，取消发送");
                imageView.setImageResource(R.drawable.msg_speech_reback);
                break;
            case STATE_AUDIO_LONG:
                textTipView.setText("说话时间太长");
                imageView.setImageResource(R.drawable.msg_speech_error);
                delay();
                break;
            case STATE_AUDIO_SHORT:
                textTipView.setText("说话时间太短");
                imageView.setImageResource(R.drawable.msg_speech_error);
                delay();
                break;
            // Shows the same tip and icon as STATE_UP_CANCEL.
            case STATE_LEAVE_SEND:
                textTipView.setText("手指上滑，取消发送");
                imageView.setImageResource(R.drawable.msg_speechvoice_1);
                break;
            default:
                delay();
                break;
        }
    }

    /**
     * Undoes updateCountDown by showing the icon and hiding the countdown, and clears time and
     * volume; the tip text is left as it was.
     */
    public void resetView() {
        imageView.setVisibility(View.VISIBLE);
        countDownView.setVisibility(View.INVISIBLE);
        voiceView.setText("");
        timeView.setText("");
    }

    public void updateRecordTime(int time) {
        // For example, time 12 is shown as 时间：12.
        timeView.setText(String.format("时间：%d", time));
    }

    public void updateVoice(int voice) {
        voiceView.setText(String.format("音量：%d", voice));

        // The icon is looked up by name, so voice 3 loads drawable msg_speechvoice_3 from the app
        // package; getIdentifier returns 0 when no drawable has that name.
        int rid = getContext().getResources().getIdentifier("msg_speechvoice_" + voice,
                "drawable", getContext().getPackageName());
        imageView.setImageResource(rid);
    }

    /**
     * Replaces the icon with the countdown number; resetView swaps the two views back.
     */
    public void updateCountDown(int countDown) {
        if (imageView.getVisibility() == View.VISIBLE) {
            imageView.setVisibility(View.INVISIBLE);
        }
        if (countDownView.getVisibility() == View.INVISIBLE) {
            countDownView.setVisibility(View.VISIBLE);
        }
        countDownView.setText(String.valueOf(countDown));
    }

    private void delay() {
        // Runs on the looper of the thread that built the dialog. show() removes this callback,
        // so a cancel posted earlier does not fire once the dialog has been shown again.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                cancel();
            }
        }, 3000);
    }

    @Override
    public void show() {
        // Passing null removes every callback and message queued on this handler, not only the
        // runnable from delay().
        handler.removeCallbacksAndMessages(null);
        super.show();
    }

    @Override
    public void cancel() {
        Log.d("onTouchEvent", "cancel:---------------------------------------------- ");
        super.cancel();
    }
}
