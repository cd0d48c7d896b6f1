/*
 * Models SPS interest data: one UserInterests wraps a possibly null list, and a read answer nests
 * several of them under data.results.
 */
package com.valroto.fts.mobile.network.spsauth.model.interests

/**
 * The interests that SPS keeps for a user: what is sent to save them, and each result of a read.
 */
data class UserInterests(val interests: List<UserInterest>?)

/**
 * SPS's answer to a read of the user's interests.
 */
data class UserInterestsResponse(val data: Data) {
    data class Data(val results: List<UserInterests>)
}
