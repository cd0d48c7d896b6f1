/*
 * Wraps a NetworkVodEmbed as a VOD_EMBED component whose model carries the same id as the
 * component.
 */
package com.valroto.fts.core.network.layout.model.component

import com.valroto.fts.core.network.layout.model.NetworkVodEmbed

data class VodEmbedComponent(
    override val model: NetworkVodEmbed,
    override var id: Long,
): Component(
    componentType = ComponentType.VOD_EMBED,
    model = model,
    id = id,
){
    init {
        model.id = id
    }
}
