/*
 * Shows the side menu's entries from adapterData, a list of MenuState that pairs each button with
 * an isExpanded flag. A focus change on any entry recomputes isMenuExpanded from whether the
 * attached list holds focus, then redraws every row to show or hide the titles. A click marks its
 * entry through selectMenuButton, reports it to onItemClickListener, and navigates with the
 * ScreenRouter taken from BaseApplication. attachedRecyclerView is set only while the adapter is
 * attached; without it the focus logic does nothing.
 */
package db

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valroto.fts.android.R
import com.valroto.fts.android.ui.sidemenu.SideMenuViewModel.MenuButton
import com.valroto.fts.android.ui.sidemenu.SideMenuViewModel.MenuState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import navigation.NavigationCommand
import ra.BaseApplication
import va.ScreenRouter

/**
 * The side menu's entries. The menu is expanded while one of its entries has focus; the entry
 * marked expanded is the screen on show. A click opens the entry's screen.
 */
class SideMenuAdapter(
    private val context: Context,
    items: List<MenuState>,
) : RecyclerView.Adapter<SideMenuAdapter.ViewHolder>() {

    var onItemClickListener: ((position: Int, title: String) -> Unit)? = null

    /**
     * Setting adapterData from outside does not notify the list; selectMenuButton both sets it and
     * notifies.
     */
    val adapterData = MutableStateFlow(items)
    val adapterDataFlow: StateFlow<List<MenuState>> = adapterData

    private val _isMenuExpanded = MutableStateFlow(false)
    val isMenuExpanded: StateFlow<Boolean> = _isMenuExpanded

    var attachedRecyclerView: RecyclerView? = null
        private set

    /**
     * Resolved when the adapter is built; context.applicationContext must be a BaseApplication or
     * the cast throws.
     */
    private val router = (context.applicationContext as BaseApplication).provide(ScreenRouter::class.java)

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.requireViewById(R.id.side_menu_item_icon)
        val title: TextView = view.requireViewById(R.id.side_menu_item_title)
    }

    override fun getItemCount() = adapterData.value.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.side_menu_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val state = adapterData.value[position]
        val button = state.menuButton
        // A keyed setTag needs a resource id as its key, and a string id serves; the value is the
        // entry's title resource.
        holder.itemView.setTag(R.string.selected_menu_item, button.titleRes)
        holder.itemView.isSelected = state.isExpanded
        holder.icon.setImageResource(button.iconRes)
        holder.title.setText(button.titleRes)
        // Rows keep the visibility they were bound with until the full redraw below rebinds them.
        holder.title.visibility = if (isMenuExpanded.value) View.VISIBLE else View.GONE
        holder.itemView.setOnFocusChangeListener { _, _ ->
            // Read once focus has settled: an entry losing focus does not yet know where it went.
            attachedRecyclerView?.post {
                val expanded = attachedRecyclerView?.hasFocus() == true
                // Only a real change updates the flow and redraws. Focus moving from one entry to
                // another keeps the list focused, so it changes nothing.
                if (expanded != _isMenuExpanded.value) {
                    _isMenuExpanded.value = expanded
                    // The redraw is posted, not run inside the focus callback. It rebinds every
                    // row: with 6 entries this is notifyItemRangeChanged(0, 6).
                    attachedRecyclerView?.post { notifyItemRangeChanged(0, itemCount) }
                }
            }
        }
        holder.itemView.setOnClickListener {
            // The position is read at click time. NO_POSITION means the holder is no longer bound
            // to an item, so the click is dropped.
            val clicked = holder.bindingAdapterPosition
            if (clicked == RecyclerView.NO_POSITION) return@setOnClickListener
            // The entry is marked before the listener runs, so the listener already finds it
            // expanded in adapterData.
            selectMenuButton(button)
            onItemClickListener?.invoke(clicked, context.getString(button.titleRes))
            router.navigate(NavigationCommand.Navigate(button.destinationId))
        }
    }

    /** Marks the button's entry as the one expanded, and no other. */
    fun selectMenuButton(menuButton: MenuButton) {
        val states = adapterData.value
        // Returns early when exactly this button is expanded. For example, [A true, B false] with
        // A returns at once, while [A true, B true] is still rebuilt.
        if (states.all { it.isExpanded == (it.menuButton == menuButton) }) return
        // Every state is rebuilt; if menuButton is in no entry, every entry ends up not expanded.
        adapterData.value = states.map { MenuState(it.menuButton, it.menuButton == menuButton) }
        notifyItemRangeChanged(0, itemCount)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        attachedRecyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        attachedRecyclerView = null
    }
}
