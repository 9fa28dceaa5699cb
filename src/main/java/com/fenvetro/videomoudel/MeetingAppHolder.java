/*
 * Stores a MeetingApplication in a static field; setApplication goes through the lazily created
 * singleton, while getApplication is static and returns null until something is set.
 */
package com.fenvetro.videomoudel;

import com.fenvetro.basemodule.activity.MeetingApplication;

public final class MeetingAppHolder {
    private static MeetingApplication application;

    private MeetingAppHolder(){}

    public static MeetingAppHolder getInstance(){
        return InstanceHolder.INSTANCE;
    }

    public static MeetingApplication getApplication() {
        return application;
    }

    public void setApplication(MeetingApplication application) {
        MeetingAppHolder.application = application;
    }

    private static class InstanceHolder {
        private static final MeetingAppHolder INSTANCE = new MeetingAppHolder();
    }
}
