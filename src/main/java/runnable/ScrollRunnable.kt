/*
 * Tries to focus the row's item at list.pendingColumn. If that item is not laid out yet, it posts
 * a copy with one try fewer. With tries = 3 there are at most three attempts, and nothing happens
 * after the last miss.
 */
package runnable

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valroto.fts.android.ui.common.FoxRecyclerView

/**
 * Gives focus back to the saved column of a row once the row's list has laid it out; it looks
 * again on the next frame, at most [tries] times.
 */
class ScrollRunnable(private val tries: Int, private val row: RecyclerView, private val list: FoxRecyclerView) : Runnable {
    override fun run() {
        val item: View? = row.layoutManager?.findViewByPosition(list.pendingColumn)
        if (item != null) item.requestFocus() else if (tries > 1) row.post(ScrollRunnable(tries - 1, row, list))
    }
}
