package com.hedgehog.commentssdk.ui.modifiers;

/**
 * Equality goes by Float.compare, so NaN equals NaN but 0.0f and -0.0f differ; hashCode agrees
 * with this.
 */
public final class SheetHeightSpec$Fraction {
    public final float value;

    public SheetHeightSpec$Fraction(float value) {
        this.value = value;
    }


    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof SheetHeightSpec$Fraction) && Float.compare(this.value, ((SheetHeightSpec$Fraction) obj).value) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.value);
    }

    @Override
    public final String toString() {
        return "Fraction(value=" + this.value + ")";
    }
}
