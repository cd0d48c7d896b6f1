/*
 * Answers the comments REST paths from maps held in memory, under one lock on this object, and
 * loads users and comments from the data files on the first request. Each request has the part of
 * its path after /comments/ split and URL-decoded, its JSON body parsed and its bearer token
 * mapped through sessions to a user; route then picks the answer from the method and those path
 * parts. A Refused thrown anywhere becomes a JSON {key, message} answer with its status code. New
 * or changed comments, chat messages and reactions are also pushed to the socket, on post:,
 * topic:, user: or reaction: channels. Lists are paged by a numeric offset cursor, ten items a
 * page.
 */
package replacement

import java.time.Instant
import java.util.concurrent.atomic.AtomicLong
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

/**
 * The comments server (REST under /comments/, socket beside it): comments, threads, paging, edits,
 * deletes, reports, blocks, moderation, reactions, live chat and notifications, kept in memory.
 * Users come from data/comments/users.json; a host token it doesn't know makes a new user.
 * Answers are `{value, typeNames, pagination, objects}`, objects carrying their `typename`.
 */
class CommentsRoutes(socketPort: Int) : Route {
    private class User(val id: String, var name: String, val moderator: Boolean, var avatar: String? = null)
    private class Comment(
        val id: String, val post: String, val parent: String?, val thread: String?, val creator: String,
        var body: String?, val created: Instant, var updated: Instant? = null, var edits: Int = 0,
        var deleted: Boolean = false, var score: Int = 0, var pinnedAt: Instant? = null, var featured: Boolean = false,
    )
    private class Message(val id: String, val post: String, val creator: String, var body: String?, val created: Instant,
        var updated: Instant? = null, var deleted: Boolean = false)
    private class Notice(val id: String, val user: String, val type: String, val source: String, val target: String,
        val root: String, val created: Instant, var read: Boolean = false)

    private val ids = AtomicLong()
    private val clock = AtomicLong()
    private val users = LinkedHashMap<String, User>()
    private val userOfHostToken = HashMap<String, String>()
    private val sessions = HashMap<String, String>()
    private val comments = LinkedHashMap<String, Comment>()
    private val messages = LinkedHashMap<String, Message>()
    private val notices = ArrayList<Notice>()
    private val reactions = HashMap<String, MutableMap<String, MutableSet<String>>>()
    private val blocks = LinkedHashSet<Pair<String, String>>()
    val reports = ArrayList<JsonObject>()
    val socket = CommentsSocket(socketPort) { token -> synchronized(this) { sessions[token] } }
    private var seeded = false

    override fun serve(request: RecordedRequest, server: ReplacementServer): MockResponse? {
        val path = request.requestUrl?.encodedPath ?: return null
        if (!path.startsWith("/comments/")) return null
        val parts = path.removePrefix("/comments/").split("/").map { java.net.URLDecoder.decode(it, "UTF-8") }
        return synchronized(this) {
            if (!seeded) seed(server)
            val body = request.body.readUtf8().takeIf { it.isNotBlank() }?.let { Json.parseToJsonElement(it).jsonObject }
            val me = request.getHeader("Authorization")?.removePrefix("Bearer ")?.let { sessions[it] }?.let { users[it] }
            try {
                route(request.method!!, parts, body, me, request, server)
            } catch (e: Refused) {
                server.json(buildJsonObject { put("key", e.key); put("message", e.message) }.toString(), e.code)
            }
        }
    }

    private class Refused(val code: Int, val key: String, override val message: String) : Exception(message)

