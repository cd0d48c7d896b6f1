package com.urbanairship.liveupdate;

/**
 * Event used to represent the state of a Live Update.
 */
public enum LiveUpdateEvent {

    /**
     * Start a Live Update.
     */
    START,

    /**
     * End a Live Update.
     */
    END,

    /**
     * Update a Live Update.
     */
    UPDATE
}
