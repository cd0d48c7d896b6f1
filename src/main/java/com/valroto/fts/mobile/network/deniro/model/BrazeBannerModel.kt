/*
 * Holds the placement identifier read from the JSON key "placement_id".
 */
package com.valroto.fts.mobile.network.deniro.model

import com.squareup.moshi.Json

data class BrazeBannerModel(
    @Json(name = "placement_id") val placementId: String
) : ComponentModel
