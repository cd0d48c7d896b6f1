/*
 * An immutable holder: the item and the restart flag are final and set only by the constructor,
 * which does not check the @NonNull item for null.
 */
package com.valroto.android.video.player;

import androidx.annotation.NonNull;

import com.valroto.android.video.player.args.StreamMedia;

/** The item a player fragment plays first, and whether it starts from the beginning of the event. */
public class DefaultPlayerFragmentPlayItemParameters implements PlayerParameters.PlayItemParameters {
    private final StreamMedia streamMedia;
    private final boolean restart;

    public DefaultPlayerFragmentPlayItemParameters(@NonNull StreamMedia streamMedia, boolean restart) {
        this.streamMedia = streamMedia;
        this.restart = restart;
    }

    @NonNull @Override public StreamMedia getStreamMedia() { return streamMedia; }
    @Override public boolean shouldRestart() { return restart; }
}
