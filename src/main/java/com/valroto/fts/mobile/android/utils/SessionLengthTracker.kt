/*
 * Holds the main activity as the listener for a session passing its minimum length. The field is
 * null until it is set.
 */
package com.valroto.fts.mobile.android.utils

import com.valroto.fts.mobile.android.MainActivity

/**
 * Tracks how long a session lasts; the activity that listens is told once the minimum length is
 * passed.
 */
class SessionLengthTracker {
    var onMinSessionLengthExceededListener: MainActivity? = null
}
