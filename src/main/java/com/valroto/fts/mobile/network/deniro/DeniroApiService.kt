/*
 * Declares Retrofit calls to one backend as suspend functions awaited from coroutines. Each method
 * takes its full address through @Url, so the caller picks the endpoint per call, and each sends
 * the x-api-key header. Most also send the optional anonymous and user ids as headers. Retrofit
 * leaves out any header or query parameter whose value is null. Layout requests decode into
 * LayoutResult, while the weather, saved-content and widget calls have their own response types.
 */
package com.valroto.fts.mobile.network.deniro

import com.valroto.fts.mobile.network.deniro.model.LayoutResult
import com.valroto.fts.mobile.network.deniro.model.WidgetResponse
import com.valroto.fts.mobile.network.deniro.model.advancedweather.AdvancedForecastResponse
import com.valroto.fts.mobile.network.deniro.model.profile.GetSavedContentPayload
import com.valroto.fts.mobile.network.deniro.model.profile.SavedContentMetadataResponse
import com.valroto.fts.mobile.network.deniro.model.weathersearch.WeatherLocationSearchResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface DeniroApiService {

    /**
     * Pages with size and from, for example size=10 and from=20 give ?size=10&from=20. Viewed
     * video, article and show ids are sent as headers, and break_cache is sent only when it is
     * non-null.
     */
    @GET
    suspend fun getFeed(
        @Header("x-api-key") xApiKey: String,
        @Header("x-fox-anon-id") xFoxAnonymousId: String?,
        @Header("x-fox-user-id") xFoxUserId: String?,
        @Url url: String,
        @Query("size") size: Int,
        @Query("from") from: Int,
        @Query("page_recomm_id") pageRecommId: String?,
        @Query("break_cache") breakCacheString: String?,
        @Header("x-fox-viewed-videos") recommendationVideoIds: String?,
        @Header("x-fox-viewed-articles") recommendationArticleIds: String?,
        @Header("x-fox-viewed-shows") recommendationShowIds: String?,
    ): LayoutResult

    /**
     * fromDeeplink is a non-null Boolean, so from_deeplink=true or false is always in the query,
     * and sparkId and postUrl are required.
     */
    @GET
    suspend fun getArticle(
        @Header("x-api-key") xApiKey: String,
        @Header("x-fox-anon-id") xFoxAnonymousId: String?,
        @Header("x-fox-user-id") xFoxUserId: String?,
        @Url url: String,
        @Query("spark_id") sparkId: String,
        @Query("post_url") postUrl: String,
        @Query("from_deeplink") fromDeeplink: Boolean,
        @Query("break_cache") breakCacheString: String?,
    ): LayoutResult

    /**
     * Takes the same paging and viewed-id values as getFeed, but here the x-fox-viewed-* names are
     * sent as query parameters rather than headers.
     */
    @GET
    suspend fun getWatchLayout(
        @Header("x-api-key") xApiKey: String,
        @Header("x-fox-anon-id") xFoxAnonymousId: String?,
        @Header("x-fox-user-id") xFoxUserId: String?,
        @Url url: String,
        @Query("size") size: Int,
        @Query("from") from: Int,
        @Query("page_recomm_id") pageRecommId: String?,
        @Query("break_cache") breakCacheString: String?,
        @Query("x-fox-viewed-videos") recommendationVideoIds: String?,
        @Query("x-fox-viewed-articles") recommendationArticleIds: String?,
        @Query("x-fox-viewed-shows") recommendationShowIds: String?,
    ): LayoutResult

    /**
     * video_type and from_deeplink are always sent; video_id, canonical_url, show_name and
     * share_url appear only when given.
     */
    @GET
    suspend fun getPlayerLayout(
        @Header("x-api-key") xApiKey: String,
        @Header("x-fox-anon-id") xFoxAnonymousId: String?,
        @Header("x-fox-user-id") xFoxUserId: String?,
        @Url url: String,
        @Query("video_type") videoType: String,
        @Query("video_id") videoId: String?,
        @Query("canonical_url") canonicalUrl: String?,
        @Query("show_name") showName: String?,
        @Query("share_url") shareUrl: String?,
        @Query("from_deeplink") fromDeeplink: Boolean,
    ): LayoutResult

    /**
     * size and from are nullable here, so with both null only page_url, from_deeplink and any
     * break_cache go out.
     */
    @GET
    suspend fun getTopicLandingLayout(
        @Header("x-api-key") xApiKey: String,
        @Header("x-fox-anon-id") xFoxAnonymousId: String?,
        @Header("x-fox-user-id") xFoxUserId: String?,
        @Url url: String,
        @Query("size") size: Int?,
        @Query("from") from: Int?,
        @Query("page_url") pageUrl: String,
        @Query("from_deeplink") fromDeepLink: Boolean,
        @Query("break_cache") breakCacheString: String?,
    ): LayoutResult

    /**
     * postalCode is sent under the query name userPostalKey and is dropped when null.
     */
    @GET
    suspend fun getWeather(
        @Header("x-api-key") xApiKey: String,
        @Header("x-fox-anon-id") xFoxAnonymousId: String?,
        @Header("x-fox-user-id") xFoxUserId: String?,
        @Url url: String,
        @Query("size") size: Int?,
        @Query("from") from: Int?,
        @Query("userPostalKey") postalCode: String?,
    ): LayoutResult

    /**
     * Sends only the API key, with no anonymous or user id headers.
     */
    @GET
    suspend fun getAdvancedWeatherContent(
        @Header("x-api-key") xApiKey: String,
        @Url url: String,
    ): AdvancedForecastResponse

    /**
     * Retrofit URL-encodes searchText into the query parameter.
     */
    @GET
    suspend fun getWeatherLocationSearch(
        @Header("x-api-key") xApiKey: String,
        @Url url: String,
        @Query("query") searchText: String,
    ): WeatherLocationSearchResponse

    /**
     * Despite the get prefix, this is a POST. Retrofit's configured converter writes the payload
     * as the request body.
     */
    @POST
    suspend fun getSavedItems(
        @Header("x-api-key") xApiKey: String,
        @Header("x-fox-anon-id") xFoxAnonymousId: String?,
        @Header("x-fox-user-id") xFoxUserId: String?,
        @Url url: String,
        @Body payload: GetSavedContentPayload,
    ): SavedContentMetadataResponse

    /**
     * One page of a live blog's entries, from the entry at [from] on.
     */
    @GET
    suspend fun getLiveBlogEntries(
        @Header("x-api-key") xApiKey: String,
        @Url url: String,
        @Query("post_id") postId: String,
        @Query("from") from: Int,
    ): LayoutResult

    /**
     * Like getAdvancedWeatherContent, sends only the API key to the caller's URL.
     */
    @GET
    suspend fun getWidgetContent(
        @Header("x-api-key") xApiKey: String,
        @Url url: String,
    ): WidgetResponse
}
