/*
 * A text view that shows a rating and its descriptors on one line when asked; nothing in this
 * class hides it again.
 */
package com.valroto.android.video.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/** The rating of the item (e.g. "TV-14") and its reasons, shown at the start of playback. */
public class FoxMpaaRatingsView extends AppCompatTextView {

    public FoxMpaaRatingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showMpaaRatingsView(String mpaaRating, String mpaaRatingDescriptors) {
        // Two spaces separate rating and descriptors, e.g. "TV-14  L, V".
        setText(mpaaRating + "  " + mpaaRatingDescriptors);
        setVisibility(View.VISIBLE);
    }
}
