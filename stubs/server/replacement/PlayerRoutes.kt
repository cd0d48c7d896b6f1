/*
 * Serves player metadata, which is the media.json item with stream and adBreaks removed, and
 * playback, which is the stream URL with its ad breaks. It also serves resource files, whole or as
 * one bytes=start-end range, and a live playlist built from the time since construction. For
 * example, 7 s after start with 2 s segments, it lists segments 3 to 5. Segment URLs wrap modulo 6
 * onto the recorded files.
 */
package replacement

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.json.JSONArray
import org.json.JSONObject

/**
 * The TV player's servers: the player API (metadata/{id}, playback/{id}) over the items in
 * player/media.json, the media files with byte ranges, a live HLS stream whose window slides
 * with the clock, and the player's cloud config.
 */
class PlayerRoutes(private val clock: () -> Long = System::currentTimeMillis) : Route {
    private val startMs = clock()

    override fun serve(request: RecordedRequest, server: ReplacementServer): MockResponse? {
        val path = request.requestUrl?.encodedPath ?: return null
        return when {
            path == "/shared/player/afp/v8/config.json" -> server.json(server.data("player/config.json"))
            path.startsWith("/player/metadata/") -> item(server, path.substringAfterLast('/'))?.let { item ->
                val metadata = JSONObject(item.toString()).apply { remove("stream"); remove("adBreaks") }
                server.json(metadata.toString())
            } ?: notFound()
            path.startsWith("/player/playback/") -> item(server, path.substringAfterLast('/'))?.let { item ->
                server.json(JSONObject().put("url", item.getString("stream"))
                    .put("adBreaks", item.optJSONArray("adBreaks") ?: JSONArray()).toString())
            } ?: notFound()
            path == "/player/live/index.m3u8" -> MockResponse().setHeader("Content-Type", "application/vnd.apple.mpegurl")
                .setBody(livePlaylist())
            path.startsWith("/player/live/live") -> file("player/live/${path.substringAfterLast('/').replace(Regex("^live(\\d+)\\.ts$")) { m -> "live${m.groupValues[1].toInt() % SEGMENTS}.ts" }}", "video/mp2t", request)
            path.startsWith("/player/media/") -> file("player/${path.substringAfterLast('/')}", "video/mp4", request)
            else -> null
        }
    }

    private fun item(server: ReplacementServer, id: String): JSONObject? {
        val items = JSONArray(server.data("player/media.json"))
        return (0 until items.length()).map { items.getJSONObject(it) }.firstOrNull { it.getString("id") == id }
    }

    /**
     * A live media playlist of WINDOW segments ending at the segment now on air; the six
     * recorded segments repeat, each pass after the first marked as a discontinuity.
     */
    private fun livePlaylist(): String {
        val last = ((clock() - startMs) / (SEGMENT_SECONDS * 1000)).toInt() + WINDOW - 1
        val first = last - WINDOW + 1
        return buildString {
            append("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:$SEGMENT_SECONDS\n")
            append("#EXT-X-MEDIA-SEQUENCE:$first\n#EXT-X-DISCONTINUITY-SEQUENCE:${first / SEGMENTS}\n")
            for (n in first..last) {
                if (n > 0 && n % SEGMENTS == 0) append("#EXT-X-DISCONTINUITY\n")
                append("#EXTINF:$SEGMENT_SECONDS.0,\nlive$n.ts\n")
            }
        }
    }

    /** A data file, whole or the byte range that the request asks for. */
    private fun file(name: String, type: String, request: RecordedRequest): MockResponse {
        val bytes = javaClass.classLoader!!.getResourceAsStream("stubs/$name")?.use { it.readBytes() } ?: return notFound()
        val range = request.getHeader("Range")?.let { Regex("bytes=(\\d+)-(\\d*)").find(it) }
        if (range == null) {
            return MockResponse().setHeader("Content-Type", type).setBody(Buffer().write(bytes))
        }
        val start = range.groupValues[1].toInt()
        val end = range.groupValues[2].toIntOrNull()?.coerceAtMost(bytes.size - 1) ?: (bytes.size - 1)
        if (start >= bytes.size) return MockResponse().setResponseCode(416)
        return MockResponse().setResponseCode(206).setHeader("Content-Type", type)
            .setHeader("Content-Range", "bytes $start-$end/${bytes.size}")
            .setBody(Buffer().write(bytes, start, end - start + 1))
    }

    private fun notFound() = MockResponse().setResponseCode(404)

    private companion object {
        const val SEGMENTS = 6
        const val SEGMENT_SECONDS = 2
        const val WINDOW = 3
    }
}
