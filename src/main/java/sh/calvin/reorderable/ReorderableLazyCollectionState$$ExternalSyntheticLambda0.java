/*
 * Function0 whose branch is picked by a class id fixed at construction; each branch reads the one
 * captured ReorderableLazyListState.
 */
package sh.calvin.reorderable;

import androidx.compose.foundation.lazy.LazyListState;

import kotlin.jvm.functions.Function0;

import tv.belsario.d.c.a.c;

public final class ReorderableLazyCollectionState$$ExternalSyntheticLambda0 implements Function0 {
    public final int $r8$classId;
    public final ReorderableLazyListState f$0;

    public ReorderableLazyCollectionState$$ExternalSyntheticLambda0(
            ReorderableLazyListState reorderableLazyListState, int i) {
        this.$r8$classId = i;
        this.f$0 = reorderableLazyListState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                // Id 0 is true exactly when the dragging-item key delegate holds a non-null value.
                return Boolean.valueOf(this.f$0.draggingItemKey$delegate.getValue() != null);
            default:
                // Any other id builds a new c from the current layout info of the LazyListState
                // held in state.a_3.
                return new c(((LazyListState) this.f$0.state.a_3).getLayoutInfo());
        }
    }
}
