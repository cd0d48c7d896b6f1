package replacement

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

/** The TV app's servers: config, stations. */
class TvRoutes : Route {
    override fun serve(request: RecordedRequest, server: ReplacementServer): MockResponse? {
        val path = request.requestUrl?.encodedPath ?: return null
        return when (path) {
            "/tv/config.json" -> server.json(server.data("tv/config.json"))
            else -> null
        }
    }
}
