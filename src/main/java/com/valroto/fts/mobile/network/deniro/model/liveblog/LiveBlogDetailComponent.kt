/*
 * Adapts a decoded live blog component to the LayoutComponent interface, exposing its JSON id and
 * model through the interface properties.
 */
package com.valroto.fts.mobile.network.deniro.model.liveblog

import com.valroto.fts.mobile.network.deniro.model.ComponentModel
import com.valroto.fts.mobile.network.deniro.model.LayoutComponent
import com.squareup.moshi.Json

/**
 * Defines a [LiveBlogDetailComponent] representation of a Component by Deniro API.
 */
data class LiveBlogDetailComponent(
        @Json(name = "id")
        val id: String,

        @Json(name = "component")
        val name: String, //component type

        @Json(name = "model")
        val model: LiveBlogDetailModel
) : LayoutComponent {
    /**
     * Getter returns the JSON id unchanged on each access.
     */
    override val componentId: String get() = id
    /**
     * Upcasts the live blog model, which compiles only because LiveBlogDetailModel is a
     * ComponentModel.
     */
    override val componentModel: ComponentModel get() = model
}
