/*
 * The player defaults to a new Player() when the constructor gets no value for it.
 */
package com.valroto.fts.core.network.config.model

import com.squareup.moshi.Json

data class Debug(
    @Json(name = "player") var player: Player? = Player()
)
