/*
 * Wraps a live blog model as a list component with reaction, comment and save-and-share flags; the
 * hash and string form are written by hand, while equality stays the data-class one.
 */
package com.valroto.fts.mobile.android.ui.models

import com.valroto.fts.mobile.network.deniro.model.LiveBlogModel

data class LiveBlogUiModel(
    val content: LiveBlogModel,
    override val id: String,
    val postId: String?,
    val showReactions: Boolean,
    val showComments: Boolean,
    val showSaveAndShare: Boolean,
) : ComponentUiModel {
    // The hash includes the always-true social card variant flag after content.
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + content.hashCode()
        // This constant adds the same amount for every instance, so equal objects still get equal
        // hashes.
        result = 31 * result + true.hashCode()
        result = 31 * result + showReactions.hashCode()
        result = 31 * result + showComments.hashCode()
        result = 31 * result + showSaveAndShare.hashCode()
        // A null postId contributes 0 rather than throwing.
        result = 31 * result + (postId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Prints postId last, unlike its place in the declaration.
        return "LiveBlogUiModel(" +
                "id=$id, " +
                "content=$content, " +
                "useSocialCardVariant=true, " +
                "showReactions=$showReactions, " +
                "showComments=$showComments, " +
                "showSaveAndShare=$showSaveAndShare, " +
                "postId=$postId" +
                ")"
    }
}
