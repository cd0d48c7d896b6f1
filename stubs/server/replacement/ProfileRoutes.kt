package replacement

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject

/**
 * Stand-in for the phone app's profile service's display-name page (/profile/display-name, the app's
 * profile_display_name_url): a browser gets a form for the profile its `email` names; posted, the
 * form keeps the name for that profile and sends the browser on to its `back_url` (leaving the name
 * blank keeps none). Asked for JSON, the page answers the profile's name, as the app reads it.
 */
class ProfileRoutes : Route {
    private val names = HashMap<String, String>()

    override fun serve(request: RecordedRequest, server: ReplacementServer): MockResponse? {
        val url = request.requestUrl ?: return null
        if (url.encodedPath != "/profile/display-name") return null
        return synchronized(this) {
            when {
                request.method == "POST" -> {
                    val form = "http://form/?${request.body.readUtf8()}".toHttpUrl()
                    val email = form.queryParameter("email").orEmpty()
                    form.queryParameter("display_name")?.trim()?.takeIf(String::isNotEmpty)?.let { names[email] = it }
                    MockResponse().setResponseCode(302).setHeader("Location", form.queryParameter("back_url").orEmpty())
                }
                request.getHeader("Accept") == "application/json" ->
                    server.json(JSONObject().put("display_name", names[url.queryParameter("email")]).toString())
                else -> MockResponse().setHeader("Content-Type", "text/html").setBody(page(url.queryParameter("email"), url.queryParameter("back_url")))
            }
        }
    }

    private fun page(email: String?, backUrl: String?) = """
        <html><body><form method="post" action="/profile/display-name">
        <input type="hidden" name="email" value="${email.orEmpty()}"><input type="hidden" name="back_url" value="${backUrl.orEmpty()}">
        <label>Display name <input name="display_name"></label> <button>Save</button>
        </form></body></html>
    """.trimIndent()
}
