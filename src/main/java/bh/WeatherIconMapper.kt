/*
 * Sorts forecast icon codes into five kinds: storm, rain, snow, clear and cloudy. It returns each
 * kind's drawable and string resource ids in a map under the keys "icon" and "description".
 */
package bh

import com.valroto.fts.android.R

/** The icon and the words for a forecast's icon code (the 0-47 weather codes). */
object WeatherIconMapper {
    fun mapIconCode(iconCode: Int): Map<String, Int> {
        val (icon, description) = when (iconCode) {
            in 0..4, 37, 38, 47 -> R.drawable.ic_weather_storm to R.string.weather_storm
            in 5..12, 35, 39, 40, 45 -> R.drawable.ic_weather_rain to R.string.weather_rain
            in 13..18, in 41..43, 46 -> R.drawable.ic_weather_snow to R.string.weather_snow
            // Any code not listed in the branches, including values outside 0-47, falls to cloudy.
            // For example, 26 gives the cloudy pair and 32 gives the clear pair.
            31, 32, 33, 34, 36 -> R.drawable.ic_weather_clear to R.string.weather_clear
            else -> R.drawable.ic_weather_cloudy to R.string.weather_cloudy
        }
        return mapOf("icon" to icon, "description" to description)
    }
}
