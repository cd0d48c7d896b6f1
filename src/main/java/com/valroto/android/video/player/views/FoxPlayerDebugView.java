/*
 * Writes a text summary of a stream into this view: its id, title, type and a given URL, plus the
 * player type once setPlayer has been called.
 */
package com.valroto.android.video.player.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.valroto.android.video.player.FoxPlayer;
import com.valroto.android.video.player.args.StreamMedia;

/** On-screen debug information about the current stream, shown in the player's debug mode. */
public class FoxPlayerDebugView extends AppCompatTextView {
    private FoxPlayer player;

    public FoxPlayerDebugView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(FoxPlayer player) {
        this.player = player;
    }

    public void showStream(StreamMedia streamMedia, String url) {
        // The player line is left out while no player is set, and streamMedia itself must be
        // non-null.
        setText("Stream ID: " + streamMedia.getId() + "\nStream Name: " + streamMedia.getTitle()
                + "\nStream Type: " + streamMedia.getMediaType() + "\nURL: " + url
                + (player != null ? "\nPlayer: " + player.getPlayerType() : ""));
    }
}
