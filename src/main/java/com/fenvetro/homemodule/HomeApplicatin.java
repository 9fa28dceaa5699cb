/*
 * Keeps a static MeetingApplication reference for the home module. onCreate and setApplication
 * both write the same static field, and getApplication returns null until one of them has run. The
 * holder class creates the single instance lazily.
 */
package com.fenvetro.homemodule;

import com.fenvetro.basemodule.activity.MeetingApplication;

public class HomeApplicatin {

    private static MeetingApplication application;

    private HomeApplicatin(){}

    public static HomeApplicatin getInstance(){
        return AppLikeHolder.INSTANCE;

    }

    private static class AppLikeHolder{

        private static final HomeApplicatin INSTANCE =new HomeApplicatin();
    }

    public static MeetingApplication getApplication() {
        return application;
    }

    public static void setApplication(MeetingApplication application) {
        HomeApplicatin.application = application;
    }

    public void onCreate(MeetingApplication appLike){
        application =  appLike;
    }
}
