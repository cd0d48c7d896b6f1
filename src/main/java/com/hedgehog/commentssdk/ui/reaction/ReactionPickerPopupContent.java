/*
 * Stores popup text, a selection callback, an expanded flag and a changed mask, and on invoke
 * renders Utf8Kt.ReactionPickerPopup with them and the given Composer. The classId switch sends
 * every value, including 0, through identical code, so the id never changes what is rendered.
 */
package com.hedgehog.commentssdk.ui.reaction;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import okhttp3.logging.Utf8Kt;

public final class ReactionPickerPopupContent implements Function2 {
    public final int classId;
    public final String text;
    public final Function1 onSelect;
    public final boolean expanded;
    public final int changed;

    /**
     * classId is the last constructor parameter but is assigned first; callers pass text,
     * callback, expanded, mask, then id.
     */
    public ReactionPickerPopupContent(String text, Function1 function, boolean expanded, int i, int classId) {
        this.classId = classId;
        this.text = text;
        this.onSelect = function;
        this.expanded = expanded;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int id = this.classId;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The unboxing above throws on a null second argument before this switch runs.
        switch (id) {
            case 0: {
                int updateChangedFlags = Updater.updateChangedFlags(this.changed | 1);
                Utf8Kt.ReactionPickerPopup(this.text, this.onSelect, this.expanded, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            default: {
                int updateChangedFlags = Updater.updateChangedFlags(this.changed | 1);
                Utf8Kt.ReactionPickerPopup(this.text, this.onSelect, this.expanded, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
