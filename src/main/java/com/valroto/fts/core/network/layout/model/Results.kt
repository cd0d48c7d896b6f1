/*
 * Splits one layout result into three optional Component lists, for pre-content, main and
 * post-content sections.
 */
package com.valroto.fts.core.network.layout.model

import com.valroto.fts.core.network.layout.model.component.Component
import com.squareup.moshi.Json

/**
 * Each list is nullable, so a missing section decodes as null, not as an empty list.
 */
data class Results (
    @Json(name ="pre-content-content") val preContent: List<Component>?,
    @Json(name ="main-content") val mainContent: List<Component>?,
    @Json(name ="post-content") val postContent: List<Component>?
)
