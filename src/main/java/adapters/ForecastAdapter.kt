/*
 * Binds each day of a weekly forecast into the same hourly_forecast_item row the hourly list uses.
 * The time, icon, temperature and detail views show the day's name, its icon, its high and its
 * low. Many day fields are nullable and fall back one to another, so a day with missing data still
 * fills every view.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bh.WeatherIconMapper
import com.valroto.fts.android.R
import com.valroto.fts.core.network.layout.model.weather.WeeklyWeatherData
import java.text.SimpleDateFormat
import java.util.Locale

/** The days of a weekly forecast: day, icon, high and low. */
class ForecastAdapter(private val days: List<WeeklyWeatherData>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val dayFormat = SimpleDateFormat("EEE", Locale.US)

    override fun getItemCount() = days.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.hourly_forecast_item, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val day = days[position]
        val view = holder.itemView
        // Shows the abbreviated US weekday, such as "Mon", from the day part's date, or the day
        // part's dayPart text when there is no date. The icon comes from the day part's code, then
        // the night's; with neither, the image is left as it was.
        view.findViewById<TextView>(R.id.forecast_time_text_view).text = day.day.date?.let(dayFormat::format) ?: day.day.dayPart
        (day.day.iconCode ?: day.night.iconCode)?.let { WeatherIconMapper.mapIconCode(it)["icon"] }
            ?.let(view.findViewById<ImageView>(R.id.forecast_icon_view)::setImageResource)
        // The main temperature falls back in order: the high, then the day part's temperature,
        // then the low. For example, with no high and a day temperature of 70, the row shows 70.
        view.findViewById<TextView>(R.id.forecast_temperature_text_view).text =
            view.context.getString(R.string.format_temperature, (day.hi ?: day.day.temp ?: day.lo).toString())
        view.findViewById<TextView>(R.id.forecast_detail_text_view).text =
            view.context.getString(R.string.format_temperature, day.lo.toString())
    }
}
