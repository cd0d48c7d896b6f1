/*
 * Wraps a NetworkPersonShelf model as a component whose type is always PERSON_SHELF.
 */
package com.valroto.fts.core.network.layout.model.component

import com.valroto.fts.core.network.layout.model.shelf.NetworkPersonShelf

import com.squareup.moshi.Json

data class PersonShelfComponent(
    @Json(name = "model")
    override val model: NetworkPersonShelf,
    @Json(name = "id")
    override var id: Long,
) : Component(ComponentType.PERSON_SHELF, model, id) {
    /**
     * Gives the model the same id at construction; reassigning id afterwards leaves the model's id
     * unchanged.
     */
    init {
        model.id = id
    }
}
