/*
 * A RecyclerView that turns off its own focusability, both for key navigation and in touch mode,
 * as soon as it is built.
 */
package com.valroto.fts.android.ui.widget.recyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class NonFocusableRecyclerView(
    context: Context,
    attributeSet: AttributeSet?
) : RecyclerView(context,attributeSet,0) {

    init {
        isFocusable = false
        isFocusableInTouchMode = false
    }
}
