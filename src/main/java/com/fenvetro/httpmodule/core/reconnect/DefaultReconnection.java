/*
 * Retries a connection on a private HandlerThread. Status and connect-result callbacks schedule
 * reconnectTask after reconnectDelay; the task calls reconnect when the connection allows it, or
 * reposts itself when it does not. The thread is created on first scheduling and torn down on a
 * successful connection, a false result, a false status, a detach or a RequestException, so the
 * next schedule starts a fresh one. The static reconnectCount caps scheduling from connect results
 * at five.
 */
package com.fenvetro.httpmodule.core.reconnect;

import android.os.Handler;
import android.os.HandlerThread;

import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.httpmodule.api.NetworkUtils;
import com.fenvetro.httpmodule.core.error.RequestException;
import com.fenvetro.httpmodule.core.log.SocketLogger;
import com.fenvetro.httpmodule.core.message.Message2;

/**
 * <p>
 * 默认实现的socket断开重连
 */
public class DefaultReconnection extends AbstractSocketListener {

    /**
     * Static, so the count is shared by every instance. It rises on each true connect result, and
     * after the fifth no further reconnect is scheduled until a connection succeeds again.
     */
    private static int reconnectCount = 0;//尝试重新连接频次

    private HandlerThread handlerThread;
    private Handler handler;
    private long reconnectDelay = 500;

    /**
     * Runs on the handler thread. After a reconnect call that does not throw, it does not repost
     * itself; further attempts come only from new callbacks.
     */
    private final Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {

            LogUtil.logInfoWithCaller("重连开始:" + detached);
            // Checked first so that a detach made while a task was pending ends the thread instead
            // of reconnecting.
            if (detached) {
                stopHandlerThread();
                return;
            }
            if (connection.canReconnect()) {
                try {
                    connection.reconnect();
                } catch (RequestException e) {
                    stopHandlerThread();
                }
            } else {
                SocketLogger.debug("DefaultReconnection", "run: 当前条件不允许重连，尝试就5s后重试");
                // Waits reconnectDelay (500 ms) and checks canReconnect again, looping until it
                // allows a reconnect or the thread is stopped.
                handler.postDelayed(reconnectTask, reconnectDelay);
            }
        }
    };

    private void scheduleReconnect() {
        // The thread and handler are created together and cleared together in stopHandlerThread,
        // so a null thread means there is no handler.
        if (handlerThread == null) {
            handlerThread = new HandlerThread("thread_handle");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
        SocketLogger.debug("DefaultReconnection", "reconnect:  重连开始 delay 500ms");

        // Removing first keeps at most one pending task, so repeated calls restart the delay
        // rather than stacking attempts.
        handler.removeCallbacks(reconnectTask);
        handler.postDelayed(reconnectTask, reconnectDelay);
    }

    private void stopHandlerThread() {
        if (handlerThread != null && handlerThread.isAlive()) {
            // quit drops pending messages, so a queued reconnectTask never runs.
            handlerThread.quit();
            this.handlerThread = null;
            this.handler = null;
        }
    }

    @Override
    public void onConnected(Message2 message2) {
        reconnectCount = 0;
        stopHandlerThread();
    }

    @Override
    public void onConnectResult(Message2 message2, boolean result) {
        if (!result) {
            stopHandlerThread();
            return;
        }
        reconnectCount++;
        // For example, the sixth true result makes the count 6 and returns without scheduling;
        // onConnected resets it to 0.
        if (reconnectCount > 5 || !NetworkUtils.isNetworkAvailable()) {
            return;
        }
        scheduleReconnect();
    }


    @Override
    public void onStatusChanged(Message2 message2, boolean status) {
        if (status) {
            scheduleReconnect();
        } else {
            stopHandlerThread();
        }
    }

    @Override
    public boolean isConnected() {
        return handlerThread != null && handlerThread.isAlive();
    }


}
