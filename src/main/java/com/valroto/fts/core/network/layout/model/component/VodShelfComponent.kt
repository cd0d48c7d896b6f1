/*
 * Wraps a NetworkVodShelf as a VOD_SHELF component.
 */
package com.valroto.fts.core.network.layout.model.component

import com.valroto.fts.core.network.layout.model.shelf.NetworkVodShelf

data class VodShelfComponent(
    override val model: NetworkVodShelf,
    override var id: Long,
): Component(
    componentType = ComponentType.VOD_SHELF,
    model = model,
    id = id,
) {
    /**
     * Makes the model's id equal the component's id at construction, so the model alone reports
     * it.
     */
    init {
        model.id = id
    }
}
