package com.valroto.fts.core.network.layout.model

import com.valroto.fts.core.network.layout.model.component.Component
import ll.k_2

data class Results (
    @k_2(name ="pre-content-content") val preContent: List<Component>?,
    @k_2(name ="main-content") val mainContent: List<Component>?,
    @k_2(name ="post-content") val postContent: List<Component>?
)
