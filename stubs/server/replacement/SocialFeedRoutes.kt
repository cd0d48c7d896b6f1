package replacement

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
import org.json.JSONObject

/**
 * SPS's view-portion interactions (the phone app's social feed): it keeps each posted interaction
 * and lists them all, in order, at the same path.
 */
class SocialFeedRoutes : Route {
    val interactions = java.util.concurrent.CopyOnWriteArrayList<JSONObject>()

    override fun serve(request: RecordedRequest, server: ReplacementServer): MockResponse? {
        if (request.requestUrl?.encodedPath != "/sps/interactions/view-portion") return null
        if (request.method == "POST") {
            val posted = JSONObject(request.body.readUtf8()).optJSONArray("interactions") ?: return server.json("""{"message":"no interactions"}""", 400)
            (0 until posted.length()).forEach { interactions += posted.getJSONObject(it) }
            return MockResponse().setResponseCode(204)
        }
        return server.json(JSONObject().put("interactions", JSONArray(interactions)).toString())
    }
}
