/*
 * Wraps one socket.io client for a subclass that supplies the connection query. Handlers are kept
 * per event in a map that outlives sockets, so every socket that connect builds is wired to each
 * known event. On each connection, replay events are sent first and then onConnected runs.
 */
package com.hedgehog.commentssdk.data.api

import com.hedgehog.commentssdk.CommentsSdk
import io.socket.client.IO
import io.socket.client.Socket
import io.socket.engineio.client.transports.WebSocket
import java.net.URI
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first

/**
 * One socket.io connection to the comments server. Handlers get each event's payload as JSON text;
 * replay events are sent again on every (re)connection.
 */
abstract class SocketConnection {
    private var socket: Socket? = null
    /**
     * Stays true across disconnect, so after reconnectNow the next onConnected gets reconnect =
     * true.
     */
    private var connectedBefore = false
    private val handlers = ConcurrentHashMap<String, CopyOnWriteArrayList<(String) -> Unit>>()
    /**
     * Keyed by the caller's key, so registering a key again replaces its event and argument.
     */
    private val replayEvents = ConcurrentHashMap<String, Pair<String, String>>()
    /**
     * The socket's connect event sets this true, and its disconnect event or disconnect() sets it
     * false; awaitConnected suspends on it.
     */
    private val connected = MutableStateFlow(false)

    /** The connection's query (e.g. a session token), or null when it can't connect now. */
    protected abstract fun query(): String?

    /** Runs on each connection; [reconnect] is false the first time. */
    protected open fun onConnected(reconnect: Boolean) {}

    @Synchronized
    fun connect() {
        // Does nothing while a socket exists or while CommentsSdk.socketUrl is empty. Below, it
        // also does nothing when query() returns null.
        if (socket != null || CommentsSdk.socketUrl.isEmpty()) return
        val options = IO.Options.builder()
            .setForceNew(true)
            .setTransports(arrayOf(WebSocket.NAME))
            .setQuery(query() ?: return)
            .build()
        val s = IO.socket(URI.create(CommentsSdk.socketUrl), options)
        s.on(Socket.EVENT_CONNECT) {
            connected.value = true
            replayEvents.values.forEach { (event, arg) -> s.emit(event, arg) }
            // Passes the old flag and then sets it, so the first connection gives false and every
            // later one gives true.
            onConnected(connectedBefore)
            connectedBefore = true
        }
        s.on(Socket.EVENT_DISCONNECT) { connected.value = false }
        handlers.keys.forEach { listen(s, it) }
        socket = s
        s.connect()
    }

    @Synchronized
    fun disconnect() {
        // Dropping all listeners first keeps the old socket's late events from reaching handlers
        // or changing connected.
        socket?.off()
        socket?.disconnect()
        socket = null
        connected.value = false
    }

    fun reconnectNow() {
        disconnect()
        connect()
    }

    private fun listen(s: Socket, event: String) {
        s.on(event) { args ->
            val payload = args.firstOrNull()?.toString() ?: return@on
            // Looks handlers up when the event fires, so handlers added after listen still get the
            // payload. An event with no argument is dropped.
            handlers[event]?.forEach { it(payload) }
        }
    }

    @Synchronized
    fun on(event: String, handler: (String) -> Unit) {
        val list = handlers[event]
        if (list == null) {
            handlers[event] = CopyOnWriteArrayList(listOf(handler))
            // Only an event's first handler wires a socket listener; later handlers join the list
            // that this listener reads.
            socket?.let { listen(it, event) }
        } else {
            list += handler
        }
    }

    fun off(event: String, handler: (String) -> Unit) {
        handlers[event]?.remove(handler)
    }

    /** Sends at once when connected; otherwise the event is dropped. */
    fun emitIfConnected(arg: String, event: String) {
        socket?.takeIf { connected.value }?.emit(event, arg)
    }

    /** Sends once the connection is up, connecting first if needed. */
    suspend fun send(event: String, arg: String) {
        awaitConnected()
        socket?.emit(event, arg)
    }

    suspend fun awaitConnected() {
        connect()
        // If connect built no socket because the query was null, this waits until a later connect
        // succeeds.
        connected.first { it }
    }

    fun registerReplayEvent(key: String, event: String, arg: String) {
        // Only stores the event, which is sent at the next connection, not now.
        replayEvents[key] = event to arg
    }

    fun unregisterReplayEvent(key: String) {
        replayEvents.remove(key)
    }
}
