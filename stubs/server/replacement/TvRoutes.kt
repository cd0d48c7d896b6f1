package replacement

import com.squareup.moshi.Moshi
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

/** The TV app's servers: config, stations and their images. */
class TvRoutes : Route {
    private val moshi = Moshi.Builder().build()
    private val json = moshi.adapter(Any::class.java)

    override fun serve(request: RecordedRequest, server: ReplacementServer): MockResponse? {
        val path = request.requestUrl?.encodedPath ?: return null
        return when {
            path == "/tv/config.json" -> server.json(server.data("tv/config.json"))
            path == "/tv/sps/stations" -> server.json(server.data("tv/stations.json"))
            // The stations near this device: the active ones.
            path == "/tv/sps/stations/nearby" -> server.json(stations(server) { it["active"] == true })
            path.startsWith("/tv/images/") -> image(path.removePrefix("/tv/"))
            else -> null
        }
    }

    private fun stations(server: ReplacementServer, keep: (Map<*, *>) -> Boolean): String {
        @Suppress("UNCHECKED_CAST")
        val all = json.fromJson(server.data("tv/stations.json")) as Map<String, Map<String, Any>>
        val results = (all.getValue("data")["results"] as List<Map<*, *>>).filter(keep)
        return json.toJson(mapOf("data" to mapOf("existing_total" to results.size, "results" to results)))
    }

    private fun image(name: String): MockResponse? {
        val bytes = javaClass.classLoader!!.getResourceAsStream("stubs/tv/$name")?.readBytes() ?: return null
        return MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(bytes))
    }
}
