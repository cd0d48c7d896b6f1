/*
 * The change-reporting map behind the ObjectManager. Writes go to a ConcurrentHashMap, and each
 * put, remove and clear then tells every listener. Only those three are overridden; the other map
 * methods pass straight to the map and report nothing.
 */
package com.hedgehog.commentssdk.data.object_manager

import com.hedgehog.commentssdk.data.domain.ManageableObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** Hears of the changes of an [ObjectsStorage]. */
interface ObjectsStorageListener {
    fun storageCleared()
    fun objectsAdded(objects: ArrayList<Pair<String, ManageableObject>>)
    fun objectRemoved(id: String)
}

/** The ObjectManager's map, telling its listeners of each put, remove and clear. */
class ObjectsStorage(
    private val map: MutableMap<String, ManageableObject> = ConcurrentHashMap(),
) : MutableMap<String, ManageableObject> by map {
    /**
     * Copy-on-write, so a listener may add or remove listeners while it is being called.
     */
    private val listeners = CopyOnWriteArrayList<ObjectsStorageListener>()

    fun addListener(listener: ObjectsStorageListener) { listeners += listener }

    fun removeListener(listener: ObjectsStorageListener) { listeners -= listener }

    override fun put(key: String, value: ManageableObject): ManageableObject? = put(key, value, true)

    /**
     * Passing false stores the object silently, for example when a batch is put piece by piece and
     * then announced once with notifyAdded.
     */
    fun put(key: String, value: ManageableObject, triggerEvent: Boolean): ManageableObject? =
        map.put(key, value).also { if (triggerEvent) notifyAdded(arrayListOf(key to value)) }

    /**
     * Listeners hear only of keys that were present.
     */
    override fun remove(key: String): ManageableObject? =
        map.remove(key)?.also { listeners.forEach { it.objectRemoved(key) } }

    override fun clear() {
        map.clear()
        listeners.forEach { it.storageCleared() }
    }

    internal fun notifyAdded(added: ArrayList<Pair<String, ManageableObject>>) {
        listeners.forEach { it.objectsAdded(added) }
    }
}
