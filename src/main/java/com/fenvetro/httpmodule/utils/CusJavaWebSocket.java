/*
 * Keeps one process-wide WebSocket connection to a classroom room server, plus a local roster of
 * members built from the messages it receives. init builds a client whose callbacks send a join
 * when the connection opens, parse each text frame into a WsmanagerJson for received, and start a
 * limited number of reconnects on close or error. received updates the shared members list and
 * sponsorId by message type, and for most types it then posts the message on EventBus. The request
 * methods build typed payloads and send them only while the current client is open. init must run
 * first so that userid and roomid are set.
 */
package com.fenvetro.httpmodule.utils;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fenvetro.basemodule.activity.UserAppParams;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvetro.httpmodule.model.CusLWebSocketClient;
import com.fenvetro.httpmodule.model.ReceiveSocket;
import com.fenvetro.httpmodule.model.WsmanagerJson;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

public class CusJavaWebSocket {
    /**
     * Lazily created singleton, so every caller shares the roster, the host id and the connection
     * state below.
     */
    private static CusJavaWebSocket javaWebSocket = null;
    /**
     * Static and replaced by each init. The callbacks compare themselves against it, so events
     * from a replaced or closed client do not trigger reconnects.
     */
    private static WebSocketClient webSocketClient;
    private Gson gson = new Gson();
    /**
     * Roster of room members. A type 16 message replaces it and other types patch it. Lookups go
     * through getMemberIndex, which depends on how ReceiveSocket.equals compares members.
     */
    private List<ReceiveSocket> members = new ArrayList<ReceiveSocket>();
    /**
     * Id of the member flagged as host. It is set from the type 16 roster, moved by type 13 and
     * cleared by init.
     */
    private String sponsorId;
    private boolean microIsChecked, cameraIsChecked;
    private int roomid;
    private String userid;
    /**
     * leaveState is set by leave or end and reset by init. While it is true, the heartbeat stops
     * on its next tick and reconnectWebSocket does nothing.
     */
    private boolean joinState, leaveState, isStop = true;
    /**
     * Heartbeat task. Non-null means a poll is running; stopHeartBeat nulls it again.
     */
    Runnable runnable;
    PollingUtil pollingUtil = new PollingUtil(new Handler(Looper.getMainLooper()));
    /**
     * reconnectCount counts attempts since the last successful open. Once it reaches
     * reconnectMaxTime, no more reconnects start until onOpen resets it to zero.
     */
    private final int reconnectMaxTime = 3;
    private int reconnectCount = 0;

    /**
     * 单例 双重校验锁
     *
     * @return CusJavaWebSocket单例
     */
    public static CusJavaWebSocket getInstance() {
        if (javaWebSocket == null) {
            synchronized (CusJavaWebSocket.class) {
                // The second check inside the lock stops two threads that both saw null from
                // creating two instances.
                if (javaWebSocket == null) {
                    javaWebSocket = new CusJavaWebSocket();
                }
            }
        }
        return javaWebSocket;
    }

