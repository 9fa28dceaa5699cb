/*
 * Bottom sheet of actions on one conference member: mute or unmute, show details, transfer host,
 * and remove. show(model) opens the dialog, stores the member and runs setStyle, which uses the
 * ConfData host and sponsor flags, and whether the member is the local user, to decide which rows
 * to show. A click goes to the OnConfControlClickListener together with the model, and then the
 * dialog closes. With no listener set, clicks do nothing and the dialog stays open.
 */
package com.fenvetro.videomoudel.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenvetro.videomoudel.R;
import com.fenvetro.videomoudel.bean.ConfViewModel;
import com.fenvetro.videomoudel.model.ConfData;

public class ConfControlDialog extends Dialog implements View.OnClickListener {

    /**
     * Bound in initView to textView28 (title), 27 (mute), 29 (details), 30 (host), 31 (delete) and
     * 32 (cancel).
     */
    private TextView titleView,quietView,detailView,hostView,deleteView,cancelView;
    private ConfViewModel model;

    private OnConfControlClickListener listener;
    public ConfControlDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_dialog_confmember_control);
        initView();
    }

    private void initView(){

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Makes the dialog full width and anchors it to the bottom of the screen.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity= Gravity.BOTTOM;
        window.setAttributes(params);

        titleView=findViewById(R.id.textView28);
        quietView=findViewById(R.id.textView27);
        detailView=findViewById(R.id.textView29);
        hostView=findViewById(R.id.textView30);
        deleteView=findViewById(R.id.textView31);
        cancelView=findViewById(R.id.textView32);

        quietView.setOnClickListener(this);
        detailView.setOnClickListener(this);
        hostView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener!=null){
            int id = v.getId();
            if (id== R.id.textView27){
                // Passes the member's current voiced state so the listener can decide which way to
                // toggle.
                listener.OnVoiceClickEvent(model,model.voiced);
            }else if (id== R.id.textView29){
                listener.OnContactDetailClickEvent(model);
            }else if (id== R.id.textView30){
                // Passes whether the local user is host, which matches the row text chosen in
                // setStyle.
                listener.OnHostClickEvent(model, ConfData.isHost());
            }else if (id== R.id.textView31){
                listener.OnDeleteContactEvent(model);
            }
            // Closes after any click, including the cancel row, which has no branch of its own.
            cancel();
        }
    }
    public void show(ConfViewModel model) {
        // show() comes first because the first show runs onCreate, which binds the views that
        // setStyle uses.
        show();
        this.model=model;
        setStyle();
    }
    @Override
    public void show() {
        super.show();
    }
    public void setStyle(){
        titleView.setText(model.getContactName());
        // A host sees the mute row for every member, and anyone else sees it only for themselves.
        // The row reads "静音" while the member is voiced and "取消静音" otherwise.
        if (!ConfData.isHost()&&!model.isSelf()){
            quietView.setVisibility(View.GONE);
        }else {
            quietView.setVisibility(View.VISIBLE);
            if (model.voiced) quietView.setText("静音");
            else quietView.setText("取消静音");
        }
        // The host row is hidden for yourself. A sponsor who is not host sees "收回主持人", a host sees
        // "设为主持人", and anyone else sees nothing.
        if (model.isSelf()) {
            hostView.setVisibility(View.GONE);
        }else if (ConfData.isSponsor()&&!ConfData.isHost()){
            hostView.setVisibility(View.VISIBLE);
            hostView.setText("收回主持人");
        }else if (ConfData.isHost()){
            hostView.setVisibility(View.VISIBLE);
            hostView.setText("设为主持人");
        }else {
            hostView.setVisibility(View.GONE);
        }
        // Only a host can remove a member, and never themselves.
        if (ConfData.isHost()&&!model.isSelf()){
            deleteView.setVisibility(View.VISIBLE);
        }
        else deleteView.setVisibility(View.GONE);
    }

    public interface OnConfControlClickListener{
        void OnVoiceClickEvent(ConfViewModel model,boolean voice);
        void OnContactDetailClickEvent(ConfViewModel model);
        void OnHostClickEvent(ConfViewModel model,boolean isHost);
        void OnDeleteContactEvent(ConfViewModel model);
    }

    public void setListener(OnConfControlClickListener listener){
        this.listener=listener;
    }
}
