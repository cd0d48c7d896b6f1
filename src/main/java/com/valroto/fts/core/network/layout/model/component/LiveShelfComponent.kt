package com.valroto.fts.core.network.layout.model.component

import com.valroto.fts.core.network.layout.model.shelf.NetworkLiveShelf

import ll.k_2

data class LiveShelfComponent(
    @k_2(name = "model")
    override val model: NetworkLiveShelf,
    @k_2(name = "id")
    override var id: Long,
) : Component(ComponentType.LIVE_SHELF, model, id) {
    /**
     * Copies the component id onto the shelf model once, at construction time.
     */
    init {
        model.id = id
    }
}
