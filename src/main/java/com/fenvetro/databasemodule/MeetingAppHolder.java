/*
 * Lazily created singleton that stores the MeetingApplication in a static field.
 */
package com.fenvetro.databasemodule;

import com.fenvetro.basemodule.activity.MeetingApplication;

public class MeetingAppHolder {

    private static MeetingApplication application;

    private MeetingAppHolder() {
    }

    public static MeetingAppHolder getInstance() {
        return SingletonHolder.instance;
    }

    public void setApplication(MeetingApplication application) {
        this.application = application;
    }

    /**
     * The holder class is initialised on the first getInstance call, creating the single instance
     * then.
     */
    private static class SingletonHolder {
        private static final MeetingAppHolder instance = new MeetingAppHolder();
    }

}
