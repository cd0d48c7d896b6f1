package com.valroto.fts.mobile.core.inMemory;

/**
 * Holds Ketch age-gated opt-out state.
 */
public final class KetchAgeOptOutState {
    /**
     * Volatile so a write on one thread is seen by readers on other threads without locking.
     */
    public volatile boolean isEnabled = false;
}
