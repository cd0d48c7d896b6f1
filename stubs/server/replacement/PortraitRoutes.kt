package replacement

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
import org.json.JSONObject

/**
 * The Deniro player layout of the phone's player screen over portrait/videos.json: a video's
 * playlist is the other videos, in one video_playlist component; a video it doesn't know is a 404.
 * (DeniroRoutes, before it, refuses a call without x-api-key.)
 */
class PortraitRoutes : Route {

    override fun serve(request: RecordedRequest, server: ReplacementServer): MockResponse? {
        val url = request.requestUrl ?: return null
        if (url.encodedPath != "/deniro/layout/player") return null
        val videoId = url.queryParameter("video_id")
        val videos = JSONArray(server.data("portrait/videos.json")).let { all -> (0 until all.length()).map { all.getJSONObject(it) } }
        if (videos.none { it.getString("spark_id") == videoId }) return server.json("""{"message":"no such video"}""", 404)
        val playlist = JSONObject().put("id", "playlist").put("component", "video_playlist")
            .put("model", JSONObject().put("items", JSONArray(videos.filter { it.getString("spark_id") != videoId })))
        return server.json(JSONObject().put("data", JSONObject().put("main_content", JSONArray().put(playlist))).toString())
    }
}
