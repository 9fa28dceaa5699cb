/*
 * Holds one lazily created instance, built by the nested holder class on the first getInstance
 * call; setApplication stores the given application in a static field.
 */
package com.fenvetro.messagemodule.ui;

import com.fenvetro.basemodule.activity.MeetingApplication;

public final class MeetingAppHolder {
    private static MeetingApplication application;
    private MeetingAppHolder(){

    }
    public static MeetingAppHolder getInstance() {
        return MeetingAppHolder.SingletonHolder.INSTANCE;
    }
    public void setApplication(MeetingApplication app){
        application=app;
    }
    private static class SingletonHolder {
        private static final MeetingAppHolder INSTANCE = new MeetingAppHolder();
    }

}
