/*
 * Wraps a social feed as a LayoutComponent; its model is declared only as the ComponentModel
 * interface.
 */
package com.valroto.fts.mobile.network.deniro.model

import com.squareup.moshi.Json

data class SocialFeedComponent(
    @Json(name = "id") val id: String,
    @Json(name = "component") val name: String,
    @Json(name = "model") val model: ComponentModel
) : LayoutComponent {
    override val componentId get() = id
    override val componentModel get() = model
}
