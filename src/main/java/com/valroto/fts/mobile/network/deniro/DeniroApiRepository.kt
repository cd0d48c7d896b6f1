/*
 * Turns each screen's request into a call on the Retrofit DeniroApiService. Every call adds the
 * API key, and most calls also add both profile ids, which are asked of LoginData on each call.
 * Paging calls take a start offset, and refreshable calls turn forceRefresh into a cache-breaking
 * value. The player layout sends the video type in lowercase, so VOD goes as "vod". create builds
 * the whole stack: a Moshi instance that maps JSON type labels to component classes, an OkHttp
 * client with RetryInterceptor, and the base URL and key from string resources.
 */
package com.valroto.fts.mobile.network.deniro

import android.content.Context
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.valroto.fts.mobile.android.R
import com.valroto.fts.mobile.core.logging.TimberLoggingProvider
import com.valroto.fts.mobile.core.persistence.authentication.LoginData
import com.valroto.fts.mobile.network.RetryInterceptor
import com.valroto.fts.mobile.network.SkipBadElementsListAdapterFactory
import com.valroto.fts.mobile.network.deniro.model.LayoutComponent
import com.valroto.fts.mobile.network.deniro.model.LayoutResult
import com.valroto.fts.mobile.network.deniro.model.LiveBlogComponent
import com.valroto.fts.mobile.network.deniro.model.SocialCardComponent
import com.valroto.fts.mobile.network.deniro.model.VideoPlaylistComponent
import com.valroto.fts.mobile.network.deniro.model.VodContent
import com.valroto.fts.mobile.player.model.VideoInfo
import com.valroto.fts.mobile.network.deniro.model.shelf.ArticleShelfItem
import com.valroto.fts.mobile.network.deniro.model.shelf.ShelfItem
import com.valroto.fts.mobile.network.deniro.model.WidgetResponse
import com.valroto.fts.mobile.network.deniro.model.article.ArticleComponent
import com.valroto.fts.mobile.network.deniro.model.article.components.ArticleImageComponent
import com.valroto.fts.mobile.network.deniro.model.article.components.ArticleImageGalleryComponent
import com.valroto.fts.mobile.network.deniro.model.article.components.ArticleTextComponent
import com.valroto.fts.mobile.network.deniro.model.liveblog.LiveBlogDetailComponent
import com.valroto.fts.mobile.network.deniro.model.liveblog.LiveBlogEntriesComponent
import com.valroto.fts.mobile.network.deniro.model.liveblog.LiveBlogEntryDetailComponent
import java.util.Date
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * The Deniro layout API as the app's screens ask for it: the home feed, the Watch tab's layout page by
 * page, a live blog's page and its entries page by page, a live blog entry's page, the player screen's layout, and the widget's stories.
 */
