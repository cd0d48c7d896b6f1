package com.hedgehog.commentssdk.data.object_manager

import com.hedgehog.commentssdk.data.api.ApiResponse
import com.hedgehog.commentssdk.data.domain.BlockContent
import com.hedgehog.commentssdk.data.domain.ManageableObject
import com.hedgehog.commentssdk.data.domain.ReactionManifest
import com.hedgehog.commentssdk.data.domain.UserAuthData

/** Id suffixes ("~" + lowercased simple type name) of pinned object types. */
val PINNED_TYPE_SUFFIXES = listOf(
    BlockContent::class,
    ReactionManifest::class,
    UserAuthData::class,
).map { "~${it.simpleName?.lowercase()}" }

/** Builds the key an object is stored under: its id, "~", its lowercased type name. */
object ManageableObjectIdBuilder {
    fun buildFullIdFromIdAndType(objectId: String, objectType: String): String =
        "$objectId~${objectType.lowercase()}"
}

/**
 * The SDK's cache of server objects, keyed by [ManageableObjectIdBuilder] ids. Listeners of [objects]
 * hear of every change; the least recently used objects beyond [CAPACITY] are dropped, except the
 * pinned types.
 */
object ObjectManager {
    private const val CAPACITY = 5000

    val objectIdBuilder = ManageableObjectIdBuilder
    val objects = ObjectsStorage()
    private val queue = LinkedHashSet<String>()

    /** Marks [fullId] as just used, and drops the oldest unpinned objects past the capacity. */
    fun manageObjectOnQueue(fullId: String) {
        val evicted = synchronized(queue) {
            queue.remove(fullId)
            queue.add(fullId)
            val excess = queue.size - CAPACITY
            if (excess <= 0) return
            queue.filter { id -> PINNED_TYPE_SUFFIXES.none { id.endsWith(it) } }.take(excess)
                .onEach { queue.remove(it) }
        }
        evicted.forEach { objects.remove(it) }
    }

    fun removeFromQueue(fullId: String) {
        synchronized(queue) { queue.remove(fullId) }
    }

    fun fullIdOf(value: ManageableObject): String =
        objectIdBuilder.buildFullIdFromIdAndType(value.manageableId, value::class.simpleName.orEmpty())

    /**
     * Stores [value]. An object already stored under its id is kept unless [shouldOverwrite];
     * [shouldForce] replaces it and tells the listeners even when both are equal.
     * [triggerEvent] false stores silently.
     */
    fun addObject(
        value: ManageableObject,
        shouldOverwrite: Boolean = true,
        shouldForce: Boolean = false,
        triggerEvent: Boolean = true,
    ) {
        val fullId = fullIdOf(value)
        val old = objects[fullId]
        if (old != null && !shouldOverwrite && !shouldForce) return
        if (old == value && !shouldForce) return
        objects.put(fullId, value, triggerEvent)
        manageObjectOnQueue(fullId)
    }

    /** Stores each ManageableObject of [values] (other elements are skipped), telling the listeners once. */
    fun addObjects(values: List<Any?>) {
        val added = ArrayList<Pair<String, ManageableObject>>()
        values.filterIsInstance<ManageableObject>().forEach { value ->
            val fullId = fullIdOf(value)
            if (objects[fullId] != value) {
                objects.put(fullId, value, triggerEvent = false)
                added += fullId to value
            }
            manageObjectOnQueue(fullId)
        }
        if (added.isNotEmpty()) objects.notifyAdded(added)
    }

    fun addObjectsFromApiResponse(response: ApiResponse<*>) {
        addObjects(response.objects.orEmpty())
    }

    inline fun <reified T : ManageableObject> get(id: String): T? = getObject<T>(id)

    inline fun <reified T : ManageableObject> getObject(id: String): T? {
        val fullId = objectIdBuilder.buildFullIdFromIdAndType(id, T::class.simpleName.orEmpty())
        return (objects[fullId] as? T)?.also { manageObjectOnQueue(fullId) }
    }

    inline fun <reified T : ManageableObject> getObjectById(id: String): T? = getObject<T>(id)
}
