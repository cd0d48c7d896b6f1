/*
 * Declares the Retrofit service for config, stations, layouts and search, each fetched from a full
 * URL passed with the call. Query parameters are appended, so search(url, "storm", 20, 10)
 * requests url?q=storm&from=20&size=10. create makes a plain service. forStation makes one whose
 * Moshi also reads layout components by their "component" label, video items through
 * VideoItemAdapter with the station's base URL, thumbnails, and RFC 3339 dates.
 */
package com.valroto.fts.core.network.api

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.valroto.fts.core.network.config.model.FoxConfig
import com.valroto.fts.core.network.layout.adapters.ThumbnailAdapter
import com.valroto.fts.core.network.layout.adapters.VideoItemAdapter
import com.valroto.fts.core.network.layout.model.FoxLayout
import com.valroto.fts.core.network.layout.model.Thumbnail
import com.valroto.fts.core.network.layout.model.VideoItem
import com.valroto.fts.core.network.layout.model.component.*
import com.valroto.fts.core.network.search.model.SearchResultsModel
import com.valroto.fts.core.network.stations.model.Stations
import java.util.Date
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The TV app's server calls. Every endpoint is a full URL taken from the config, so the service
 * has no fixed host.
 */
interface FoxApi {
    @GET
    suspend fun config(@Url url: String): FoxConfig

    @GET
    suspend fun stations(@Url url: String): Stations

    /** A layout of the orchestrator (a station's home or weather, or the national one). */
    @GET
    suspend fun layout(@Url url: String): FoxLayout

    /** The station's videos that match [query], [size] of them from [from] on. */
    @GET
    suspend fun search(@Url url: String, @Query("q") query: String, @Query("from") from: Int, @Query("size") size: Int): SearchResultsModel

    /**
     * In forStation's polymorphic factory, a component whose label matches none of the twelve
     * subtypes fails the parse, since no default subtype is set. The date adapter is null-safe, so
     * a JSON null gives a null date.
     */
    companion object {
        /**
         * The reflective Kotlin factory is added last, so adapters that forStation adds through
         * newBuilder are consulted before it.
         */
        val moshi: Moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()

        /**
         * Retrofit requires baseUrl to be a valid HTTP URL and throws if its path does not end in
         * a slash. moshi defaults to the shared instance.
         */
        fun create(baseUrl: String, moshi: Moshi = this.moshi): FoxApi = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
            .create(FoxApi::class.java)

        /**
         * The calls for one station's content: layout components by their "component" name, and
         * video items whose watch URL falls back to the station's spark videos.
         */
        fun forStation(sparkBaseUrl: String): FoxApi = create(
            sparkBaseUrl,
            moshi.newBuilder()
                .add(
                    PolymorphicJsonAdapterFactory.of(Component::class.java, "component")
                        .withSubtype(VodShelfComponent::class.java, ComponentType.VOD_SHELF.name)
                        .withSubtype(LiveShelfComponent::class.java, ComponentType.LIVE_SHELF.name)
                        .withSubtype(PosterShelfComponent::class.java, ComponentType.POSTER_SHELF.name)
                        .withSubtype(PersonalizedShelfComponent::class.java, ComponentType.PERSONALIZED_SHELF.name)
                        .withSubtype(LivePreviewComponent::class.java, ComponentType.LIVE_PREVIEW.name)
                        .withSubtype(CurrentForecastComponent::class.java, ComponentType.CURRENT_FORECAST.name)
                        .withSubtype(HourlyForecastComponent::class.java, ComponentType.HOURLY_FORECAST.name)
                        .withSubtype(WeeklyForecastComponent::class.java, ComponentType.WEEKLY_FORECAST.name)
                        .withSubtype(PersonShelfComponent::class.java, ComponentType.PERSON_SHELF.name)
                        .withSubtype(SponsorComponent::class.java, ComponentType.SPONSOR.name)
                        .withSubtype(VodEmbedComponent::class.java, ComponentType.VOD_EMBED.name)
                        .withSubtype(RadarComponent::class.java, ComponentType.RADAR.name)
                )
                .add(VideoItem::class.java, VideoItemAdapter(sparkBaseUrl))
                .add(Thumbnail::class.java, ThumbnailAdapter())
                .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
                .build()
        )
    }
}
