/*
 * Wraps a shelf item as a social card component, carrying optional link and recommendation ids
 * plus reaction, comment, sharing and video-unmute flags.
 */
package com.valroto.fts.mobile.android.ui.models

import com.valroto.fts.mobile.network.deniro.model.shelf.ShelfItem

data class SocialCardItemUiModel(
    override val id: String,
    val item: ShelfItem,
    val linkTo: String?,
    val recommId: String?,
    val showReactions: Boolean,
    val showComments: Boolean,
    val showSaveAndShare: Boolean,
    val videoUnmuteEnabled: Boolean,
) : ComponentUiModel