    private fun route(method: String, p: List<String>, body: JsonObject?, me: User?, request: RecordedRequest, server: ReplacementServer): MockResponse {
        fun ok(answer: JsonObject) = server.json(answer.toString())
        fun user() = me ?: throw Refused(401, "Unauthorized", "Sign in first")
        fun str(key: String) = body?.get(key)?.jsonPrimitive?.contentOrNull
        val idsParam = request.requestUrl!!.queryParameterValues("ids").filterNotNull()
        return when {
            method == "GET" && p[0] == "config" -> server.json(server.data("comments/config.json"))
            p == listOf("auth", "login") -> ok(login(str("token"), str("displayName"), me))
            method == "GET" && p.size == 5 && p[1] == "posts" && p[3] == "topics" -> ok(page(topics(p[2]).sortedByDescending { it.created }, p[4]))
            method == "GET" && p.size == 6 && p[1] == "posts" && p[4] == "best" -> ok(page(topics(p[2]).sortedWith(
                compareByDescending<Comment> { it.pinnedAt != null }.thenByDescending { it.featured }.thenByDescending { it.score }.thenByDescending { it.created }), p[5]))
            method == "GET" && p.size == 5 && p[1] == "topics" && p[3] == "thread" ->
                ok(page(listOfNotNull(comments[p[2]]) + comments.values.filter { it.thread == p[2] }.sortedBy { it.created }, p[4]))
            method == "GET" && p.size == 5 && p[1] == "livechat" ->
                ok(messagePage(messages.values.filter { it.post == p[2] && !it.deleted }.sortedByDescending { it.created }, p[4]))
            method == "GET" && p.size == 3 && p[1] == "external" -> ok(answer(objects = listOf(
                obj("ExternalContent", "id" to "external_${p[2]}", "externalIdentifier" to p[2], "post" to p[2]),
                obj("ThreadedCommentsCount", "id" to p[2], "commentsCount" to comments.values.count { it.post == p[2] && !it.deleted }))))
            p == listOf("metrics") -> ok(answer(objects = idsParam.flatMap { metrics(it) }))
            p == listOf("interactions") -> ok(answer(objects = idsParam.map { interactions(it, user()) }))
            p == listOf("reactions", "manifest") -> ok(answer(objects = listOf(Json.parseToJsonElement(server.data("comments/reactions.json")))))
            p[0] == "reactions" && p.size == 3 -> ok(react(p[1], p[2], user(), method == "POST"))
            p == listOf("topics", "create") -> ok(create(str("parent").orEmpty(), str("body").orEmpty(), user()))
            p == listOf("topics", "delete") || p == listOf("comments", "delete") -> {
                val c = own(str("id"), user(), orModerator = true)
                c.deleted = true
                c.body = null
                server.json("{}")
            }
            p == listOf("comments", "edit") -> {
                val c = own(str("comment"), user())
                if (c.edits >= MAX_EDITS) throw Refused(400, "CommentTooManyEdits", "You have edited this comment too many times")
                c.body = str("body")
                c.edits++
                c.updated = now()
                ok(answer(objects = listOf(comment(c))))
            }
            p == listOf("topics", "self") ->
                ok(answer(typeNames = comments.values.filter { it.post == str("id") && it.parent == null && it.creator == user().id }.map { comment(it) }))
            p == listOf("topics", "self", "threaded") ->
                ok(answer(typeNames = comments.values.filter { it.thread == str("id") && it.creator == user().id }.map { comment(it) }))
            p[0] == "moderation" -> {
                if (!user().moderator) throw Refused(403, "NotModerator", "Only moderators can do this")
                val c = comments[str("id")] ?: throw Refused(404, "NotFound", "No such comment")
                when (p[1]) {
                    "score" -> c.score += body!!["delta"]!!.jsonPrimitive.intOrNull ?: 0
                    "pin" -> c.pinnedAt = if (body!!["pinned"]?.jsonPrimitive?.booleanOrNull == true) now() else null
                    else -> c.featured = body!!["featured"]?.jsonPrimitive?.booleanOrNull == true
                }
                ok(answer(value = comment(c), objects = listOf(comment(c))))
            }
            p == listOf("livechat", "self") -> ok(answer(typeNames = messages.values.filter {
                it.post == str("parent") && it.creator == user().id && !it.deleted }.map { message(it) }))
            p == listOf("livechat", "send") -> ok(send(str("parent").orEmpty(), str("body").orEmpty(), user()))
            p == listOf("livechat", "edit") -> {
                val m = messages[str("id")]?.takeIf { it.creator == user().id } ?: throw Refused(404, "NotFound", "No such message")
                m.body = str("body")
                m.updated = now()
                socket.push("post:${m.post}", "/livechat/message/new", answer(value = message(m)).toString())
                ok(answer(objects = listOf(message(m))))
            }
            p == listOf("livechat", "delete") -> {
                val m = messages[str("id")]?.takeIf { it.creator == user().id } ?: throw Refused(404, "NotFound", "No such message")
                m.deleted = true
                val payload = answer(value = message(m)).toString()
                socket.push("post:${m.post}", "/livechat/message/delete", payload)
                socket.push("user:${m.creator}", "/livechat/message/self/delete", payload)
                server.json("{}")
            }
            p == listOf("notifications") -> {
                val mine = notices.filter { it.user == user().id }.sortedByDescending { it.created }
                val from = body?.get("paging")?.jsonObject?.get("key")?.jsonPrimitive?.contentOrNull?.toIntOrNull() ?: 0
                val next = if (from + PAGE < mine.size) JsonPrimitive("${from + PAGE}") else JsonNull
                ok(buildJsonObject {
                    put("list2", JsonArray(emptyList()))
                    put("objects", JsonArray(mine.drop(from).take(PAGE).map { notice(it) }))
                    put("paging", buildJsonObject { put("next", next) })
                })
            }
            p[0] == "notifications" && p.size == 4 -> {
                notices.filter { it.user == user().id && (it.root == p[1] || it.target == p[1]) && it.created.toString().startsWith(p[2]) }
                    .forEach { it.read = p[3] == "read" }
                server.json("{}")
            }
            p == listOf("notifications", "unread") -> server.json("${notices.any { it.user == user().id && !it.read }}")
            p == listOf("notifications", "counts") ->
                ok(answer(value = buildJsonObject { put("unread", notices.count { it.user == user().id && !it.read }) }))
            p == listOf("report") -> {
                user()
                val id = str("contentIdentifier")
                if (id !in comments && id !in messages) throw Refused(404, "NotFound", "Nothing to report")
                reports += body!!
                server.json("{}")
            }
            p == listOf("avatars") -> ok(answer(value = Json.parseToJsonElement(server.data("comments/avatars.json"))))
            p == listOf("avatars", "update") -> {
                user().avatar = str("id")
                server.json("{}")
            }
            p == listOf("blocks") -> ok(answer(objects = blocks.filter { user().id in it.toList() }.flatMap { (source, target) ->
                val mine = source == user().id
                listOf(obj("BlockContent", "id" to if (mine) target else "blockedby_$source", "source" to source, "target" to target),
                    userObj(users[if (mine) target else source]!!))
            }))
            p[0] == "blocks" && p.size == 2 -> {
                if (p[1] !in users) throw Refused(404, "NotFound", "No such user")
                if (method == "POST") blocks += user().id to p[1] else blocks -= user().id to p[1]
                ok(answer())
            }
            p == listOf("analytics", "floating-button") -> server.json("{}")
            else -> MockResponse().setResponseCode(404)
        }
    }

