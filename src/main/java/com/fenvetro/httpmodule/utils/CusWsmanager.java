/*
 * Keeps one process-wide WebSocket session for a room, plus a local list of room members that
 * follows the server's frames. init builds a WsManager for server plus an id and connects. When
 * the socket opens, the listener sends a join frame. Each incoming text frame is parsed into a
 * WsmanagerJson and dispatched on its numeric type in received, which updates members, sponsorId
 * or the connection and reposts the message on the EventBus default bus. Public methods such as
 * host, leave, remove and micro_camera send typed frames and adjust members themselves. A
 * member-list frame (type 16) starts a heartbeat that repeats through pollingUtil until leaveState
 * is set or stopHeartBeat runs.
 */
package com.fenvetro.httpmodule.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvetro.httpmodule.model.ReceiveSocket;
import com.fenvetro.httpmodule.model.WsmanagerJson;
import com.rabtman.wsmanager.WsManager;
import com.rabtman.wsmanager.listener.WsStatusListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used as a singleton through getInstance, so every caller shares the same members, sponsorId and
 * flags.
 */
public class CusWsmanager {

    /**
     * Static and replaced on each init. disconnect2 sets it to null. After that, the methods that
     * call it without a null check (end, heartbeat, host, join, leave, remove, micro_camera) need
     * a fresh init first; message and isConnected check for null.
     */
    private static WsManager wsManager;

    private static CusWsmanager cusWsmanager;

    private Context context;

    private int roomid;

    private String userid;

    private String sponsorId;

    private boolean microIsChecked;

    private boolean cameraIsChecked;

    /**
     * Set true only when a join frame is actually sent. init clears it, so the next onOpen sends
     * join again instead of being skipped.
     */
    private boolean joinState;

    /**
     * Set by end and leave and cleared by init. While it is true, reconnect callbacks are not
     * passed to the base listener, and the heartbeat runnable stops polling instead of sending.
     */
    private boolean leaveState;

