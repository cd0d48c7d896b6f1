/*
 * Six singleton verbosity levels; being sealed, a when over them needs no else branch.
 */
package com.valroto.android.foxkit.telemetry.models

sealed class Verbosity {
    object INFO: Verbosity()
    object ERROR: Verbosity()
    object DEBUG: Verbosity()
    object ASSERT: Verbosity()
    object WARN: Verbosity()
    object VERBOSE: Verbosity()
}
