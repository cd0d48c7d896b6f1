/*
 * Wraps a social card model as a LayoutComponent, exposing its id and item model through the
 * interface getters.
 */
package com.valroto.fts.mobile.network.deniro.model

import com.squareup.moshi.Json

data class SocialCardComponent(
    @Json(name = "id") val id: String,
    @Json(name = "component") val name: String,
    @Json(name = "model") val model: SocialCardItemModel
) : LayoutComponent {
    override val componentId get() = id
    override val componentModel: ComponentModel get() = model
}
