/*
 * Wraps a NetworkPosterShelf as a POSTER_SHELF layout component, copying the component id onto the
 * shelf model when constructed.
 */
package com.valroto.fts.core.network.layout.model.component

import com.valroto.fts.core.network.layout.model.shelf.NetworkPosterShelf

data class PosterShelfComponent(
    override val model: NetworkPosterShelf,
    override var id: Long,
): Component(
    componentType = ComponentType.POSTER_SHELF,
    model = model,
    id = id,
) {
    init {
        model.id = id
    }
}