    private WsStatusListener wsStatusListener = new WsStatusListener() {

        @Override
        public void onOpen(Response response) {
            super.onOpen(response);
            Log.d("wsManager状态onOpen", "");
            try {
                // Opening the socket is what triggers the join frame, so join never runs before a
                // connection exists.
                connect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onMessage(String text) {
            super.onMessage(text);
            Log.d("wsManager状态onMessage", text);
            try {

                WsmanagerJson message = new WsmanagerJson();
                // A missing from or to becomes null, and a missing type becomes 500, which
                // received handles as an error frame. The msg field is stored as a string under
                // key "msg". When the server sends an object or array there, optString yields its
                // JSON text, which received parses again for each type.
                JSONObject jsonObject = new JSONObject(text);

                message.setFrom(jsonObject.optString("from", null));
                message.setType(jsonObject.optInt("type", 500));
                message.setTo(jsonObject.optString("to", null));
                Map<String, Object> msgMap = new HashMap<>();
                msgMap.put("msg", jsonObject.optString("msg", null));
                message.setMsg(msgMap);

                CusWsmanager.this.received(message);

            } catch (JSONException e) {
                // A malformed frame, or a JSONException thrown inside received, only prints the
                // stack trace; the frame is dropped and the listener keeps running.
                e.printStackTrace();
            }
        }

        @Override
        public void onReconnect() {
            Log.d("wsManager状态", "onReconnect");
            // Suppressing the base call while leaving stops a deliberate leave or end from being
            // undone by a reconnect.
            if (!leaveState) {
                super.onReconnect();
            }
        }

        @Override
        public void onClosing(int code, String reason) {
            Log.d("wsManager状态", "onClosing");
            Log.d("wsManager状态onClosing", code + reason);
            super.onClosing(code, reason);
        }

        @Override
        public void onClosed(int code, String reason) {
            Log.d("wsManager状态", "onClosed");
            Log.d("wsManager状态onClosed", code + reason);
            super.onClosed(code, reason);
            if (leaveState) {

            }
        }

        @Override
        public void onFailure(Throwable t, Response response) {
            Log.d("wsManager状态", "onFailure");
            if (leaveState) {

            }
            super.onFailure(t, response);
        }
    };

    private Gson gson = new Gson();

    /**
     * Posts to the main looper, so heartbeat runs and their sends happen on the main thread.
     */
    PollingUtil pollingUtil = new PollingUtil(new Handler(Looper.getMainLooper()));

    /**
     * Non-null exactly while a heartbeat is scheduled; heartbeat and stopHeartBeat use it as the
     * "already polling" marker.
     */
    Runnable runnable;

    /**
     * Local mirror of the room. It is replaced wholesale by type 16, added to by 17, trimmed by 18
     * and remove, and its flags are edited by the other types.
     */
    private List<ReceiveSocket> members = new ArrayList<>();

    /**
     * Gates disconnect and disconnect2. init sets it true, and disconnect2 sets it false, so a
     * second disconnect2 will not stop a socket again until the next init.
     */
    private boolean isStop = true;

    /**
     * Double-checked creation under the class lock, so concurrent first calls still build a single
     * instance.
     */
    public static CusWsmanager getInstance() {
        if (cusWsmanager == null) {
            synchronized (CusWsmanager.class) {
                if (cusWsmanager == null) {
                    cusWsmanager = new CusWsmanager();
                }
            }
        }
        return cusWsmanager;
    }


    /**
     * Resets all per-room state (members, sponsorId, leaveState, isStop, joinState) and replaces
     * any earlier socket. The old manager is stopped before the new one is built and connected.
     * Exceptions from building or connecting are only printed, leaving the earlier state reset.
     */
    public void init(Context context, int roomid, String server) {
        this.context = context;
        this.userid = "userid";
        String wsId = "wsid";

        if (wsId.isEmpty()) {
            return;
        }

        this.roomid = roomid;

        if (members.size() > 0) {
            members.clear();
        }
        this.sponsorId = null;
        this.leaveState = false;
        this.isStop = true;
        // The id is appended with no separator, so server must already end where the id belongs.
        String url = server + wsId;

        try {
            if (wsManager != null) {
                wsManager.stopConnect();
            }
            // needReconnect(false) turns off the library's own reconnect loop; OkHttp is still
            // allowed to retry a failed connection attempt.
            wsManager = new WsManager.Builder(context)
                    .client(
                            new OkHttpClient().newBuilder()
                                    .retryOnConnectionFailure(true)
                                    .build()
                    )
                    .needReconnect(false)
                    .wsUrl(url)
                    .build();
            wsManager.setWsStatusListener(wsStatusListener);
            wsManager.startConnect();
            joinState = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void connect() {
        if (!joinState) {
            join();
        }
    }

    /**
     * Sends a type 15 frame carrying roomid. If the send fails, the same JSON text is posted on
     * the EventBus so subscribers can still react to the end locally.
     */
    public void end() {
        leaveState = true;
        WsmanagerJson wsJson = new WsmanagerJson();
        wsJson.setFrom(userid);
        wsJson.setType(15);
        wsJson.setTo("");
        Map<String, Object> msg = new HashMap<>();
        msg.put("roomid", this.roomid);
        wsJson.setMsg(msg);
        if (wsManager.sendMessage(gson.toJson(wsJson))) {
            Log.d("ws host发送测试", "发送成功");
        } else {
            Log.d("ws host发送测试", "发送失败");
            EventBus.getDefault().post(gson.toJson(wsJson));
        }
    }

    /**
     * Each call sends one type 201 frame. Only the first call after stopHeartBeat hands a runnable
     * to pollingUtil with a 30000 interval. Later calls, including those the runnable makes
     * itself, just send.
     */
    public void heartbeat() {
        WsmanagerJson wsJson = new WsmanagerJson();
        wsJson.setType(201);
        wsManager.sendMessage(gson.toJson(wsJson));
        if (runnable == null) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    // Once leaving, the runnable cancels itself. A heartbeat is also skipped,
                    // without cancelling, while the socket is down.
                    if (leaveState) {
                        stopHeartBeat();
                    } else {
                        if (wsManager != null && wsManager.isWsConnected()) {
                            heartbeat();
                        }
                    }
                }
            };
            if (pollingUtil != null) {
                pollingUtil.startPolling(runnable, 30000, true);
            }
        }
    }

    /**
     * Sends a type 13 frame addressed to the new host, with the current user's id in msg. Host
     * flags change locally only after a successful send, and only when to is a different,
     * non-empty id.
     */
    public void host(String to) {
        if (userid == null) {
            return;
        }
        WsmanagerJson wsJson = new WsmanagerJson();
        wsJson.setFrom(userid);
        wsJson.setType(13);
        wsJson.setTo(String.valueOf(to));
        Map<String, Object> msg = new HashMap<>();
        msg.put("roomid", this.roomid);
        msg.put("id", this.userid);
        wsJson.setMsg(msg);
        if (wsManager.sendMessage(gson.toJson(wsJson))) {
            Log.d("ws host发送测试", "发送成功");
            // Move the host flag from the current user to the new host
            if (to != null && !to.isEmpty() && !userid.equals(to)) {
                int index = getMemberIndex(userid);
                if (index > -1) {
                    members.get(index).setHost(false);
                }
                index = getMemberIndex(to);
                if (index > -1) {
                    members.get(index).setHost(true);
                }
            }
        } else {
            Log.d("ws host发送测试", "发送失败");
        }
    }

    /**
     * Sends the type 1 join frame with the camera and micro choices last set through the setters.
     * A roomid of 0 is treated as unset, and nothing is sent.
     */
    private void join() {
        if (this.userid == null || this.roomid == 0) {
            return;
        }
        WsmanagerJson wsJson = new WsmanagerJson();
        wsJson.setFrom(String.valueOf(this.userid));
        wsJson.setType(1);

        Map<String, Object> msg = new HashMap<>();
        msg.put("camera", this.cameraIsChecked);
        msg.put("micro", this.microIsChecked);
        msg.put("roomid", this.roomid);

        wsJson.setMsg(msg);
        if (wsManager.sendMessage(gson.toJson(wsJson))) {
            Log.d("ws connect发送测试", "发送成功");
            this.joinState = true;
        } else {
            Log.d("ws connect发送测试", "发送失败");
        }
    }

    /**
     * Sends a type 2 frame for the current user but marks memberId offline locally, so callers
     * pass the id that should appear offline. The outgoing frame object is then posted on the
     * EventBus whether or not the send succeeded.
     */
    public void leave(String memberId) {
        leaveState = true;
        WsmanagerJson wsJson = new WsmanagerJson();
        wsJson.setFrom(userid);
        wsJson.setType(2);
        Map<String, Object> msg = new HashMap<>();
        msg.put("roomid", this.roomid);
        msg.put("id", this.userid);
        wsJson.setMsg(msg);

        wsManager.sendMessage(gson.toJson(wsJson));

        int index = getMemberIndex(memberId);
        if (index > -1) {
            members.get(index).setOnline(false);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 2500);

        EventBus.getDefault().post(wsJson);

    }

    /**
     * The member is removed from the local list before the type 18 frame is sent, and it stays
     * removed even if the send fails.
     */
    public void remove(String id) {
        WsmanagerJson wsJson = new WsmanagerJson();
        wsJson.setFrom(userid);
        wsJson.setType(18);
        wsJson.setTo(id);
        Map<String, Object> msg = new HashMap<>();
        msg.put("roomid", this.roomid);
        wsJson.setMsg(msg);

        int index = getMemberIndex(id);
        if (index > -1) {
            members.remove(index);
        }
        wsManager.sendMessage(gson.toJson(wsJson));

    }

    /**
     * Sends caller-built JSON unchanged and does nothing when no manager exists.
     */
    public void message(String json) {
        if(wsManager != null){
            wsManager.sendMessage(json);
        }
    }

    /**
     * Type 5 turns a member's micro on, 6 off, 9 turns the camera on, 10 off; other types are sent
     * with no local change. The payload nests as msg then msg then {range 0, id}. Example:
     * micro_camera(6, "42") sends type 6 to "42" and, on success, clears member "42"'s micro flag.
     */
    public void micro_camera(int type, String id) {

        WsmanagerJson wsJson = new WsmanagerJson();
        wsJson.setFrom(userid);
        wsJson.setType(type);
        wsJson.setTo(id);
        Map<String, Object> msgWrapper = new HashMap<>();
        Map<String, Object> msg = new HashMap<>();
        msg.put("range", 0);
        msg.put("id", String.valueOf(id));
        msgWrapper.put("msg", msg);
        wsJson.setMsg(msgWrapper);
        boolean sendState = wsManager.sendMessage(gson.toJson(wsJson));

        // Local flags change only after a successful send, so a failed send leaves members as they
        // were.
        if (sendState) {
            int index = getMemberIndex(id);
            if (type == 5) {
                wsJson.setType(7);
                if (index > -1) {
                    members.get(index).setMicro(true);
                }
            } else if (type == 6) {
                wsJson.setType(8);
                if (index > -1) {
                    members.get(index).setMicro(false);
                }
            } else if (type == 9) {
                wsJson.setType(11);
                if (index > -1) {
                    members.get(index).setCamera(true);
                }
            } else if (type == 10) {
                wsJson.setType(12);
                if (index > -1) {
                    members.get(index).setCamera(false);
                }
            }
            // "-1" addresses every member
            if ("-1".equals(id)) {
                // For type 6 the current user keeps their micro. Types 9 and 10 with "-1" change
                // no member's camera here.
                if (type == 5) {
                    wsJson.setType(5);
                    for (ReceiveSocket member : this.members) {
                        member.setMicro(true);
                    }
                } else if (type == 6) {
                    wsJson.setType(6);

                    for (ReceiveSocket member : this.members) {
                        if (!member.getId().equals(this.userid)) {
                            member.setMicro(false);
                        }
                    }

                }
                msg = new HashMap<>();
                msg.put("range", 1);
                msgWrapper.put("msg", msg);

                wsJson.setMsg(msgWrapper);
            }
        } else {
            Log.d("ws micro_camera 发送测试", "发送失败");
        }
    }

    /**
     * Throws JSONException when a nested msg string is not valid JSON; onMessage catches it. Each
     * handled type is reposted on the EventBus after members are updated, so subscribers reading
     * getMembers see the new state.
     */
    private void received(WsmanagerJson message) throws JSONException {
        if (message == null) {
            return;
        }
        switch (message.getType()) {
            case 201:
                Log.d("json", "心跳");
                break;
            case 2:
                // The leaving member is identified by the id inside msg, not by from, and is only
                // marked offline, not removed.
                String otherleaveStr = message.getMsg().get("msg").toString();
                JSONObject leaveJson = new JSONObject(otherleaveStr);
                String leaveId = leaveJson.optString("id", "");
                int leaveIndex = getMemberIndex(leaveId);
                if (leaveIndex > -1) {
                    this.members.get(leaveIndex).setOnline(false);
                }
                EventBus.getDefault().post(message);
                break;
            case 3:
                EventBus.getDefault().post(message);
                break;
            case 5:
            case 6:
                // A single member is looked up by the frame's to field, while the everyone case is
                // detected from the id inside msg.
                String changeMemId = message.getTo();
                String microData = message.getMsg().get("msg").toString();
                JSONObject microJson = new JSONObject(microData);
                String microChangedId = microJson.optString("id", "");
                microJson.optString("from", "");
                if (microChangedId.equals("-1")) {
                    if (message.getType() == 5) {
                        for (int i = 0; i < this.members.size(); i++) {
                            ReceiveSocket member = this.members.get(i);
                            if (!member.isMicro())
                                member.setMicro(true);
                        }
                    } else {
                        // Muting everyone leaves any member flagged as host with their micro on.
                        for (int i = 0; i < this.members.size(); i++) {
                            ReceiveSocket member = this.members.get(i);
                            if (!member.isHost() && member.isMicro())
                                member.setMicro(false);
                        }
                    }
                } else {
                    int index = getMemberIndex(changeMemId);
                    if (index > -1) {
                        if (message.getType() == 5) {
                            this.members.get(index).setMicro(true);
                        } else {
                            this.members.get(index).setMicro(false);
                        }
                    }
                }
                EventBus.getDefault().post(message);
                break;
            case 7:
            case 8:
            case 11:
            case 12:
                // Here the member comes from the id inside msg: 7 and 8 set micro on and off, 11
                // and 12 set camera on and off.
                String mcData = message.getMsg().get("msg").toString();
                JSONObject mcJsonObject = new JSONObject(mcData);
                String mcChangedId = mcJsonObject.optString("id", "");
                int index = getMemberIndex(mcChangedId);
                if (index > -1) {
                    if (message.getType() == 7) {
                        this.members.get(index).setMicro(true);
                    } else if (message.getType() == 8) {
                        this.members.get(index).setMicro(false);
                    } else if (message.getType() == 11) {
                        this.members.get(index).setCamera(true);
                    } else {
                        this.members.get(index).setCamera(false);
                    }
                }
                EventBus.getDefault().post(message);
                break;
            case 13:
                String hostData = message.getMsg().get("msg").toString();
                JSONObject hostJson = new JSONObject(hostData);
                String hostChangedId = hostJson.optString("id", "");

                // Example: sponsorId "a" and a frame with id "b" flag "b" as host, clear "a" and
                // set sponsorId to "b". A frame with id "a" leaves "a" as host.
                int hostIndex = getMemberIndex(hostChangedId);
                if (hostIndex > -1) {
                    this.members.get(hostIndex).setHost(true);
                }

                hostIndex = getMemberIndex(this.sponsorId);
                if (hostIndex > -1 && !hostChangedId.equals(this.sponsorId)) {
                    this.members.get(hostIndex).setHost(false);
                }
                this.sponsorId = hostChangedId;
                EventBus.getDefault().post(message);
                break;
            case 15:
                // The socket is stopped only when isStop is true; the message is posted either
                // way.
                disconnect();
                EventBus.getDefault().post(message);
                break;
            case 16:
                // The full member list replaces the local one. sponsorId becomes the first member
                // flagged as host; if none is flagged, the previous value is kept. The heartbeat
                // starts here, after the room state is known.
                this.members.clear();
                String data = message.getMsg().get("msg").toString();
                List<ReceiveSocket> receives = gson.fromJson(data, new TypeToken<ArrayList<ReceiveSocket>>() {
                }.getType());
                this.members.addAll(receives);
                for (ReceiveSocket member : this.members) {
                    if (member.isHost()) {
                        this.sponsorId = member.getId();
                        break;
                    }
                }
                EventBus.getDefault().post(message);
                heartbeat();
                break;
            case 17:
                String otherJoinStr = message.getMsg().get("msg").toString();
                ReceiveSocket otherJoin = gson.fromJson(otherJoinStr, ReceiveSocket.class);
                // Existing members are found through ReceiveSocket equality and overwritten in
                // place, so a repeated join updates rather than duplicates.
                if (!this.members.contains(otherJoin)) {
                    this.members.add(otherJoin);
                } else {
                    this.members.set(this.members.indexOf(otherJoin), otherJoin);
                }
                EventBus.getDefault().post(message);
                break;
            case 18:
                String removeJoinStr = message.getMsg().get("msg").toString();
                JSONObject removeJson = new JSONObject(removeJoinStr);
                String removeId = removeJson.optString("id", "");

                // Only the id inside msg is used; an unknown id still gets the message posted.
                int removeIndex = getMemberIndex(removeId);
                if (removeIndex > -1) {
                    this.members.remove(removeIndex);
                }

                EventBus.getDefault().post(message);
                break;
            case 500:
                // Reached for frames without a type, as well as any sent with 500.
                Log.d("json", "socket异常？？？？？？？？？？？？？？？？？？？？");
                EventBus.getDefault().post(message);
                break;
            default:
                break;
        }
    }

    /**
     * Stops the socket but keeps the manager, so isConnected still consults it and a later
     * disconnect2 can still run.
     */
    public void disconnect() {
        if (wsManager != null && isStop) {
            Log.d("wsManager状态", "disconnect");
            wsManager.stopConnect();
        }
    }

    /**
     * Stops and drops the manager once, then always stops the heartbeat, even when the socket part
     * was skipped.
     */
    public void disconnect2() {
        if (wsManager != null && isStop) {
            isStop = false;
            Log.d("wsManager状态", "disconnect2");
            wsManager.stopConnect();
            wsManager = null;
        }
        stopHeartBeat();
    }

    public void stopHeartBeat() {
        // Does nothing when no heartbeat is scheduled, so calling it twice is harmless.
        if (runnable != null && pollingUtil != null) {
            Log.d("wsManager状态", "心跳停止发送");
            pollingUtil.endPolling(runnable);

            // pollingUtil is replaced after polling ends, and runnable is cleared so the next
            // heartbeat() schedules again.
            pollingUtil = new PollingUtil(new Handler(Looper.getMainLooper()));
            runnable = null;
        }
    }

    public boolean isConnected() {
        if (wsManager != null) {
            return wsManager.isWsConnected();
        }
        return false;
    }


    /**
     * Builds a probe holding only the id and relies on ReceiveSocket's equality, so a match
     * depends on how equals compares such a probe. Returns -1 when no member matches.
     */
    public int getMemberIndex(String id) {
        ReceiveSocket probe = new ReceiveSocket();
        probe.setId(id);
        if (this.members.contains(probe)) {
            return this.members.indexOf(probe);
        } else {
            return -1;
        }
    }

    /**
     * Returns the same list object this class mutates, not a copy.
     */
    public List<ReceiveSocket> getMembers() {
        return members;
    }

    public String getSponsorId() {
        return sponsorId;
    }

    /**
     * Read only by join, so a change made after joining takes effect at the next join.
     */
    public void setMicroIsChecked(boolean microIsChecked) {
        this.microIsChecked = microIsChecked;
    }

    public void setCameraIsChecked(boolean cameraIsChecked) {
        this.cameraIsChecked = cameraIsChecked;
    }

    /**
     * Same as calling both setters; it also takes effect only at the next join.
     */
    public void setMicroAndCamera(boolean microIsChecked, boolean cameraIsChecked) {
        this.microIsChecked = microIsChecked;
        this.cameraIsChecked = cameraIsChecked;
    }
}
