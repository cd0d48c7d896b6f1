/*
 * Wraps a NetworkSponsor as a SPONSOR component.
 */
package com.valroto.fts.core.network.layout.model.component

import com.valroto.fts.core.network.layout.model.NetworkSponsor

data class SponsorComponent(
    override val model: NetworkSponsor,
    override var id: Long,
): Component(
    componentType = ComponentType.SPONSOR,
    model = model,
    id = id,
){
    /**
     * Runs once, so later assignments to id do not reach the model.
     */
    init {
        model.id = id
    }
}
