/*
 * Moshi binding for a layout entry holding a banner placement model.
 */
package com.valroto.fts.mobile.network.deniro.model

import com.squareup.moshi.Json

data class BrazeBannerComponent(
    @Json(name = "id") val id: String,
    @Json(name = "component") val name: String,
    @Json(name = "model") val model: BrazeBannerModel
) : LayoutComponent {
    /**
     * Upcasts the typed model to ComponentModel.
     */
    override val componentModel: ComponentModel get() = model
}
