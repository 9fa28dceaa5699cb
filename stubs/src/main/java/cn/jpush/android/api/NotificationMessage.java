// Stand-in for JPush's cn.jpush.android.api.NotificationMessage (not served by Maven): a
// notification as handed to the JPushMessageReceiver callbacks; notificationExtras is its JSON extras.
package cn.jpush.android.api;

public class NotificationMessage {
    public String msgId;
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{msgId='" + msgId + "', notificationTitle='" + notificationTitle
                + "', notificationContent='" + notificationContent + "', notificationExtras='" + notificationExtras + "'}";
    }
}
