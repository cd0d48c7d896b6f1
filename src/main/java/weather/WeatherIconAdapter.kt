/*
 * Shows one fixed-size ImageView per icon code. Each drawable comes from the icon entry of
 * WeatherIconMapper's mapping for that code.
 */
package weather

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import bh.WeatherIconMapper

/** The weather icon of each icon code, in a row (the debug menu shows them all). */
class WeatherIconAdapter(private val context: Context, private val iconCodes: List<Int>) :
    RecyclerView.Adapter<WeatherIconAdapter.ViewHolder>() {

    class ViewHolder(val icon: ImageView) : RecyclerView.ViewHolder(icon)

    override fun getItemCount() = iconCodes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Converts 48 dp to pixels: at density 2.0 the icon is 96 by 96 px.
        val size = (48 * context.resources.displayMetrics.density).toInt()
        return ViewHolder(ImageView(context).apply { layoutParams = RecyclerView.LayoutParams(size, size) })
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getValue throws NoSuchElementException if the mapping has no icon entry. The code number
        // itself becomes the content description.
        val icon = WeatherIconMapper.mapIconCode(iconCodes[position]).getValue("icon")
        holder.icon.setImageResource(icon)
        holder.icon.contentDescription = iconCodes[position].toString()
    }
}
