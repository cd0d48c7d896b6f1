package replacement

import com.corundumstudio.socketio.Configuration
import com.corundumstudio.socketio.SocketIOServer
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The comments server's socket (socket.io, on netty-socketio): clients subscribe to posts, threads and
 * reaction counts by joining rooms, and the REST routes push each change to the rooms that follow it.
 * A connection with a session token also joins its user's own room.
 */
class CommentsSocket(private val port: Int, private val userOfToken: (String?) -> String?) {
    private var server: SocketIOServer? = null

    /** Further events that other routes answer: handler(the connection's user, the argument, reply(event, payload) to it). */
    val events = HashMap<String, (String?, String, (String, String) -> Unit) -> Unit>()

    /** The recsys batches received, as sent. */
    val recsysBatches = CopyOnWriteArrayList<String>()

    fun start() {
        val config = Configuration().apply {
            hostname = "localhost"
            port = this@CommentsSocket.port
            socketConfig.isReuseAddress = true
        }
        server = SocketIOServer(config).apply {
            addConnectListener { client ->
                userOfToken(client.handshakeData.getSingleUrlParam("token"))?.let { client.joinRoom("user:$it") }
            }
            mapOf(
                "/posts/subscribe" to "post:", "/posts/topic/subscribe" to "topic:", "/reaction/v4/subscribe" to "reaction:",
            ).forEach { (event, prefix) ->
                addEventListener(event, String::class.java) { client, id, _ -> client.joinRoom(prefix + id) }
                addEventListener(event.replace("subscribe", "unsubscribe"), String::class.java) { client, id, _ ->
                    client.leaveRoom(prefix + id)
                }
            }
            addEventListener("/v4/recsys/events/batch", String::class.java) { _, raw, _ -> recsysBatches += raw }
            events.forEach { (event, handler) ->
                addEventListener(event, String::class.java) { client, arg, _ ->
                    handler(userOfToken(client.handshakeData.getSingleUrlParam("token")), arg) { e, p -> client.sendEvent(e, p) }
                }
            }
            start()
        }
    }

    fun stop() {
        server?.stop()
        server = null
    }

    /** Sends [event] with the JSON text [payload] to everyone in [room]. */
    fun push(room: String, event: String, payload: String) {
        server?.getRoomOperations(room)?.sendEvent(event, payload)
    }
}
