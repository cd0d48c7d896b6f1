/*
 * Contract for layout models that carry a mutable Long id.
 */
package com.valroto.fts.core.network.layout.model

interface Model {
    var id : Long
}
