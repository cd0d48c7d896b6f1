package com.valroto.fts.mobile.android.ui.common.shelves.socialcard;

import com.valroto.fts.mobile.android.R;

import kotlin.Pair;
import kotlin.collections.MapsKt__MapsKt;

/**
 * Three lookup tables keyed by the same lowercase station code; a code missing from a table gives
 * no entry in it.
 */
public abstract class StationUiResMapperKt {
    public static final Object stationDisplayName;
    public static final Object stationCircleIcons;
    public static final Object stationCityName;

    static {
        // All three arrays must keep the same 17 keys, or a station will have a name but no icon
        // or city, or the reverse.
        Pair[] pairArr = new Pair[17];
        // Several stations share a display name, for example two map to the Fox 2 string and three
        // map to Fox 5, so the name alone does not identify a station.
        pairArr[0] = new Pair("wjbk", Integer.valueOf(R.string.station_display_fox_2));
        pairArr[1] = new Pair("ktvu", Integer.valueOf(R.string.station_display_fox_2));
        pairArr[2] = new Pair("kdfw", Integer.valueOf(R.string.station_display_fox_4));
        pairArr[3] = new Pair("waga", Integer.valueOf(R.string.station_display_fox_5));
        pairArr[4] = new Pair("wnyw", Integer.valueOf(R.string.station_display_fox_5));
        pairArr[5] = new Pair("wttg", Integer.valueOf(R.string.station_display_fox_5));
        pairArr[6] = new Pair("witi", Integer.valueOf(R.string.station_display_fox_6));
        pairArr[7] = new Pair("ktbc", Integer.valueOf(R.string.station_display_fox_7));
        pairArr[8] = new Pair("kmsp", Integer.valueOf(R.string.station_display_fox_9));
        pairArr[9] = new Pair("ksaz", Integer.valueOf(R.string.station_display_fox_10));
        pairArr[10] = new Pair("kttv", Integer.valueOf(R.string.station_display_fox_11));
        pairArr[11] = new Pair("wtvt", Integer.valueOf(R.string.station_display_fox_13));
        pairArr[12] = new Pair("kcpq", Integer.valueOf(R.string.station_display_fox_13));
        pairArr[13] = new Pair("kriv", Integer.valueOf(R.string.station_display_fox_26));
        pairArr[14] = new Pair("wtxf", Integer.valueOf(R.string.station_display_fox_29));
        pairArr[15] = new Pair("wfld", Integer.valueOf(R.string.station_display_fox_32));
        pairArr[16] = new Pair("wofl", Integer.valueOf(R.string.station_display_fox_35));
        // mapOf keeps the last value when a key repeats, so a duplicate code here would silently
        // replace the earlier entry.
        stationDisplayName = MapsKt__MapsKt.mapOf(pairArr);
        Pair[] pairArr2 = new Pair[17];
        // Stations that share a channel number do not always share an icon: the two Fox 2 stations
        // have separate icons, while the three Fox 5 stations use one.
        pairArr2[0] = new Pair("wjbk", Integer.valueOf(R.drawable.logo_station_2_detroit_circle));
        pairArr2[1] = new Pair("ktvu", Integer.valueOf(R.drawable.logo_station_2_sf_circle));
        pairArr2[2] = new Pair("kdfw", Integer.valueOf(R.drawable.logo_station_4_circle));
        pairArr2[3] = new Pair("waga", Integer.valueOf(R.drawable.logo_station_5_circle));
        pairArr2[4] = new Pair("wnyw", Integer.valueOf(R.drawable.logo_station_5_circle));
        pairArr2[5] = new Pair("wttg", Integer.valueOf(R.drawable.logo_station_5_circle));
        pairArr2[6] = new Pair("witi", Integer.valueOf(R.drawable.logo_station_6_circle));
        pairArr2[7] = new Pair("ktbc", Integer.valueOf(R.drawable.logo_station_7_circle));
        pairArr2[8] = new Pair("kmsp", Integer.valueOf(R.drawable.logo_station_9_circle));
        pairArr2[9] = new Pair("ksaz", Integer.valueOf(R.drawable.logo_station_10_circle));
        pairArr2[10] = new Pair("kttv", Integer.valueOf(R.drawable.logo_station_11_circle));
        pairArr2[11] = new Pair("wtvt", Integer.valueOf(R.drawable.logo_station_13_tampa_circle));
        pairArr2[12] = new Pair("kcpq", Integer.valueOf(R.drawable.logo_station_13_seattle_circle));
        pairArr2[13] = new Pair("kriv", Integer.valueOf(R.drawable.logo_station_26_circle));
        pairArr2[14] = new Pair("wtxf", Integer.valueOf(R.drawable.logo_station_29_circle));
        pairArr2[15] = new Pair("wfld", Integer.valueOf(R.drawable.logo_station_32_circle));
        pairArr2[16] = new Pair("wofl", Integer.valueOf(R.drawable.logo_station_35_circle));
        stationCircleIcons = MapsKt__MapsKt.mapOf(pairArr2);
        // The city string is what tells apart stations that share a display name.
        Pair[] pairArr3 = new Pair[17];
        pairArr3[0] = new Pair("wjbk", Integer.valueOf(R.string.detroit));
        pairArr3[1] = new Pair("ktvu", Integer.valueOf(R.string.san_francisco));
        pairArr3[2] = new Pair("kdfw", Integer.valueOf(R.string.dallas));
        pairArr3[3] = new Pair("waga", Integer.valueOf(R.string.atlanta));
        pairArr3[4] = new Pair("wnyw", Integer.valueOf(R.string.new_york));
        pairArr3[5] = new Pair("wttg", Integer.valueOf(R.string.washington_dc));
        pairArr3[6] = new Pair("witi", Integer.valueOf(R.string.milwaukee));
        pairArr3[7] = new Pair("ktbc", Integer.valueOf(R.string.austin));
        pairArr3[8] = new Pair("kmsp", Integer.valueOf(R.string.minneapolis));
        pairArr3[9] = new Pair("ksaz", Integer.valueOf(R.string.phoenix));
        pairArr3[10] = new Pair("kttv", Integer.valueOf(R.string.los_angeles));
        pairArr3[11] = new Pair("wtvt", Integer.valueOf(R.string.tampa));
        pairArr3[12] = new Pair("kcpq", Integer.valueOf(R.string.seattle));
        pairArr3[13] = new Pair("kriv", Integer.valueOf(R.string.houston));
        pairArr3[14] = new Pair("wtxf", Integer.valueOf(R.string.philadelphia));
        pairArr3[15] = new Pair("wfld", Integer.valueOf(R.string.chicago));
        pairArr3[16] = new Pair("wofl", Integer.valueOf(R.string.orlando));
        stationCityName = MapsKt__MapsKt.mapOf(pairArr3);
    }
}
