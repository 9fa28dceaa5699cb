/*
 * Shows a full-window dialog anchored to the bottom with a voice-call entry, a video-call entry
 * and a cancel entry, and reports the choice as a boolean. onCreate inflates the layout, then
 * initViews sizes the window and routes all three entries to this dialog's onClick. onClick closes
 * the dialog and then reports true for the voice entry or false for the video entry, skipping the
 * call when no listener is set.
 */
package com.fenvetro.basemodule.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenvetro.basemodule.R;

public class CallChoiceDialog extends Dialog implements View.OnClickListener{
    private CallChoiceListener listener;
    private TextView voiceCallText,videoCallText;
    private View divider;
    private TextView cancelText;

    protected CallChoiceDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_dialog_album);
        initViews();
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed before the listener runs, and any other clicked view, such as the
        // cancel entry, only closes it.
        cancel();
        if (v.getId() == R.id.textView15){
            if (listener != null){
                listener.onChoose(true);
            }
        }else if (v.getId() == R.id.textView16){
            if (listener != null){
                listener.onChoose(false);
            }
        }
    }

    private void initViews(){
        // Runs after setContentView in onCreate, so the window and the findViewById lookups below
        // see the inflated layout.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        cancelText = findViewById(R.id.textView17);
        voiceCallText = findViewById(R.id.textView15);
        voiceCallText.setText("语音通话");
        videoCallText = findViewById(R.id.textView16);
        videoCallText.setText("视频通话");
        divider = findViewById(R.id.view4);
        cancelText.setOnClickListener(this);
        voiceCallText.setOnClickListener(this);
        videoCallText.setOnClickListener(this);
        // An outside tap also closes the dialog without calling the listener.
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    public interface CallChoiceListener {
        void onChoose(boolean choice);
    }
}
