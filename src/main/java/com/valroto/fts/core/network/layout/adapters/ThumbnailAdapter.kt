package com.valroto.fts.core.network.layout.adapters

import com.valroto.fts.core.network.layout.model.Thumbnail

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

/**
 * Custom JSON adapter for parsing [Thumbnail] objects from a JSON response.
 * It handles the thumbnail given either as a plain string, as an object with a "url" field, or as JSON null.
 *
 */
class ThumbnailAdapter : JsonAdapter<Thumbnail>() {

    // A set of JSON field names to look for when parsing the thumbnail's URL.
    private val extrasKeys = JsonReader.Options.of(
        "url",
    )

    /**
     * Parses a [Thumbnail] object from a JSON response.
     * Handles the case where the thumbnail is a plain string or an object holding the URL.
     *
     * @param reader The [JsonReader] reader used to parse the JSON data.
     * @return The parsed [Thumbnail] object, or null if the next token is JSON null.
     */
    fun parseThumbnail(reader: JsonReader): Thumbnail? {
        // Check if the next token is a JSON null.
        if (reader.peek().toString() == "NULL") {
            reader.nextNull<Unit>()
            return null  // If so, return null indicating no valid thumbnail URL.
        }

        // Stays null when the object has no "url" key, giving a Thumbnail with a null URL rather
        // than no Thumbnail.
        var url: String? = null
        // A string value yields a Thumbnail holding that string; an object is read for its "url"
        // field instead, so both JSON shapes produce the same model.
        try {
            // Try to read the thumbnail directly as a string value.
            url = reader.nextString()
        } catch (e: JsonDataException) {
            // If the value isn't a string, read it as an object and look through the keys in `extrasKeys`.
            reader.beginObject()
            // Every field must be consumed before the object is closed, otherwise the end-object
            // call fails on the leftover tokens.
            while (reader.hasNext()) {
                // Index 0 is the position of "url" in extrasKeys; any other key, or a repeated
                // one, is skipped or overwrites the earlier value.
                when (reader.selectName(extrasKeys)) {
                    // If any of the keys (e.g., "url") match, extract the corresponding value.
                    0 -> url = reader.nextString()
                    else -> {
                        // Both the name and its value are skipped, so unknown fields of any type
                        // never stop the loop.
                        reader.skipName()  // Skip over unrecognized keys.
                        reader.skipValue()
                    }
                }
            }
            // The object is closed only after the loop, so the parent reader resumes after the
            // thumbnail.
            reader.endObject()  // End the object parsing.
        }

        // Return a Thumbnail object with the parsed URL.
        return Thumbnail(url)
    }

    /**
     * Deserializes a [Thumbnail] object from the provided [JsonReader] JSON reader.
     *
     * @param reader The [JsonReader] to read from.
     * @return A [Thumbnail] the object or null.
     */
    override fun fromJson(reader: JsonReader): Thumbnail? = parseThumbnail(reader)

    /**
     * Serializes a [Thumbnail] object into a JSON format.
     *
     * @param writer The [JsonWriter] to write the JSON to.
     * @param value The [Thumbnail] object to serialize.
     */
    override fun toJson(writer: JsonWriter, value: Thumbnail?) {
        TODO("Not yet implemented")
    }
}