class DeniroApiRepository(
    private val service: DeniroApiService,
    private val apiKey: String,
    private val loginData: LoginData,
) {

    /**
     * Always asks for the first 20 components from offset 0; this call offers no paging and no
     * forced refresh.
     */
    suspend fun getFeed(): LayoutResult =
        service.getFeed(
            apiKey, loginData.getAnonymousProfileId(), loginData.getKnownProfileId(), HOME_LAYOUT,
            FEED_PAGE_SIZE, 0, null, null, null, null, null,
        )

    /** The Watch tab's layout: [WATCH_PAGE_SIZE] components from [from] on. */
    suspend fun getWatchLayout(from: Int, forceRefresh: Boolean): LayoutResult =
        service.getWatchLayout(
            apiKey, loginData.getAnonymousProfileId(), loginData.getKnownProfileId(), WATCH_LAYOUT,
            WATCH_PAGE_SIZE, from, null, breakCache(forceRefresh), null, null, null,
        )

    /**
     * Goes through the service's article call with the live blog layout, passing sparkId, url and
     * isFromDeeplink unchanged. With forceRefresh = true it sends System.currentTimeMillis() as a
     * string; with false it sends null.
     */
    suspend fun getLiveBlogDetailLayout(
        sparkId: String,
        url: String,
        isFromDeeplink: Boolean,
        forceRefresh: Boolean,
    ): LayoutResult =
        service.getArticle(
            apiKey, loginData.getAnonymousProfileId(), loginData.getKnownProfileId(), LIVE_BLOG_LAYOUT,
            sparkId, url, isFromDeeplink, breakCache(forceRefresh),
        )

    /**
     * Unlike the layout calls, sends no profile ids and no cache-breaking value; from is the
     * offset of the first entry, 0 for the first page.
     */
    suspend fun getLiveBlogDetailEntries(postId: String, from: Int): LayoutResult =
        service.getLiveBlogEntries(apiKey, LIVE_BLOG_ENTRIES, postId, from)

    /**
     * Shares getArticle with the live blog page but uses the entry layout, puts entryId in the id
     * slot, sends an empty url and fixes isFromDeeplink to false.
     */
    suspend fun getLiveBlogEntryDetailLayout(entryId: String, forceRefresh: Boolean): LayoutResult =
        service.getArticle(
            apiKey, loginData.getAnonymousProfileId(), loginData.getKnownProfileId(), LIVE_BLOG_ENTRY_LAYOUT,
            entryId, "", false, breakCache(forceRefresh),
        )

    /** The player screen's layout for [videoInfo]: its playlist. */
    suspend fun getPlayerLayout(videoInfo: VideoInfo): LayoutResult =
        service.getPlayerLayout(
            apiKey, loginData.getAnonymousProfileId(), loginData.getKnownProfileId(), PLAYER_LAYOUT,
            videoInfo.type.name.lowercase(), videoInfo.id, null, null, null, false,
        )

    /**
     * Needs only the API key and the widget path: no profile ids, no paging and no refresh.
     */
    suspend fun getWidgetContent(): WidgetResponse = service.getWidgetContent(apiKey, WIDGET_CONTENT)

    // A forced refresh asks past the server's caches with a value no earlier request used.
    private fun breakCache(forceRefresh: Boolean) = if (forceRefresh) System.currentTimeMillis().toString() else null

    companion object {
        /**
         * These are the layout paths handed to the service; the live blog entries path extends the
         * live blog path.
         */
        private const val HOME_LAYOUT = "layout/home"
        private const val WATCH_LAYOUT = "layout/watch"
        private const val LIVE_BLOG_LAYOUT = "layout/live-blog"
        private const val LIVE_BLOG_ENTRIES = "layout/live-blog/entries"
        private const val LIVE_BLOG_ENTRY_LAYOUT = "layout/live-blog-entry"
        private const val PLAYER_LAYOUT = "layout/player"
        private const val WIDGET_CONTENT = "widget"
        /**
         * Page size of the home feed; it is private and used only by getFeed.
         */
        private const val FEED_PAGE_SIZE = 20
        /**
         * Watch page size; it is the one public constant, so callers can step from by it: 0, 10,
         * 20.
         */
        const val WATCH_PAGE_SIZE = 10

        /**
         * The repository on the Deniro server that the app's settings name (res/values/urls_liveblog.xml).
         * A component whose type the app doesn't know, or that doesn't parse, is left out of its list.
         */
        fun create(context: Context, loginData: LoginData, loggingProvider: TimberLoggingProvider): DeniroApiRepository {
            // Moshi asks its factories in the order they were added.
            // SkipBadElementsListAdapterFactory is consulted first, and KotlinJsonAdapterFactory,
            // added last, only serves types that nothing earlier claims. Each
            // PolymorphicJsonAdapterFactory reads its label key ("component" or "content_type") to
            // pick a subclass; none has a default or fallback, so an unknown label fails that
            // element. Dates go through the RFC 3339 adapter, made null-safe so that a JSON null
            // becomes a null Date.
            val moshi = Moshi.Builder()
                .add(SkipBadElementsListAdapterFactory(loggingProvider))
                .add(
                    PolymorphicJsonAdapterFactory.of(LayoutComponent::class.java, "component")
                        .withSubtype(LiveBlogComponent::class.java, "live_blog")
                        .withSubtype(LiveBlogDetailComponent::class.java, "live_blog_detail")
                        .withSubtype(LiveBlogEntriesComponent::class.java, "live_blog_entries")
                        .withSubtype(LiveBlogEntryDetailComponent::class.java, "live_blog_entry_detail")
                        .withSubtype(SocialCardComponent::class.java, "social_card")
                        .withSubtype(VideoPlaylistComponent::class.java, "video_playlist"),
                )
                .add(
                    PolymorphicJsonAdapterFactory.of(ShelfItem::class.java, "content_type")
                        .withSubtype(ArticleShelfItem::class.java, "article")
                        .withSubtype(VodContent::class.java, "video"),
                )
                .add(
                    PolymorphicJsonAdapterFactory.of(ArticleComponent::class.java, "component")
                        .withSubtype(ArticleTextComponent::class.java, "text")
                        .withSubtype(ArticleImageComponent::class.java, "image")
                        .withSubtype(ArticleImageGalleryComponent::class.java, "image_gallery"),
                )
                .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
                .addLast(KotlinJsonAdapterFactory())
                .build()
            // Retrofit rejects a base URL whose path doesn't end in a slash, so the
            // deniro_base_url resource must end in one; every request goes through the OkHttp
            // client carrying RetryInterceptor.
            val service = Retrofit.Builder()
                .baseUrl(context.getString(R.string.deniro_base_url))
                .client(OkHttpClient.Builder().addInterceptor(RetryInterceptor(loggingProvider)).build())
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .build()
                .create(DeniroApiService::class.java)
            // The API key also comes from string resources, and every call of the repository sends
            // it.
            return DeniroApiRepository(service, context.getString(R.string.deniro_api_key), loginData)
        }
    }
}