    /**
     * 创建Socket连接
     *
     * @param ws_URL ws协议连接地址
     */
    public void init(String ws_URL, int roomId) {
        // userid is the logged-in user's id and wsid a fixed literal, so the checks on them always
        // pass and only a null or empty ws_URL skips setup.
        userid = String.valueOf(UserAppParams.getUserInfo().getUserId());
        String wsid = "wsid";
        if (!wsid.isEmpty() && userid != null && !userid.isEmpty()) {
            if (ws_URL != null && !ws_URL.isEmpty()) {
                // The literal is appended with no separator, so the caller's URL must already end
                // where the suffix belongs.
                ws_URL = ws_URL + wsid;
                roomid = roomId;
                // Roster and host state are cleared before connecting, so a rejoin starts empty
                // and waits for the fresh type 16 roster.
                if (members.size() > 0) members.clear();
                sponsorId = null;
                leaveState = false;
                joinState = false;
                isStop = true;
                WebSocketClient newClient = new CusLWebSocketClient(URI.create(ws_URL), new Draft_6455()) {
                    @Override
                    public void onOpen(ServerHandshake handshakedata) {
                        // On API levels below N, the certificate is checked against the URI host
                        // before joining. On a mismatch the socket closes without sending a join,
                        // and since this is still the current client, onClose may start a
                        // reconnect.
                        Log.d("WebSocketClient", "onOpen");
                        //低版本系统上先校验https主机名，校验不通过则不发送join
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && getSocket() instanceof SSLSocket
                                && !HttpsURLConnection.getDefaultHostnameVerifier().verify(getURI().getHost(), ((SSLSocket) getSocket()).getSession())) {
                            close();
                            return;
                        }
                        reconnectCount = 0;//当连接成功后重置重连次数
                        join();
                    }

                    @Override
                    public void onMessage(String text) {
                        Log.d("WebSocketClient", "onMessage");
                        WsmanagerJson json = new WsmanagerJson();
                        try {
                            // A frame that is not a JSON object, or a JSONException thrown by
                            // received, is only logged. A missing type becomes 500. msg is always
                            // stored as a string under the key msg, which received parses again.
                            JSONObject jsonObject = new JSONObject(text);
                            json.setFrom(jsonObject.optString("from", null));
                            json.setType(jsonObject.optInt("type", 500));
                            json.setTo(jsonObject.optString("to", null));
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("msg", jsonObject.optString("msg", ""));
                            json.setMsg(map);
                            received(json);//将数据丢给相应的方法处理
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onClose(int code, String reason, boolean remote) {
                        Log.d("WebSocketClient", "onClose");
                        // Only the current client reconnects. A client closed by closeConnect no
                        // longer matches, because the field was already cleared or replaced.
                        if (this == webSocketClient) reconnectWebSocket();
                    }

                    @Override
                    public void onError(Exception ex) {
                        Log.d("WebSocketClient", "onError");
                        if (this == webSocketClient) reconnectWebSocket();
                    }
                };
                // The old client is closed and cleared before the new one is published, so the old
                // client's close callback sees a different current client and does not reconnect.
                closeConnect();
                webSocketClient = newClient;
                try {
                    // Blocks the calling thread until the handshake finishes or fails. On failure,
                    // the onError and onClose callbacks above decide whether to reconnect.
                    newClient.connectBlocking();//该方法会阻塞等待，直到连接成功
                    //低版本系统上手动校验https主机名
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && webSocketClient.getSocket() instanceof SSLSocket) {
                        HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
                        SSLSession session = ((SSLSocket) webSocketClient.getSocket()).getSession();
                        if (verifier.verify(URI.create(ws_URL).getHost(), session)) {
                            Log.i("Client", "Success");
                        } else {
                            Log.e("Client", "Expected echo.websocket.org, found " + session.getPeerPrincipal());
                            // Thrown only to reach the catch below, which closes and clears the
                            // new client.
                            throw new SSLHandshakeException("Expected websocket.org, found " + session.getPeerPrincipal());
                        }
                    }
                } catch (InterruptedException e) {
                    // On interrupt the client is left in place, and its callbacks still govern
                    // what happens next.
                    e.printStackTrace();
                } catch (SSLHandshakeException | SSLPeerUnverifiedException e) {
                    // 主机名校验失败时断开连接
                    closeConnect();
                }
            }
        }
    }

    /**
     * 发送JOIN请求
     */
    private void join() {
        // Type 1 request sent from onOpen. The camera and micro flags are whatever the setters
        // last stored, so set them before calling init.
        WsmanagerJson wsJson = new WsmanagerJson();
        wsJson.setFrom(String.valueOf(userid));
        wsJson.setType(1);
        Map<String, Object> msg = new HashMap<String, Object>();
        msg.put("camera", cameraIsChecked);
        msg.put("micro", microIsChecked);
        msg.put("roomid", roomid);
        wsJson.setMsg(msg);
        // 发送join事件
        sendMessage(gson.toJson(wsJson));
        joinState = true;
    }

    /**
     * 发送离开教室请求
     */
    public void leave(String memberId) {
        // Set first, so the close below does not start a reconnect and the heartbeat stops on its
        // next tick.
        leaveState = true;
        WsmanagerJson wsJson = new WsmanagerJson();
        wsJson.setFrom(userid);
        wsJson.setType(2);

        Map<String, Object> msgLeave = new HashMap<String, Object>();
        Map<String, Object> msgWrapper = new HashMap<String, Object>();//离开后本地socket数据变化
        msgLeave.put("roomid", roomid);
        msgLeave.put("id", userid);
        // The leave request must go out before closeConnect, because sendMessage drops everything
        // once webSocketClient is null.
        wsJson.setMsg(msgLeave);
        // 告诉服务器你要离开
        sendMessage(gson.toJson(wsJson));
        // 关闭传输
        closeConnect();
        // 把离开信息包装到 msg 中
        msgWrapper.put("msg", msgLeave);
        // The local event reuses wsJson with the payload under "msg", matching received type-2
        // messages, though here as a map rather than a string.
        wsJson.setMsg(msgWrapper);
        // 成功离开后发送离开事件
        EventBus.getDefault().post(wsJson);
    }

