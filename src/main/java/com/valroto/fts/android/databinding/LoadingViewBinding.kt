/*
 * Binds an already inflated loading view and resolves its message text view in bind.
 */
package com.valroto.fts.android.databinding

import android.view.View
import android.widget.TextView
import com.valroto.fts.android.R

/** View binding of loading_view.xml. */
class LoadingViewBinding private constructor(val root: View, val loadingMessageView: TextView) {
    companion object {
        /**
         * Throws at bind if the id is absent.
         */
        fun bind(root: View) = LoadingViewBinding(root, root.requireViewById(R.id.loading_message_view))
    }
}
