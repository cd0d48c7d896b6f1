/*
 * Shows a titled row of daily forecasts. Construction inflates the layout into this
 * ConstraintLayout and resolves three required children, and setData then fills the title and the
 * grid list. A focus listener on the title shows the border image only while the title holds
 * focus.
 */
package com.valroto.fts.android.ui.widget.weeklyforecast

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.valroto.fts.android.R
import com.valroto.fts.android.ui.widget.recyclerview.NonFocusableRecyclerView
import adapters.ForecastAdapter
import viewbinding.WeeklyForecastViewBinding
import com.valroto.fts.core.network.layout.model.weather.NetworkWeeklyForecast
import androidx.core.view.isVisible

class WeeklyForecastView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttrs: Int = DEFAULT_STYLE
) : ConstraintLayout(context, attrs, defStyleAttrs) {

    private val binding: WeeklyForecastViewBinding

    companion object {
        private const val DEFAULT_STYLE = 0

        // Looks up the required child views, throwing if one of them is missing.
        private fun bind(view: View): WeeklyForecastViewBinding {
            // missingId is moved forward before each lookup. If a lookup fails, it holds the ID of
            // the first absent child, so the error names that view.
            var missingId = R.id.forecast_focus_border
            val focusBorder = view.findViewById<View>(R.id.forecast_focus_border) as ImageView?
            if (focusBorder != null) {
                missingId = R.id.weekly_forecast_recycler_view
                val recyclerView = view.findViewById<View>(R.id.weekly_forecast_recycler_view) as NonFocusableRecyclerView?
                if (recyclerView != null) {
                    missingId = R.id.weekly_forecast_title_text_view
                    val titleTextView = view.findViewById<View>(R.id.weekly_forecast_title_text_view) as TextView?
                    if (titleTextView != null) {
                        return WeeklyForecastViewBinding(
                            view as ConstraintLayout, focusBorder, recyclerView, titleTextView
                        )
                    }
                }
            }
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
    }

    init {
        // attachToRoot is false, so inflate returns the layout's own root instead of this view,
        // and that root is then added by hand. bind casts the root to ConstraintLayout, so the
        // layout must start with one.
        val view = LayoutInflater.from(context).inflate(R.layout.weekly_forecast_view, this, false)
        addView(view)
        binding = bind(view)
        // The listener reads binding, which is assigned on the line above.
        binding.titleTextView.setOnFocusChangeListener { _, hasFocus -> binding.focusBorder.isVisible = hasFocus }
    }

    /**
     * Each call builds a new adapter and a new layout manager, replacing the previous ones, so it
     * can be called again with fresh data.
     */
    fun setData(weeklyForecast: NetworkWeeklyForecast) {
        binding.titleTextView.text = weeklyForecast.title
        val forecastAdapter = ForecastAdapter(weeklyForecast.data)
        with(binding.recyclerView) {
            // One grid column per day puts all days in a single row; an empty days list still gets
            // one span, since GridLayoutManager rejects zero.
            layoutManager = GridLayoutManager(this@WeeklyForecastView.context, maxOf(1, weeklyForecast.data.size))
            adapter = forecastAdapter
        }
    }
}
