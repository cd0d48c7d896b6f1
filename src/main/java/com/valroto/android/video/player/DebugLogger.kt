/*
 * Maps each step name to its latest detail, and every read and write locks on the map itself.
 */
package com.valroto.android.video.player

/** Keeps the last player steps (key: step, value: detail) so an error report can carry them. */
class DebugLogger {
    private val entries = LinkedHashMap<String, String>()

    val logs: Map<String, String> get() = synchronized(entries) { LinkedHashMap(entries) }

    /**
     * The map keeps insertion order, so a key logged again gets its new detail but stays where it
     * was first logged.
     */
    fun log(key: String, value: String) = synchronized(entries) { entries[key] = value }
}
