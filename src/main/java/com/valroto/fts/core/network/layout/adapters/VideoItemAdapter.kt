package com.valroto.fts.core.network.layout.adapters

import com.valroto.fts.core.network.layout.model.Thumbnail
import com.valroto.fts.core.network.layout.model.VideoItem

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

/**
 * Custom Moshi adapter for parsing a [VideoItem] from JSON data.
 * This adapter handles missing fields and unknown keys,
 * and provides a mechanism for generating a watch URL if the `watch_id` is missing.
 *
 */
class VideoItemAdapter(
    private val sparkBaseUrl: String
) : JsonAdapter<VideoItem>() {

    /**
     * Parses a [VideoItem] object from the provided [JsonReader].
     * It processes various fields like `watch_id`, `spark_id`, `duration`, and `title`,
     * handling cases where fields might be missing.
     *
     * @param reader The [JsonReader] used to parse the JSON data.
     * @return The parsed [VideoItem] object, or null if the JSON object is empty.
     */
    override fun fromJson(reader: JsonReader): VideoItem? {
        // Begin object parsing.
        reader.beginObject()

        // If the object is empty, return null.
        if (!reader.hasNext()) {
            // The braces of an empty object are still consumed so that an enclosing array or
            // object can keep reading.
            reader.endObject()
            return null
        }

        // Initialize variables to hold the values for each field.
        var watchId = ""      // Unique ID for the video watch page.
        // Missing string fields fall back to empty strings, never null, so callers get a VideoItem
        // even with partial data.
        var title = ""        // Title of the video.
        var duration = ""     // Duration of the video.
        var sparkId = ""      // ID used to construct the watch URL.
        var airDate = ""      // Air date of the video.
        var thumbnail: Thumbnail? = null  // Thumbnail URL for the video.

        // Parse each field from the JSON data.
        while (reader.hasNext()) {
            // Keys are matched by name, so field order in the JSON does not matter; a repeated key
            // keeps its last value.
            when (reader.nextName()) {
                "watch_id" -> watchId = reader.nextString()
                "spark_id" -> sparkId = reader.nextString()
                "title" -> title = reader.nextString()
                "duration" -> duration = reader.nextString()
                "thumbnail" -> {
                    // The thumbnail adapter reads from the same reader, leaving it positioned at
                    // the next key of this object.
                    val thumbnailAdapter = ThumbnailAdapter()
                    println(reader.path)

                    // Delegate the parsing of the thumbnail to ThumbnailAdapter.
                    val value = thumbnailAdapter.parseThumbnail(reader = reader)
                    thumbnail = value
                }

                "air_date" -> airDate = reader.nextString()  // Air date of the video.
                else -> reader.skipValue()  // Skip unrecognized keys.
            }
        }

        // End object parsing.
        reader.endObject()

        // If the `watchId` is empty, construct the watch URL using the `sparkBaseUrl` and `sparkId`.
        val videoId = watchId.ifEmpty {
            if (sparkBaseUrl.endsWith('/')) "${sparkBaseUrl}videos?spark_id=$sparkId" else "$sparkBaseUrl/videos?spark_id=$sparkId"
        }

        // Return the parsed [VideoItem] object with the parsed data.
        return VideoItem(
            title = title,
            thumbnail = thumbnail,
            watchId = videoId,
            duration = duration,
            airDate = airDate
        )
    }

    /**
     * Serializes a [VideoItem] object into a JSON format.
     *
     * @param writer The [JsonWriter] to write the JSON to.
     * @param value The [VideoItem] object to serialize.
     */
    override fun toJson(writer: JsonWriter, value: VideoItem?) {
        TODO("Not yet implemented")
    }
}
