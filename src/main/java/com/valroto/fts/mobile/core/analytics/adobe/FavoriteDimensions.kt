/*
 * Holds nullable lists of topics and cities, each with a length field that is a non-null string.
 */
package com.valroto.fts.mobile.core.analytics.adobe

data class FavoriteDimensions(
        val topicsList: String?,
        val topicsLength: String,
        val citiesList: String?,
        val citiesLength: String
) {
}
