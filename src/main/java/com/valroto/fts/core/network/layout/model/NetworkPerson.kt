package com.valroto.fts.core.network.layout.model

import ll.k_2

/**
 * All fields are nullable, so any name, photo or title may be absent.
 */
data class NetworkPerson(
    @k_2(name = "first_name") val firstName:String?,
    @k_2(name = "last_name") val lastName:String?,
    @k_2(name = "thumbnail") val thumbnail: Thumbnail?,
    @k_2(name = "job_title") val position:String?,
)
