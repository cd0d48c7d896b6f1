/*
 * Declares a single callback, sendViewEvent, which takes no arguments and returns nothing.
 */
package com.valroto.fts.mobile.android.events;

public interface ProfileEventHandler {
    void sendViewEvent();
}
