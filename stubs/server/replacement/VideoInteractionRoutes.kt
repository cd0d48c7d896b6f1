package replacement

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
import org.json.JSONObject

/**
 * SPS's video interactions (the phone player's portions watched and videos moved on to): it keeps
 * each one posted and lists them, in order, at the same path.
 */
class VideoInteractionRoutes : Route {
    val interactions = mapOf(
        "/sps/interactions/portion" to java.util.concurrent.CopyOnWriteArrayList<JSONObject>(),
        "/sps/interactions/detail-view" to java.util.concurrent.CopyOnWriteArrayList<JSONObject>(),
    )

    override fun serve(request: RecordedRequest, server: ReplacementServer): MockResponse? {
        val kept = interactions[request.requestUrl?.encodedPath] ?: return null
        if (request.method == "POST") {
            kept += JSONObject(request.body.readUtf8())
            return MockResponse().setResponseCode(204)
        }
        return server.json(JSONArray(kept).toString())
    }
}
