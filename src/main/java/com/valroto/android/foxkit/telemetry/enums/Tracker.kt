/*
 * Sealed tracker type whose single object case, DataDog, lets a when expression cover it
 * exhaustively.
 */
package com.valroto.android.foxkit.telemetry.enums

sealed class Tracker {
    object DataDog : Tracker()
}
