package com.fenvetro.hefumeeting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import android.app.Instrumentation;

import androidx.core.content.FileProvider;
import androidx.test.platform.app.InstrumentationRegistry;

import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.databasemodule.room.utils.HFRoomDatabase;
import com.fenvetro.httpmodule.core.SocketManager;
import com.fenvetro.httpmodule.core.reconnect.DefaultReconnection;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;
import com.fenvetro.databasemodule.sputils.SPUtils;

/** Runs the app as Android would under Robolectric: the launcher from the manifest, then each screen it starts. */
final class AppRunner {
    /** The replacement server, started once per Robolectric sandbox before any app class reads its address. */
    static final Backend BACKEND = startBackend();

    private AppRunner() {
    }

    private static Backend startBackend() {
        keepTheJvmOnACrash();
        try {
            Backend backend = Backend.start(0, 0, new File("stubs/seed.json"), new File("src/main/assets"));
            System.setProperty("hefu.server", backend.setting());
            return backend;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * On an uncaught exception the crash reporter ends the process, as Android would end the app.
     * Here the process is the test JVM that every test class shares, and work that an earlier test
     * left running may still fail after that test: the exit is refused, the exception still logged.
     */
    @SuppressWarnings("removal")
    private static void keepTheJvmOnACrash() {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                for (StackTraceElement frame : Thread.currentThread().getStackTrace()) {
                    if (frame.getClassName().startsWith("com.tencent.bugly")) {
                        throw new SecurityException("the crash reporter may not end the test JVM");
                    }
                }
            }
        });
    }

    /** Runs the main looper until the condition holds (background work such as HTTP calls included), or fails after 10 s. */
    static void await(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle(0);
        }
    }

    /** Waits for the app to start an activity and starts it. */
    static Activity awaitNext() {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return start(next[0]);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The application of the test that last launched the app. */
    private static Application launched;

    /**
     * Each test is a new start of the app, but the JVM and its static state are shared: the first
     * launch of a test ends what the last test left (its main screen, socket, database, the tabs'
     * single instances, the event bus) as the end of its process would have.
     */
    private static void freshProcess() {
        if (launched == app()) {
            return;
        }
        launched = app();
        Activity host = com.fenvetro.hefumeeting.ui.message.MessageFragment.getInstance().getActivity();
        if (host != null && !host.isDestroyed()) {
            Instrumentation android = InstrumentationRegistry.getInstrumentation();
            android.callActivityOnPause(host);
            android.callActivityOnStop(host);
            android.callActivityOnDestroy(host);
        }
        SocketManager.getInstance().disconnect();
        try {
            Thread.sleep(500); // database writes still running finish before the database closes
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        HFRoomDatabase.closeDatabase();
        UserAppParams.clear();
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>()); // roots in the last test's folders
        ReflectionHelpers.setStaticField(DefaultReconnection.class, "reconnectCount", 0);
        ReflectionHelpers.setStaticField(com.fenvetro.hefumeeting.ui.message.MessageFragment.class, "messageFragment", null);
        ReflectionHelpers.setStaticField(com.fenvetro.hefumeeting.ui.dashboard.DashboardFragment.class, "dashboardFragment", null);
        ReflectionHelpers.setStaticField(com.fenvetro.hefumeeting.ui.home.HomeFragment.class, "homeFragment", null);
        ReflectionHelpers.setStaticField(com.fenvetro.hefumeeting.ui.notifications.NotificationsFragment.class, "myFragment", null);
    }

    /** Starts the manifest's launcher activity with the intent the home screen sends. */
    static Activity launch() {
        freshProcess();
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(intent);
    }

    /** Creates, starts and resumes the activity that the intent names. */
    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle(0);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the main looper run for the given time, then returns the activity started meanwhile, or null. */
    static Activity follow(long millis) {
        idle(millis);
        Intent next = shadowOf(app()).getNextStartedActivity();
        return next == null ? null : start(next);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The first text view under root, depth first, that the test accepts, or null. */
    static TextView find(View root, Predicate<TextView> accept) {
        if (root instanceof TextView && accept.test((TextView) root)) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), accept);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text of the last toast; the app's toasts carry their text in a view of their own. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View text = toast.getView() == null ? null : toast.getView().findViewById(com.fenvetro.commonmodule.R.id.textView14);
        return text == null ? ShadowToast.getTextOfLatestToast() : ((TextView) text).getText().toString();
    }

    /** Creates and starts the service the app last asked to start, as Android would. */
    static Service startService() {
        Intent intent = shadowOf(app()).getNextStartedService();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Puts the text into the view, as typing would: only into a field that shows. */
    static void type(Activity screen, int id, String text) {
        TextView field = screen.findViewById(id);
        reachable(field);
        field.setText(text);
        idle(0);
    }

    /** A tap on the view with this id. */
    static void click(Activity screen, int id) {
        tap(screen.findViewById(id));
    }

    /**
     * A finger's tap: only a clickable view that shows and has a width and a height takes it, and
     * it acts on it (a switch or a check box toggles, which needs no listener).
     */
    static void tap(View view) {
        reachable(view);
        if (!view.isClickable() || !view.performClick() && !(view instanceof Checkable)) {
            throw new AssertionError("not clickable: " + name(view));
        }
        idle(0);
    }

    /** A tap on the view or the nearest parent that handles one, as a finger's tap on the text would. */
    static void tapHandler(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    /** A long press on the view or the nearest parent that takes one, as a finger's hold on the text would. */
    static void longPress(View view) {
        while (!view.isLongClickable()) {
            view = (View) view.getParent();
        }
        reachable(view);
        if (!view.performLongClick()) {
            throw new AssertionError("no long press: " + name(view));
        }
        idle(0);
    }

    /** A small picture in the app's files, as the album would hand it over. */
    static Uri picture() throws Exception {
        File png = new File(app().getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(png);
    }

    /** Fails unless a user can see the view: it and its parents are visible, and it has a size. */
    static void reachable(View view) {
        idle(0); // the last change's layout
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError("not shown or no size: " + name(view) + " " + view.getWidth() + "x" + view.getHeight());
        }
    }

    private static String name(View view) {
        return view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
    }

    /**
     * From the launcher through the password login to the main screen, as a returning user would,
     * with the app's socket service started and authenticated. Returns the main screen.
     */
    static Activity login(String phone, String password) {
        SPUtils.putAppInfo(app(), "guideState", false);
        launch();
        Activity verification = follow(2400);
        click(verification, com.fenvetro.loginmodule.R.id.textView37);
        Activity login = follow(0);
        click(login, com.fenvetro.loginmodule.R.id.imageView12);
        type(login, com.fenvetro.loginmodule.R.id.textView3, phone);
        type(login, com.fenvetro.loginmodule.R.id.textView4, password);
        click(login, com.fenvetro.loginmodule.R.id.textView5);
        Activity main = awaitNext();
        startService();
        await(() -> BACKEND.online(phone));
        return main;
    }

    /** Draws the activity's window into target/screenshots/NAME.png. */
    static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshots", name + ".png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }
}
