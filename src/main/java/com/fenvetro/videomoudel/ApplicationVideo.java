/*
 * Lazily created singleton that implements IAppInterface with an empty init() and keeps the
 * MeetingApplication in a static field. Either setApplication or onCreate fills that field, and
 * getApplication returns null before one of them runs.
 */
package com.fenvetro.videomoudel;

import com.fenvetro.basemodule.activity.MeetingApplication;
import com.fenvetro.basemodule.inter.IAppInterface;

public final class ApplicationVideo implements IAppInterface {
    private static MeetingApplication application;

    @Override
    public void init() {

    }

    private ApplicationVideo() {
    }

    public static ApplicationVideo getInstance() {
        return ApplicationVideo.AppLikeHolder.INSTANCE;
    }


    public static MeetingApplication getApplication() {
        return application;
    }

    public static void setApplication(MeetingApplication application) {
        ApplicationVideo.application = application;
    }


    public  void onCreate(MeetingApplication application){
        ApplicationVideo.application=application;
    }


    /**
     * Loaded on the first getInstance call, which creates the one instance.
     */
    private static class AppLikeHolder {
        private static final ApplicationVideo INSTANCE = new ApplicationVideo();
    }

}
