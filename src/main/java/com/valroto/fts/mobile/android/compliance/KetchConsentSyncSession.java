/*
 * Holds the latest CCPA string in a volatile field, so one thread's writes are visible to reads on
 * other threads.
 */
package com.valroto.fts.mobile.android.compliance;

public final class KetchConsentSyncSession {

    public volatile String latestCcpa;
}
