/*
 * Moves the user's interests to and from SpsAuthService. It builds each full URL from the
 * configured base URL plus a path, and picks which profile id to send from the login state. Reads
 * and writes carry one id plus both tokens, while searches carry only the API key.
 * getUserInterestResult runs the search first and then the read; if either throws, the whole call
 * fails, and the followed list is empty when the read has no results.
 */
package com.valroto.fts.mobile.network.sps

import com.valroto.fts.mobile.core.persistence.ConfigDataProvider
import com.valroto.fts.mobile.core.persistence.authentication.LoginDataProvider
import com.valroto.fts.mobile.network.spsauth.SpsAuthService
import com.valroto.fts.mobile.network.spsauth.model.interests.UserInterest
import com.valroto.fts.mobile.network.spsauth.model.interests.UserInterestResult
import com.valroto.fts.mobile.network.spsauth.model.interests.UserInterests
import com.valroto.fts.mobile.network.spsauth.model.interests.UserInterestsResponse

/**
 * The user's interests in SPS: reads and saves them for the signed-in profile, or the anonymous one,
 * and searches the interests they can add.
 */
class SpsUserPreferencesRepository internal constructor(
    private val spsAuthService: SpsAuthService,
    private val tokenProvider: SpsTokenProvider,
    private val loginData: LoginDataProvider,
    private val configData: ConfigDataProvider,
) {
    suspend fun getUserInterests(): UserInterestsResponse = spsAuthService.getUserInterest(
        anonymousId(), knownId(), tokenProvider.getAnonymousAccessToken(), tokenProvider.getKnownAccessToken(),
        configData.getSpsApiKey(), configData.getSpsBaseUrl() + configData.getSpsUserInterests(),
    )

    /**
     * Sends the list wrapped in UserInterests to the same URL that the read uses.
     */
    suspend fun setUserInterests(interests: List<UserInterest>): UserInterestsResponse = spsAuthService.setUserInterests(
        anonymousId(), knownId(), tokenProvider.getAnonymousAccessToken(), tokenProvider.getKnownAccessToken(),
        configData.getSpsApiKey(), configData.getSpsBaseUrl() + configData.getSpsUserInterests(), UserInterests(interests),
    )

    /**
     * getUserInterestResult passes null here, and then no q parameter is sent.
     */
    suspend fun searchInterests(query: String?): UserInterestResult =
        spsAuthService.searchInterests(configData.getSpsApiKey(), configData.getSpsBaseUrl() + configData.getSpsInterestsSearch(), query)

    /** All the interests the user can add, with the ones they follow. */
    suspend fun getUserInterestResult(): UserInterestResult =
        searchInterests(null).copy(userInterests = getUserInterests().data.results.firstOrNull()?.interests.orEmpty())

    /**
     * When logged in, the known id is sent and the anonymous id is null; when logged out, the
     * reverse holds (see anonymousId). The service therefore gets exactly one id, and the other
     * header is left out.
     */
    private suspend fun knownId() = if (loginData.isLoggedIn()) loginData.getKnownProfileId() else null

    private suspend fun anonymousId() = if (loginData.isLoggedIn()) null else loginData.getAnonymousProfileId()
}