    /**
     * 一对多
     *
     * @param json 这是一个 json 对象，通常是这个样子 Map<String, Object> 使用时注意使用 gson 转换成json
     */
    public void message(String json) {
        // Sent unchanged. The caller must serialise the payload itself.
        sendMessage(json);
    }

    /**
     * 开启和关闭麦克风
     *
     * @param type 消息类型
     * @param id   对方id
     */
    public void micro_camera(int type, String id) {
        // The type is passed straight through, and received handles 5/6 and 7/8/11/12 differently.
        // range 0 and the target id go inside msg.
        WsmanagerJson wsJson = new WsmanagerJson();
        wsJson.setFrom(userid);
        wsJson.setType(type);
        wsJson.setTo(id);
        Map<String, Object> msg = new HashMap<String, Object>();
        msg.put("range", 0);
        msg.put("id", id);
        wsJson.setMsg(msg);
        // 告诉服务器改变状态
        sendMessage(gson.toJson(wsJson));
    }

    /**
     * 切换讲台
     *
     * @param newHostTo 讲台新主持人的ID
     */
    public void host(String newHostTo) {
        // Sets no local state. The roster and sponsorId change only when a type 13 arrives in
        // received.
        WsmanagerJson wsJson = new WsmanagerJson();
        wsJson.setFrom(userid);
        wsJson.setType(13);
        wsJson.setTo(String.valueOf(newHostTo));
        Map<String, Object> msg = new HashMap<String, Object>();
        msg.put("roomid", roomid);
        msg.put("id", userid);//主持人的动作
        wsJson.setMsg(msg);
        // 告诉服务器改变讲台人员
        sendMessage(gson.toJson(wsJson));
    }

    /**
     * 结束课程
     */
    public void end() {
        // leaveState blocks reconnects and stops the heartbeat, but the socket stays open until a
        // type 15 arrives or closeConnect runs.
        leaveState = true;
        WsmanagerJson wsJson = new WsmanagerJson();
        wsJson.setFrom(userid);
        wsJson.setType(15);
        wsJson.setTo("");// 没有传的必要
        Map<String, Object> msg = new HashMap<String, Object>();
        msg.put("roomid", roomid);
        wsJson.setMsg(msg);
        // 通知服务器结束课程
        sendMessage(gson.toJson(wsJson));
    }

    /**
     * 踢人
     */
    public void remove(String id) {
        // The member is removed locally only when a type 18 arrives in received.
        WsmanagerJson wsJson = new WsmanagerJson();
        wsJson.setFrom(userid);
        wsJson.setType(18);
        wsJson.setTo(id);
        Map<String, Object> msg = new HashMap<String, Object>();
        msg.put("roomid", roomid);
        wsJson.setMsg(msg);
        // 发送踢人
        sendMessage(gson.toJson(wsJson));
    }

