/*
 * Each article block must expose its JSON id as a non-null string.
 */
package com.valroto.fts.mobile.network.deniro.model.article

/**
 * One block of an article's body (text, image, gallery); the JSON's "component" key names the
 * type.
 */
interface ArticleComponent {
    val id: String
}
