package com.valroto.fts.mobile.network.sps.model

import com.squareup.moshi.Json

/** How long and how much of a piece of content a user saw ("impression", "linger"). */
data class ViewPortionInteraction(
    @Json(name = "interaction_type") val interactionType: String,
    @Json(name = "content_id") val contentId: String,
    @Json(name = "percentage_viewed") val percentageViewed: Double,
    @Json(name = "recomm_id") val recommId: String?,
    @Json(name = "duration_viewed_seconds") val durationViewedSeconds: Double,
    @Json(name = "is_social_feed") val isSocialFeed: Boolean,
)

/** The interactions SPS takes in one call. */
data class ViewPortionInteractionEvent(
    @Json(name = "interactions") val interactions: List<ViewPortionInteraction>,
)
