/*
 * The device platform an analytics configuration reports for; two are listed.
 */
package com.valroto.android.foxkit.common.analytics.enums

enum class Platform {
    ANDROID, FIREOS
}
