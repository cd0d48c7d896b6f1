package com.hedgehog.commentssdk.ui.components;

import androidx.compose.runtime.StaticProvidableCompositionLocal;

import com.hedgehog.commentssdk.ui.MainConversationVodViewKt$$ExternalSyntheticLambda0;

/**
 * Composition local providing the controller of the comments sheet.
 */
public abstract class CommentsSheetHostKt {
    public static final StaticProvidableCompositionLocal LocalCommentsSheetController;

    static {
        MainConversationVodViewKt$$ExternalSyntheticLambda0 lambda = new MainConversationVodViewKt$$ExternalSyntheticLambda0(26);
        // This is a static local, so replacing the provided controller recomposes the whole
        // subtree. The lambda yields the value used when nothing is provided.
        LocalCommentsSheetController = new StaticProvidableCompositionLocal(lambda);
    }
}
