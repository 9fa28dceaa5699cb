// Stand-in for JPush's cn.jpush.android.ups.UPSTurnCallBack (not served by Maven).
package cn.jpush.android.ups;

public interface UPSTurnCallBack<T> {
    void onResult(T result);
}
