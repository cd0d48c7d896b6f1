/*
 * Binds the four views of the error layout under a given root; with the constructor private, bind
 * is the only way to build one.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.valroto.fts.android.R

/** View binding of error_view.xml. */
class ErrorViewBinding private constructor(
    val root: View,
    val errorIconView: ImageView,
    val errorScreenTitle: TextView,
    val errorScreenSubtext: TextView,
    val errorActionButton: Button,
) {
    companion object {
        /**
         * requireViewById throws IllegalArgumentException for an id missing under root, so a
         * layout without any of the four views fails here rather than at first use.
         */
        fun bind(root: View) = ErrorViewBinding(
            root,
            root.requireViewById(R.id.error_icon_view),
            root.requireViewById(R.id.error_screen_title),
            root.requireViewById(R.id.error_screen_subtext),
            root.requireViewById(R.id.error_action_button),
        )
    }
}