    /**
     * 发送心跳包
     */
    public void heartbeat() {
        // The first call sends and starts a poll every 30 * 1000 = 30000 ms. Later calls come from
        // the runnable and only send, since runnable is already set. stopHeartBeat clears runnable,
        // so a later call starts polling again.
        WsmanagerJson wsJson = new WsmanagerJson();
        // The heartbeat carries only type 201, with no sender or room.
        wsJson.setType(201);
        // 发送心跳事件
        sendMessage(gson.toJson(wsJson));
        if (null == runnable) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    // Each tick stops polling once a leave is requested, beats while the socket is
                    // open, and otherwise asks for a reconnect while the poll keeps running.
                    if (leaveState) {
                        stopHeartBeat();
                    } else if (webSocketClient != null && webSocketClient.isOpen()) {
                        heartbeat();//发送心跳
                    } else {
                        reconnectWebSocket();
                    }
                }
            };
            if (null != pollingUtil) pollingUtil.startPolling(runnable, 30 * 1000, true);
        }
    }

    private void socketError() {

    }

    /**
     * Dispatches on type. The msg payload is the string stored by onMessage and is parsed again
     * here. A malformed payload throws before any post, so listeners get nothing for it. Types not
     * listed below are dropped silently, without a post.
     */
    private void received(WsmanagerJson message) throws JSONException {
        if (message == null) return;
        int type = message.getType();
        switch (type) {
            case 2: {
                // A leaving member stays in the roster and is only marked offline.
                String otherleaveStr = message.getMsg().get("msg").toString();
                JSONObject jsonObject = new JSONObject(otherleaveStr);
                String leaveId = jsonObject.optString("id", "");//离开人的ID
                int leaveIndex = getMemberIndex(leaveId);
                if (leaveIndex > -1)
                    members.get(leaveIndex).setOnline(false);
                EventBus.getDefault().post(message);
            }
            break;
            case 3: {
                //发送问题
                EventBus.getDefault().post(message);
            }
            break;
            case 5:
            case 6: {
                String changeMemId = message.getTo();
                String microData = message.getMsg().get("msg").toString();
                JSONObject jsonObject = new JSONObject(microData);
                // An id of -1 inside msg means the change applies to everyone. Otherwise the
                // target comes from the message's to field, not from msg.
                if (jsonObject.optString("id", "").equals("-1")) {//全体操作的
                    if (type == 5)//开启全部
                        for (int i = 0; i < members.size(); i++) {
                            ReceiveSocket member = members.get(i);
                            if (!member.isMicro())
                                member.setMicro(true);
                        }
                    else {
                        for (int i = 0; i < members.size(); i++) {//关闭除主持人外成员的麦克风
                            ReceiveSocket member = members.get(i);
                            // Hosts keep their microphone when everyone else is muted.
                            if (!member.isHost() && member.isMicro())
                                member.setMicro(false);
                        }
                    }
                } else {
                    int index = getMemberIndex(changeMemId);
                    if (index > -1) {
                        if (type == 5)
                            members.get(index).setMicro(true);
                        else {
                            members.get(index).setMicro(false);
                        }
                    }
                }
                EventBus.getDefault().post(message);
            }
            break;
            case 7:
            case 8:
            case 11:
            case 12: {
                // Unlike types 5 and 6, these types take the member id from msg. For example, type
                // 11 carrying a member's id turns that member's camera on.
                String mcData = message.getMsg().get("msg").toString();
                JSONObject mcJsonObject = new JSONObject(mcData);
                String mcChangedId = mcJsonObject.optString("id", "");
                int index = getMemberIndex(mcChangedId);
                if (index > -1) {
                    if (type == 7)
                        members.get(index).setMicro(true);
                    else if (type == 8) members.get(index).setMicro(false);
                    else if (type == 11) members.get(index).setCamera(true);
                    else
                        members.get(index).setCamera(false);
                }
                EventBus.getDefault().post(message);
            }
            break;
            case 13: {
                String hostData = message.getMsg().get("msg").toString();
                JSONObject jsonObject = new JSONObject(hostData);
                String hostChangedId = jsonObject.optString("id","");
                int hostIndex = getMemberIndex(hostChangedId);
                if (hostIndex > -1) members.get(hostIndex).setHost(true);
                // sponsorId may still be null before any roster arrives, in which case this lookup
                // can miss and only the new host is flagged.
                hostIndex = getMemberIndex(sponsorId);
                if (hostIndex > -1 && !hostChangedId.equals(sponsorId)) members.get(hostIndex).setHost(false);
                sponsorId = hostChangedId;//变换主持人
                EventBus.getDefault().post(message);
            }
            break;
            case 15: {//课程结束的时候
                // Closing clears webSocketClient first, so the onClose that follows does not
                // reconnect.
                closeConnect();
                members.clear();
                EventBus.getDefault().post(message);
            }
            break;
            case 16: {
                // The full roster replaces the list, and the first member flagged as host becomes
                // the sponsor.
                members.clear();//才开始先清空一遍列表
                String data = message.getMsg().get("msg").toString();
                List<ReceiveSocket> receives = gson.fromJson(data, new TypeToken<ArrayList<ReceiveSocket>>() {
                }.getType());
                members.addAll(receives);
                for (ReceiveSocket member : members) {
                    if (member.isHost()) {
                        sponsorId = member.getId();
                        break;
                    }
                }
                EventBus.getDefault().post(message);
                // The heartbeat starts only after a roster arrives. A later type 16 sends one more
                // beat but starts no second poll, because runnable is already set.
                heartbeat();
            }
            break;
            case 17: {
                String otherJoinStr = message.getMsg().get("msg").toString();
                ReceiveSocket otherJoin = gson.fromJson(otherJoinStr, ReceiveSocket.class);
                // An entry equal to the joiner is overwritten, so a member who rejoins is updated
                // instead of duplicated.
                if (members.contains(otherJoin)) {
                    members.set(members.indexOf(otherJoin), otherJoin);
                } else {
                    members.add(otherJoin);
                }
                EventBus.getDefault().post(message);
            }
            break;
            case 18: {
                String removeJoinStr = message.getMsg().get("msg").toString();
                JSONObject removeJson = new JSONObject(removeJoinStr);
                String removeId = removeJson.optString("id", "");
                int removeIndex = getMemberIndex(removeId);
                if (removeIndex > -1) {
                    // Removed members are deleted outright, unlike type 2, which only marks them
                    // offline.
                    members.remove(removeIndex);
                }
                EventBus.getDefault().post(message);
            }
            break;
            case 201: {//心跳事件   不需要操作
                Log.d("json", "心跳");
            }
            break;
            // Also the type onMessage assigns when a frame has no type field.
            case 500: {
                Log.d("json", "socket\u5f02\u5e38\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f");
                EventBus.getDefault().post(message);
            }
            break;
        }
    }

    /**
     * 关闭链接
     */
    public void closeConnect() {
        try {
            if (null != webSocketClient) webSocketClient.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleared in finally even if close throws, so later sends are dropped and
            // reconnectWebSocket sees no client.
            webSocketClient = null;
        }
    }

    /**
     * 发送消息
     *
     * @param message 消息
     */
    public void sendMessage(String message) {
        // Messages sent while the socket is not open are dropped, not queued.
        if (null != webSocketClient && webSocketClient.isOpen()) {
            webSocketClient.send(message);
        }
    }

    /**
     * 重连
     */
    private void reconnectWebSocket() {
        // Needs a current client that is already closed, no leave requested and fewer than three
        // attempts. For example, with reconnectCount at 2 one more attempt runs and the count
        // becomes 3, then nothing more runs until onOpen resets it.
        if (webSocketClient != null && webSocketClient.isClosed() && !leaveState && reconnectCount < reconnectMaxTime) {
            reconnectCount++;
            Runnable reconnectRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        // The client is read when the thread runs, not when the failure happened,
                        // so a client that was cleared meanwhile is skipped.
                        WebSocketClient client = webSocketClient;
                        if (client != null) client.reconnectBlocking();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            };
            // The blocking reconnect runs on its own thread, so neither the socket callback nor
            // the heartbeat poll on the main looper waits for it.
            new Thread(reconnectRunnable).start();
        }
    }

    /**
     * 是否已连接
     */
    public boolean isConnected() {
        if (null != webSocketClient) {
            return webSocketClient.isOpen();
        } else {
            return false;
        }
    }

    /**
     * 停止发送心跳
     */
    public void stopHeartBeat() {
        if (null != runnable && null != pollingUtil) {
            Log.d("wsManager状态", "心跳停止发送");
            // Nulling runnable makes a second call a no-op.
            pollingUtil.endPolling(runnable);
            runnable = null;
        }
    }

    /**
     * 按 id 查找成员下标，找不到返回 -1
     */
    public int getMemberIndex(String id) {
        // The probe has only its id set, so matching depends on ReceiveSocket.equals. contains and
        // then indexOf scan the list twice.
        ReceiveSocket probe = new ReceiveSocket();
        probe.setId(id);
        if (members.contains(probe)) {
            return members.indexOf(probe);
        } else {
            return -1;
        }
    }

    /**
     * Returns the live list, so callers see, and can change, the same roster that received
     * updates.
     */
    public List<ReceiveSocket> getMembers() {
        return members;
    }

    public String getSponsorId() {
        return sponsorId;
    }

    /**
     * Read by join when the socket opens, so it only affects a join sent after it is set.
     */
    public void setMicroIsChecked(boolean microIsChecked) {
        this.microIsChecked = microIsChecked;
    }

    public void setCameraIsChecked(boolean cameraIsChecked) {
        this.cameraIsChecked = cameraIsChecked;
    }

    public boolean getCameraIsChecked() {
        return this.cameraIsChecked;
    }

    /**
     * Sets both flags at once, for the next join.
     */
    public void setMicroAndCamera(boolean microIsChecked, boolean cameraIsChecked) {
        this.microIsChecked = microIsChecked;
        this.cameraIsChecked = cameraIsChecked;
    }
}
