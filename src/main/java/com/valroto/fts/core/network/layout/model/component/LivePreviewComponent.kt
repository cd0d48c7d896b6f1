/*
 * Wraps a LivePreview model as a component whose type is always LIVE_PREVIEW.
 */
package com.valroto.fts.core.network.layout.model.component

import com.valroto.fts.core.network.layout.model.LivePreview

import com.squareup.moshi.Json

data class LivePreviewComponent(
    @Json(name = "model")
    override val model: LivePreview,
    @Json(name = "id")
    override var id: Long,
) : Component(ComponentType.LIVE_PREVIEW, model, id) {
    /**
     * Copies id onto the model once, at construction; later id changes do not reach it.
     */
    init {
        model.id = id
    }
}
