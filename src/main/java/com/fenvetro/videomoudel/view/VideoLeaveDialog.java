/*
 * Bottom dialog offering leave, end conference and cancel. Taps are sent to the LeaveListener
 * passed to the constructor, and then the dialog closes. setHostLeaveStyle makes the title, the
 * end-conference row and the divider visible. It uses views bound in onCreate, so it works only
 * after the dialog has been shown.
 */
package com.fenvetro.videomoudel.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvetro.videomoudel.R;

public class VideoLeaveDialog extends Dialog implements View.OnClickListener {
    private LeaveListener listener;
    private LinearLayout titleLayout;
    private TextView leaveView,overView;
    private View divider;
    public VideoLeaveDialog(Context context,LeaveListener  listener) {
        super(context);
        this.listener=listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_video_leave);
        initView();
    }

    private void initView(){
        Window window = getWindow();
        // Tapping outside does not close the dialog, so the user has to pick a row.
        this.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        titleLayout=findViewById(R.id.dialogTitle);
        leaveView=findViewById(R.id.textView30);
        overView=findViewById(R.id.textView31);
        divider=findViewById(R.id.view9);
        TextView cancelView=findViewById(R.id.textView32);
        cancelView.setOnClickListener(this);
        leaveView.setOnClickListener(this);
        overView.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        // With a null listener no tap closes the dialog, not even cancel.
        if (listener!=null){
            int id = v.getId();
            if (id==R.id.textView30){
                listener.leaveConference();
                cancel();
            }else if (id==R.id.textView31){
                listener.overConference();
                cancel();
            }else {
                cancel();
            }


        }
    }
    /**
     * Makes the header, the end-conference row and its divider visible.
     */
    public void setHostLeaveStyle(){
        titleLayout.setVisibility(View.VISIBLE);
        overView.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
    }
    public interface LeaveListener{
        void leaveConference();
        void overConference();
    }
}
