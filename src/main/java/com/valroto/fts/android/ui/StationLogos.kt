package com.valroto.fts.android.ui

import androidx.annotation.DrawableRes
import com.valroto.fts.android.R

/** The logo drawable of a station, by its call sign; a generic one for a station not listed. */
@DrawableRes
fun stationLogo(callSign: String): Int = when (callSign.lowercase()) {
    "waga" -> R.drawable.logo_waga
    "wnyw" -> R.drawable.logo_wnyw
    "kttv" -> R.drawable.logo_kttv
    "wfld" -> R.drawable.logo_wfld
    "wtxf" -> R.drawable.logo_wtxf
    "kdfw" -> R.drawable.logo_kdfw
    "wttg" -> R.drawable.logo_wttg
    "kriv" -> R.drawable.logo_kriv
    "ktvu" -> R.drawable.logo_ktvu
    "wtvt" -> R.drawable.logo_wtvt
    "ksaz" -> R.drawable.logo_ksaz
    "wjbk" -> R.drawable.logo_wjbk
    "kmsp" -> R.drawable.logo_kmsp
    "wofl" -> R.drawable.logo_wofl
    "ktbc" -> R.drawable.logo_ktbc
    "witi" -> R.drawable.logo_witi
    "kcpq" -> R.drawable.logo_kcpq
    else -> R.drawable.logo_station
}
