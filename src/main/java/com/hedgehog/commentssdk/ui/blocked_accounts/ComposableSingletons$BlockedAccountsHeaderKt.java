/*
 * Wraps the close-icon body singleton in one ComposableLambdaImpl built at class load, so every
 * user shares the same instance.
 */
package com.hedgehog.commentssdk.ui.blocked_accounts;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ComposableSingletons$BlockedAccountsHeaderKt {
    public static final ComposableLambdaImpl lambda$2081403976 = new ComposableLambdaImpl(ComposableSingletons$BlockedAccountsHeaderKt$lambda$2081403976$1.INSTANCE,
            false, 2081403976);
}
