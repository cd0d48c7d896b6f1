package com.valroto.fts.core.network.layout.adapters

import com.valroto.fts.core.network.layout.model.Thumbnail

import ll.l_2
import ll.n_2
import ll.q_2
import ll.v_2

/**
 * Custom JSON adapter for parsing [Thumbnail] objects from a JSON response.
 * It handles the thumbnail given either as a plain string, as an object with a "url" field, or as JSON null.
 *
 */
class ThumbnailAdapter : l_2<Thumbnail>() {

    // A set of JSON field names to look for when parsing the thumbnail's URL.
    private val extrasKeys = q_2.a_2.a(
        "url",
    )

    /**
     * Parses a [Thumbnail] object from a JSON response.
     * Handles the case where the thumbnail is a plain string or an object holding the URL.
     *
     * @param reader The [q_2] reader used to parse the JSON data.
     * @return The parsed [Thumbnail] object, or null if the next token is JSON null.
     */
    fun parseThumbnail(reader: q_2): Thumbnail? {
        // Check if the next token is a JSON null.
        if (reader.x().toString() == "NULL") {
            return null  // If so, return null indicating no valid thumbnail URL.
        }

        // Stays null when the object has no "url" key, giving a Thumbnail with a null URL rather
        // than no Thumbnail.
        var url: String? = null
        // A string value yields a Thumbnail holding that string; an object is read for its "url"
        // field instead, so both JSON shapes produce the same model.
        try {
            // Try to read the thumbnail directly as a string value.
            url = reader.s()
        } catch (e: n_2) {
            // If the value isn't a string, read it as an object and look through the keys in `extrasKeys`.
            reader.c()
            // Every field must be consumed before the object is closed, otherwise the end-object
            // call fails on the leftover tokens.
            while (reader.i()) {
                // Index 0 is the position of "url" in extrasKeys; any other key, or a repeated
                // one, is skipped or overwrites the earlier value.
                when (reader.d0(extrasKeys)) {
                    // If any of the keys (e.g., "url") match, extract the corresponding value.
                    0 -> url = reader.s()
                    else -> {
                        // Both the name and its value are skipped, so unknown fields of any type
                        // never stop the loop.
                        reader.i0()  // Skip over unrecognized keys.
                        reader.j0()
                    }
                }
            }
            // The object is closed only after the loop, so the parent reader resumes after the
            // thumbnail.
            reader.f()  // End the object parsing.
        }

        // Return a Thumbnail object with the parsed URL.
        return Thumbnail(url)
    }

    /**
     * Deserializes a [Thumbnail] object from the provided [q_2] JSON reader.
     *
     * @param reader The [q_2] to read from.
     * @return A [Thumbnail] the object or null.
     */
    override fun fromJson(reader: q_2): Thumbnail? = parseThumbnail(reader)

    /**
     * Serializes a [Thumbnail] object into a JSON format.
     *
     * @param writer The [v_2] to write the JSON to.
     * @param value The [Thumbnail] object to serialize.
     */
    override fun toJson(writer: v_2, value: Thumbnail?) {
        TODO("Not yet implemented")
    }
}
