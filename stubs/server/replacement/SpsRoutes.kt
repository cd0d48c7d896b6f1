package replacement

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
import org.json.JSONObject

/**
 * SPS, the phone app's user preferences service, under /sps/: the interests a user can add
 * (sps/interests.json, searched by name with `q`), each user's own interests (kept as they are put),
 * and each user's notification types (sps/notification_preferences.json, with what the user switched).
 * A user is their known profile, else their anonymous one (each its own user), with that profile's token;
 * every call needs an x-api-key.
 */
class SpsRoutes : Route {
    private val interests = mutableMapOf<String, JSONArray>()
    private val notifications = mutableMapOf<String, MutableMap<String, Boolean>>()

    override fun serve(request: RecordedRequest, server: ReplacementServer): MockResponse? {
        val url = request.requestUrl ?: return null
        if (!url.encodedPath.startsWith("/sps/")) return null
        if (request.getHeader("x-api-key").isNullOrBlank()) return server.json("""{"message":"x-api-key missing"}""", 403)
        if (url.encodedPath == "/sps/v1/interests") {
            val query = url.queryParameter("q").orEmpty().trim()
            val catalog = JSONObject(server.data("sps/interests.json"))
            for (tab in listOf("suggested", "topics", "stations")) {
                catalog.put(tab, JSONArray(catalog.getJSONArray(tab).objects().filter { it.getString("display_name").contains(query, ignoreCase = true) }))
            }
            return server.json(catalog.toString())
        }
        val user = (request.getHeader("x-known-profile-id")?.let { "known:$it" } ?: request.getHeader("x-anonymous-profile-id")?.let { "anonymous:$it" })
            ?.takeIf { listOf("x-known-token", "x-anonymous-token", "x-profile-token").any { !request.getHeader(it).isNullOrBlank() } }
            ?: return server.json("""{"message":"no profile or token"}""", 401)
        return synchronized(this) {
            when (url.encodedPath to request.method) {
                "/sps/v1/user/interests" to "PUT" -> {
                    interests[user] = JSONObject(request.body.readUtf8()).getJSONArray("interests")
                    server.json(userInterests(user))
                }
                "/sps/v1/user/interests" to "GET" -> server.json(userInterests(user))
                "/sps/v1/notifications/preferences" to "PUT" -> {
                    val types = JSONArray(server.data("sps/notification_preferences.json")).objects().map { it.getString("type") }
                    val changes = JSONArray(request.body.readUtf8()).objects()
                    if (changes.any { it.getString("type") !in types }) return server.json("""{"message":"unknown type"}""", 400)
                    changes.forEach { notifications.getOrPut(user) { mutableMapOf() }[it.getString("type")] = it.getBoolean("enabled") }
                    server.json(preferences(server, user))
                }
                "/sps/v1/notifications/preferences" to "GET" -> server.json(preferences(server, user))
                else -> null
            }
        }
    }

    /** A user who never saved interests has no result. */
    private fun userInterests(user: String): String = JSONObject().put("data", JSONObject().put("results",
        JSONArray(listOfNotNull(interests[user]?.let { JSONObject().put("interests", it) })))).toString()

    private fun preferences(server: ReplacementServer, user: String): String =
        JSONArray(JSONArray(server.data("sps/notification_preferences.json")).objects().onEach { preference ->
            notifications[user]?.get(preference.getString("type"))?.let { preference.put("enabled", it) }
        }).toString()

    private fun JSONArray.objects(): List<JSONObject> = (0 until length()).map { getJSONObject(it) }
}
