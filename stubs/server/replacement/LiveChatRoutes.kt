/*
 * Answers no HTTP request, since serve always gives null. Its constructor registers handlers in
 * the comments socket's events map, and CommentsSocket reads that map only in start(), so this
 * object must exist before the socket starts. Presence and live reaction counts are kept in memory
 * under this object's lock. A verified user's first join to a post raises that post's revision and
 * pushes the change to the post's room. Each tapped content's full counts are pushed to its
 * "reaction:live:" room.
 */
package replacement

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

/**
 * The comments socket's live parts beside CommentsRoutes: who of the verified users (data/livechat/verified.json)
 * is in a post's live chat (a snapshot to each subscriber, a change to the post's room on each join), and live
 * reaction counts, kept per content as ReactionMetric "live:<id>" and pushed to the room that follows them.
 */
class LiveChatRoutes(private val comments: CommentsRoutes, private val server: ReplacementServer) : Route {
    private val verified by lazy { Json.parseToJsonElement(server.data("livechat/verified.json")).jsonArray.map { it.jsonPrimitive.content } }
    private val online = HashMap<String, LinkedHashSet<String>>()
    private val revisions = HashMap<String, Long>()
    private val liveCounts = HashMap<String, MutableMap<String, Int>>()

    init {
        comments.socket.events["/posts/subscribe"] = { _, postId, reply -> reply("/posts/presence/snapshot", snapshot(postId)) }
        comments.socket.events["/posts/presence/join"] = { userId, postId, _ -> join(userId, postId) }
        comments.socket.events["/reaction/v4/subscribe"] = { _, id, reply ->
            if (id.startsWith(LIVE)) reply("/reaction/v4/updated", counts(id.removePrefix(LIVE)))
        }
        comments.socket.events["/reaction/v4/live"] = { _, body, _ -> react(body) }
    }

    override fun serve(request: RecordedRequest, server: ReplacementServer): MockResponse? = null

    private fun user(id: String) = buildJsonObject {
        put("typename", "User"); put("id", id); put("name", comments.userName(id).orEmpty()); put("promoted", true)
    }

    private fun snapshot(postId: String): String = synchronized(this) {
        val ids = online[postId].orEmpty().toList()
        buildJsonObject {
            put("postId", postId); put("revision", revisions[postId] ?: 0L)
            put("userIds", JsonArray(ids.map { JsonPrimitive(it) })); put("objects", JsonArray(ids.map { user(it) }))
        }.toString()
    }

    private fun join(userId: String?, postId: String) {
        if (userId == null || userId !in verified) return
        val payload = synchronized(this) {
            if (!online.getOrPut(postId) { LinkedHashSet() }.add(userId)) return
            val revision = (revisions[postId] ?: 0L) + 1
            revisions[postId] = revision
            buildJsonObject {
                put("postId", postId); put("userId", userId); put("online", true); put("revision", revision)
                put("objects", JsonArray(listOf(user(userId))))
            }.toString()
        }
        comments.socket.push("post:$postId", "/posts/presence/changed", payload)
    }

    /** A batch of taps, `{value: [{contentId, reactionId}]}`: each counts once. */
    private fun react(body: String) {
        val taps = Json.parseToJsonElement(body).jsonObject["value"]!!.jsonArray.map { it.jsonObject }
        val touched = synchronized(this) {
            taps.map { tap ->
                val contentId = tap["contentId"]!!.jsonPrimitive.content
                val counts = liveCounts.getOrPut(contentId) { LinkedHashMap() }
                counts.merge(tap["reactionId"]!!.jsonPrimitive.content, 1, Int::plus)
                contentId
            }.toSet()
        }
        touched.forEach { comments.socket.push("reaction:$LIVE$it", "/reaction/v4/updated", counts(it)) }
    }

    private fun counts(contentId: String): String = synchronized(this) {
        val metric = buildJsonObject {
            put("typename", "ReactionMetric"); put("id", LIVE + contentId)
            put("reactions", JsonObject(liveCounts[contentId].orEmpty().mapValues { JsonPrimitive(it.value) }))
        }
        buildJsonObject { put("objects", JsonArray(listOf(metric))) }.toString()
    }

    private companion object {
        const val LIVE = "live:"
    }
}
