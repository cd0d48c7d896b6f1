package com.valroto.fts.mobile.android.ui.screens.article

/**
 * Value record of one visible list item, holding its index, offset and size. Equal only when
 * index, offset and size all match, so a scroll that only shifts the offset still counts as a
 * change.
 */
data class VisibleArticleItemSnapshot(val index: Int, val offset: Int, val size: Int)
