/*
 * Moshi list adapter that decodes each array element with the element adapter and drops any
 * element that fails with a JsonDataException, logging it instead of failing the whole list.
 * Writing has no skipping and emits every element.
 */
package com.valroto.fts.mobile.network.adapters

import com.valroto.fts.mobile.core.logging.TimberLoggingProvider
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class SkipBadElementsListAdapter(
    private val elementAdapter: JsonAdapter<Any?>,
    private val loggingProvider: TimberLoggingProvider
) : JsonAdapter<List<Any>>() {

    override fun fromJson(reader: JsonReader): List<Any> {
        val result = mutableListOf<Any?>()
        reader.beginArray()
        while (reader.hasNext()) {
            // Parse from a peeked copy so a bad element can be skipped in the original reader
            try {
                val peek = reader.peekJson()
                result.add(elementAdapter.fromJson(peek))
            } catch (e: JsonDataException) {
                loggingProvider.error(throwable = e)
            }
            // Runs after both success and failure, because the peeked copy never advances this
            // reader; for [a, bad, c] the result is [a, c].
            reader.skipValue()
        }
        reader.endArray()
        return result as List<Any>
    }

    override fun toJson(writer: JsonWriter, value: List<Any>?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginArray()
        for (i in value.indices) {
            elementAdapter.toJson(writer, value[i])
        }
        writer.endArray()
    }
}
