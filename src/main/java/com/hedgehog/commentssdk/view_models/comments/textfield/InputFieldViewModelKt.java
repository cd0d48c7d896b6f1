package com.hedgehog.commentssdk.view_models.comments.textfield;

import androidx.compose.runtime.StaticProvidableCompositionLocal;

import com.mux.stats.sdk.muxstats.MuxDataSdk$$ExternalSyntheticLambda0;

public abstract class InputFieldViewModelKt {
    public static final StaticProvidableCompositionLocal LocalInputFieldViewModel;

    static {
        MuxDataSdk$$ExternalSyntheticLambda0 defaultFactory = new MuxDataSdk$$ExternalSyntheticLambda0(12);
        LocalInputFieldViewModel = new StaticProvidableCompositionLocal(defaultFactory);
    }
}
