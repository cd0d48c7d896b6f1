/*
 * Wraps an inflated watch view and resolves its fragment container when created.
 */
package com.valroto.fts.android.databinding

import android.view.View
import androidx.fragment.app.FragmentContainerView
import com.valroto.fts.android.R

/** View binding of watch_fragment.xml. */
class WatchFragmentBinding private constructor(val root: View) {
    /**
     * Fails at bind time if the container id is missing.
     */
    val emptyFragmentContainer: FragmentContainerView = root.requireViewById(R.id.empty_fragment_container)

    companion object {
        fun bind(view: View) = WatchFragmentBinding(view)
    }
}
