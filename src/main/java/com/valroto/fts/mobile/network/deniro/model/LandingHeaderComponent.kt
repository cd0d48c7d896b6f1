/*
 * Moshi binding for a layout entry whose model is a landing header.
 */
package com.valroto.fts.mobile.network.deniro.model

import com.squareup.moshi.Json

data class LandingHeaderComponent(
    @Json(name = "id") val id: String,
    @Json(name = "component") val name: String,
    @Json(name = "model") val model: LandingHeaderModel
) : LayoutComponent {
    /**
     * Returns model under the ComponentModel interface.
     */
    override val componentModel: ComponentModel get() = model
}