    private fun seed(server: ReplacementServer) {
        seeded = true
        Json.parseToJsonElement(server.data("comments/users.json")).jsonArray.map { it.jsonObject }.forEach {
            val u = User(it.text("id")!!, it.text("name")!!, it["moderator"]?.jsonPrimitive?.booleanOrNull == true)
            users[u.id] = u
            userOfHostToken[it.text("token")!!] = u.id
        }
        Json.parseToJsonElement(server.data("comments/comments.json")).jsonArray.map { it.jsonObject }.forEach {
            insert(it.text("post")!!, it.text("parent"), it.text("creator")!!, it.text("body")!!)
        }
    }

    /** The name that the user [id] goes by, for the other routes. */
    fun userName(id: String): String? = synchronized(this) { users[id]?.name }

    private fun JsonObject.text(key: String) = get(key)?.jsonPrimitive?.contentOrNull

    // The machine's time, each stamp later than the last.
    private fun now() = Instant.ofEpochMilli(clock.updateAndGet { maxOf(System.currentTimeMillis(), it + 1) })

    private fun login(hostToken: String?, displayName: String?, me: User?): JsonObject {
        val user = when {
            hostToken != null -> users.getOrPut(userOfHostToken.getOrPut(hostToken) { "u_$hostToken" }) { User("u_$hostToken", "", false) }
            else -> me ?: throw Refused(401, "Unauthorized", "Sign in first")
        }
        if (!displayName.isNullOrBlank()) user.name = displayName
        val session = "s${ids.incrementAndGet()}_${user.id}"
        sessions[session] = user.id
        return answer(value = buildJsonObject {
            put("userId", user.id); put("displayName", user.name); put("token", session); put("moderator", user.moderator)
        })
    }

