/*
 * Shows four switches bound to the preference keys camera, micro, handFree and conferenceDuration.
 * Each starts from the value read through SPUtils, with true when nothing is stored, and each
 * toggle is written at once to the private "userInfo" preferences under the same key.
 */
package com.fenvetro.usermodule.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.databasemodule.sputils.SPUtils;
import com.fenvetro.usermodule.R;

public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_video_set);
        initView();
    }

    private void initView(){
        // The default true means a first visit shows every switch on.
        boolean cameraToggle = (boolean) SPUtils.getUserInfo(getApplicationContext(), "camera", true);
        boolean handFreeToggle = (boolean) SPUtils.getUserInfo(getApplicationContext(), "handFree", true);
        boolean microToggle = (boolean) SPUtils.getUserInfo(getApplicationContext(), "micro", true);

        /**************************视频设置布局*********************************/
        Switch cameraSwitch = findViewById(R.id.switch1);
        // The state is set before the listener is attached, so loading the saved value does not
        // write it back.
        cameraSwitch.setChecked(cameraToggle);
        //开关切换事件
        cameraSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                setSharedPreference("camera", isChecked);
            }
        });

        Switch microSwitch = findViewById(R.id.switch2);
        microSwitch.setChecked(microToggle);
        microSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> setSharedPreference("micro", isChecked));

        Switch handFreeSwitch = findViewById(R.id.switch3);
        handFreeSwitch.setChecked(handFreeToggle);
        handFreeSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> setSharedPreference("handFree", isChecked));


        boolean conferenceToggle = (boolean) SPUtils.getUserInfo(getApplicationContext(), "conferenceDuration", true);
        Switch conferenceSwitch = findViewById(R.id.switch4);
        conferenceSwitch.setChecked(conferenceToggle);
        conferenceSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            setSharedPreference("conferenceDuration", isChecked);
        });
    }

    private void setSharedPreference(String key, boolean value) {
        // Every toggle writes its own key to the "userInfo" preference file in private mode.
        SharedPreferences sp = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        // apply() stores the value in memory at once and writes to disk in the background, so the
        // listener never blocks on I/O.
        editor.apply();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
}
