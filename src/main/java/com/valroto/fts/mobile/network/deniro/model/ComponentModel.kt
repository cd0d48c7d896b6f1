package com.valroto.fts.mobile.network.deniro.model

/**
 * The model of one layout component; each component type has its own.
 */
interface ComponentModel
