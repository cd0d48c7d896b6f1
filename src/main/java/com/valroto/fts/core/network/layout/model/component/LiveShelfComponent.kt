/*
 * Wraps a NetworkLiveShelf model as a component whose type is always LIVE_SHELF.
 */
package com.valroto.fts.core.network.layout.model.component

import com.valroto.fts.core.network.layout.model.shelf.NetworkLiveShelf

import com.squareup.moshi.Json

data class LiveShelfComponent(
    @Json(name = "model")
    override val model: NetworkLiveShelf,
    @Json(name = "id")
    override var id: Long,
) : Component(ComponentType.LIVE_SHELF, model, id) {
    /**
     * Copies id onto the model once, at construction; later id changes do not reach it.
     */
    init {
        model.id = id
    }
}
