/*
 * Two setters through which the loading screen receives its title and subtitle.
 */
package com.valroto.android.video.playback.player.ext.tv;

/** The titles the shutter and the curtain show while a stream loads. */
public interface FoxTVShutterViewUI {
    void setTitle(String title);

    void setSubTitle(String subTitle);
}
