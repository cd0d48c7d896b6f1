package com.valroto.fts.mobile.core.persistence.you

import android.net.Uri

/**
 * A station the user saved: its call sign and the ad unit its ads are requested for.
 */
data class SavedStation(
    val callSign: String,
    val strikeIu: String = "",
    val adTagBaseUrl: String,
) {
    /** The ad request for this station's ads, with the user's consent token. */
    fun getAdTag(jwt: String, dataFeedId: String): String =
        Uri.parse(adTagBaseUrl).buildUpon()
            .appendQueryParameter("iu", strikeIu)
            .appendQueryParameter("cust_params", "station=$callSign&feed=$dataFeedId")
            .appendQueryParameter("jwt", jwt)
            .build().toString()
}
