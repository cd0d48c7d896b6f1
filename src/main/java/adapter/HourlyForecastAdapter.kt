/*
 * Binds each hourly forecast entry to a row inflated from hourly_forecast_item. The row shows the
 * hour as a clock hour with its marker, the icon WeatherIconMapper picks for the entry's code, and
 * the temperature and precipitation chance set into string resources. Holders are plain anonymous
 * ViewHolders, so every bind looks its views up again by id.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bh.WeatherIconMapper
import com.valroto.fts.android.R
import com.valroto.fts.core.network.layout.model.weather.HourlyWeatherData
import java.text.SimpleDateFormat
import java.util.Locale

/** The hours of an hourly forecast: time, icon, temperature and chance of rain. */
class HourlyForecastAdapter(private val hours: List<HourlyWeatherData>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Clock hour plus an am/pm marker, so 15:00 formats as "3 PM". The US locale keeps the marker
     * the same whatever the device locale.
     */
    private val timeFormat = SimpleDateFormat("h a", Locale.US)

    override fun getItemCount() = hours.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.hourly_forecast_item, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val hour = hours[position]
        val view = holder.itemView
        view.findViewById<TextView>(R.id.forecast_time_text_view).text = timeFormat.format(hour.date)
        // The icon is set only when the map has an "icon" entry. WeatherIconMapper always puts one
        // in, using the cloudy icon for any code it does not list.
        WeatherIconMapper.mapIconCode(hour.iconCode)["icon"]?.let(view.findViewById<ImageView>(R.id.forecast_icon_view)::setImageResource)
        view.findViewById<TextView>(R.id.forecast_temperature_text_view).text =
            view.context.getString(R.string.format_temperature, hour.temp.toString())
        view.findViewById<TextView>(R.id.forecast_detail_text_view).text =
            view.context.getString(R.string.format_precipitation, hour.precipitationChance.toString())
    }
}
