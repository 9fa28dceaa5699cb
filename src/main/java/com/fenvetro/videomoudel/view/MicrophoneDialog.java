/*
 * Dialog with two microphone choices: tapping off or on calls onMicOff or onMicOn on the listener
 * passed to the constructor, then cancels the dialog. Views are looked up and wired in onCreate
 * after setContentView. With a null listener, a tap leaves the dialog open.
 */
package com.fenvetro.videomoudel.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvetro.videomoudel.R;

public class MicrophoneDialog extends Dialog implements View.OnClickListener {

    private TextView titleText;
    private TextView offText;
    private TextView onText;

    /**
     * Public, so callers may replace it after construction; onClick reads it at the time of the
     * click.
     */
    public MicrophoneListener listener;

    public MicrophoneDialog(Context context, MicrophoneListener listener) {
        super(context);
        this.listener = listener;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_dialog_microphone);
        initViews();
    }

    @Override
    public void onClick(View v) {
        if (listener == null) return;

        int id = v.getId();
        if (id == R.id.textView180) {
            listener.onMicOff();
            this.cancel();
        } else if (id == R.id.textView181) {
            listener.onMicOn();
            this.cancel();
        }
    }

    private void initViews() {
        titleText = findViewById(R.id.textView179);
        offText = findViewById(R.id.textView180);
        onText = findViewById(R.id.textView181);

        offText.setOnClickListener(this);
        onText.setOnClickListener(this);
    }

    public interface MicrophoneListener {
        void onMicOn();
        void onMicOff();
    }
}
