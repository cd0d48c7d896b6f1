/*
 * Maps reaction settings from JSON through Gson key names, with a default value for each property.
 */
package com.valroto.fts.mobile.core.cloud.flags

import com.google.gson.annotations.SerializedName

data class ReactionConfig (
    @SerializedName("reaction_pack_category")
    val reactionPackCategory: String = "quick_reactions",
    @SerializedName("reaction_style")
    val reactionStyle: String = "single",
    @SerializedName("reactions_style")
    val reactionsStyle: String = "inline"
) {
    /**
     * This is true only for "modal" in any letter case, so the default "inline" and any other
     * value give false.
     */
    fun isModalReactionsStyle(): Boolean = reactionsStyle.equals("modal", ignoreCase = true)
}
