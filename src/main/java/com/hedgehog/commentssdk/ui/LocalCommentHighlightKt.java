package com.hedgehog.commentssdk.ui;

import androidx.compose.runtime.StaticProvidableCompositionLocal;

import com.hedgehog.commentssdk.data.domain.Post$$ExternalSyntheticLambda0;

/**
 * CompositionLocal used to signal which comment should be highlighted/focused in the list.
 */
public abstract class LocalCommentHighlightKt {

    public static final StaticProvidableCompositionLocal LocalCommentHighlight;

    static {
        Post$$ExternalSyntheticLambda0 lambda = new Post$$ExternalSyntheticLambda0(26);
        // This is a static local, so providing a new value recomposes everything beneath it. The
        // lambda supplies the value read without a provider.
        LocalCommentHighlight = new StaticProvidableCompositionLocal(lambda);
    }

    /**
     * This returns the same instance on every call. Providers and readers must use this one
     * object.
     */
    public static final StaticProvidableCompositionLocal getLocalCommentHighlight() {
        return LocalCommentHighlight;
    }
}
