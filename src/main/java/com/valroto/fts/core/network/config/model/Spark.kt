package com.valroto.fts.core.network.config.model

import ll.k_2

/**
 * Holds only the paths object; its search path sits under the "paths" key.
 */
data class Spark(
    @k_2(name = "paths")
    val paths: SparkPaths
)
