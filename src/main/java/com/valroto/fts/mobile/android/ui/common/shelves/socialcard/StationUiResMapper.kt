/*
 * Maps a lowercase station code to the resources a social card shows for it: a display name
 * string, a circular logo drawable and a city name string. Each map is read on its own, so a
 * lookup gives an Int resource id, or null for a code the map lacks. Map keys match
 * case-sensitively, so an upper-case code finds nothing. Display names are not unique: "wjbk" and
 * "ktvu" both give station_display_fox_2.
 */
package com.valroto.fts.mobile.android.ui.common.shelves.socialcard

import com.valroto.fts.mobile.android.R

// Three lookup tables keyed by the same lowercase station code; a code missing from a table gives
// no entry in it. All three must keep the same 17 keys, or a station will have a name but no icon
// or city, or the reverse.

val stationDisplayName: Map<String, Int> = mapOf(
    "wjbk" to R.string.station_display_fox_2,
    "ktvu" to R.string.station_display_fox_2,
    "kdfw" to R.string.station_display_fox_4,
    "waga" to R.string.station_display_fox_5,
    "wnyw" to R.string.station_display_fox_5,
    "wttg" to R.string.station_display_fox_5,
    "witi" to R.string.station_display_fox_6,
    "ktbc" to R.string.station_display_fox_7,
    "kmsp" to R.string.station_display_fox_9,
    "ksaz" to R.string.station_display_fox_10,
    "kttv" to R.string.station_display_fox_11,
    "wtvt" to R.string.station_display_fox_13,
    "kcpq" to R.string.station_display_fox_13,
    "kriv" to R.string.station_display_fox_26,
    "wtxf" to R.string.station_display_fox_29,
    "wfld" to R.string.station_display_fox_32,
    "wofl" to R.string.station_display_fox_35,
)

/**
 * Where stations share a display number, icons can still differ. For example, "wtvt" and "kcpq"
 * both show station_display_fox_13 but get the tampa and seattle circles. Meanwhile "waga", "wnyw"
 * and "wttg" share one fox 5 circle.
 */
val stationCircleIcons: Map<String, Int> = mapOf(
    "wjbk" to R.drawable.logo_station_2_detroit_circle,
    "ktvu" to R.drawable.logo_station_2_sf_circle,
    "kdfw" to R.drawable.logo_station_4_circle,
    "waga" to R.drawable.logo_station_5_circle,
    "wnyw" to R.drawable.logo_station_5_circle,
    "wttg" to R.drawable.logo_station_5_circle,
    "witi" to R.drawable.logo_station_6_circle,
    "ktbc" to R.drawable.logo_station_7_circle,
    "kmsp" to R.drawable.logo_station_9_circle,
    "ksaz" to R.drawable.logo_station_10_circle,
    "kttv" to R.drawable.logo_station_11_circle,
    "wtvt" to R.drawable.logo_station_13_tampa_circle,
    "kcpq" to R.drawable.logo_station_13_seattle_circle,
    "kriv" to R.drawable.logo_station_26_circle,
    "wtxf" to R.drawable.logo_station_29_circle,
    "wfld" to R.drawable.logo_station_32_circle,
    "wofl" to R.drawable.logo_station_35_circle,
)

/**
 * Each of the 17 codes has its own city, so this table tells apart the stations that share a
 * display name. For example, "wjbk" and "ktvu" (both fox 2) give detroit and san_francisco.
 */
val stationCityName: Map<String, Int> = mapOf(
    "wjbk" to R.string.detroit,
    "ktvu" to R.string.san_francisco,
    "kdfw" to R.string.dallas,
    "waga" to R.string.atlanta,
    "wnyw" to R.string.new_york,
    "wttg" to R.string.washington_dc,
    "witi" to R.string.milwaukee,
    "ktbc" to R.string.austin,
    "kmsp" to R.string.minneapolis,
    "ksaz" to R.string.phoenix,
    "kttv" to R.string.los_angeles,
    "wtvt" to R.string.tampa,
    "kcpq" to R.string.seattle,
    "kriv" to R.string.houston,
    "wtxf" to R.string.philadelphia,
    "wfld" to R.string.chicago,
    "wofl" to R.string.orlando,
)
