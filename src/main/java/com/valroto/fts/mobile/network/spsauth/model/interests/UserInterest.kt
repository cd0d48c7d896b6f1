package com.valroto.fts.mobile.network.spsauth.model.interests

import com.squareup.moshi.Json

/**
 * An interest the user can follow: a topic, a city or a station (its type, see InterestItemType).
 */
data class UserInterest(
    val id: String,
    @Json(name = "display_name") val displayName: String,
    val type: String,
)

/**
 * The user's interests (null until they are known) and the ones they can add, by tab.
 */
data class UserInterestResult(
    @Json(name = "user_interests") val userInterests: List<UserInterest>?,
    val suggested: List<UserInterest>,
    val topics: List<UserInterest>,
    val stations: List<UserInterest>,
)
