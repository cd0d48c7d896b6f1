/*
 * Maps a list index to a content type by passing `items[index]` to `contentType`.
 */
package com.hedgehog.commentssdk.ui

internal class NestedConversationItemContentTypeLambda(
    private val classId: Int,
    private val items: List<Any?>,
    private val contentType: Function1<Any?, Any?>,
) : Function1<Int, Any?> {

    override fun invoke(index: Int): Any? {
        val item = items[index]
        return contentType.invoke(item)
    }
}
