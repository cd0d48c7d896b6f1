package com.hedgehog.commentssdk.ui.modifiers

/** How tall the comments sheet opens. */
sealed class SheetHeightSpec {
    /**
     * A share of the screen's height. Equality goes by Float.compare, so NaN equals NaN but 0.0f
     * and -0.0f differ.
     */
    data class Fraction(val value: Float) : SheetHeightSpec()
}
