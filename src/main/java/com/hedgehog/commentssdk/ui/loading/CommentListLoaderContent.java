/*
 * Keeps a loader's modifier, item count and flag masks, and on invoke passes them with the
 * Composer to Logger.CommentListLoader. That call takes its arguments in a different order from
 * the constructor: count first, modifier last.
 */
package com.hedgehog.commentssdk.ui.loading;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import tv.belsario.utils.Logger;

public final class CommentListLoaderContent implements Function2 {
    public final Modifier modifier;
    public final int count;
    public final int changed;
    public final int defaultFlags;

    public CommentListLoaderContent(Modifier modifier, int i, int i1, int i2) {
        this.modifier = modifier;
        this.count = i;
        this.changed = i1;
        this.defaultFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int updateChangedFlags = Updater.updateChangedFlags(changed | 1);
        // Count and both masks are all ints, so the code would still compile if they were swapped;
        // keep them in exactly this order.
        Logger.CommentListLoader(count, updateChangedFlags, defaultFlags, composer, modifier);
        return Unit.INSTANCE;
    }
}
