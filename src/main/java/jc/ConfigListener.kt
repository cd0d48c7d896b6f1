package jc

import mc.StationState
import timber.log.Timber

/** Told of every change of the app's config state; logs it. */
open class ConfigListener {
    open fun onConfigChanged(state: StationState) {
        Timber.d("Config state: %s", state)
    }
}
