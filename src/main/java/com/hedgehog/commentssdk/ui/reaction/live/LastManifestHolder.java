/*
 * Mutable box holding one ReactionManifest; value stays null until something assigns it.
 */
package com.hedgehog.commentssdk.ui.reaction.live;

import com.hedgehog.commentssdk.data.domain.ReactionManifest;

public final class LastManifestHolder {
    public ReactionManifest value;
}
