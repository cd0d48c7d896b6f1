/*
 * Restores focus to a saved row and, optionally, to a column inside that row's nested horizontal
 * RecyclerView. Reading focusedRowAndColumn saves the current focus into pendingRow and
 * pendingColumn. When a child at pendingRow is later attached, onChildAttachedToWindow focuses it,
 * scrolls its inner list to pendingColumn and resets pendingRow to -1, so the restore runs once.
 */
package com.valroto.fts.android.ui.common

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import runnable.ScrollRunnable

class FoxRecyclerView(context: Context, attributeSet: AttributeSet?) :
    RecyclerView(context, attributeSet, 0) {
    var pendingRow = INITIAL_ROW
    /**
     * -1 means there is no column to restore.
     */
    var pendingColumn = -1

    override fun onChildAttachedToWindow(child: View) {
        val position = layoutManager?.run { getPosition(child) }

        if (position != null && position == pendingRow) {
            child.requestFocus()

            if (pendingColumn != -1 && child is ViewGroup) {
                child.children.forEach {
                    if (it is RecyclerView) {
                        it.layoutManager?.apply {
                            scrollToPosition(pendingColumn)
                        }
                        // After the inner list jumps to the column, a ScrollRunnable is posted on
                        // the main thread to run 5 ms later.
                        Handler(Looper.getMainLooper()).postDelayed(
                            ScrollRunnable(
                                3,
                                it,
                                this@FoxRecyclerView
                            ),
                            5L
                        )
                    }
                }
            }
            // Resetting to -1 stops later attachments from taking focus again.
            pendingRow = -1
        }
    }

    /**
     * Reading this also arms the restore by overwriting the pending values. With no focused child
     * it returns the previous pending values unchanged.
     */
    val focusedRowAndColumn: Pair<Int, Int> get() {
        focusedChild?.run {
            pendingRow = layoutManager?.getPosition(this) ?: 0
            pendingColumn = -1

            if (this is ViewGroup) {
                val horizontalRecyclerView = children.firstOrNull { it is RecyclerView } as RecyclerView?

                horizontalRecyclerView?.focusedChild?.run {
                    // The column stays -1 when the inner list holds no focus.
                    pendingColumn = horizontalRecyclerView.layoutManager?.getPosition(this) ?: -1
                }
            }
        }
        return Pair(pendingRow, pendingColumn)
    }

    companion object {
        private const val INITIAL_ROW = 0
    }
}
