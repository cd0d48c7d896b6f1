/*
 * Moshi binding for a layout entry whose "model" object parses as a LiveBlogModel.
 */
package com.valroto.fts.mobile.network.deniro.model

import com.squareup.moshi.Json

data class LiveBlogComponent(
    @Json(name = "id") val id: String,
    @Json(name = "component") val name: String,
    @Json(name = "model") val model: LiveBlogModel
) : LayoutComponent {
    /**
     * Returns model under the ComponentModel interface.
     */
    override val componentModel: ComponentModel get() = model
}
