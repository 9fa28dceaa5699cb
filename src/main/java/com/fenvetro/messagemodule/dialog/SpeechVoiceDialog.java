/*
 * Shows the state of a voice recording in progress: a hint text with an icon, a volume-level image
 * or a numeric countdown. State codes 2 and 3, and any unknown code, show their message and then
 * close the dialog three seconds later. The views are looked up in onCreate, so the update methods
 * need the dialog to have been shown once first.
 */
package com.fenvetro.messagemodule.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenvetro.messagemodule.R;

/**
 * 自定义语音dialog
 */
public class SpeechVoiceDialog extends Dialog {


    private TextView tvHint;
    private ImageView ivVoice;
    private TextView tvCountdown;
    /**
     * The no-argument Handler posts to the looper of the thread that builds the dialog, so the
     * delayed cancel runs there.
     */
    final Handler handler = new Handler();

    public SpeechVoiceDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_audio);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER; // 设置Dialog出现的位置
        getWindow().setAttributes(params);
        tvHint = findViewById(R.id.textView48);
        ivVoice = findViewById(R.id.imageView12);
        tvCountdown = findViewById(R.id.textView60);
        //点击空白不退出dialog
        setCanceledOnTouchOutside(false);
    }
    /**
     * Codes 0 and 4 both show the default swipe-up hint. Code 1 is the release-to-cancel warning.
     * Codes 2 and 3 report a recording that is too long or too short.
     */
    public void showStateForCode(byte stateCode) {
        switch (stateCode) {
            case 0:
                tvHint.setText("手指上滑，取消发送");
                ivVoice.setImageResource(R.drawable.msg_speechvoice_1);
                break;
            case 1:
                tvHint.setText("松开手指，取消发送");
                ivVoice.setImageResource(R.drawable.msg_speech_reback);
                break;
            case 2:
                tvHint.setText("说话时间太长");
                ivVoice.setImageResource(R.drawable.msg_speech_error);
                dismissLater();
                break;
            case 3:
                tvHint.setText("说话时间太短");
                ivVoice.setImageResource(R.drawable.msg_speech_error);
                dismissLater();
                break;
            case 4:
                tvHint.setText("手指上滑，取消发送");
                ivVoice.setImageResource(R.drawable.msg_speechvoice_1);
                break;
            default:
                dismissLater();
                break;
        }
    }

    public void showVoiceView() {
        ivVoice.setVisibility(View.VISIBLE);
        tvCountdown.setVisibility(View.INVISIBLE);
    }

    /**
     * 按音量等级设置图片
     * @param voiceLevel
     */
    public void setVoiceLevel(int voiceLevel) {
        // The drawable is found by name: e.g. level 3 looks up msg_speechvoice_3, and a level with
        // no such drawable yields id 0.
        int resId = getContext().getResources().getIdentifier("msg_speechvoice_" + voiceLevel,
                "drawable", getContext().getPackageName());
        ivVoice.setImageResource(resId);
    }

    public void showCountdown(int countdown) {
        // INVISIBLE rather than GONE keeps the space of the hidden view, so switching between icon
        // and countdown doesn't resize the dialog.
        if(ivVoice.getVisibility()== View.VISIBLE) {
            ivVoice.setVisibility(View.INVISIBLE);
        }
        if(tvCountdown.getVisibility() == View.INVISIBLE) {
            tvCountdown.setVisibility(View.VISIBLE);
        }
        tvCountdown.setText(String.valueOf(countdown));
    }

    private void dismissLater() {
        // Each call posts its own cancel. Nothing removes earlier posts, so every scheduled cancel
        // still runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SpeechVoiceDialog.this.cancel();
            }
        }, 3000);
    }
}
