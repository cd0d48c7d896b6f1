/*
 * Declares the SPS preference endpoints with no fixed paths: every method takes its full address
 * through @Url, which overrides the Retrofit base URL. Identity travels in headers named by the
 * private constants below. Retrofit leaves out any header whose value is null, so passing only one
 * profile id sends only that header. Interest calls take the anonymous and known tokens, and
 * notification calls take one profile token plus a channel id.
 */
package com.valroto.fts.mobile.network.spsauth

import com.valroto.fts.mobile.network.sps.FoxUpdateNotificationPreferencesRequest
import com.valroto.fts.mobile.network.spsauth.model.interests.UserInterestResult
import com.valroto.fts.mobile.network.spsauth.model.interests.UserInterests
import com.valroto.fts.mobile.network.spsauth.model.interests.UserInterestsResponse
import com.valroto.fts.mobile.network.spsauth.model.notifications.FoxNotificationPreference
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * SPS, the service that keeps the user's preferences: their interests and their notification types.
 * A user is named by the anonymous or the known profile id (one of them), with that profile's token.
 */
interface SpsAuthService {
    /**
     * A GET with no body, so the user is named only through the headers.
     */
    @GET
    suspend fun getUserInterest(
        @Header(ANONYMOUS_ID) anonymousId: String?,
        @Header(KNOWN_ID) knownId: String?,
        @Header(ANONYMOUS_TOKEN) anonymousToken: String?,
        @Header(KNOWN_TOKEN) knownToken: String?,
        @Header(API_KEY) apiKey: String?,
        @Url url: String,
    ): UserInterestsResponse

    /**
     * Uses the same headers and URL style as the read, plus a nullable UserInterests body sent as
     * JSON.
     */
    @PUT
    suspend fun setUserInterests(
        @Header(ANONYMOUS_ID) anonymousId: String?,
        @Header(KNOWN_ID) knownId: String?,
        @Header(ANONYMOUS_TOKEN) anonymousToken: String?,
        @Header(KNOWN_TOKEN) knownToken: String?,
        @Header(API_KEY) apiKey: String?,
        @Url url: String,
        @Body interests: UserInterests?,
    ): UserInterestsResponse

    /** The interests a user can add (suggested, topics, stations) whose names hold [query]; all for none. */
    @GET
    suspend fun searchInterests(@Header(API_KEY) apiKey: String?, @Url url: String, @Query("q") query: String?): UserInterestResult

    /**
     * Unlike the interest calls, the token, API key and channel id are non-null here, so every
     * request sends them.
     */
    @GET
    suspend fun getNotificationPreferences(
        @Header(ANONYMOUS_ID) anonymousId: String?,
        @Header(KNOWN_ID) knownId: String?,
        @Header(PROFILE_TOKEN) jwt: String,
        @Header(API_KEY) apiKey: String,
        @Header(CHANNEL_ID) channelId: String,
        @Url url: String,
    ): List<FoxNotificationPreference>

    /**
     * Sends a list of type/enabled pairs as the body and gets back a list of
     * FoxNotificationPreference.
     */
    @PUT
    suspend fun updateNotificationPreferences(
        @Header(ANONYMOUS_ID) anonymousId: String?,
        @Header(KNOWN_ID) knownId: String?,
        @Header(PROFILE_TOKEN) jwt: String,
        @Header(API_KEY) apiKey: String,
        @Header(CHANNEL_ID) channelId: String,
        @Url url: String,
        @Body type: List<FoxUpdateNotificationPreferencesRequest>,
    ): List<FoxNotificationPreference>

    /**
     * Header names; they are private to the interface but usable in its annotations because they
     * are compile-time constants.
     */
    private companion object {
        const val ANONYMOUS_ID = "x-anonymous-profile-id"
        const val KNOWN_ID = "x-known-profile-id"
        const val ANONYMOUS_TOKEN = "x-anonymous-token"
        const val KNOWN_TOKEN = "x-known-token"
        const val PROFILE_TOKEN = "x-profile-token"
        const val API_KEY = "x-api-key"
        const val CHANNEL_ID = "x-channel-id"
    }
}
