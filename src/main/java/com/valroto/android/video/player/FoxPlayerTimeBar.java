/*
 * Extends the ExoPlayer default time bar to record each position pushed into it, so
 * getTimeBarPosition returns the last one set, or 0 before any.
 */
package com.valroto.android.video.player;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.exoplayer2.ui.DefaultTimeBar;

/**
 * The player's time bar; it remembers the position it shows, which is where a scrub has got to.
 */
public class FoxPlayerTimeBar extends DefaultTimeBar {
    private long timeBarPosition;

    public FoxPlayerTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPosition(long position) {
        timeBarPosition = position;
        super.setPosition(position);
    }

    public long getTimeBarPosition() {
        return timeBarPosition;
    }
}
