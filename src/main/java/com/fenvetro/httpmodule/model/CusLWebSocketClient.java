package com.fenvetro.httpmodule.model;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;

import java.net.URI;

/**
 * Base of the meeting-room WebSocket client; subclasses handle open, message, close and error.
 */
public abstract class CusLWebSocketClient extends WebSocketClient {

    public CusLWebSocketClient(URI serverUri, Draft draft) {
        super(serverUri, draft);
    }
}
