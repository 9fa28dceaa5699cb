// Stand-in for JPush's cn.jpush.android.api.JPushMessage (not served by Maven): the result of a
// tag/alias/mobile-number operation, passed to JPushMessageReceiver.
package cn.jpush.android.api;

public class JPushMessage {
}
