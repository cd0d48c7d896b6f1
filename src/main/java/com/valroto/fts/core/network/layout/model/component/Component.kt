/*
 * Base for a layout entry that pairs a ComponentType, a Model and an id.
 */
package com.valroto.fts.core.network.layout.model.component

import com.valroto.fts.core.network.layout.model.Model

import com.squareup.moshi.Json

/**
 * Subclasses fix componentType and override model with a narrower type.
 */
sealed class Component(
    @Json(name = "component")
    val componentType: ComponentType,
    @Json(name = "model")
    open val model: Model,
    @Json(name = "id")
    open var id: Long,
)
