package com.hedgehog.commentssdk.ui

// Default content type of a list item: always null.
internal class NestedConversationItemKeyLambda private constructor(classId: Int) :
    Function1<Any?, Any?> {
    /**
     * Returns null for every item and for both instances, so all items share one content type.
     */
    override fun invoke(nestedComment: Any?): Any? {
        return null
    }

    companion object {
        val INSTANCE: NestedConversationItemKeyLambda = NestedConversationItemKeyLambda(0)
        val INSTANCE1: NestedConversationItemKeyLambda = NestedConversationItemKeyLambda(1)
    }
}
