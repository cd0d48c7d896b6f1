package replacement

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
import org.json.JSONObject

/**
 * The Deniro player layout of the phone's player screen over portrait/videos.json: a video's
 * playlist is the other videos, in one video_playlist component; a video it doesn't know is a 404.
 * (DeniroRoutes, before it, refuses a call without x-api-key.) The videos play `/portrait/vod.m3u8`, an HLS
 * video on demand over PlayerRoutes' test segments (the phone's player plays HLS).
 */
class PortraitRoutes : Route {

    override fun serve(request: RecordedRequest, server: ReplacementServer): MockResponse? {
        val url = request.requestUrl ?: return null
        if (url.encodedPath == "/portrait/vod.m3u8") {
            val segments = (0 until 5).joinToString("") { "#EXTINF:2.0,\n/player/live/live$it.ts\n" }
            return MockResponse().setHeader("Content-Type", "application/vnd.apple.mpegurl")
                .setBody("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-PLAYLIST-TYPE:VOD\n$segments#EXT-X-ENDLIST\n")
        }
        if (url.encodedPath != "/deniro/layout/player") return null
        val videoId = url.queryParameter("video_id")
        val videos = JSONArray(server.data("portrait/videos.json")).let { all -> (0 until all.length()).map { all.getJSONObject(it) } }
        if (videos.none { it.getString("spark_id") == videoId }) return server.json("""{"message":"no such video"}""", 404)
        val playlist = JSONObject().put("id", "playlist").put("component", "video_playlist")
            .put("model", JSONObject().put("items", JSONArray(videos.filter { it.getString("spark_id") != videoId })))
        return server.json(JSONObject().put("data", JSONObject().put("main_content", JSONArray().put(playlist))).toString())
    }
}
