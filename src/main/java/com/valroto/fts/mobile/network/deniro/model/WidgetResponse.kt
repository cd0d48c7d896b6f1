/*
 * Wraps the JSON "results" array as a list of widget items.
 */
package com.valroto.fts.mobile.network.deniro.model

import com.squareup.moshi.Json

data class WidgetResponse (

        @Json(name = "results")
        val results : List<WidgetItem>
)
