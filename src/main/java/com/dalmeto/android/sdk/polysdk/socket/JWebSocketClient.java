/*
 * Connects to a WebSocket server using the RFC 6455 protocol draft. The open, message, close and
 * error callbacks are all empty, so the client acts on no incoming data and only logs pings. On
 * Android below API 24 it skips the library's SSL parameter setup.
 */
package com.dalmeto.android.sdk.polysdk.socket;

import android.os.Build;
import android.util.Log;

import java.net.URI;
import java.nio.ByteBuffer;

import javax.net.ssl.SSLParameters;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

public class JWebSocketClient extends WebSocketClient {

    public JWebSocketClient(URI serverUri) {
        // Draft_6455 fixes the handshake and framing to the standard WebSocket protocol.
        super(serverUri, new Draft_6455());
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {


    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onMessage(ByteBuffer bytes) {

    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
    }

    @Override
    public void onError(Exception ex) {

    }

    @Override
    protected void onSetSSLParameters(SSLParameters p) {
        // The library's default calls setEndpointIdentificationAlgorithm, which exists from API 24.
        if (Build.VERSION.SDK_INT >= 24) {
            super.onSetSSLParameters(p);
        }
    }


    @Override
    public void onWebsocketPing(WebSocket conn, Framedata f) {
        // The superclass handler answers the ping with a pong, so this call must stay ahead of the
        // log line.
        super.onWebsocketPing(conn, f);
        Log.i("JWebSocketClient", "onWebsocketPing");
    }

    @Override
    public void onWebsocketPong(WebSocket conn, Framedata f) {
        super.onWebsocketPong(conn, f);
    }

}
