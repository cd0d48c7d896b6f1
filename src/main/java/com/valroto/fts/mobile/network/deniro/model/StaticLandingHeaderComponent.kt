/*
 * Wraps a landing header model as a LayoutComponent, exposing that model through componentModel.
 */
package com.valroto.fts.mobile.network.deniro.model

import com.squareup.moshi.Json

data class StaticLandingHeaderComponent(
    @Json(name = "id") val id: String,
    @Json(name = "component") val name: String,
    @Json(name = "model") val model: LandingHeaderModel
) : LayoutComponent {
    /**
     * Returns LayoutComponent's default value, and the id field is not read here.
     */
    override val componentId: String?
        get() = super.componentId

    override val componentModel: ComponentModel
        get() = model
}
