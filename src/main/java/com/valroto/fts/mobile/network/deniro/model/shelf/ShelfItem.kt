/*
 * Every item must have a title; the id, thumbnail, description and recommendation id may each be
 * null.
 */
package com.valroto.fts.mobile.network.deniro.model.shelf

/**
 * One story or video of a shelf or social card; its JSON's "content_type" names its kind
 * (see DeniroApiRepository's adapters).
 */
interface ShelfItem {
    val sparkId: String?
    val title: String
    val thumbnailUrl: String?
    val description: String?
    val recommId: String?
}
