package com.fenvetro.messagemodule.chat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.messagemodule.R;

/**
 * Sends the conference and incoming-call notifications on one high-importance "VIDEO" channel. The
 * conference notification uses id 2; the id 3 constant is not used by the code here.
 */
public class NotificationHelper {
    public final int notificationIdCall = 3;
    public final int notificationIdConference = 2;
    public final String channelName = "福讯渠道";
    public final String appTag = "CONSTANCE";
    public final String videoChannelId = "VIDEO";
    private final String inviteMessageFormat = "%s邀请你进行视频通话";

    private final String tag=this.getClass().getSimpleName();

    private NotificationManager notificationManager;

    public NotificationHelper() {
    }

    /**
     * Always returns the same holder instance, which the JVM creates on the first call. The public
     * constructor still allows separate instances with their own cached manager.
     */
    public static NotificationHelper getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Caches the manager from whichever context is passed first; later contexts only satisfy the
     * signature.
     */
    public NotificationManager getNotificationManager(Context context) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        return notificationManager;
    }

    /**
     * Only reached from SDK 26+ branches, which is what makes the API-26-only channel call below
     * legal.
     */
    private void ensureVideoChannel(String channelId, Context context) {
        getNotificationManager(context);
        // Re-creating an existing channel id is a no-op apart from name and description, so the
        // vibration settings from the first creation persist.
        this.createVideoChannel(channelId, "视频通知", NotificationManager.IMPORTANCE_HIGH, context);
    }

    @RequiresApi(
            api = Build.VERSION_CODES.O
    )
    private void createVideoChannel(String channelId, String channelName, int importance, Context context) {
        // The first parameter is used as the channel id and the second as the user-visible channel
        // name.
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        channel.enableVibration(true);
        channel.setVibrationPattern(new long[]{1000L, 500L, 2000L});
        this.getNotificationManager(context).createNotificationChannel(channel);
    }

    /**
     * Removes only the notification posted under id 2.
     */
    public void cancelConferenceNotification(Context context) {
        this.getNotificationManager(context).cancel(this.notificationIdConference);
    }

    public Notification buildConferenceNotification(Context context, Boolean isCallFromCall2Conference) {
        Intent intent = isCallFromCall2Conference ? new Intent("hf OPEN CONFERENCE") : new Intent("hf open video");
        // With request code 0, every call cancels the earlier pending broadcast and makes a new one
        // with the latest intent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder notification;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            notification = new NotificationCompat.Builder(context);
        } else {
            this.ensureVideoChannel("VIDEO", context);
            notification = new NotificationCompat.Builder(context, "VIDEO");
        }

        // The priority only matters below SDK 26, where there are no channels.
        notification.setContentTitle(context.getString(R.string.app_name)).setContentText(context.getString(R.string.notification_conference_running)).setContentIntent(pendingIntent).setSmallIcon(R.mipmap.ic_launcher_round).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher_round)).setPriority(NotificationCompat.PRIORITY_LOW).setAutoCancel(false);
        Notification n = notification.build();
        // FLAG_ONGOING_EVENT keeps the user from swiping it away. Plain assignment replaces any
        // flags the builder set instead of adding to them.
        n.flags = Notification.FLAG_ONGOING_EVENT;
        return n;
    }

    /**
     * The open action starts an activity and the cancel action sends a broadcast carrying msgId.
     * Both use request code 0 with FLAG_CANCEL_CURRENT, so a newer call's msgId replaces an older
     * one.
     */
    public Notification buildCallNotification(Context context, TContact contact, String msgId) {
        Intent intent = new Intent("notification.main");
        Intent intentCancel = new Intent("hf cancel phonecall");
        intentCancel.putExtra("msgId", msgId);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        PendingIntent pendingIntentCancel = PendingIntent.getBroadcast(context, 0, intentCancel, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder notification;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            notification = new NotificationCompat.Builder(context);
        } else {
            this.ensureVideoChannel("VIDEO", context);
            notification = new NotificationCompat.Builder(context, "VIDEO");
        }

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_remote_phonecall);
        remoteViews.setTextViewText(R.id.tv_contact, contact.getUser_name());
        remoteViews.setTextViewText(R.id.tv_content, String.format("%s邀请你进行视频通话", contact.getContactName()));
        remoteViews.setOnClickPendingIntent(R.id.tv_call, pendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.tv_cancel, pendingIntentCancel);
        // The custom RemoteViews layout replaces the standard title and text layout where the
        // platform honours setContent.
        notification.setContentTitle(contact.getUser_name()).setContentText(String.format("%s邀请你进行视频通话", contact.getContactName())).setSmallIcon(R.mipmap.ic_launcher).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher)).setVibrate(new long[]{1000L, 500L, 2000L}).setWhen(System.currentTimeMillis()).setPriority(NotificationCompat.PRIORITY_MAX).setCategory(NotificationCompat.CATEGORY_CALL).setContent(remoteViews).setAutoCancel(false);
        return notification.build();
    }

    public static class InstanceHolder {
        private static NotificationHelper instance = new NotificationHelper();
    }
}
