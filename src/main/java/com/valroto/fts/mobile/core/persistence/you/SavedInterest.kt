/*
 * Pairs a display name with a type string, such as the city or topic constants.
 */
package com.valroto.fts.mobile.core.persistence.you

data class SavedInterest(
    val displayName: String,
    val type: String,
) {
    companion object {
        const val CITY_TYPE = "city"
        const val TOPIC_TYPE = "topic"
    }
}
