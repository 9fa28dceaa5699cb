/*
 * Sends a heartbeat packet on a single-thread scheduler every intervalMillis. Each tick raises
 * missedCount, and a heartbeat-typed packet seen through onRequestSent resets it. When the count
 * passes 5 the tick turns on auto-reconnect. The constructor registers this object as the
 * ParamsHolder listener. Connection events drive the scheduler: a failed connect or a closed
 * status stops it, and onConnected restarts it only once start has been called.
 */
package com.fenvetro.httpmodule.heartbeat;

import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.httpmodule.core.connection.AbstractMessageListener;
import com.fenvetro.httpmodule.core.connection.Connection;
import com.fenvetro.httpmodule.core.message.Message2;
import com.fenvetro.httpmodule.core.message.request.BaseRequest;
import com.fenvetro.httpmodule.core.params.ParamsHolder;
import com.fenvetro.httpmodule.packet.Packet;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class HeartBeatManager extends AbstractMessageListener {
    private Connection connection;
    private ScheduledExecutorService scheduler;
    /**
     * Starts at -1 because the first tick runs at once and raises it to 0. With no reset the ticks
     * give 0, 1 … 6, so the seventh tick is the first above 5; at the default 10000 ms that is 60
     * s after the first tick.
     */
    private AtomicInteger missedCount = new AtomicInteger(-1);
    private long intervalMillis = 10000;
    /**
     * Set by start; onConnected reads it so a reconnect resumes heartbeats only after start was
     * called.
     */
    private boolean running;

    public HeartBeatManager(Connection connection, ParamsHolder paramsHolder) {
        this.connection = connection;
        paramsHolder.setListener(this);
    }

    public void start() {
        running = true;
        scheduleHeartbeat();

    }

    /**
     * A new executor is built only when none exists or the last one was shut down, so repeated
     * calls never stack two fixed-delay schedules on top of each other.
     */
    private void scheduleHeartbeat() {
        if (scheduler == null || scheduler.isShutdown()) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
            scheduler.scheduleWithFixedDelay(heartbeatTask, 0, intervalMillis, TimeUnit.MILLISECONDS);
        }
    }

    private final Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            // After asking for a reconnect the count is reset so the next round starts fresh, and
            // the heartbeat is still sent on this same tick.
            if (missedCount.incrementAndGet() >5) {
                LogUtil.logDebug("HeartBeatManager", "run: 未收到心跳 5次， 重连 ");
                connection.setAutoReconnect(true);
                resetMissedCount();
            }
            // These three type bytes are the same values isHeartbeatAck checks, so a heartbeat
            // packet reported back through onRequestSent counts as a reply.
            Packet packet = new Packet();
            packet.msg_type = 0x05;
            packet.sub_type1 = 0x01;
            packet.sub_type2 = 0x03;
            connection.send(packet.serialize());

        }
    };
    public void onHeartbeatReceived() {
        resetMissedCount();
    }

    @Override
    public void onConnected(Message2 message) {
        if (running) {
            scheduleHeartbeat();
        }
    }

    @Override
    public void onConnectResult(Message2 message, boolean isConnected) {
        if (!isConnected) {
            stopHeartbeat();
        }
    }

    @Override
    public void onStatusChanged(Message2 message, boolean isOpen) {
        if (!isOpen) {
            stopHeartbeat();
        }
    }

    @Override
    public void onRequestSent(Message2 message, BaseRequest request) {
        if (isHeartbeatAck(request)) {
            onHeartbeatReceived();
        }
    }

    private boolean isHeartbeatAck(BaseRequest request) {
         return request instanceof Packet
                 && ((Packet) request).getMsgType() == 0x05
                 && ((Packet) request).getSubType1() == 0x01
                 && ((Packet) request).getSubType2() == 0x03;
    }

    /**
     * The executor is nulled after shutdown so that scheduleHeartbeat builds a new one. Resetting
     * the counter keeps stale misses from carrying into the next connection.
     */
    private void stopHeartbeat() {
        if (scheduler != null && !scheduler.isShutdown()) {
            scheduler.shutdown();
            scheduler = null;
            resetMissedCount();
        }
    }

    @Override
    public void onRequestFinished(Message2 message, BaseRequest request) {
    }


    private void resetMissedCount() {
        missedCount.set(-1);
    }
}
