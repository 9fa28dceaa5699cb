/*
 * Turns connectivity changes and notification button presses into actions. It reconnects the chat
 * socket, refuses an incoming call over the socket, or asks FloatViewService to expand a floating
 * video or conference.
 */
package com.fenvetro.hefumeeting.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.fenvetro.httpmodule.api.NetworkUtils;
import com.fenvetro.httpmodule.core.ConfSocketManager;
import com.fenvetro.httpmodule.core.SocketManager;
import com.fenvetro.httpmodule.message.type.ChatEventType;
import com.fenvetro.httpmodule.packet.PrivateChatPacket;
import com.fenvetro.httpmodule.packet.PrivateChatPacket2;
import com.fenvetro.httpmodule.packet.WebRtcInvitationPacket;
import com.fenvetro.messagemodule.service.PhoneCallService;
import com.fenvetro.videomoudel.service.FloatViewService;

/**
 * Registered by AppTcpService. A network that comes back reconnects the chat socket; the call and
 * conference notifications send their button presses here.
 */
public class NetWorkBroadcast extends BroadcastReceiver {

    private static final String TAG = "NetWorkBroadcast";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d(TAG, "onReceive: " + action);
        // An intent without an action has nothing to dispatch on.
        if (action == null) {
            return;
        }
        switch (action) {
            case ConnectivityManager.CONNECTIVITY_ACTION:
                // Connectivity broadcasts also come when the network is lost; only an available
                // network triggers a reconnect.
                if (NetworkUtils.isNetworkAvailable()) {
                    SocketManager.getInstance().connect();
                }
                break;
            case "hf cancel phonecall":
                // "cancel" on the incoming-call notification refuses the call
                refuseCall(context, intent.getStringExtra("msgId"));
                break;
            case "hf open video":
                expandFloatView(context, "SHOW_VIDEO");
                break;
            case "hf OPEN CONFERENCE":
                expandFloatView(context, "SHOW_CONFERENCE");
                break;
            default:
                break;
        }
    }

    private void refuseCall(Context context, String msgId) {
        // The call service stops first, even when no refusal can be sent.
        context.stopService(new Intent(context, PhoneCallService.class));
        WebRtcInvitationPacket invitation = ConfSocketManager.pendingInvitation;
        // Cleared right after reading so that the same invitation isn't handled twice.
        ConfSocketManager.pendingInvitation = null;
        if (msgId == null) {
            return;
        }
        // The refusal for msgId goes out even when no matching pending invitation is held.
        SocketManager.getInstance().send(new PrivateChatPacket2(ChatEventType.RefuseWebRtcInvitation, msgId));
        // The extra private chat packet, addressed to the inviter, goes out only when the cleared
        // invitation is the call being refused.
        if (invitation != null && msgId.equals(invitation.getMsgId())) {
            PrivateChatPacket packet = new PrivateChatPacket(false, invitation.getUserId(), msgId);
            packet.other_id = invitation.getUserId();
            SocketManager.getInstance().send(packet);
        }
    }

    /**
     * Brings the call or conference back from its floating window.
     */
    private void expandFloatView(Context context, String showAction) {
        // startService delivers the EXPAND action with the show action in the "action" extra. A
        // running service receives it again rather than starting a second copy.
        Intent intent = new Intent(context, FloatViewService.class);
        intent.setAction("EXPAND");
        intent.putExtra("action", showAction);
        context.startService(intent);
    }
}
