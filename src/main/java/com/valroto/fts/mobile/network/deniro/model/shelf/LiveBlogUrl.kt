/*
 * Treats any string containing "/live-blog/", case-sensitively, as a live blog URL.
 */
package com.valroto.fts.mobile.network.deniro.model.shelf

fun String.isLiveBlogUrl(): Boolean = contains(LIVE_BLOG_PATH_SEGMENT)

private const val LIVE_BLOG_PATH_SEGMENT = "/live-blog/"
