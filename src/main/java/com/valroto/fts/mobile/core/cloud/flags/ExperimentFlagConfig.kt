package com.valroto.fts.mobile.core.cloud.flags

import com.google.gson.annotations.SerializedName

/**
 * Flag payload of an experiment that is only switched on or off.
 */
data class ExperimentFlagConfig(
    @SerializedName("enabled") val enabled: Boolean = false,
)
