/*
 * Function0 over two captured MutableState objects, with one branch of invoke picked by an id
 * fixed at construction. Id 0 derives a rate per thousand units, and every other id resets both
 * states.
 */
package sh.calvin.reorderable;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ScrollerKt$$ExternalSyntheticLambda0 implements Function0 {
    public final int $r8$classId;
    public final MutableState f$0;
    public final MutableState f$1;

    public ScrollerKt$$ExternalSyntheticLambda0(MutableState mutableState, MutableState mutableState2, int i) {
        this.$r8$classId = i;
        this.f$0 = mutableState;
        this.f$1 = mutableState2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                // Divides the number returned by the function in f$0 by f$1's value over 1000,
                // e.g. 500 and 250 give 500 / 0.25 = 2000.0f; a zero in f$1 gives an infinite or
                // NaN float.
                return Float.valueOf(
                        ((Number) ((Function0) this.f$0.getValue()).invoke()).floatValue()
                                / (((Number) this.f$1.getValue()).floatValue()
                                        / 1000.0f));
            case 1:
                // Id 1 clears both states to null.
                this.f$0.setValue(null);
                this.f$1.setValue(null);
                return Unit.INSTANCE;
            case 2:
                // Ids 2, 3 and every other id, negative ones included, set the first state to
                // false and clear the second to null.
                Boolean valueOf = Boolean.valueOf(false);
                this.f$0.setValue(valueOf);
                this.f$1.setValue(null);
                return Unit.INSTANCE;
            case 3:
                Boolean valueOf2 = Boolean.valueOf(false);
                this.f$0.setValue(valueOf2);
                this.f$1.setValue(null);
                return Unit.INSTANCE;
            default:
                Boolean valueOf3 = Boolean.valueOf(false);
                this.f$0.setValue(valueOf3);
                this.f$1.setValue(null);
                return Unit.INSTANCE;
        }
    }
}
