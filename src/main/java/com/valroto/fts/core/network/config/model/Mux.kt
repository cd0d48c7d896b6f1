package com.valroto.fts.core.network.config.model

/**
 * The "mux" section of the analytics config; nothing in the app reads a key of it.
 */
class Mux
