/*
 * Turns any emitted value, null included, into a thrown exception built by m, so the first
 * emission ends collection.
 */
package com.hedgehog.commentssdk

import kotlinx.coroutines.flow.FlowCollector
import unnamed.`DatadogTags$$ExternalSyntheticOutline0`

class CommentsSdkFullScreenModalErrorCollector : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        throw `DatadogTags$$ExternalSyntheticOutline0`.m(value)
    }
}
