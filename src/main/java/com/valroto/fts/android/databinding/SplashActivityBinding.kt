/*
 * Inflates the splash layout without a parent and keeps its root.
 */
package com.valroto.fts.android.databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import com.valroto.fts.android.R

/** View binding of splash_activity.xml (written by hand: aapt generates none). */
class SplashActivityBinding private constructor(val root: FrameLayout) {
    companion object {
        /**
         * The cast needs the layout's root to be a FrameLayout; any other root throws
         * ClassCastException.
         */
        fun inflate(inflater: LayoutInflater) =
            SplashActivityBinding(inflater.inflate(R.layout.splash_activity, null, false) as FrameLayout)
    }
}
