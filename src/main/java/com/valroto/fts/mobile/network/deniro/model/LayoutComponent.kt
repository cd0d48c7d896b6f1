/*
 * Every layout component must supply a typed model; its id is optional and defaults to null.
 */
package com.valroto.fts.mobile.network.deniro.model

/**
 * One component of a Deniro layout: its id and its typed model. The JSON's "component" key names
 * the type (see DeniroApiRepository's adapters).
 */
interface LayoutComponent {
    val componentId: String?
        get() = null

    val componentModel: ComponentModel
}
