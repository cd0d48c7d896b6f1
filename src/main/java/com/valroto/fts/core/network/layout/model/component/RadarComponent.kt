/*
 * Pairs a Radar model with an id as a RADAR component, writing that id into the model.
 */
package com.valroto.fts.core.network.layout.model.component

import com.valroto.fts.core.network.layout.model.Radar

data class RadarComponent(
    override val model: Radar,
    override var id: Long,
): Component(
    componentType = ComponentType.RADAR,
    model = model,
    id = id,
) {
    init {
        model.id = id
    }
}
