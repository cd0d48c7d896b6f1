/*
 * Gives Moshi a list adapter for unannotated List types, wrapping the element type's own adapter
 * in SkipBadElementsListAdapter.
 */
package com.valroto.fts.mobile.network

import com.valroto.fts.mobile.core.logging.TimberLoggingProvider
import com.valroto.fts.mobile.network.adapters.SkipBadElementsListAdapter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

class SkipBadElementsListAdapterFactory(private val loggingProvider: TimberLoggingProvider) : JsonAdapter.Factory {

    override fun create(type: Type, annotations: Set<Annotation?>, moshi: Moshi): JsonAdapter<*>? {
        // Returning null lets Moshi fall through to its other factories, so qualified lists keep
        // their usual handling.
        if (annotations.isNotEmpty()) {
            return null
        }

        // The raw type must be List itself; ArrayList or Set fields are not matched.
        if (Types.getRawType(type) != List::class.java) {
            return null
        }

        val elementType = Types.collectionElementType(type, List::class.java)

        val elementAdapter = moshi.adapter<Any?>(elementType)

        return SkipBadElementsListAdapter(
            elementAdapter = elementAdapter,
            loggingProvider = loggingProvider,
        )
    }
}
