package com.valroto.fts.core.network.config.model

import ll.k_2

/**
 * player defaults to a new Player() when no value is supplied.
 */
data class Debug(
    @k_2(name = "player") var player: Player? = Player()
)
