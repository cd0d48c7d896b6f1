/*
 * A second weather widget layout. It injects the screen router and builds a view model from it.
 * The constructor inflates the alternate layout and keeps references to the icon, temperature,
 * feels-like and description views and to the info layout. It shows a border around the radar
 * button only while that button has focus. This class sets no click listener and fills in no
 * weather data; radarButton is public.
 */
package com.valroto.fts.android.ui.widget.weatherwidget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valroto.fts.android.R
import androidx.core.view.isVisible
import fc.BaseWidgetView
import javax.inject.Inject
import ra.BaseApplication
import va.ScreenRouter

class WeatherWidgetViewAlt : BaseWidgetView {

    @Inject lateinit var screenRouter: ScreenRouter

    // The router is set before the view model is built with it.
    init {
        (context.applicationContext as BaseApplication).inject(this)
    }

    /**
     * Runs after the injecting init block and before the constructor body, because Kotlin applies
     * initializers in declaration order.
     */
    val viewModel = WeatherWidgetViewAltModel(screenRouter)

    private val iconView: ImageView
    private val temperatureView: TextView
    private val feelsLikeView: TextView
    private val descriptionView: TextView
    val radarButton: Button
    private val infoLayout: ConstraintLayout

    /**
     * When no flags are given, defaultFlags (0) is passed to BaseWidgetView.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, defaultFlags)
    constructor(context: Context, attributeSet: AttributeSet?, flags: Int) : super(context, attributeSet, flags){
        LayoutInflater.from(context).inflate(R.layout.current_weather_view_alt,this)
        iconView = findViewById(R.id.current_weather_icon_view)
        temperatureView = findViewById(R.id.current_temperature_view)
        feelsLikeView = findViewById(R.id.current_weather_feels_like_view)
        descriptionView = findViewById(R.id.current_weather_desc_view)
        radarButton = findViewById(R.id.current_weather_action_button)
        infoLayout = findViewById(R.id.current_weather_info_layout)
        val radarButtonBorder = findViewById<ImageView>(R.id.weather_action_button_border)

        // The border starts hidden and then follows the radar button's focus state.
        radarButtonBorder.visibility = GONE
        radarButton.setOnFocusChangeListener { _, hasFocus -> radarButtonBorder.isVisible = hasFocus }
    }

    companion object {
        const val defaultFlags = 0
    }
}
