package com.fenvetro.basemodule.activity;

import android.app.Application;

import com.alibaba.android.arouter.d.a_2;
import com.fenvetro.basemodule.log.LogUtil;

public class MeetingApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }


    private void init() {
        // Log output is switched off for the whole app first, before anything else runs.
        LogUtil.setDebugEnabled(false);
        a_2.a(this);
    }



    @Override
    public void onTerminate() {
        super.onTerminate();
        // onTerminate runs only in emulated processes. On production devices the process is killed
        // without this call.
        a_2.a().c();
    }



}
