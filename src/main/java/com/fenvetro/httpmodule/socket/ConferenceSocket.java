/*
 * Keeps one TCP connection to the conference server as a shared singleton, writing queued
 * ConfV1Packet objects and handing received frames to EventBus subscribers. initThread connects on
 * a pool thread, starts a send loop and a receive loop, and queues a Diffie-Hellman public key. A
 * received Other 1/1 frame lets createAesKey derive AesByteArray and queue a token packet, and the
 * success reply to that token posts a connected event, pulls unread messages and starts the
 * heartbeat. The static flags isConnected, isConnecting and isLogin gate every connect and restart
 * attempt.
 */
package com.fenvetro.httpmodule.socket;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.commonmodule.encryption.ClientEncryption;
import com.fenvetro.commonmodule.security.DiffieHellman;
import com.fenvetro.httpmodule.custom.ConstanceUrl;
import com.fenvetro.httpmodule.socket.bean.ConfV1Packet;
import com.fenvetro.httpmodule.socket.bean.ContactFilePacket;
import com.fenvetro.httpmodule.socket.bean.ContactImagePacket;
import com.fenvetro.httpmodule.socket.bean.ContactTextPacket;
import com.fenvetro.httpmodule.socket.bean.ContactVoicePacket;
import com.fenvetro.httpmodule.socket.bean.GroupFilePacket;
import com.fenvetro.httpmodule.socket.bean.GroupImagePacket;
import com.fenvetro.httpmodule.socket.bean.GroupSpeechPacket;
import com.fenvetro.httpmodule.socket.bean.GroupTextPacket;
import com.fenvetro.httpmodule.socket.bean.UnReadPacket;
import com.fenvetro.httpmodule.socket.enums.GroupChatSubType2;
import com.fenvetro.httpmodule.socket.enums.PrivateChatMsgSubType2;
import com.fenvetro.httpmodule.socket.enums.SocketMsgType;
import com.fenvetro.httpmodule.api.NetworkUtils;
import com.fenvetro.httpmodule.utils.PollingUtil;
import com.fenvetro.httpmodule.utils.UserUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 会议服务器 v1版本  socket通信
 */
public class ConferenceSocket {

    private static final String TAG = "ConferenceSocket";

    /**
     * Shared by both loops and the reconnect logic: the send and receive loops run only while it
     * is true, and initThread and restart refuse to start a new connection while it or
     * isConnecting is set. It is rewritten by start, by the public isConnected() method and by the
     * failure paths in both loops.
     */
    private static boolean isConnected = false;
    /**
     * True only while start() runs; initThread and restart log and return while it is set.
     */
    private static boolean isConnecting = false;
    /**
     * Public flag that this class reads but never sets. When false, initThread creates nothing,
     * start returns false, restart does not reconnect, and the heartbeat task calls restart
     * instead of queuing a heartbeat.
     */
    public  static boolean isLogin = false;

    /**
     * start reuses this socket while it is non-null; close sets it back to null, so the next start
     * opens a new one.
     */
    private Socket socket;
    /**
     * Both streams are taken from the socket in start, once it reports connected, and are closed
     * by close. The send loop writes only to socketOutputStream and the receive loop reads only
     * from socketInputStream.
     */
    private OutputStream socketOutputStream;
    private InputStream socketInputStream;
    /**
     * Outgoing FIFO queue. Producers append through addSendPackets or addSendControlPackets, and
     * the send loop peeks index 0, writes it, then removes it, so a packet stays queued until its
     * bytes have been flushed.
     */
    private List<ConfV1Packet> sendPackets = new ArrayList<>();
    /**
     * Packets already written and waiting for an Operation reply. handleReceivePacket finds the
     * match with indexOf, so matching depends on ConfV1Packet.equals, and normally removes the
     * entry once the reply is handled. Heartbeats are never added here.
     */
    private List<ConfV1Packet> sendedPackets = new ArrayList<>();

    /**
     * A new cached pool is created by each initThread call that passes its checks. It runs the
     * connect task and the two long-lived loops, and close shuts it down.
     */
    private ExecutorService mThreadPool;

    /**
     * Key pair created by exchangeDHPublicKey for the current connection. createAesKey combines it
     * with the server's public key, so that reply is only usable after this field has been set.
     */
    private DiffieHellman dhCoder;

    /**
     * MD5 of the shared Diffie-Hellman secret. createAesKey sets it and each start clears it to
     * null. handleControlFailedPacket checks it before logging a failure body as text.
     */
    public static byte[] AesByteArray;

    /**
     * Private, so the only instance is the one getInstance returns.
     */
    private ConferenceSocket() {
    }

    /**
     * Returns the single shared instance. The holder class is initialised on the first call, and
     * JVM class initialisation guarantees the instance is built exactly once.
     */
    public static final ConferenceSocket getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 内部类中的静态常量对象
     * 持有单例类的对象的实例
     */
    private static class SingletonHolder {
        private static final ConferenceSocket INSTANCE = new ConferenceSocket();
    }

