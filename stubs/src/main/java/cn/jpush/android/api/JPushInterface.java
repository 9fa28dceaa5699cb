// Stand-in for JPush (cn.jpush.android.api.JPushInterface), which no Maven repository serves.
// There is no push server behind it: it keeps a per-install registration id and the
// stopped/resumed state in the app's own preferences, so the callers run unchanged.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
    private static final String PREFS = "jpush_standin";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String KEY_STOPPED = "push_stopped";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Registers this install: the first call makes its registration id, later calls keep it. */
    public static void init(Context context) {
        SharedPreferences sp = prefs(context);
        if (sp.getString(KEY_REGISTRATION_ID, "").isEmpty()) {
            String id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
    }

    /** The registration id of this install, or "" while init has never run. */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_REGISTRATION_ID, "");
    }

    /** For the unregister path (JPushHelper.unregisterPush); resumePush undoes it. */
    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
    }

    /** Clears the notifications posted by the push service; this stand-in posts none. */
    public static void clearAllNotifications(Context context) {
    }
}
