/*
 * Gson-mapped flag for a top-navigation doodle: an on/off switch plus separate Lottie file values
 * for light and dark themes.
 */
package com.valroto.fts.mobile.core.cloud.flags

import com.google.gson.annotations.SerializedName

data class TopNavDoodleConfig(
    @SerializedName("enabled") val enabled: Boolean,
    @SerializedName("lottie_file_lightmode") val lightLottieFile: String,
    @SerializedName("lottie_file_darkmode") val darkLottieFile: String,
)