    /**
     * 初始化线程池
     */
    public void initThread() {
        // Only logged; the pool size does not depend on it.
        int cpuNumbers = Runtime.getRuntime().availableProcessors();

        // A new pool is created only when no connect is in progress and no connection is up;
        // otherwise the call only writes a log line.
        if (!isConnecting && !isConnected) {
            Log.d(TAG, "initThread: cupNumbers=" + cpuNumbers);
            // When isLogin is false the method returns without creating a pool or logging
            // anything.
            if (isLogin) {
                // A cached pool is used because the connect task and both loops hold threads at
                // the same time, and the two loops keep theirs for the life of the connection.
                mThreadPool = Executors.newCachedThreadPool();
                mThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // On success the send and receive loops are submitted first and the DH
                            // public key is queued after them. The send loop then writes that key
                            // as the connection's first packet, unless older packets are still
                            // waiting in sendPackets.
                            if (start()) {
                                send();
                                receive();
                                exchangeDHPublicKey();
                            } else {
                                // At this point isConnecting and isConnected are both false, so
                                // the autoRestart call below goes ahead with close and a fresh
                                // initThread, provided the user is logged in and the network is
                                // available.
                                Log.d(TAG, "run: socket 连接失败");
                                distributeNetworkStateMessage(false);
                                autoRestart();
                            }

                        } catch (Exception e) {
                            // An exception from start or from submitting the receive loop also
                            // leads to a reconnect attempt. send() swallows its own submission
                            // errors, so those do not reach this handler.
                            autoRestart();
                        }
                    }
                });
            }
        } else {
            Log.d(TAG, "run: socket 连接中 或者 已连接");
        }
    }

    /**
     * 开始连接
     *
     * @return
     */
    public boolean start() {
        // Set before the login check so that concurrent initThread or restart calls see a connect
        // in progress. Every return path resets it to false.
        isConnecting = true;
        Log.d(TAG, "start: 开始 连接");
        if (!isLogin) {
            isConnecting = false;
            return false;
        }
        try {
            // Clears the previous session key so it is not used on this connection before
            // createAesKey derives a new one.
            AesByteArray = null;
            // An existing socket is reused as is. Only after close has nulled it does a new socket
            // connect to the host and port from ConstanceUrl, and connect(SocketAddress) blocks
            // until the connection succeeds or fails.
            if (socket == null) {
                socket = new Socket();
                socket.connect(new InetSocketAddress(ConstanceUrl.getSocketUrl(), ConstanceUrl.getPort()));
            }

            // Socket.isConnected reports whether this socket was ever connected, not whether the
            // peer is still there, so a reused socket that the server has dropped still reads true
            // here.
            isConnected = socket.isConnected();
            if (isConnected) {
                socketOutputStream = socket.getOutputStream();
                socketInputStream = socket.getInputStream();
            }
        } catch (Exception e) {
            // On failure isConnected keeps its earlier value. Every path that reaches start
            // through initThread or restart has it false, so the method then returns false.
            distributeNetworkStateMessage(false);
            Log.e(TAG, "start: 开始 方法 异常");
        }
        isConnecting = false;
        Log.d(TAG, "socket is connected = " + isConnected);
        return isConnected;
    }

    /**
     * 发送消息任务
     */
    private void send() {
        try {
            // The loop writes at most one packet per pass while isConnected stays true and sleeps
            // when the queue is empty.
            mThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    while (isConnected) {
                        try {
                            // After close has nulled the socket, this branch fails. The loop then
                            // reports the disconnect, flags the queued packets as failed, calls
                            // restart and stops.
                            if (socket != null && !socket.isOutputShutdown()) {
                                ConfV1Packet confPacket = null;
                                // The head is only peeked under the lock and the write happens
                                // outside it, so producers are not blocked while a large packet is
                                // written.
                                synchronized (ConferenceSocket.this) {
                                    if (sendPackets.size() > 0) {
                                        confPacket = sendPackets.get(0);
                                    }
                                }
                                if (confPacket != null) {
                                    // Writes the packet's full wire form as built by
                                    // getBodyByteArray. The packet is removed only after the
                                    // flush, so if the write throws it stays at the head of the
                                    // queue.
                                    socketOutputStream.write(confPacket.getBodyByteArray());
                                    socketOutputStream.flush();
                                    synchronized (ConferenceSocket.this) {
                                        sendPackets.remove(confPacket);
                                    }
                                    // msg_type 5 with sub types 1 and 3 is the packet heartbeat()
                                    // builds; it is not tracked for an Operation reply.
                                    if (confPacket.msg_type == 5
                                            && confPacket.sub_type1 == 1
                                            && confPacket.sub_type2 == 3) {
                                        // 心跳包不等待操作结果
                                    } else {
                                        // Every other written packet waits here until an Operation
                                        // reply matches it. Entries whose reply never arrives
                                        // remain in the list, because close does not clear it.
                                        sendedPackets.add(confPacket);
                                    }
                                } else {
                                    // With an empty queue the loop sleeps 500 ms, so a newly
                                    // queued packet can wait up to that long before it is written.
                                    Thread.sleep(500);
                                }
                            } else {
                                Log.d(TAG, "run: socket 断开连接");
                                distributeNetworkStateMessage(false);
                                // The packets are marked failed but stay in sendPackets, so the
                                // next connection's send loop still tries to write them.
                                handleSendFailedPacket();
                                restart();
                                break;
                            }
                        } catch (Exception e) {
                            // A write failure only clears isConnected and posts the disconnected
                            // event. The reconnect is left to other paths that call restart, such
                            // as the receive loop ending or the next heartbeat tick.
                            isConnected = false;
                            distributeNetworkStateMessage(false);
                            Log.e(TAG, "run: 发送 方法 异常");
                            break;
                        }
                    }

                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 接收消息任务
     */
    private void receive() {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Framing state is kept across reads. headLength counts header bytes read so
                    // far when a header arrives in pieces, bodyLength counts body bytes read so
                    // far, and availableLen is the current frame's body size.
                    int headLength = 0;
                    byte[] headBytes = new byte[13];
                    int bodyLength = 0;
                    int availableLen = 0;
                    byte[] bodyBytes = new byte[0];
                    // Both flags true means the previous frame is finished and the next pass reads
                    // a new header. headResult false means the header is still incomplete, and
                    // headResult true with bodyResult false means a body is being read. Example: a
                    // read that returns 5 header bytes sets headLength to 5 and both flags to
                    // false, so the next pass takes the last branch and reads the remaining 8.
                    boolean headResult = true;
                    boolean bodyResult = true;
                    while (isConnected) {
                        if (socket != null && socket.isConnected()) {
                            if (headResult && bodyResult) {
//                                如果没有空缺数据，将初始化head数组，重新从流中读取 头部 数据
                                headBytes = new byte[13];
                                // One read may return fewer than 13 bytes. The count decides
                                // whether the header is complete, the stream has ended (-1), or
                                // the rest must be read on later passes.
                                int headLen = socketInputStream.read(headBytes);
                                if (headLen == 13) {
                                    headResult = true;
                                    headLength = 0;
                                    bodyResult = false;
                                    // Header bytes 9 to 12 hold the body length as a big-endian
                                    // int, and two more bytes are read than that value. Example:
                                    // bytes 0,0,0,10 give availableLen 12.
                                    byte[] availableBytes = Arrays.copyOfRange(headBytes, 9, 13);
//                                    此变量应当等于 数据总长 + 2
                                    availableLen = byteArrayToInt(availableBytes) + 2;
                                    // A length above this limit, or a negative one (including an
                                    // int that overflows when 2 is added), closes the connection.
                                    if ((availableLen < 0 || availableLen > 61858764)) {
                                        //数据长度超出限制，关闭连接
                                        close();
                                    }
                                } else if (headLen == -1) {
                                    // End of stream: the loop ends after this pass, and the code
                                    // after it reports the disconnect and restarts.
                                    isConnected = false;
                                    Thread.sleep(500);
                                } else {
                                    headResult = false;
                                    bodyResult = false;
                                    // Partial header: the count is kept so the last branch reads
                                    // only the missing bytes into the same headBytes array.
                                    headLength += headLen;
                                }
                            } else if (headResult) {
                                // On the first read of a body the whole buffer is allocated once;
                                // later partial reads fill it from offset bodyLength.
                                if (bodyLength == 0) {
                                    bodyBytes = new byte[availableLen];
                                    int bodyLen = socketInputStream.read(bodyBytes);
                                    if (bodyLen == availableLen) {
                                        Log.d(TAG, "run: BodyLength=" + bodyLen);
                                        bodyResult = true;
                                        availableLen = 0;
                                        bodyLength = 0;
                                        // The complete frame is handled on this thread, so the
                                        // next frame is not read until handleReceivePacket
                                        // returns.
                                        handleReceivePacket(headBytes, bodyBytes);
                                    } else if (bodyLen == -1) {
                                        isConnected = false;
                                        Thread.sleep(500);
                                    } else {
                                        // Partial body. Example: with availableLen 1000 and a read
                                        // of 600, bodyLength becomes 600 and the next pass asks
                                        // only for the remaining 400.
                                        bodyLength += bodyLen;
                                        bodyResult = false;
                                    }
                                } else {
                                    // The rest is read into a separate array sized to the
                                    // remainder, then copied in at offset bodyLength.
                                    byte[] lastBodyBytes = new byte[availableLen - bodyLength];
                                    int lastBodyLen = socketInputStream.read(lastBodyBytes);
                                    if (lastBodyLen == availableLen - bodyLength) {
                                        Log.d(TAG, "run: BodyLength2=" + (bodyLength + lastBodyLen));
                                        System.arraycopy(lastBodyBytes, 0, bodyBytes, bodyLength, availableLen - bodyLength);
                                        // A body finished over several reads is handled the same
                                        // way as one read in a single pass.
                                        handleReceivePacket(headBytes, bodyBytes);
                                        bodyResult = true;
                                        bodyLength = 0;
                                    } else if (lastBodyLen == -1) {
                                        isConnected = false;
                                        Thread.sleep(500);
                                    } else {
                                        bodyResult = false;
                                        System.arraycopy(lastBodyBytes, 0, bodyBytes, bodyLength, lastBodyLen);
                                        bodyLength += lastBodyLen;
                                    }
                                }
                            } else {
                                // Completes the header by reading only the 13 - headLength missing
                                // bytes, for example 8 after a first read of 5.
                                byte[] lastHeadBytes = new byte[13 - headLength];
                                int lastHeadLen = socketInputStream.read(lastHeadBytes);
                                if (lastHeadLen == 13 - headLength) {
                                    System.arraycopy(lastHeadBytes, 0, headBytes, headLength, lastHeadLen);
                                    headResult = true;
                                    headLength = 0;
                                    // 头部补全后读取数据长度
                                    availableLen = byteArrayToInt(Arrays.copyOfRange(headBytes, 9, 13)) + 2;
                                    if ((availableLen < 0 || availableLen > 61858764)) {
                                        close();
                                    }
                                } else if (lastHeadLen == -1) {
                                    isConnected = false;
                                    Thread.sleep(500);
                                } else {
                                    System.arraycopy(lastHeadBytes, 0, headBytes, headLength, lastHeadLen);
                                    headLength += lastHeadLen;
                                    headResult = false;
                                }
                            }
                        } else {
                            distributeNetworkStateMessage(false);
                            Log.d(TAG, "run: socket 断开连接");
                        }
                    }
                    //退出循环 重新连接
                    if (!isConnected) {
                        distributeNetworkStateMessage(false);
                        restart();
                    }
                } catch (Exception | OutOfMemoryError e) {
                    Log.e(TAG, "run: 接受 异常");
                    isConnected = false;
                    distributeNetworkStateMessage(false);
                    restart();
                }
            }
        });
    }

    /**
     * 自动重连
     */
    private void autoRestart() {
        // Passes straight to restart. It is used by the connect task and for the server's error
        // code -2.
        restart();
    }

    /**
     * 重新连接
     */
    public void restart() {
        // Proceeds only while no connection is up or being opened; otherwise it only logs.
        if (!isConnecting && !isConnected) {
            Log.d(TAG, "restart: 关闭 & 重连");
            // Reconnects only for a logged-in user with an available network. Otherwise nothing is
            // retried here, and a running heartbeat task calls restart again on its next tick.
            if (isLogin && NetworkUtils.isNetworkAvailable()) {
                // close runs first, so initThread's start builds a new socket instead of reusing
                // the old one, and the old pool is shut down.
                close();
                initThread();
            } else {
                Log.d(TAG, "autoRestart: 无网络 或者 用户是否退出=" + isLogin);
            }
        } else {
            Log.d(TAG, "restart: 重连中 或者 已连接");
        }
    }

    /**
     * 心跳任务
     */
    Runnable heartbeatTask;
    /**
     * Built with a Handler on the main looper; heartbeat passes it the task with a 10000 ms
     * interval.
     */
    PollingUtil pollingUtil = new PollingUtil(new Handler(Looper.getMainLooper()));

    /**
     * Polling starts only when no task exists yet, so repeated calls (one per successful token
     * reply) do not stack timers. stopHearBeat clears the task so that a later call can start it
     * again.
     */
    public void heartbeat() {
        if (heartbeatTask == null) {
            heartbeatTask = new Runnable() {
                @Override
                public void run() {
                    // While connected and logged in, each tick queues a 5/1/3 packet that the send
                    // loop writes without tracking. Otherwise the tick tries to reconnect, which
                    // also covers a write failure that only cleared isConnected.
                    if (isConnected && isLogin) {
                        ConfV1Packet heartPacket = new ConfV1Packet();
                        heartPacket.msg_type = 5;
                        heartPacket.sub_type1 = 1;
                        heartPacket.sub_type2 = 3;
                        Log.d(TAG, "run: 发送心跳");
                        addSendPackets(heartPacket);
                    } else {
                        restart();
                    }
                    Log.d(TAG, "run: BBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBB");
                }
            };
            //轮询间隔10000ms
            if (pollingUtil != null) {
                pollingUtil.startPolling(heartbeatTask, 10000, true);
            }
        }
    }

    /**
     * 停止心跳包
     */
    public void stopHearBeat() {
        // Stops polling the current task and drops it, so the next heartbeat() call creates a new
        // one.
        if (pollingUtil != null) {
            pollingUtil.endPolling(heartbeatTask);
        }
        heartbeatTask = null;
    }


    /**
     * 更新用户信息（token过期）
     */
    public void updateInfo() {
        // Used for error code 3. restart runs only if the token refresh reports success, and the
        // next handshake's createAesKey then reads the refreshed token.
        UserUtil.refreshToken(new UserUtil.RefreshTokenListener() {
            @Override
            public void isUpdateSuccess(boolean isSuccess) {
                if (isSuccess) {
                    restart();
                }
            }
        });
    }

    /**
     * @return socket是否连接成功
     */
    public boolean isConnected() {
        // Refreshes the shared flag from the socket. Socket.isConnected stays true after a close,
        // so this becomes false only once close has nulled the socket. It writes the static flag,
        // so calling it changes what the loops and restart see.
        if (socket != null) {
            isConnected= socket.isConnected();
        }else{
            isConnected = false;
        }
        return isConnected;
    }

    /**
     * 关闭socket及线程池
     */
    public void close() {
        // Closes the streams and the socket, then stops the pool. It leaves isConnected, the
        // queues and AesByteArray unchanged.
        Log.d(TAG, "close: 关闭socket线程");
        try {
            if (socket != null) {
                if(socketInputStream != null){
                    socketInputStream.close();
                }
                if(socketOutputStream != null){
                    socketOutputStream.close();
                }
                socket.close();
            }

            if (mThreadPool != null) {
                mThreadPool.shutdown();
                // shutdown lets running tasks finish, and if they have not ended within one second
                // shutdownNow interrupts them. When this is called from a pool thread, as the
                // loops do through restart, that thread is one of the tasks being waited for.
                if (!mThreadPool.awaitTermination(1, TimeUnit.SECONDS)) {
                    mThreadPool.shutdownNow();
                }
            }
        } catch (IOException | NullPointerException | InterruptedException e) {
            // If closing throws, the pool is forced down and the field is nulled.
            try {
                if (mThreadPool != null) {
                    mThreadPool.shutdownNow();
                }
            } catch (Exception ec) {
                Log.e(TAG, "close: 线程 关闭 异常 222");
            } finally {
                mThreadPool = null;
            }
            Log.e(TAG, "close: 线程 关闭 异常 ");
        } finally {
            // The socket is always nulled, so start creates a new one next time.
            socket = null;
        }
    }

    /**
     * 解析收到的数据包并分发
     *
     * @param headBytes
     * @param bodyBytes
     */
    private synchronized void handleReceivePacket(byte[] headBytes, byte[] bodyBytes) {
        // Header and body are joined back into one array because ConfV1Packet is built from the
        // whole frame. The method is synchronized on the instance, the same monitor the send loop
        // and the add methods use.
        byte[] bytes = new byte[headBytes.length + bodyBytes.length];
        System.arraycopy(headBytes, 0, bytes, 0, headBytes.length);
        System.arraycopy(bodyBytes, 0, bytes, headBytes.length, bodyBytes.length);
        ConfV1Packet checkPacket = null;
        try {
            // A frame that cannot be parsed is logged as raw bytes and dropped, and the connection
            // is closed.
            checkPacket = new ConfV1Packet(bytes);
        } catch (Exception e) {
            Log.e(TAG, "handleReceivePacket: 解析 异常 ");
            Log.d(TAG, "handleReceivePacket: 收到的原数据 " + Arrays.toString(bytes));
            close();
            return;
        }
        // Chat and contact frames are posted as they are, conference frames are split by sub type,
        // Operation frames settle entries in sendedPackets, and Other frames drive the handshake
        // and session notices.
        switch (checkPacket.getSocketMsgType()) {
            case PrivateChat:
                Log.d(TAG, "收到私聊消息" + checkPacket.getSocketMsgType());
                EventBus.getDefault().post(checkPacket);
                break;
            case GroupChat:
                Log.d(TAG, "收到群聊消息" + Arrays.toString(bytes));
                EventBus.getDefault().post(checkPacket);
                break;
            case Contacts:
                //通讯录
                Log.d(TAG, "收到通讯录消息");
                EventBus.getDefault().post(checkPacket);
                break;
            case Conference:
                Log.d(TAG, "收到会议消息");
                handleReceiveConferencePacket(checkPacket);
                break;
            case Operation:
                //操作提示消息
                if (checkPacket.sub_type1 == 0x1) {
                    Log.d(TAG, "收到操作成功消息");
                    // The reply is matched to a sent packet through ConfV1Packet.equals, so that
                    // method defines what counts as the same packet.
                    int index = sendedPackets.indexOf(checkPacket);
                    if (index > -1) {
                        ConfV1Packet scPacket = sendedPackets.get(index);
                        // Success for the 5/1/2 token packet completes login: the UI gets a
                        // connected event, unread messages are requested and the heartbeat starts.
                        if ((scPacket.getMsg_type() == 5 && scPacket.getSub_type1() == 1 && scPacket.getSub_type2() == 2)) {
                            distributeNetworkStateMessage(true);
                            pullUnReadMessage();
                            heartbeat();
                        }
                        // The original sent packet, now flagged as delivered and updated, is
                        // posted again for chat messages so screens can refresh its state.
                        scPacket.isSendFail = false;
                        scPacket.isUpdate = true;
                        if (scPacket.getSocketMsgType() == SocketMsgType.PrivateChat
                                || scPacket.getSocketMsgType() == SocketMsgType.GroupChat) {
                            EventBus.getDefault().post(scPacket);
                        } else if (scPacket.getSocketMsgType() == SocketMsgType.Conference) {
                            if (scPacket.getSub_type1() == 0x1
                                    && scPacket.getSub_type2() == 0x1) {
                                //会议其它数据 操作成功 ,返回原消息体 并修改 message_type = 4 供界面显示使用
                                scPacket.socketMsgType = SocketMsgType.Conference;
                                scPacket.setMsg_type((byte) 4);
                                scPacket.sub_type1 = 1;
                                scPacket.sub_type2 = 1;
                                // Body and length both come from the reply, so they stay
                                // consistent with each other.
                                scPacket.body = checkPacket.body;
                                scPacket.body_length = checkPacket.body.length;
                                EventBus.getDefault().post(scPacket);
                            } else if (scPacket.getSub_type1() == 0x2
                                    && (scPacket.getSub_type2() == 0x3 || scPacket.getSub_type2() == 0x4)) {
                                //会议 p2p 消息，只记录日志
                                Log.d(TAG, "handleReceivePacket: 会议 p2p消息, 操作成功" + scPacket.getSub_type2());
                            }
                        } else if (scPacket.getSocketMsgType() == SocketMsgType.Other) {
                            // The reply to the unread pull is parsed from the Operation packet's
                            // body, and the method returns here, skipping the removal below, so
                            // the pull request stays in sendedPackets.
                            if (scPacket.getSub_type1() == 2
                                    && scPacket.getSub_type2() == 2) {
                                Log.d(TAG, "handleReceivePacket: 收到拉取的未读消息");
                                handleUnReadMessagePacket(checkPacket);
                                return;
                            }
                        }
                        // Every other matched packet leaves the pending list once its reply has
                        // been handled.
                        sendedPackets.remove(scPacket);
                    }else{
                        Log.d(TAG, "handleReceivePacket: 收到操作成功消息，但是sended中没有查询到");
                    }
                } else {
                    //操作失败
                    handleControlFailedPacket(checkPacket);
                }
                break;
            case Other:
                Log.d(TAG, "收到其他消息");
                // With sub_type1 1: sub_type2 1 carries the server's DH public key and is handed
                // to createAesKey, so dhCoder must already be set; 4 and 5 are posted for the UI;
                // 2 and 3 are only logged.
                if (checkPacket.getSub_type1() == 1) {
                    switch (checkPacket.getSub_type2()) {
                        case 1:
                            Log.d(TAG, "完成密钥交换，生成AesKey, 进行身份认证");
                            createAesKey(checkPacket);
                            break;
                        case 2:
                            Log.d(TAG, "身份认证");
                            break;
                        case 3:
                            Log.d(TAG, "心跳");
                            break;
                        case 4:
                            Log.d(TAG, "强制下线，原因 (1 - 修改密码, 2 - 其它设备登录)");
                            EventBus.getDefault().post(checkPacket);
                            break;
                        case 5:
                            Log.d(TAG, "不同终端设备登录，设备类型 (1 - Android, 2 - IOS, 3 - Web)");
                            EventBus.getDefault().post(checkPacket);
                            break;
                    }
                } else if (checkPacket.getSub_type1() == 2) {
                    switch (checkPacket.getSub_type2()) {
                        case 3:
                            Log.d(TAG, "返回未读消息");
                            break;
                    }
                }
                break;
            case UnKnow:
                Log.d(TAG, "收到未知消息" + Arrays.toString(bytes));
                break;
            default:
                break;
        }
    }

    /**
     * 处理未读消息
     *
     * @param packet
     */
    private void handleUnReadMessagePacket(ConfV1Packet packet) {
        // Parses count records packed back to back in the unread data, using len as the read
        // offset. Each record is a 1-byte kind, a kind-specific payload, then sender id (8),
        // server time (8), belong (1), sending unit id (8), a 2-byte id length and the message id.
        // Each complete record is rebuilt as a contact or group packet and posted.
        UnReadPacket unReadPacket = new UnReadPacket(packet);
        int count = unReadPacket.getCount();
        Log.d(TAG, "handleUnReadMessagePacket: 处理未读消息：数量 = " + count);
        if (count > 0) {
            int len = 0;
            String msg = null;
            long fileId;
            short width, height;
            String msgId = null;
            String fileName = null;
            int fileSize = 0;
            byte voiceLength = -1;

            long from;
            long serverTime;
            byte belong;
            long sendUnit;

            // A record that throws stops the parse of all remaining records; records before it
            // have already been posted.
            for (int i = 0; i < count; i++) {
                try {
                    if (i < count && len < unReadPacket.getData().length) {

                        // A record needs at least two bytes left. Otherwise this pass does
                        // nothing, and because len does not change, later passes do nothing
                        // either.
                        if (unReadPacket.getData().length > len + 1) {
                            Log.d(TAG, "handleUnReadMessagePacket: length=" + len);
                            byte mesType = unReadPacket.getData()[len];
                            len += 1;
                            // Per-record fields are reset so that a kind without them does not
                            // inherit values from the previous record.
                            msg = null;
                            msgId = null;
                            fileId = -1;
                            fileSize = 0;
                            fileName = null;

                            voiceLength = -1;
                            width = 0;
                            height = 0;
                            switch (mesType) {
                                //文字消息
                                case 0x1: {
                                    // Text payload: a 2-byte length, then that many bytes decoded
                                    // with the platform default charset. Example: 00 05 followed
                                    // by five bytes gives length 5 and moves len on by 7. The text
                                    // is read only when more data follows it, but len advances
                                    // either way.
                                    if (unReadPacket.getData().length >= len + 2) {
                                        byte[] msgLength = Arrays.copyOfRange(unReadPacket.getData(), len, len + 2);
                                        short length = unReadPacket.byteArrayToShort(msgLength);
                                        if (unReadPacket.getData().length > (len + 2) + length) {
                                            byte[] msgBytes = Arrays.copyOfRange(unReadPacket.getData(), len + 2, (len + 2) + length);
                                            msg = new String(msgBytes);
                                        }
                                        len += length + 2;
                                    }
                                    break;
                                }
                                //音频消息
                                case 0x2: {
                                    // Voice payload: an 8-byte file id followed by a 1-byte
                                    // length, 9 bytes in all.
                                    if (unReadPacket.getData().length >= len + 8 + 1) {
                                        byte[] idBytes = Arrays.copyOfRange(unReadPacket.getData(), len, len + 8);
                                        fileId = unReadPacket.byteArrayToLong(idBytes);
                                        len += 8;
                                        voiceLength = unReadPacket.getData()[len];
                                        len += 1;
                                    }
                                    break;
                                }
                                //图片消息
                                case 0x3: {
                                    // Image payload: an 8-byte id, a 2-byte width and a 2-byte
                                    // height, 12 bytes in all.
                                    if (unReadPacket.getData().length >= len + 8 + 2 + 2) {
                                        byte[] idBytes = Arrays.copyOfRange(unReadPacket.getData(), len, len + 8);
                                        fileId = unReadPacket.byteArrayToLong(idBytes);
                                        len += 8;
                                        byte[] widthBytes = Arrays.copyOfRange(unReadPacket.getData(), len, len + 2);
                                        len += 2;
                                        byte[] heightBytes = Arrays.copyOfRange(unReadPacket.getData(), len, len + 2);
                                        width = unReadPacket.byteArrayToShort(widthBytes);
                                        height = unReadPacket.byteArrayToShort(heightBytes);
                                        len += 2;
                                    }
                                    break;
                                }
                                //文件消息
                                case 0x4: {
                                    // File payload: an 8-byte id, a 4-byte size and a 2-byte name
                                    // length, then the name. A length of zero or less means there
                                    // is no name, and only the 2 length bytes are skipped.
                                    if (unReadPacket.getData().length >= len + 8 + 4 + 2) {
                                        byte[] idBytes = Arrays.copyOfRange(unReadPacket.getData(), len, len + 8);
                                        fileId = unReadPacket.byteArrayToLong(idBytes);
                                        len += 8;
                                        byte[] fileSizeBytes = Arrays.copyOfRange(unReadPacket.getData(), len, len + 4);
                                        fileSize = unReadPacket.byteArrayToInt(fileSizeBytes);
                                        len += 4;
                                        byte[] fileNameLengthBytes = Arrays.copyOfRange(unReadPacket.getData(), len, len + 2);
                                        short length = unReadPacket.byteArrayToShort(fileNameLengthBytes);
                                        if (length > 0) {
                                            byte[] fileNameBytes = Arrays.copyOfRange(unReadPacket.getData(), len + 2, (len + 2) + length);
                                            fileName = new String(fileNameBytes);
                                            len += 2 + length;
                                        } else {
                                            len += 2;
                                        }
                                    }
                                    break;
                                }
                            }

                            // The trailer needs 27 fixed bytes (8+8+1+8+2). If fewer remain, the
                            // record is counted but nothing is posted.
                            if (unReadPacket.getData().length >= len + 8 + 8 + 1 + 8 + 2) {
                                byte[] fromBytes = Arrays.copyOfRange(unReadPacket.getData(), len, len + 8);
                                from = unReadPacket.byteArrayToLong(fromBytes);
                                len += 8;
                                byte[] tBytes = Arrays.copyOfRange(unReadPacket.getData(), len, len + 8);
                                serverTime = unReadPacket.byteArrayToLong(tBytes);
                                len += 8;
                                belong = unReadPacket.getData()[len];
                                len += 1;
                                byte[] sendUnitBytes = Arrays.copyOfRange(unReadPacket.getData(), len, len + 8);
                                sendUnit = unReadPacket.byteArrayToLong(sendUnitBytes);
                                len += 8;
                                byte[] idLengthBytes = Arrays.copyOfRange(unReadPacket.getData(), len, len + 2);
                                short length = unReadPacket.byteArrayToShort(idLengthBytes);
                                len += 2;
                                // The message id is read only when its length is positive and
                                // every byte is present; otherwise the posted packet gets an empty
                                // msg_id.
                                if (length > 0 && unReadPacket.getData().length >= len + length) {
                                    byte[] idBytes = Arrays.copyOfRange(unReadPacket.getData(), len, len + length);
                                    msgId = new String(idBytes);
                                    Log.d(TAG, "handleUnReadMessagePacket: " + msgId + "  msg: " + msg);
                                    len += length;
                                }

                                // belong 1 posts contact packets with from as the user id, and
                                // belong 2 posts group packets with sendUnit as the group id.
                                // Other belong values, or unknown kinds, post nothing.
                                switch (belong) {
                                    //发送方所属属于联系人
                                    case 0x1:
                                        switch (mesType) {
                                            //文字消息
                                            case 0x1:
                                                ContactTextPacket textBean = new ContactTextPacket();
                                                // sub_type2 values 2, 4, 6 and 8 go with the text,
                                                // voice, image and file Receive subtypes, for
                                                // contact and group packets alike.
                                                textBean.sub_type2 = 2;
                                                textBean.socketMsgSubType2 = PrivateChatMsgSubType2.ContactMessageTextReceive;
                                                textBean.user_id = from;
                                                textBean.timestamp = serverTime;
                                                textBean.text = msg != null ? msg : "";
                                                textBean.msg_id = msgId != null ? msgId : "";
                                                Log.d(TAG, "handleUnReadMessagePacket: 私聊- text -" + textBean.toString());
                                                EventBus.getDefault().post(textBean);
                                                break;
                                            //音频消息
                                            case 0x2:
                                                ContactVoicePacket voiceBean = new ContactVoicePacket();
                                                voiceBean.sub_type2 = 4;
                                                voiceBean.socketMsgSubType2 = PrivateChatMsgSubType2.ContactMessageVoiceReceive;
                                                voiceBean.user_id = from;
                                                voiceBean.timestamp = serverTime;
                                                voiceBean.voice_length = voiceLength;
                                                voiceBean.file_id = fileId;
                                                voiceBean.msg_id = msgId != null ? msgId : "";
                                                Log.d(TAG, "handleUnReadMessagePacket: 私聊- voice -" + voiceBean.toString());
                                                EventBus.getDefault().post(voiceBean);
                                                break;
                                            //图片消息
                                            case 0x3:
                                                ContactImagePacket contactImagePacket = new ContactImagePacket();
                                                contactImagePacket.sub_type2 = 6;
                                                contactImagePacket.socketMsgSubType2 = PrivateChatMsgSubType2.ContactMessageImageReceive;
                                                contactImagePacket.user_id = from;
                                                contactImagePacket.timestamp = serverTime;
                                                contactImagePacket.img_id = fileId;
                                                contactImagePacket.img_width = width;
                                                contactImagePacket.img_height = height;
                                                contactImagePacket.msg_id = msgId != null ? msgId : "";
                                                Log.d(TAG, "handleUnReadMessagePacket: 私聊- image -" + contactImagePacket.toString());
                                                EventBus.getDefault().post(contactImagePacket);
                                                break;
                                            //文件消息
                                            case 0x4:
                                                ContactFilePacket contactFilePacket = new ContactFilePacket();
                                                contactFilePacket.sub_type2 = 8;
                                                contactFilePacket.socketMsgSubType2 = PrivateChatMsgSubType2.ContactMessageFileReceive;
                                                contactFilePacket.user_id = from;
                                                contactFilePacket.timestamp = serverTime;
                                                contactFilePacket.file_id = fileId;
                                                contactFilePacket.file_size = fileSize;
                                                contactFilePacket.file_name = fileName;
                                                contactFilePacket.msg_id = msgId != null ? msgId : "";
                                                Log.d(TAG, "handleUnReadMessagePacket: 私聊- file -" + contactFilePacket.toString());
                                                EventBus.getDefault().post(contactFilePacket);
                                                break;
                                        }
                                        break;
                                    //发送方所属是群
                                    case 0x2:
                                        Log.d(TAG, "handleUnReadMessagePacket: groupId=" + sendUnit + " , userId=" + from + " , msg=" + msg + " , count = " + i);
                                        switch (mesType) {
                                            //文字消息
                                            case 0x1:
                                                GroupTextPacket groupTextPacket = new GroupTextPacket();
                                                groupTextPacket.sub_type2 = 2;
                                                groupTextPacket.socketMsgSubType2 = GroupChatSubType2.GroupMessageTextReceive;
                                                groupTextPacket.group_id = sendUnit;
                                                groupTextPacket.user_id = from;
                                                groupTextPacket.timestamp = serverTime;
                                                groupTextPacket.msg = msg != null ? msg : "";
                                                groupTextPacket.msg_id = msgId != null ? msgId : "";
                                                Log.d(TAG, "handleUnReadMessagePacket: 群聊- text -" + groupTextPacket.toString());
                                                EventBus.getDefault().post(groupTextPacket);
                                                break;
                                            //音频消息
                                            case 0x2:
                                                GroupSpeechPacket groupSpeechPacket = new GroupSpeechPacket();
                                                groupSpeechPacket.sub_type2 = 4;
                                                groupSpeechPacket.socketMsgSubType2 = GroupChatSubType2.GroupMessageVoiceReceive;
                                                groupSpeechPacket.group_id = sendUnit;
                                                groupSpeechPacket.user_id = from;
                                                groupSpeechPacket.timestamp = serverTime;
                                                groupSpeechPacket.voice_length = voiceLength;
                                                groupSpeechPacket.file_id = fileId;
                                                groupSpeechPacket.msg_id = msgId != null ? msgId : "";
                                                Log.d(TAG, "handleUnReadMessagePacket: 群聊- voice -" + groupSpeechPacket.toString());
                                                EventBus.getDefault().post(groupSpeechPacket);
                                                break;
                                            //图片消息
                                            case 0x3:
                                                GroupImagePacket groupImagePacket = new GroupImagePacket();
                                                groupImagePacket.sub_type2 = 6;
                                                groupImagePacket.socketMsgSubType2 = GroupChatSubType2.GroupMessageImageReceive;
                                                groupImagePacket.group_id = sendUnit;
                                                groupImagePacket.user_id = from;
                                                groupImagePacket.timestamp = serverTime;
                                                groupImagePacket.img_id = fileId;
                                                groupImagePacket.img_width = width;
                                                groupImagePacket.img_height = height;
                                                groupImagePacket.msg_id = msgId != null ? msgId : "";
                                                Log.d(TAG, "handleUnReadMessagePacket: 群聊- iamge -" + groupImagePacket.toString());
                                                EventBus.getDefault().post(groupImagePacket);
                                                break;
                                            //文件消息
                                            case 0x4:
                                                GroupFilePacket groupFilePacket = new GroupFilePacket();
                                                groupFilePacket.sub_type2 = 8;
                                                groupFilePacket.socketMsgSubType2 = GroupChatSubType2.GroupMessageFileReceive;
                                                groupFilePacket.group_id = sendUnit;
                                                groupFilePacket.user_id = from;
                                                groupFilePacket.timestamp = serverTime;
                                                groupFilePacket.file_id = fileId;
                                                groupFilePacket.file_size = fileSize;
                                                groupFilePacket.file_name = fileName;
                                                groupFilePacket.msg_id = msgId != null ? msgId : "";
                                                Log.d(TAG, "handleUnReadMessagePacket: 群聊- file -" + groupFilePacket.toString());
                                                EventBus.getDefault().post(groupFilePacket);
                                                break;
                                        }
                                        break;
                                }
                            }
                            Log.d(TAG, "handleUnReadMessagePacket: 解析消息数 = " + (i + 1) + " /" + count);
                        }
                    }
                } catch (Exception e) {
                    Log.d(TAG, "handleUnReadMessagePacket: 解析失败，拉取数据解析出错");
                    e.printStackTrace();
                    break;
                }
            }
        }
    }

    /**
     * 会议消息 区分 控制类消息 和其它数据
     */
    private void handleReceiveConferencePacket(ConfV1Packet checkPacket) {
        // sub_type1 1 is control traffic and is posted normally. sub_type1 2 with sub_type2 4 is
        // posted sticky, so a subscriber that registers later still gets the latest one.
        if (checkPacket.getSub_type1() == 1) {
            Log.d(TAG, "handleReceiveConferencePacket: 收到会议控制类消息 ！！！");
            EventBus.getDefault().post(checkPacket);
        } else if (checkPacket.getSub_type1() == 2) {
            Log.d(TAG, "handleReceiveConferencePacket: 收到会议消息");
            if (checkPacket.getSub_type2() == 4) {
                //以粘性事件发送
                EventBus.getDefault().postSticky(checkPacket);
            } else {
                EventBus.getDefault().post(checkPacket);
            }
        } else {
            Log.d(TAG, "handleReceiveConferencePacket: 会议消息subType1解析出错，= " + checkPacket.getSub_type1());
        }
    }

    /**
     * Queues a 5/2/1 packet whose body is the message id in the platform default charset. A null
     * msgId throws here before anything is queued.
     */
    public void addSendAckPackets(String msgId) {
        ConfV1Packet ackPacket = new ConfV1Packet();
        ackPacket.msg_type = 0x5;
        ackPacket.sub_type1 = 0x2;
        ackPacket.sub_type2 = 0x1;
        ackPacket.body = msgId.getBytes();
        addSendPackets(ackPacket);
    }

    /**
     * Appends to the tail under the same monitor the send loop and handleReceivePacket use.
     */
    public synchronized void addSendPackets(ConfV1Packet packet) {
        this.sendPackets.add(packet);
    }

    /**
     * Control packets move ahead in a long queue: with more than 10 waiting they are inserted at
     * index 6, so at most six earlier packets are written before them; otherwise they go to the
     * tail. Example: with 12 queued, the new packet becomes the seventh.
     */
    public synchronized void addSendControlPackets(ConfV1Packet packet) {
        if (this.sendPackets.size() > 10) {
            this.sendPackets.add(6, packet);
        } else {
            this.sendPackets.add(packet);
        }
    }

    /**
     * socket断开时，将未发送的数据包均标记 isSendFail = true
     */
    public synchronized void handleSendFailedPacket() {
        // Flags every queued packet as failed and posts only chat packets with sub_type1 2, so
        // their screens can show the failure. No packet is removed.
        if (sendPackets != null && !sendPackets.isEmpty()) {
            for (ConfV1Packet packet : sendPackets) {
                packet.isSendFail = true;
                switch (packet.socketMsgType) {
                    case Operation:
                        Log.d(TAG, "handleSendFailedPacket: 有其他消息没有发送出去");
                        break;
                    case PrivateChat:
                    case GroupChat:
                        if (packet.sub_type1 == 2) {
                            //单聊&&群聊内容消息更新
                            EventBus.getDefault().post(packet);
                            Log.d(TAG, "handleSendFailedPacket: 有群聊或私聊的消息类没有发送出去");
                        } else {
                            //单聊&&群聊控制消息
                            Log.d(TAG, "handleSendFailedPacket: 有群聊或私聊的控制类没有发送出去");
                        }
                        break;
                    case Conference:
                        Log.d(TAG, "handleSendFailedPacket: 有会议相关的消息或控制类没有发送出去");
                        break;
                    default:
                        Log.d(TAG, "handleSendFailedPacket: 有消息没有发送出去");
                        break;
                }
            }
        }
    }

    /**
     * 发送 密钥交换 DH 公钥
     */
    private void exchangeDHPublicKey() {
        try {
            // A fresh key pair is made for each connection, and its public key is sent as
            // BigInteger.toByteArray, the two's-complement form.
            dhCoder = new DiffieHellman();

            ConfV1Packet packet = new ConfV1Packet();
            packet.msg_type = 5;
            packet.sub_type1 = 1;
            packet.sub_type2 = 1;
            packet.body = dhCoder.getPublicKey().toByteArray();
            Log.d(TAG, "exchangeDHPublicKey: 发送 DH公钥");
            // Queued on the normal path, so the send loop that was just started writes it.
            addSendPackets(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 产生AesKey,并进行 身份验证
     *
     * @param packet
     */
    public void createAesKey(ConfV1Packet packet) {
        //bytes 为 BigInteger 公钥，由服务器产生
        BigInteger bigInteger = new BigInteger(1, packet.body);
        // 设置对方的公钥
        dhCoder.setPeerPublicKey(bigInteger);
        // The peer key is read from the body as a positive number. The shared secret, without any
        // leading sign byte, is hashed with MD5 into AesByteArray.
        byte[] secretkeyByte = bigIntegerToByteArray(dhCoder.getSharedSecret());
        ConferenceSocket.AesByteArray = ClientEncryption.getMD5(secretkeyByte);
        // The auth body is a leading byte 1 followed by the token bytes in the default charset.
        // Example: a 3-byte token gives a 4-byte body [1, t0, t1, t2]. If getToken returns null,
        // getBytes throws here.
        String token = UserAppParams.getToken();
        byte[] tokenBytes = token.getBytes();
        byte[] bytes = new byte[tokenBytes.length + 1];
        System.arraycopy(tokenBytes, 0, bytes, 1, tokenBytes.length);
        bytes[0] = 1;

        ConfV1Packet tokenPacket = new ConfV1Packet();
        tokenPacket.msg_type = 5;
        tokenPacket.sub_type1 = 1;
        tokenPacket.sub_type2 = 2;
        tokenPacket.body = bytes;
        Log.d(TAG, "createAesKey: 发送 身份验证");
        // Added straight to the list. When called from handleReceivePacket, the instance lock is
        // already held.
        sendPackets.add(tokenPacket);
    }

    /**
     * 拉取未读消息
     */
    private void pullUnReadMessage() {
        // Queues a 5/2/2 request with no body. Its Operation success reply carries the records
        // that handleUnReadMessagePacket parses.
        ConfV1Packet packet = new ConfV1Packet();
        packet.msg_type = 5;
        packet.sub_type1 = 2;
        packet.sub_type2 = 2;
        addSendPackets(packet);
        Log.d(TAG, "pullUnReadMessage: 拉取未读消息");
    }

    /**
     * socket断开或链接发送通知到ui
     */
    private void distributeNetworkStateMessage(boolean isConnected) {
        // Network state reaches the UI as a type 6 packet, with sub_type1 1 for connected and 0
        // for disconnected. It is posted locally, never queued for the server.
        ConfV1Packet packet = new ConfV1Packet();
        packet.msg_type = 6;
        packet.sub_type1 = isConnected ? (byte) 1 : (byte) 0;
        packet.sub_type2 = 0;
        EventBus.getDefault().post(packet);
        Log.d(TAG, "distributeNetworkErrorMessage: 发送网络异常内部通知");
    }

    /**
     * 拉取聊天记录
     *
     * @param idType
     * @param id
     * @param page
     * @param count
     */
    private void pullMessageRecord(byte idType,long id,int page,short count){
        // Body layout: byte 0 holds the id type, bytes 1-8 the id, bytes 9-12 the page and bytes
        // 13-14 the count, filled with ConfV1Packet's conversion helpers.
        ConfV1Packet packet = new ConfV1Packet();
        packet.msg_type = 5;
        packet.sub_type1 = 2;
        packet.sub_type2 = 5;
        packet.body = new byte[15];//长度=1+8+4+2
        packet.body[0] = idType;
        System.arraycopy(packet.longToByteArray(id), 0, packet.body, 1, 8);
        System.arraycopy(packet.intToByteArray(page), 0, packet.body, 9, 4);
        System.arraycopy(packet.shortToByteArray(count), 0, packet.body, 13, 2);
        addSendPackets(packet);
    }
    /**
     * 处理 操作失败 的数据包，sub_type2 为错误码
     *
     * @param packet
     */
    private void handleControlFailedPacket(ConfV1Packet packet) {
        Log.e(TAG, "错误编码: " + packet.sub_type2);
        // Error codes arrive in a signed byte, so the codes logged as 254 and 255 are matched here
        // as -2 and -1.
        switch (packet.sub_type2) {
            case -2:
                Log.d(TAG, "handleControlFailedPacket:操作失败信息 254-服务异常，连接将于10秒后关闭");
                // A reconnect attempt, which goes ahead only once isConnected is false.
                autoRestart();
                break;
            case -1:
                Log.d(TAG, "handleControlFailedPacket:操作失败信息 255-操作失败，请重试");
                break;
            case 1:
                //类型不支持
                Log.d(TAG, "handleControlFailedPacket:操作失败信息 1-类型不支持");
                break;
            case 2:
                //数据序列化失败
                Log.d(TAG, "handleControlFailedPacket:操作失败信息 2-数据序列化失败");
                // Codes 2 and 3 close the connection and post a disconnected event. Code 3 also
                // refreshes the token and reconnects only if the refresh succeeds.
                close();
                distributeNetworkStateMessage(false);
                break;
            case 3:
                Log.d(TAG, "handleControlFailedPacket:操作失败信息 3-授权失败");
                close();
                distributeNetworkStateMessage(false);
                updateInfo();
                break;
            case 4:
                Log.d(TAG, "handleControlFailedPacket:操作失败信息 4-无权限执行操作");
                //发送消息失败
                EventBus.getDefault().post(packet);
                break;
            case 5:
                Log.d(TAG, "handleControlFailedPacket:操作失败信息 5-用户已离线");
                //发送消息失败
                EventBus.getDefault().post(packet);
                break;
            case 6:
                Log.d(TAG, "handleControlFailedPacket:操作失败信息 6-会议不存在");
                //发送消息失败
                EventBus.getDefault().post(packet);
                break;
            case 7:
                Log.d(TAG, "handleControlFailedPacket:操作失败信息 7-会议需要密码");
                //会议需要密码
                EventBus.getDefault().post(packet);
                break;
            case 8:
                Log.d(TAG, "handleControlFailedPacket:操作失败信息 8-会议密码错误");
                //会议密码错误
                EventBus.getDefault().post(packet);
                break;
            case 9:
                Log.d(TAG, "handleControlFailedPacket:操作失败信息 9-会议已锁定，无权限执行此操作");
                //会议已锁定
                EventBus.getDefault().post(packet);
                break;
            case 10:
                Log.d(TAG, "handleControlFailedPacket:操作失败信息 10-已被会议踢出，无法重新进入，请联系主持人邀请");
                //已被会议踢出
                EventBus.getDefault().post(packet);
                break;
            case 11:
                Log.d(TAG, "handleControlFailedPacket:操作失败信息 11-会议已结束");
                //会议结束
                EventBus.getDefault().post(packet);
                break;
            case 12:
                Log.d(TAG, "handleControlFailedPacket:操作失败信息 12-该人员未加入会议，操作失败");
                //该人员未加入会议
                EventBus.getDefault().post(packet);
                break;
            case 13:
                Log.d(TAG, "handleControlFailedPacket:操作失败信息 13-消息发送失败");
                EventBus.getDefault().post(packet);
                break;
            default:
                Log.d(TAG, "handleControlFailedPacket: 操作失败， 未知错误码 ！！！");
                break;
        }
        String body;
        // The body is logged as text only when it exists and a session key has been set.
        if (packet.body == null) {
            body = "body == NULL";
        } else if (AesByteArray == null) {
            body = " AES Key == NULL";
        } else {
            body = new String(packet.body);
        }
        Log.e(TAG, "错误信息：" + body);
    }

    /**
     * 将BigInteger 类型的数据转换为 byte[]
     */
    private byte[] bigIntegerToByteArray(BigInteger bi) {
        // Strips the sign byte that BigInteger.toByteArray adds when the top bit of a positive
        // value is set. Example: 255 becomes [0, -1] and is returned as [-1]. A null input returns
        // an empty array.
        if (bi == null) {
            return new byte[0];
        }
        byte[] tmp = bi.toByteArray();
        if (tmp[0] == 0) {
            byte[] bytes = new byte[tmp.length - 1];
            System.arraycopy(tmp, 1, bytes, 0, bytes.length);
            return bytes;
        }
        return tmp;
    }

    public int byteArrayToInt(byte[] b) {
        // Reads the first four bytes as a big-endian int, ByteBuffer's default order; arrays
        // shorter than four bytes throw. Example: 0,0,1,0 gives 256.
        return ByteBuffer.wrap(b, 0, 4).getInt();
    }
}
