/*
 * Stores a divider's modifier, color and Compose flag masks; on invoke it forwards them with the
 * given Composer to d.MainHorizontalDivider_iJQMabo, working out the changed mask again on each
 * call.
 */
package com.hedgehog.commentssdk.ui.dividers;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import tv.belsario.e.d;

public final class MainHorizontalDividerContent implements Function2 {
    public final Modifier modifier;
    public final long color;
    public final int changed;
    public final int defaultFlags;

    public MainHorizontalDividerContent(Modifier modifier, long l, int i, int i1) {
        this.modifier = modifier;
        this.color = l;
        this.changed = i;
        this.defaultFlags = i1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The low bit is ORed in before the mask is normalized, so a stored mask of 4 goes through
        // updateChangedFlags as 5; the Integer argument is only null-checked, never read.
        int updateChangedFlags = Updater.updateChangedFlags(changed | 1);
        d.MainHorizontalDivider_iJQMabo(modifier, color, composer, updateChangedFlags, defaultFlags);
        return Unit.INSTANCE;
    }
}
