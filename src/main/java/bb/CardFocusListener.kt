/*
 * Shows the station_card_outline drawable in the outline view while a card has focus, and clears
 * it when focus leaves.
 */
package bb

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.valroto.fts.android.R

/** Outlines a station card while it has focus. */
class CardFocusListener(private val context: Context, private val outline: ImageView) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        // Null clears the image, so an unfocused card shows no outline.
        outline.setImageDrawable(
            if (hasFocus) ContextCompat.getDrawable(context, R.drawable.station_card_outline) else null
        )
    }
}
