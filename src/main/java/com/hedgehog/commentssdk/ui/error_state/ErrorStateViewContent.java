/*
 * Holds the arguments for an error-state view, including the retry callback, and on invoke replays
 * them with the supplied Composer into b.ErrorStateView_uFdPcIQ. The second argument must be a
 * non-null Integer, because calling getClass on null throws, but its value is never read.
 */
package com.hedgehog.commentssdk.ui.error_state;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import tv.belsario.ui.c.b;

public final class ErrorStateViewContent implements Function2 {
    public final Modifier modifier;
    public final float size;
    public final Function0 onRetry;
    public final int changed;
    public final int defaultFlags;

    public ErrorStateViewContent(Modifier modifier, float f, Function0 function, int i, int i2) {
        this.modifier = modifier;
        this.size = f;
        this.onRetry = function;
        this.changed = i;
        this.defaultFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // OR-ing 1 sets the low bit, so a stored mask of 0 becomes 1 before updateChangedFlags.
        int updateChangedFlags = Updater.updateChangedFlags(changed | 1);
        b.ErrorStateView_uFdPcIQ(modifier, size, onRetry, composer, updateChangedFlags, defaultFlags);
        return Unit.INSTANCE;
    }
}
