/*
 * Captures the arguments of one of three composable calls and replays the call when invoked with a
 * composer. $r8$classId is fixed by the constructor used and selects the target: 0 calls
 * Base64$Coder.CloseButton, 1 calls ViewGroupKt.SelectionHandleIcon, and 2 calls
 * VodPlayerMetadataKt.ShowActionButton. Each constructor stores a modifier, a click function, a
 * flag and an int in the same typed fields. They differ only in argument order and in which int
 * lands in f$4.
 */
package com.hedgehog.commentssdk.ui.buttons;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;
import androidx.core.view.ViewGroupKt;

import com.valroto.fts.mobile.android.ui.common.VodPlayerMetadataKt;

import io.socket.engineio.parser.Base64$Coder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class CloseButtonKt$$ExternalSyntheticLambda0 implements Function2 {
    public final int $r8$classId;
    public final Modifier f$1;
    public final Function0 f$0;
    public final boolean f$2;
    public final int f$4;

    public CloseButtonKt$$ExternalSyntheticLambda0(Modifier modifier, Function0 onClick, boolean flag, int changed) {
        $r8$classId = 1;
        f$1 = modifier;
        f$0 = onClick;
        f$2 = flag;
        f$4 = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch ($r8$classId) {
            case 0:
                {
                    Composer composer = (Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    int updateChangedFlags = Updater.updateChangedFlags(1);
                    // Branch 0 passes updateChangedFlags(1) as the changed flags, with f$4, the
                    // stored defaults, as the last argument.
                    Base64$Coder.CloseButton(f$0, f$1, f$2, composer, updateChangedFlags, f$4);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    Composer composer = (Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    // Branches 1 and 2 rebuild the changed flags from the stored value with bit 0
                    // set. For example, a stored 6 becomes updateChangedFlags(7).
                    ViewGroupKt.SelectionHandleIcon(Updater.updateChangedFlags(f$4 | 1), composer, f$1, f$0, f$2);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    VodPlayerMetadataKt.ShowActionButton(Updater.updateChangedFlags(f$4 | 1), composer, f$1, f$0, f$2);
                    return Unit.INSTANCE;
                }
        }
    }

    public CloseButtonKt$$ExternalSyntheticLambda0(Modifier modifier, boolean flag, Function0 onClick, int changed) {
        $r8$classId = 2;
        f$1 = modifier;
        f$2 = flag;
        f$0 = onClick;
        f$4 = changed;
    }

    /**
     * Here f$4 keeps the defaults value, and the changed argument is not stored.
     */
    public CloseButtonKt$$ExternalSyntheticLambda0(Function0 onClick, Modifier modifier, boolean flag, int changed,
            int defaults) {
        $r8$classId = 0;
        f$0 = onClick;
        f$1 = modifier;
        f$2 = flag;
        f$4 = defaults;
    }
}
