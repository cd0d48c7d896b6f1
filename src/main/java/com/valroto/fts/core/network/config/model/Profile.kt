package com.valroto.fts.core.network.config.model

import ll.k_2

/**
 * The android property is read from the "androidtv" key; renaming the property leaves the wire
 * name unchanged.
 */
data class Profile(
    @k_2(name = "androidtv")
    var android: AndroidTV,
    @k_2(name = "firetv")
    var fireTv: FireTv
)
