// Part of the replacement for the app's data server (stubs/server), written for this project:
// the live-room chat socket (config.room.config socketUrl, ws://data-server.example:8091/chat).
package com.galvivo.server;

import com.galvivo.server.State.User;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Frames are JSON MessageData (com.galvivo.plugin.chat). A room is a live room, or a drama (its id)
 * for the chat page of its detail screen. The client sends join (mCode 0) and exit
 * (mCode 1) as RPC frames (mType 2, mCallId); each is answered to the sender with mType 2, the same
 * mCallId, rId and uData, and mCallData {code: 200 | 401 no user | 404 no room, data: {"count":n}}.
 * Members of the room then get a system frame (mType 0, same mCode, mData {"count":n}). A chat
 * frame (mType 1) of a member is relayed to the other members of its room (mType 1, mCode 2, the
 * server's time, the sender's uData without uToken). The user is the one of the handshake's token
 * header.
 */
class ChatServer extends WebSocketServer {

    private static final int TYPE_SYSTEM = 0, TYPE_CHAT = 1, TYPE_RPC = 2;
    private static final int CODE_JOIN = 0, CODE_EXIT = 1, CODE_CHAT = 2;

    private final State state;
    private final Map<Integer, Set<WebSocket>> rooms = new HashMap<>();
    private final Object lock = new Object();
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception startError;

    /** A connection's user and rooms. */
    private static final class Member {
        User user;
        final Set<Integer> rooms = new HashSet<>();
    }

    ChatServer(InetSocketAddress address, State state) {
        super(address);
        this.state = state;
        setReuseAddr(true);
        setDaemon(true);
    }

    void startAndWait() throws IOException {
        start();
        try {
            if (!started.await(10, TimeUnit.SECONDS)) throw new IOException("chat server did not start");
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
        if (startError != null) throw new IOException("chat server: " + startError, startError);
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        Member m = new Member();
        m.user = state.userByToken(handshake.getFieldValue("token"));
        conn.setAttachment(m);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Member m = conn.getAttachment();
        synchronized (lock) {
            if (m != null) {
                for (int rid : new HashSet<>(m.rooms)) leave(conn, m, rid, null);
            }
        }
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        JsonObject frame;
        try {
            JsonElement e = JsonParser.parseString(text);
            if (!e.isJsonObject()) return;
            frame = e.getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        synchronized (lock) {
            handle(conn, conn.getAttachment(), frame);
        }
    }

    private void handle(WebSocket conn, Member m, JsonObject frame) {
        int type = num(frame, "mType"), code = num(frame, "mCode"), rid = num(frame, "rId");
        JsonObject uData = frame.has("uData") && frame.get("uData").isJsonObject()
                ? frame.getAsJsonObject("uData").deepCopy() : new JsonObject();
        uData.remove("uToken");
        if (m.user != null) {
            uData.addProperty("uId", m.user.id);
            if (!uData.has("uName")) uData.addProperty("uName", m.user.nickname);
        }
        if (type == TYPE_RPC) {
            int status;
            if (m.user == null) status = 401;
            else if (state.room(rid) == null && !state.dramaById.containsKey(rid)) status = 404;
            else if (code == CODE_JOIN || code == CODE_EXIT) status = 200;
            else status = 400;
            if (status == 200 && code == CODE_JOIN) {
                m.rooms.add(rid);
                rooms.computeIfAbsent(rid, k -> new LinkedHashSet<>()).add(conn);
                state.setOnline(rid, count(rid));
            } else if (status == 200) {
                leave(conn, m, rid, uData);
            }
            JsonObject reply = base(TYPE_RPC, code, rid, uData);
            reply.add("mCallId", frame.get("mCallId"));
            JsonObject call = new JsonObject();
            call.addProperty("code", status);
            call.addProperty("data", "{\"count\":" + count(rid) + "}");
            reply.add("mCallData", call);
            send(conn, reply);
            if (status == 200 && code == CODE_JOIN) {
                JsonObject event = base(TYPE_SYSTEM, CODE_JOIN, rid, uData);
                event.addProperty("mMsg", name(uData) + " 进入了直播间");
                broadcast(rid, event, null);
            }
        } else if ((type == TYPE_CHAT || code == CODE_CHAT) && m.rooms.contains(rid)) {
            JsonObject relay = frame.deepCopy();
            relay.remove("mCallId");
            relay.remove("mCallData");
            relay.add("uData", uData);
            relay.addProperty("mType", TYPE_CHAT);
            relay.addProperty("mCode", CODE_CHAT);
            relay.addProperty("mTime", State.now());
            broadcast(rid, relay, conn);
        }
    }

    private void leave(WebSocket conn, Member m, int rid, JsonObject uData) {
        m.rooms.remove(rid);
        Set<WebSocket> members = rooms.get(rid);
        if (members == null || !members.remove(conn)) return;
        state.setOnline(rid, count(rid));
        if (uData == null) {
            uData = new JsonObject();
            if (m.user != null) {
                uData.addProperty("uId", m.user.id);
                uData.addProperty("uName", m.user.nickname);
            }
        }
        JsonObject event = base(TYPE_SYSTEM, CODE_EXIT, rid, uData);
        event.addProperty("mMsg", name(uData) + " 离开了直播间");
        broadcast(rid, event, conn);
    }

    private JsonObject base(int type, int code, int rid, JsonObject uData) {
        JsonObject o = new JsonObject();
        o.addProperty("mType", type);
        o.addProperty("mCode", code);
        o.addProperty("rId", rid);
        JsonObject room = state.room(rid);
        o.addProperty("rStatus", room == null ? 0 : room.get("status").getAsInt());
        if (room != null) o.addProperty("rName", room.get("name").getAsString());
        o.addProperty("mTime", State.now());
        o.addProperty("mData", "{\"count\":" + count(rid) + "}");
        o.add("uData", uData);
        return o;
    }

    private int count(int rid) {
        Set<WebSocket> members = rooms.get(rid);
        return members == null ? 0 : members.size();
    }

    private void broadcast(int rid, JsonObject frame, WebSocket except) {
        for (WebSocket other : rooms.getOrDefault(rid, Set.of())) {
            if (other != except) send(other, frame);
        }
    }

    private static void send(WebSocket conn, JsonObject frame) {
        if (conn.isOpen()) conn.send(frame.toString());
    }

    private static String name(JsonObject uData) {
        return uData.has("uName") && !uData.get("uName").isJsonNull() ? uData.get("uName").getAsString() : "游客";
    }

    private static int num(JsonObject o, String key) {
        try {
            return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : -1;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            startError = ex; // the server socket itself failed (e.g. the port is taken)
            started.countDown();
        }
    }
}
