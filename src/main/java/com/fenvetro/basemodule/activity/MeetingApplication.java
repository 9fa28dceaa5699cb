package com.fenvetro.basemodule.activity;

import android.app.Application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.basemodule.log.LogUtil;

import java.lang.reflect.Method;

public class MeetingApplication extends Application {

    /**
     * The generated route tables. In a Gradle build the arouter-register plugin hands them to
     * ARouter; without it ARouter looks for them in the APK's dex files, which a JVM host lacks.
     */
    private static final String[] ROUTE_TABLES = {"Root$$arouterapi", "Providers$$arouterapi", "Root$$app",
            "Root$$loginmodule", "Root$$contactsmodule", "Providers$$contactsmodule", "Root$$messagemodule",
            "Providers$$messagemodule", "Root$$filemodule", "Providers$$filemodule", "Root$$videomodule",
            "Root$$homemodule", "Root$$usermodule"};

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }


    private void init() {
        // Log output is switched off for the whole app first, before anything else runs.
        LogUtil.setDebugEnabled(false);
        // before init, which already looks up ARouter's own services in these tables
        registerRouteTables();
        ARouter.init(this);
    }

    private void registerRouteTables() {
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : ROUTE_TABLES) {
                register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$" + table);
            }
        } catch (ReflectiveOperationException e) {
            LogUtil.logErrorWithThrowable("MeetingApplication", "registerRouteTables", e);
        }
    }



    @Override
    public void onTerminate() {
        super.onTerminate();
        // onTerminate runs only in emulated processes. On production devices the process is killed
        // without this call.
        ARouter.getInstance().destroy();
    }



}
