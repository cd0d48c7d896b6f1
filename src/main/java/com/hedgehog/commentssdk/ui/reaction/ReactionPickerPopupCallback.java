/*
 * Holds a selector id and a one-argument callback. Invoking it calls the callback once with a
 * fixed value chosen by the id: null, a ThemeSelection constant, an empty string, or a SortType
 * constant. In this way the one class backs several unrelated no-argument actions.
 */
package com.hedgehog.commentssdk.ui.reaction;

import com.valroto.fts.mobile.core.common.ThemeSelection;
import com.hedgehog.commentssdk.ui.comments_tree.SortType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ReactionPickerPopupCallback implements Function0 {
    /**
     * Ids 0 to 7 have explicit cases; every other value, including negatives, falls through to
     * default.
     */
    public final int classId;
    public final Function1 onSelect;

    public ReactionPickerPopupCallback(int classId, Function1 function1) {
        this.classId = classId;
        this.onSelect = function1;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                // Case 0 passes null, so onSelect must accept a null argument.
                this.onSelect.invoke(null);
                return Unit.INSTANCE;
            case 1:
                this.onSelect.invoke(ThemeSelection.DARK);
                return Unit.INSTANCE;
            case 2:
                this.onSelect.invoke(ThemeSelection.LIGHT);
                return Unit.INSTANCE;
            case 3:
                this.onSelect.invoke(ThemeSelection.SYSTEM_DEFAULT);
                return Unit.INSTANCE;
            case 4:
                this.onSelect.invoke("");
                return Unit.INSTANCE;
            case 5:
                this.onSelect.invoke("");
                return Unit.INSTANCE;
            case 6:
                this.onSelect.invoke("");
                return Unit.INSTANCE;
            case 7:
                this.onSelect.invoke(SortType.BEST);
                return Unit.INSTANCE;
            // For example, classId 8 or -1 both send SortType.NEWEST.
            default:
                this.onSelect.invoke(SortType.NEWEST);
                return Unit.INSTANCE;
        }
    }
}
