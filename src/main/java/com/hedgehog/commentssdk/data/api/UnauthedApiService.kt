/*
 * Retrofit declarations of the public reads. The paged reads take a tenant path, an
 * already-encoded id and a cursor, and they return results in objects and typeNames, with any next
 * cursor in pagination. Retrofit encodes tenantPath and cursor.
 */
package com.hedgehog.commentssdk.data.api

import com.hedgehog.commentssdk.data.domain.ClientConfig
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The comments server's public calls. Ids come encoded (encodeForPath); a cursor of "0" asks for the
 * first page.
 */
internal interface UnauthedApiService {
    /**
     * The config arrives as the value, and it is stored under its fixed id, clientConfig.
     */
    @GET("config/{tenant}")
    suspend fun getClientConfig(@Path("tenant") tenant: String): Response<ApiResponse<ClientConfig>>

    @GET("{tenantPath}/posts/{id}/topics/{cursor}")
    suspend fun getTopics(
        @Path("tenantPath") tenantPath: String,
        @Path("id", encoded = true) id: String,
        @Path("cursor") cursor: String,
    ): Response<ApiResponse<Unit>>

    /**
     * Pages the same way as getTopics, under the best path.
     */
    @GET("{tenantPath}/posts/{id}/topics/best/{cursor}")
    suspend fun getTopicsBest(
        @Path("tenantPath") tenantPath: String,
        @Path("id", encoded = true) id: String,
        @Path("cursor") cursor: String,
    ): Response<ApiResponse<Unit>>

    /**
     * Pages the same way, for the thread of topic id.
     */
    @GET("{tenantPath}/topics/{id}/thread/{cursor}")
    suspend fun getThreadedTopics(
        @Path("tenantPath") tenantPath: String,
        @Path("id", encoded = true) id: String,
        @Path("cursor") cursor: String,
    ): Response<ApiResponse<Unit>>

    /**
     * Pages the same way, for the live chat messages of id.
     */
    @GET("{tenantPath}/livechat/{id}/messages/{cursor}")
    suspend fun getLivechatMessages(
        @Path("tenantPath") tenantPath: String,
        @Path("id", encoded = true) id: String,
        @Path("cursor") cursor: String,
    ): Response<ApiResponse<Unit>>

    /** The comments post of the host's content [id], with its comment count. */
    @GET("{tenantPath}/external/{id}")
    suspend fun getExternalContent(
        @Path("tenantPath") tenantPath: String,
        @Path("id", encoded = true) id: String,
    ): Response<ApiResponse<Unit>>

    /** ContentMetrics, ThreadedCommentsCount and ReactionMetric objects of the [ids]. */
    @GET("metrics")
    suspend fun getMetrics(@Query("ids") ids: List<String>): Response<ApiResponse<Unit>>

    /**
     * Takes no parameters: the manifest isn't tied to a tenant path.
     */
    @GET("reactions/manifest")
    suspend fun getReactionManifest(): Response<ApiResponse<Unit>>
}
