/*
 * Immutable holder for four float padding amounts, with equality, hashing and text output all
 * derived from the same four fields. equals compares the fields in turn and stops at the first
 * difference, hashCode mixes the same four values, and toString lists them in declaration order.
 */
package sh.calvin.reorderable;

import androidx.media3.common.Format$$ExternalSyntheticOutline0;

/** Holds start, end, top and bottom paddings in pixels. */
public final class AbsolutePixelPadding {
    public final float start;
    public final float end;
    public final float top;
    public final float bottom;

    public AbsolutePixelPadding(float start, float end, float top, float bottom) {
        this.start = start;
        this.end = end;
        this.top = top;
        this.bottom = bottom;
    }

    /**
     * Fields are compared with Float.compare instead of ==, so two NaN paddings count as equal
     * while 0.0f and -0.0f do not.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AbsolutePixelPadding)) {
            return false;
        }
        AbsolutePixelPadding absolutePixelPadding = (AbsolutePixelPadding) obj;
        if (Float.compare(this.start, absolutePixelPadding.start) != 0) {
            return false;
        }
        if (Float.compare(this.end, absolutePixelPadding.end) != 0) {
            return false;
        }
        if (Float.compare(this.top, absolutePixelPadding.top) != 0) {
            return false;
        }
        return Float.compare(this.bottom, absolutePixelPadding.bottom) == 0;
    }

    public final int hashCode() {
        // Starts from the hash of start times 31, folds in end and then top through a shared
        // helper called with 31 each time, and adds the hash of bottom last.
        return Float.hashCode(this.bottom)
                + Format$$ExternalSyntheticOutline0.m(
                        this.top,
                        Format$$ExternalSyntheticOutline0.m(this.end, Float.hashCode(this.start) * 31, 31),
                        31);
    }

    public final String toString() {
        return "AbsolutePixelPadding(start="
                + this.start
                + ", end="
                + this.end
                + ", top="
                + this.top
                + ", bottom="
                + this.bottom
                + ')';
    }
}
