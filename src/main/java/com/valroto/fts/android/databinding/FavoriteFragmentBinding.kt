/*
 * Inflates favorite_fragment and looks up its button once, at construction.
 */
package com.valroto.fts.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.valroto.fts.android.R

/** View binding of favorite_fragment.xml. */
class FavoriteFragmentBinding private constructor(val root: View) {
    /**
     * requireViewById throws if the id is missing, so a layout without the button fails at inflate
     * instead of later.
     */
    val createFavoriteButton: Button = root.requireViewById(R.id.create_favorite_button)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FavoriteFragmentBinding(inflater.inflate(R.layout.favorite_fragment, parent, attachToParent))
    }
}
