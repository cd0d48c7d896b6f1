/*
 * Wraps a LiveBlogEntriesModel as a Moshi-parsed layout component and exposes its id and model
 * through LayoutComponent.
 */
package com.valroto.fts.mobile.network.deniro.model.liveblog

import com.valroto.fts.mobile.network.deniro.model.ComponentModel
import com.valroto.fts.mobile.network.deniro.model.LayoutComponent
import com.squareup.moshi.Json

data class LiveBlogEntriesComponent(
    @Json(name = "id")
    val id: String,
    @Json(name = "component")
    val name: String,
    @Json(name = "model")
    val model: LiveBlogEntriesModel
) : LayoutComponent {
    /**
     * componentId returns the JSON "id". The "component" value held in name is not exposed through
     * LayoutComponent.
     */
    override val componentId: String
        get() = id

    override val componentModel: ComponentModel
        get() = model
}
