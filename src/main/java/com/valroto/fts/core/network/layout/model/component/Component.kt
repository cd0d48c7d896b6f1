package com.valroto.fts.core.network.layout.model.component

import com.valroto.fts.core.network.layout.model.Model

import ll.k_2

/**
 * Subclasses fix componentType and override model and id with their own serialized fields.
 */
sealed class Component(
    @k_2(name = "component")
    val componentType: ComponentType,
    @k_2(name = "model")
    open val model: Model,
    @k_2(name = "id")
    open var id: Long,
)
