/*
 * A missing "data" key fails parsing, while a missing "main_content" gives an empty component
 * list.
 */
package com.valroto.fts.mobile.network.deniro.model

import com.squareup.moshi.Json

/**
 * A Deniro layout: the page's components, in order, under data.main_content.
 */
data class LayoutResult(
    @Json(name = "data") val data: LayoutData,
)

data class LayoutData(
    @Json(name = "main_content") val mainContent: List<LayoutComponent> = emptyList(),
)
