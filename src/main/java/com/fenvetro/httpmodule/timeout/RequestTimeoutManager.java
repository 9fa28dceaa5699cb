/*
 * Tracks sent requests by id and reports any not confirmed within TIME_OUT. addRequest stores the
 * request and queues a TimeoutTask in a DelayQueue. One worker thread takes each task as it
 * expires and, if the request is still pending, removes it and passes it to
 * handleSendFailedPacket. The connection listener removes the request on onRequestFinished and
 * passes both packets to onSendSuccess. The worker ignores ids the listener has already removed;
 * the map is concurrent because both threads change it.
 */
package com.fenvetro.httpmodule.timeout;

import com.fenvetro.httpmodule.core.ConfSocketManager;
import com.fenvetro.httpmodule.core.connection.AbstractMessageListener;
import com.fenvetro.httpmodule.core.connection.Connection;
import com.fenvetro.httpmodule.core.error.RequestException;
import com.fenvetro.httpmodule.core.message.Message2;
import com.fenvetro.httpmodule.core.message.request.BaseRequest;
import com.fenvetro.httpmodule.packet.Packet;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class RequestTimeoutManager {
    private Map<Integer, BaseRequest> pendingRequests = new ConcurrentHashMap<>();
    private DelayQueue<TimeoutTask> timeoutQueue = new DelayQueue<>();
    private ExecutorService executor;
    private Connection connection;
    private AbstractMessageListener listener = new AbstractMessageListener() {


        @Override
        public void onRequestFinished(Message2 message, BaseRequest request) {
            if (pendingRequests.isEmpty()) {
                return;
            }
            // The removed entry is null when the id was not pending, for example after a timeout,
            // and that null is passed on as the second argument.
            BaseRequest baseRequest = pendingRequests.remove(request.getRequestId());
            ConfSocketManager.getInstance().onSendSuccess((Packet) request, (Packet) baseRequest);
        }
    };

    public RequestTimeoutManager(Connection connection) {
        this.connection = connection;
        connection.addListener(listener);
        startMonitor();
    }

    /**
     * Reusing an id replaces the stored request but queues a second task. The first task to expire
     * removes the entry, and the later one finds nothing.
     */
    public void addRequest(BaseRequest request) {
        pendingRequests.put(request.getRequestId(), request);
        timeoutQueue.add(new TimeoutTask(request.getRequestId()));
    }

    public void startMonitor() {
        // Returns early while a worker is running, so at most one monitor thread consumes the
        // queue.
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        } else {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                while (!Thread.currentThread().isInterrupted()) {
                try {
                    // take blocks until the head task's delay reaches zero or below.
                    TimeoutTask task = timeoutQueue.take();
                    if (task != null) {
                        BaseRequest baseRequest = pendingRequests.remove(task.requestId);
                        if (baseRequest != null) {
                            ConfSocketManager.getInstance().handleSendFailedPacket((Packet) baseRequest);
                            // Thrown only to be caught and logged below; the loop goes on. Only an
                            // InterruptedException, delivered by shutdownNow in stopMonitor, ends
                            // the worker.
                            throw new RequestException("请求超时了 或者 没有收到发送成功消息");

                        }
                    }
                } catch (InterruptedException | RequestException e) {
                    e.printStackTrace();
                    if (e instanceof InterruptedException) {
                        return;
                    }
                }
                    // Waits for the next task until stopMonitor interrupts this worker.
                }
            }
        });
    }
    //10s 未收到ack 或发送失败 确认
    private static final int TIME_OUT = 10 * 1000;
    class TimeoutTask implements Delayed{
        Integer requestId;
        /**
         * Wall-clock deadline. Example: created at 1000 ms gives 11000, and getDelay at 4000 ms
         * returns 7000.
         */
        long expireAt;

        public TimeoutTask(Integer requestId) {

            this.requestId = requestId;
            this.expireAt = System.currentTimeMillis() + TIME_OUT;
        }
        @Override
        public long getDelay(TimeUnit unit) {
            return expireAt - System.currentTimeMillis();
        }

        @Override
        public int compareTo(Delayed o) {
            return compareDelay(o);
        }
        /**
         * Orders tasks by remaining delay, so the soonest to expire heads the queue; the
         * difference is cast to int.
         */
        public int compareDelay(Delayed delayed){
            return  (int) (getDelay(TimeUnit.MILLISECONDS) - delayed.getDelay(TimeUnit.MILLISECONDS));
        }
    }

    /**
     * shutdownNow interrupts the worker so its blocked take throws and run returns. Nulling the
     * executor lets startMonitor build a new one.
     */
    public void stopMonitor() {
        if (executor != null && !executor.isShutdown()) {
            executor.shutdownNow();
            executor = null;
        }
    }
}
