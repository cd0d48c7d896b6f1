/*
 * Wraps a PersonalizedShelf model as a component whose type is always PERSONALIZED_SHELF.
 */
package com.valroto.fts.core.network.layout.model.component

import com.valroto.fts.core.network.layout.model.shelf.PersonalizedShelf

import com.squareup.moshi.Json

data class PersonalizedShelfComponent(
    @Json(name = "model")
    override val model: PersonalizedShelf,
    @Json(name = "id")
    override var id: Long,
) : Component(ComponentType.PERSONALIZED_SHELF, model, id) {
    /**
     * Copies the component id onto the model at construction; a later change to id is not copied.
     */
    init {
        model.id = id
    }
}
