package com.valroto.fts.core.network.layout.model.component

import com.valroto.fts.core.network.layout.model.LivePreview

import ll.k_2

data class LivePreviewComponent(
    @k_2(name = "model")
    override val model: LivePreview,
    @k_2(name = "id")
    override var id: Long,
) : Component(ComponentType.LIVE_PREVIEW, model, id) {
    /**
     * Gives the preview model the component's id once, when the component is built.
     */
    init {
        model.id = id
    }
}