    private fun topics(post: String) = comments.values.filter { it.post == post && it.parent == null }

    private fun insert(parentId: String, replyTo: String?, creator: String, body: String): Comment {
        val parent = comments[replyTo ?: parentId]
        val c = Comment("c${ids.incrementAndGet()}", parent?.post ?: parentId, parent?.id, parent?.let { it.thread ?: it.id }, creator, body, now())
        comments[c.id] = c
        return c
    }

    private fun create(parentId: String, body: String, me: User): JsonObject {
        if (body.isBlank()) throw Refused(400, "EmptyComment", "Write something first")
        val parent = comments[parentId]
        if (parent != null && (parent.creator to me.id) in blocks) throw Refused(403, "Blocked", "You cannot interact with this content")
        val c = insert(parentId, null, me.id, body)
        val payload = answer(value = comment(c), objects = listOf(comment(c), userObj(me))).toString()
        if (parent == null) {
            socket.push("post:${c.post}", "/posts/topic/new", payload)
        } else {
            setOfNotNull(c.parent, c.thread).forEach { socket.push("topic:$it", "/posts/topic/discussion/new", payload) }
            if (parent.creator != me.id) notices += Notice("n${ids.incrementAndGet()}", parent.creator, "replied", c.id, parent.id, c.post, c.created)
        }
        return answer(value = JsonPrimitive(c.id), typeNames = listOf(comment(c)), objects = listOf(comment(c), userObj(me)))
    }

    private fun send(post: String, body: String, me: User): JsonObject {
        if (body.isBlank()) throw Refused(400, "EmptyMessage", "Write something first")
        if ("://" in body) throw Refused(400, "LivechatLinksNotAllowed", "")
        val m = Message("m${ids.incrementAndGet()}", post, me.id, body, now())
        messages[m.id] = m
        val objects = listOf(message(m), userObj(me))
        socket.push("post:$post", "/livechat/message/new", answer(value = message(m), objects = objects).toString())
        socket.push("user:${me.id}", "/livechat/message/complete", answer(value = message(m), objects = objects).toString())
        return answer(typeNames = listOf(message(m)), objects = objects)
    }

    private fun own(id: String?, me: User, orModerator: Boolean = false): Comment {
        val c = comments[id] ?: throw Refused(404, "NotFound", "No such comment")
        if (c.creator != me.id && !(orModerator && me.moderator)) throw Refused(403, "NotYours", "This is not your comment")
        return c
    }

    private fun react(contentId: String, reactionId: String, me: User, add: Boolean): JsonObject {
        val users = reactions.getOrPut(contentId) { LinkedHashMap() }.getOrPut(reactionId) { LinkedHashSet() }
        if (add) users += me.id else users -= me.id
        val metric = reactionMetric(contentId)
        socket.push("reaction:$contentId", "/reaction/v4/updated", answer(objects = listOf(metric)).toString())
        return answer(objects = listOf(metric, interactions(contentId, me)))
    }

    private fun metrics(id: String): List<JsonObject> {
        val direct = comments.values.count { !it.deleted && (it.parent == id || (it.post == id && it.parent == null)) }
        val all = comments.values.count { !it.deleted && (it.post == id || it.thread == id || it.parent == id) }
        return listOf(obj("ContentMetrics", "id" to id, "comments" to direct),
            obj("ThreadedCommentsCount", "id" to id, "commentsCount" to all), reactionMetric(id))
    }

