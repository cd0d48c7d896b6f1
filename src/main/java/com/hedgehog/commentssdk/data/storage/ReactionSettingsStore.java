/*
 * Holds a shared mode value in a synchronized lazy, whose initializer runs once, on first access,
 * and whose result is then reused.
 */
package com.hedgehog.commentssdk.data.storage;

import com.hedgehog.commentssdk.data.domain.Post$$ExternalSyntheticLambda0;

import kotlin.LazyKt__LazyJVMKt;
import kotlin.SynchronizedLazyImpl;

public abstract class ReactionSettingsStore {
    public static final SynchronizedLazyImpl mode$delegate = (SynchronizedLazyImpl) LazyKt__LazyJVMKt.lazy(new Post$$ExternalSyntheticLambda0(24));
}
