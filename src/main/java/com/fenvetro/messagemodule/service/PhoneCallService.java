/*
 * A started, unbound service that rings and vibrates for an incoming call from the TContact passed
 * in the start intent. When the app is not in the foreground, it becomes a foreground service with
 * a call notification built by NotificationHelper. It stops itself after 60 seconds, and onDestroy
 * stops both the vibration and the looping ringtone. A start intent with the action
 * "stopforeground" only removes the foreground state and does not stop the service.
 */
package com.fenvetro.messagemodule.service;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;

import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.messagemodule.chat.ActivityLifecycleTracker;
import com.fenvetro.messagemodule.chat.NotificationHelper;

import java.io.IOException;

public class PhoneCallService extends Service {

    private Vibrator vibrator;
    private MediaPlayer ringPlayer;
    private final String tag = getClass().getSimpleName();
    private TContact contact;
    private String msgId;

    public PhoneCallService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused with an exception; the service works only through startService-style
        // intents.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.logInfo(tag, "startCommand");
        // The action check comes first, so a stop-foreground intent returns before any extras are
        // read.
        if (intent.getAction() != null && intent.getAction().equals("stopforeground")) {
            stopForeground(true);
            return START_NOT_STICKY;
        }
        // Without a contact extra nothing rings or vibrates; the call falls through to the default
        // Service result.
        if (intent.getSerializableExtra("contact") == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        contact = (TContact) intent.getSerializableExtra("contact");
        msgId = intent.getStringExtra("msgId");
        if (!ActivityLifecycleTracker.isInForeground()) {
            // Notification id 2 is used for the call notification; it is posted only when
            // ActivityLifecycleTracker reports the app in the background.
            startForeground(2, NotificationHelper.getInstance().buildCallNotification(this, contact, msgId));
        }

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        long[] pattern = {500, 500, 1000};  //振动规则
        // A repeat index of 1 means: wait 500 ms, vibrate 500 ms, pause 1000 ms, then loop from
        // index 1, so the phone vibrates 500 ms and pauses 1000 ms until cancel() in onDestroy.
        vibrator.vibrate(pattern, 1);
        playRing();
        // Each ringing start posts its own 60000 ms (60 s) timer on the main looper, which calls
        // stopSelf and so triggers onDestroy.
        new Handler().postDelayed(() -> stopService(), 60000);

        return START_NOT_STICKY;
    }

    private void stopService() {
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The vibrator is null if the service is destroyed before any start intent carried a
        // contact.
        if (vibrator != null) {
            vibrator.cancel();
        }
        stopRing();
    }


    private void playRing() {
        LogUtil.logInfo(tag, "playRing");
        AssetFileDescriptor afd = null;
        try {
            afd = this.getAssets().openFd("ringtone.wav");
            // Any player left from an earlier start is stopped and released before a new one is
            // created, so two ringtones never play at once.
            stopRing();
            ringPlayer = new MediaPlayer();
            ringPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            ringPlayer.prepare();
            // Loops until stopRing runs from onDestroy or from the next playRing.
            ringPlayer.setLooping(true);
            ringPlayer.start();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The asset descriptor is closed on both the success and the IOException path, once
            // the player has been prepared from it.
            if (afd != null) {
                try {
                    afd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void stopRing() {
        LogUtil.logInfo(tag, "stopRing");
        if (ringPlayer != null) {
            ringPlayer.stop();
            ringPlayer.release();
            // Clearing the field makes a second stopRing call, from onDestroy after playRing, a
            // no-op.
            ringPlayer = null;
        }
    }
}
