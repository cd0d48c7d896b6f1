package replacement

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
import org.json.JSONObject

/**
 * The phone app's Deniro layout API over deniro/live_blogs.json: the home layout (deniro/home.json,
 * whose live blog components name a live blog), the Watch tab's layout (deniro/watch.json, the same
 * way, `size` components from `from` on), a live blog's page (by spark id, or by its page's
 * path) with its first entries, its further entries from `from` on, an entry's page, and the
 * widget's stories. Entries go newest first, PAGE_SIZE at a time. Every call needs an x-api-key.
 */
class DeniroRoutes : Route {

    override fun serve(request: RecordedRequest, server: ReplacementServer): MockResponse? {
        val url = request.requestUrl ?: return null
        if (!url.encodedPath.startsWith("/deniro/")) return null
        if (request.getHeader("x-api-key").isNullOrBlank()) return server.json("""{"message":"x-api-key missing"}""", 403)
        val blogs = JSONArray(server.data("deniro/live_blogs.json")).objects()
        fun blog(id: String?) = blogs.firstOrNull { it.getString("id") == id }
        return when (url.encodedPath) {
            "/deniro/layout/home" -> layout(components(server, "deniro/home.json", blogs))
            "/deniro/layout/watch" -> {
                val from = url.queryParameter("from")?.toIntOrNull() ?: 0
                val size = url.queryParameter("size")?.toIntOrNull() ?: PAGE_SIZE
                layout(components(server, "deniro/watch.json", blogs).drop(from).take(size))
            }
            "/deniro/layout/live-blog" -> {
                val postPath = url.queryParameter("post_url")
                val found = blog(url.queryParameter("spark_id"))
                    ?: blogs.firstOrNull { it.getString("post_url").toHttpUrlOrNull()?.encodedPath == postPath }
                layout(listOfNotNull(found?.let { component(it.getString("id"), "live_blog_detail", detail(it)) }))
            }
            "/deniro/layout/live-blog/entries" -> {
                val found = blog(url.queryParameter("post_id")) ?: return server.json("""{"message":"no such live blog"}""", 404)
                layout(listOf(component("entries", "live_blog_entries", page(found, url.queryParameter("from")?.toIntOrNull() ?: 0))))
            }
            "/deniro/layout/live-blog-entry" -> {
                val entryId = url.queryParameter("spark_id")
                val found = blogs.firstNotNullOfOrNull { b -> entries(b).firstOrNull { it.getString("id") == entryId }?.let { b to it } }
                layout(listOfNotNull(found?.let { (b, e) -> component(entryId!!, "live_blog_entry_detail", entryPage(b, e)) }))
            }
            "/deniro/widget" -> JSONObject().put("results", JSONArray(blogs.map {
                JSONObject().put("title", it.getString("title")).put("thumbnail_url", it.getString("thumbnail_url"))
                    .put("post_url", it.getString("post_url")).put("post_date", lastPublished(it))
            }))
            else -> return null
        }.let { server.json(it.toString()) }
    }

    /** The components of the layout in data file [name], each live blog component filled in from its live blog. */
    private fun components(server: ReplacementServer, name: String, blogs: List<JSONObject>): List<JSONObject> =
        JSONObject(server.data(name)).getJSONArray("main_content").objects().mapNotNull { item ->
            if (!item.has("live_blog")) return@mapNotNull item
            val found = blogs.firstOrNull { it.getString("id") == item.getString("live_blog") } ?: return@mapNotNull null
            component(item.getString("id"), "live_blog", JSONObject()
                .put("id", found.getString("id")).put("title", found.getString("title"))
                .put("last_published_date", lastPublished(found)).put("treatment_type", found.getString("treatment_type"))
                .put("thumbnail_url", found.getString("thumbnail_url")).put("post_url", found.getString("post_url"))
                .put("entries", JSONArray(entries(found).map {
                    JSONObject().put("id", it.getString("id")).put("title", it.getString("title"))
                        .put("last_published_date", it.getString("last_published_date"))
                })))
        }

    /** The live blog's page: the blog with its first page of entries. */
    private fun detail(blog: JSONObject): JSONObject {
        val model = JSONObject(blog.toString()).put("components", JSONArray()).put("live_blog_intro_components", JSONArray())
            .put("last_published_date", lastPublished(blog))
        val first = page(blog, 0)
        return model.put("entries", first.getJSONArray("entries")).put("has_more_entries", first.getBoolean("has_more_entries"))
    }

    private fun page(blog: JSONObject, from: Int): JSONObject {
        val all = entries(blog)
        return JSONObject().put("entries", JSONArray(all.drop(from).take(PAGE_SIZE))).put("has_more_entries", from + PAGE_SIZE < all.size)
    }

    private fun entryPage(blog: JSONObject, entry: JSONObject): JSONObject = JSONObject()
        .put("id", entry.getString("id")).put("title", entry.getString("title")).put("category", blog.getString("category"))
        .put("authors", entry.getJSONArray("authors")).put("publication_date", entry.getString("last_published_date"))
        .put("components", entry.getJSONArray("components")).put("post_url", blog.getString("post_url") + "#" + entry.getString("id"))
        .put("show_comments", blog.getBoolean("show_comments"))

    // ISO dates in one format and zone sort as text.
    private fun entries(blog: JSONObject) = blog.getJSONArray("entries").objects().sortedByDescending { it.getString("last_published_date") }

    private fun lastPublished(blog: JSONObject) = entries(blog).firstOrNull()?.getString("last_published_date") ?: blog.getString("publication_date")

    private fun component(id: String, type: String, model: JSONObject) = JSONObject().put("id", id).put("component", type).put("model", model)

    private fun layout(components: List<JSONObject>) = JSONObject().put("data", JSONObject().put("main_content", JSONArray(components)))

    private fun JSONArray.objects() = (0 until length()).map { getJSONObject(it) }

    companion object {
        const val PAGE_SIZE = 5
    }
}
