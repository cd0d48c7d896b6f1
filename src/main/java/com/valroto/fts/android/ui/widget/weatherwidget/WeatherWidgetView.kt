/*
 * Shows the current weather and a date clock for the selected station. The constructor inflates
 * the layout, finds the child views and wires the radar button to navigate to the weather screen
 * through the view model's router. A coroutine in the view model's scope collects the selected
 * station and hands each name to titleListener, which writes the city text. setData then shows or
 * hides the widget and fills it from one CurrentWeatherData.
 */
package com.valroto.fts.android.ui.widget.weatherwidget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.TextClock
import android.widget.TextView
import androidx.core.view.isVisible
import al.ViewModelScopes
import bh.WeatherIconMapper
import com.valroto.fts.android.R
import com.valroto.fts.core.network.layout.model.weather.CurrentWeatherData
import fc.BaseWidgetView
import kotlinx.coroutines.launch
import mc.ConfigInteractor
import va.ScreenRouter
import navigation.NavigationCommand
import ra.BaseApplication
import javax.inject.Inject
import zc.StationProvider
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Covers the SimpleDateFormat in the constructor, which is built without an explicit locale.
 */
@SuppressLint("SimpleDateFormat")
class WeatherWidgetView : BaseWidgetView {

    @Inject lateinit var screenRouter: ScreenRouter
    @Inject lateinit var configInteractor: ConfigInteractor
    @Inject lateinit var selectedStationProvider: StationProvider

    // The fields above are set before the view model is built from them.
    init {
        (context.applicationContext as BaseApplication).inject(this)
    }

    /**
     * Property initializers and init blocks run in declaration order and before either constructor
     * body, so the listener and coroutine set up in the constructor can already use this view
     * model.
     */
    val viewModel = WeatherWidgetViewModel(screenRouter,configInteractor,selectedStationProvider)

    private val cityView: TextView
    private val iconView: ImageView
    private val temperatureView: TextView
    private val feelsLikeView: TextView
    private val descriptionView: TextView

    /**
     * When no flags are given, defaultFlags (0) is passed to BaseWidgetView.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, defaultFlags)
    constructor(context: Context, attributeSet: AttributeSet?, flags: Int) : super(context, attributeSet, flags){
        LayoutInflater.from(context).inflate(R.layout.current_weather_view,this)
        cityView = findViewById(R.id.current_weather_city_view)
        iconView = findViewById(R.id.current_weather_icon_view)
        temperatureView = findViewById(R.id.current_temperature_view)
        feelsLikeView = findViewById(R.id.current_weather_feels_like_view)
        descriptionView = findViewById(R.id.current_weather_desc_view)
        val radarActionButton: Button = findViewById(R.id.current_weather_action_button)
        val dashboardButtonBorder = findViewById<ImageView>(R.id.dashboard_button_focused_border)
        val dateClock: TextClock = findViewById(R.id.date_clock_view)

        // The focus border starts hidden and is shown only while the radar button holds focus.
        dashboardButtonBorder.visibility = GONE
        radarActionButton.setOnClickListener { viewModel.screenRouter.navigate(NavigationCommand.Navigate(R.id.weatherFragment)) }
        radarActionButton.setOnFocusChangeListener { _, hasFocus -> dashboardButtonBorder.isVisible = hasFocus }

        // The listener is assigned before the collecting coroutine is launched, so any station
        // name it emits has a target.
        viewModel.titleListener = {
            cityView.text = it
        }
        ViewModelScopes.scopeOf(viewModel).launch {
            // A null station leaves the city text unchanged; each non-null emission replaces it
            // with that station's name.
            viewModel.selectedStationProvider.selectedStation.collect { station ->
                station?.let { viewModel.titleListener?.invoke(it.name) }
            }
        }

        // The month is read once, with the default locale, when the view is built, so the pattern
        // stays fixed until the view is rebuilt. Under a non-English default locale the names do
        // not match the listed ones, and the short pattern is used.
        val month = SimpleDateFormat("MMMM").format(Date()).uppercase(Locale.ROOT)
        // Short month names are shown in full
        val format =
            when(month){
                "JUNE","APRIL","JULY" -> "EEEE, MMMM d"
                else -> "EEEE, MMM d"
            }

        // Only the 12-hour pattern is set here; the 24-hour pattern is left as it was.
        dateClock.format12Hour = format

    }

    fun setData(data: CurrentWeatherData?){
        // A null value hides the whole widget and leaves the child views as they were; a non-null
        // value makes it visible.
        isVisible = data != null
        data?.let {
            val iconMap = WeatherIconMapper.mapIconCode(it.iconCode)
            // A missing key gives null, and the matching view keeps its previous image or text.
            val iconRes = iconMap["icon"] as Int?
            val descriptionRes = iconMap["description"] as Int?

            iconRes?.let {
                iconView.setImageResource(iconRes)
            }

            descriptionRes?.let {
                descriptionView.setText(descriptionRes)
            }

            // Each value goes into its string resource through toString(), so the shown number is
            // exactly that value's text form.
            temperatureView.text = context.getString(R.string.format_temperature,it.temp.toString())
            feelsLikeView.text = context.getString(R.string.feels_like,it.feelsLike.toString())
        }
    }

    companion object {
        const val defaultFlags = 0
    }
}