    private fun reactionMetric(id: String) = buildJsonObject {
        put("typename", "ReactionMetric"); put("id", id)
        put("reactions", JsonObject(reactions[id].orEmpty().mapValues { JsonPrimitive(it.value.size) }))
    }

    private fun interactions(id: String, me: User) = buildJsonObject {
        put("typename", "ContentInteractions"); put("id", id)
        put("userReactionsOnContent", JsonArray(reactions[id].orEmpty().filterValues { me.id in it }.keys.map { JsonPrimitive(it) }))
    }

    private fun page(list: List<Comment>, cursor: String): JsonObject {
        val from = cursor.toIntOrNull() ?: 0
        val shown = list.drop(from).take(PAGE)
        return answer(typeNames = shown.map { comment(it) }, objects = shown.map { comment(it) } +
            shown.mapNotNull { users[it.creator] }.distinct().map { userObj(it) },
            next = if (from + PAGE < list.size) "${from + PAGE}" else null)
    }

    private fun messagePage(list: List<Message>, cursor: String): JsonObject {
        // A cursor "<created millis>|<id>" continues after that message.
        val from = cursor.toIntOrNull() ?: (list.indexOfFirst { "${it.created.toEpochMilli()}|${it.id}" == cursor } + 1)
        val shown = list.drop(from).take(PAGE)
        return answer(typeNames = shown.map { message(it) }, objects = shown.map { message(it) } +
            shown.mapNotNull { users[it.creator] }.distinct().map { userObj(it) },
            next = if (from + PAGE < list.size) "${from + PAGE}" else null)
    }

    /** An answer; [typeNames] are objects whose id and typename are listed (and sent as objects unless [objects] is given). */
    private fun answer(value: JsonElement? = null, typeNames: List<JsonObject> = emptyList(), objects: List<JsonElement> = typeNames,
        next: String? = null) = buildJsonObject {
        value?.let { put("value", it) }
        put("typeNames", JsonArray(typeNames.map { obj("", "id" to it.text("id"), "typename" to it.text("typename")) }))
        put("pagination", buildJsonObject { put("next", next?.let { JsonPrimitive(it) } ?: JsonNull) })
        put("objects", JsonArray(objects))
    }

    private fun obj(typename: String, vararg fields: Pair<String, Any?>) = buildJsonObject {
        if (typename.isNotEmpty()) put("typename", typename)
        fields.forEach { (k, v) ->
            put(k, when (v) { null -> JsonNull; is Number -> JsonPrimitive(v); is Boolean -> JsonPrimitive(v); else -> JsonPrimitive(v.toString()) })
        }
    }

    private fun comment(c: Comment) = obj("Comment", "id" to c.id, "creator" to c.creator, "body" to c.body,
        "created" to c.created, "updated" to c.updated, "parentPost" to c.post, "parentComment" to c.parent,
        "threadParent" to c.thread, "deleted" to c.deleted, "edited" to (c.edits > 0), "score" to c.score,
        "pinned" to (c.pinnedAt != null), "pinnedAt" to c.pinnedAt, "featured" to c.featured)

    private fun message(m: Message) = obj("LivechatMessage", "id" to m.id, "post" to m.post, "creator" to m.creator,
        "body" to m.body, "created" to m.created, "updated" to m.updated, "edited" to (m.updated != null), "deleted" to m.deleted)

    private fun userObj(u: User) = obj("User", "id" to u.id, "name" to u.name, "profilePhoto" to u.avatar)

    private fun notice(n: Notice) = obj("Notification", "identifier" to n.id, "type" to n.type, "sourceAccount" to comments[n.source]?.let { users[it.creator]?.name },
        "body" to "${comments[n.source]?.let { users[it.creator]?.name }} ${n.type} to your comment: ${comments[n.source]?.body}",
        "sourceContent" to n.source, "targetContent" to n.target, "rootContent" to n.root, "read" to n.read, "created" to n.created)

    private companion object {
        const val PAGE = 10
        const val MAX_EDITS = 3
    }
}
