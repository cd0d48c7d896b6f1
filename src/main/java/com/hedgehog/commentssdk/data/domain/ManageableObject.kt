/*
 * Root of every object the SDK stores. manageableId is the key it is stored under, together with
 * its type name.
 */
package com.hedgehog.commentssdk.data.domain

import kotlinx.serialization.Serializable

/**
 * An object the server sends in a response's `objects` list and the SDK keeps in the ObjectManager.
 * Decoded polymorphically: its `typename` is the subclass's simple name (see jsonParser).
 */
@Serializable
abstract class ManageableObject {
    abstract val manageableId: String
}
