/*
 * Names the two presentation styles a video shelf can request.
 */
package com.valroto.fts.core.network.layout.model.shelf

enum class PresentationOptions {
    classicShelf,
    immersiveShelf
}
