/*
 * Wraps one live blog entry as a layout component built from the JSON id, component and model
 * fields.
 */
package com.valroto.fts.mobile.network.deniro.model.liveblog

import com.valroto.fts.mobile.network.deniro.model.ComponentModel
import com.valroto.fts.mobile.network.deniro.model.LayoutComponent
import com.valroto.fts.mobile.network.deniro.model.article.data.ArticleDetailsModel
import com.squareup.moshi.Json

/**
 * The JSON key "component" is stored in the property name.
 */
data class LiveBlogEntryDetailComponent(
    @Json(name = "id") val id: String,
    @Json(name = "component") val name: String,
    @Json(name = "model") val model: ArticleDetailsModel,
) : LayoutComponent {
    /**
     * Uses the JSON id as the layout component id.
     */
    override val componentId: String
        get() = id

    /**
     * Returns the article details model, which must therefore be a ComponentModel.
     */
    override val componentModel: ComponentModel
        get() = model
}
