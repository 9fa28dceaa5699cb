// Stand-in for JPush's cn.jpush.android.api.CustomMessage (not served by Maven): a custom
// (pass-through) message as handed to JPushMessageReceiver.onMessage.
package cn.jpush.android.api;

public class CustomMessage {
    public String messageId;
    public String message;
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{messageId='" + messageId + "', message='" + message + "', extra='" + extra + "'}";
    }
}
