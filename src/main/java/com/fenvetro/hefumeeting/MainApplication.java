/*
 * Sets up the application process: onCreate publishes the instance, hands the application object
 * to several module holders, and initialises crypto, crash handling, TbsInitializer and Bugly.
 * attachBaseContext runs before onCreate, so MultiDex and Tinker are installed before any of that
 * setup code executes.
 */
package com.fenvetro.hefumeeting;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.fenvetro.basemodule.activity.MeetingApplication;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.commonmodule.security.CryptoHelper;
import com.fenvetro.hefumeeting.ui.TbsInitializer;
import com.fenvetro.hefumeeting.util.CrashHandler;
import com.fenvetro.httpmodule.ApplicationHttp;
import com.fenvetro.loginmodule.LoginApplicationHolder;
import com.fenvetro.messagemodule.chat.ActivityLifecycleTracker;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;

public class MainApplication extends MeetingApplication {

    /**
     * Assigned in onCreate, so it stays null for any code that reads it before the application has
     * been created.
     */
    public static MainApplication instance;
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The activity tracker is registered before the module holders receive the application, so
        // activity lifecycle callbacks are tracked from the start.
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        LoginApplicationHolder.getInstance().setApplication(this);
        com.fenvetro.videomoudel.MeetingAppHolder.getInstance().setApplication(this);
        ApplicationHttp.getInstance().setApplication(this);
        com.fenvetro.messagemodule.ui.MeetingAppHolder.getInstance().setApplication(this);
        com.fenvetro.databasemodule.MeetingAppHolder.getInstance().setApplication(this);
       CryptoHelper.init(this);
        CrashHandler.getInstance().init(this);
        TbsInitializer.getInstance().init(this);

        Bugly.init(this, "YOUR_BUGLY_APP_ID", true);

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here rather than in onCreate because classes in secondary dex files can't be
        // loaded until MultiDex.install has run.
        MultiDex.install(base);
        Beta.installTinker();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        LogUtil.logWarn("application","onTerminate");
    }
}
