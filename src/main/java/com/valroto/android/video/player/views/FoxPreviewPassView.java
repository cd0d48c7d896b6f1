/*
 * Shows the remaining preview time as m:ss inside the preview_pass_time_left string; callers pass
 * the milliseconds left each time it should change.
 */
package com.valroto.android.video.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroto.android.video.playback.player.ext.tv.R;

import java.util.Locale;

/** The preview pass banner: how long the free preview still lasts. */
public class FoxPreviewPassView extends LinearLayout {
    private final TextView timeLeft;

    public FoxPreviewPassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.fox_preview_pass_view, this);
        timeLeft = findViewById(R.id.preview_pass_time_left);
    }

    public void setExpirationTime(long millisUntilFinished) {
        // Integer division drops the partial second, so 90500 ms shows 1:30 and 999 ms shows 0:00,
        // unlike the rounded-up ad countdown.
        long seconds = millisUntilFinished / 1000;
        timeLeft.setText(getContext().getString(R.string.preview_pass_time_left,
                String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60)));
    }
}
