/*
 * Bundles a card's save toggle, share callback and saved flag. Equality and hashing use all three
 * fields, and each callback is compared by its own equals.
 */
package com.valroto.fts.mobile.android.ui.common.shelves.socialcard

class SocialCardSaveShareActions(
    val onToggleSave: () -> Unit,
    val onShare: () -> Unit,
    val isSaved: Boolean
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SocialCardSaveShareActions) {
            return false
        }
        if (isSaved != other.isSaved) {
            return false
        }
        if (onToggleSave != other.onToggleSave) {
            return false
        }
        if (onShare != other.onShare) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // The result is (isSaved.hashCode() * 31 + onToggleSave.hashCode()) * 31 +
        // onShare.hashCode(), using the same fields as equals so equal instances hash alike.
        val savedHash = isSaved.hashCode() * 31
        val toggleHash = (onToggleSave.hashCode() + savedHash) * 31
        return onShare.hashCode() + toggleHash
    }

    override fun toString(): String =
        "SocialCardSaveShareActions(isSaved=" + isSaved + ", onToggleSave=" + onToggleSave + ", onShare=" + onShare + ")"

    companion object {
        /**
         * This single shared instance has no-op callbacks and is not saved.
         */
        @JvmField
        val Disabled = SocialCardSaveShareActions(
            onToggleSave = {},
            onShare = {},
            isSaved = false
        )
    }
}
