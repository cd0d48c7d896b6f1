/*
 * The catalog of reactions. Packs list reaction ids and reactionsItems holds the items; they are
 * joined by id on each read, with nothing cached.
 */
package com.hedgehog.commentssdk.data.domain

import kotlinx.serialization.Serializable

/** The reactions on offer, in packs; kept in the ObjectManager under the id `reactionManifest`. */
@Serializable
data class ReactionManifest(
    val packs: List<ReactionPacks> = emptyList(),
    val reactionsItems: List<ReactionItems> = emptyList(),
    override val manageableId: String = "reactionManifest",
) : ManageableObject() {
    val packsEnabled: List<ReactionPacks> get() = packs.filter { it.enabled }
    /**
     * A reaction shows only if both it and its pack are enabled. A reaction listed in two enabled
     * packs appears twice.
     */
    val reactionsEnabled: List<ReactionItems>
        get() = packsEnabled.flatMap { reactionsForPack(it) }.filter { it.enabled }

    /**
     * Keeps the pack's order and skips ids that have no matching item.
     */
    fun reactionsForPack(pack: ReactionPacks): List<ReactionItems> =
        pack.reactions.mapNotNull { getReactionById(it) }

    /**
     * Searches linearly, and with duplicate ids the first item wins.
     */
    fun getReactionById(id: String): ReactionItems? = reactionsItems.firstOrNull { it.id == id }
}

/**
 * enabled defaults to true, so a pack sent without the flag counts as on.
 */
@Serializable
data class ReactionPacks(
    val category: String = "",
    val order: Int = 0,
    val enabled: Boolean = true,
    val reactions: List<String> = emptyList(),
)

@Serializable
data class ReactionItems(
    val id: String = "",
    val name: String = "",
    val label: String = "",
    val asset: String? = null,
    val darkModeAsset: String? = null,
    val selectedAssetResolved: String? = null,
    val selectedDarkModeAsset: String? = null,
    /** The emoji glyph shown for this reaction where its picture can't be. */
    val fallback: String? = null,
    val hideReactionCount: Boolean = false,
    val enabled: Boolean = true,
)
