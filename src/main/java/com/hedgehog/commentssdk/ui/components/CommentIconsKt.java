package com.hedgehog.commentssdk.ui.components;

import com.hedgehog.commentssdk.ui.MainConversationVodViewKt$$ExternalSyntheticLambda0;

import kotlin.LazyKt__LazyJVMKt;
import kotlin.SynchronizedLazyImpl;

/**
 * Lazily created chat bubble icons used across the SDK.
 */
public abstract class CommentIconsKt {

    /**
     * Each icon is built once, on first read, under a lock, then reused.
     */
    public static final SynchronizedLazyImpl ChatBubbleIcon$delegate = LazyKt__LazyJVMKt.lazy(new MainConversationVodViewKt$$ExternalSyntheticLambda0(23));
    public static final SynchronizedLazyImpl ChatBubbleIconCompact$delegate = LazyKt__LazyJVMKt.lazy(new MainConversationVodViewKt$$ExternalSyntheticLambda0(24));
}
