package com.hedgehog.commentssdk.view_models;

import androidx.compose.runtime.StaticProvidableCompositionLocal;

import com.mux.stats.sdk.muxstats.MuxDataSdk$$ExternalSyntheticLambda0;

/**
 * Default value comes from the factory when no provider sits above the reader.
 */
public abstract class AuthViewModelKt {
    public static final StaticProvidableCompositionLocal LocalSignInTappedCallback;

    static {
        MuxDataSdk$$ExternalSyntheticLambda0 defaultFactory = new MuxDataSdk$$ExternalSyntheticLambda0(11);
        // Static local: providing a new value recomposes the whole subtree under the provider.
        LocalSignInTappedCallback = new StaticProvidableCompositionLocal(defaultFactory);
    }
}
