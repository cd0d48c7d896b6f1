/*
 * Carries one shelf item for a social card; the link target and title may be missing and default
 * to null.
 */
package com.valroto.fts.mobile.network.deniro.model

import com.valroto.fts.mobile.network.deniro.model.shelf.ShelfItem
import com.squareup.moshi.Json

data class SocialCardItemModel(
    @Json(name = "item") val item: ShelfItem,
    @Json(name = "link_to") val linkTo: String? = null,
    @Json(name = "title") val title: String? = null
) : ComponentModel
