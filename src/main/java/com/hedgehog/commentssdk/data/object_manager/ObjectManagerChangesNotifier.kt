/*
 * Bridges ObjectsStorage's listener callbacks to flows. Each flow registers a listener, sends the
 * current value, and then forwards only the changes to its one full id until collection stops.
 */
package com.hedgehog.commentssdk.data.object_manager

import com.hedgehog.commentssdk.data.domain.ManageableObject
import com.hedgehog.commentssdk.view_models.core.NullableWrapper
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/** Turns the ObjectManager's changes into flows of single objects. */
object ObjectManagerChangesNotifier {
    val objects: ObjectsStorage get() = ObjectManager.objects
    val objectIdBuilder get() = ObjectManager.objectIdBuilder

    /** The object stored as [objectId] of type [T]: its value now, then after each change (null when gone). */
    inline fun <reified T : ManageableObject> objectForIdListenable(objectId: String): Flow<NullableWrapper<T>> =
        objectForIdListenable(objectIdBuilder.buildFullIdFromIdAndType(objectId, T::class.simpleName.orEmpty())) {
            // An object stored under this id with another type becomes null.
            it as? T
        }

    /**
     * distinctUntilChanged drops a value equal to the one just sent, for example the initial read
     * repeated by an add that happens at nearly the same time.
     */
    fun <T : ManageableObject> objectForIdListenable(
        fullId: String,
        cast: (ManageableObject?) -> T?,
    ): Flow<NullableWrapper<T>> = callbackFlow<NullableWrapper<T>> {
        val listener = object : ObjectsStorageListener {
            override fun storageCleared() { trySend(NullableWrapper(null)) }
            override fun objectsAdded(objects: ArrayList<Pair<String, ManageableObject>>) {
                // Within one batch, the last entry for the id wins.
                objects.lastOrNull { it.first == fullId }?.let { trySend(NullableWrapper(cast(it.second))) }
            }
            override fun objectRemoved(id: String) { if (id == fullId) trySend(NullableWrapper(null)) }
        }
        // Listening starts before the current value is read, so a change that lands in between is
        // not lost.
        objects.addListener(listener)
        trySend(NullableWrapper(cast(objects[fullId])))
        awaitClose { objects.removeListener(listener) }
    }.distinctUntilChanged()
}
