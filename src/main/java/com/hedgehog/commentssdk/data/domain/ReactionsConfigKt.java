package com.hedgehog.commentssdk.data.domain;

import androidx.compose.runtime.StaticProvidableCompositionLocal;

/**
 * Composition local holding the current comment reaction settings.
 */
public abstract class ReactionsConfigKt {
    public static final StaticProvidableCompositionLocal LocalCommentReactionSettings;

    static {
        Post$$ExternalSyntheticLambda0 lambda = new Post$$ExternalSyntheticLambda0(18);
        // This is a static local, so changing the provided value recomposes the whole provided
        // subtree. The lambda supplies the value used when no provider exists.
        LocalCommentReactionSettings = new StaticProvidableCompositionLocal(lambda);
    }
}
