/*
 * Turns ObjectManagerChangesNotifier's per-id flows into Compose state. The reified helpers get
 * the flow for an id, and the non-inline overload collects it.
 */
package com.hedgehog.commentssdk.view_models.core

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import com.hedgehog.commentssdk.data.domain.ManageableObject
import com.hedgehog.commentssdk.data.object_manager.ObjectManagerChangesNotifier
import kotlinx.coroutines.flow.Flow

/** A value that may be null, so that a flow can carry "no object". */
data class NullableWrapper<T>(val value: T?)

/** The ObjectManager's object [objectId] of type [T], recomposing on each of its changes. */
@Composable
inline fun <reified T : ManageableObject> rememberObjectState(objectId: String): T? =
    rememberObjectState(
        remember(objectId) { ObjectManagerChangesNotifier.objectForIdListenable<T>(objectId) },
        objectId,
    )

@Composable
fun <T : ManageableObject> rememberObjectState(listenable: Flow<NullableWrapper<T>>, objectId: String): T? {
    // The remember is keyed on objectId only, so a different flow passed with the same id is
    // ignored until the id changes.
    val flow = remember(objectId) { listenable }
    // This reads null until the flow first emits, and again whenever the flow emits an empty
    // wrapper.
    return flow.collectAsState(NullableWrapper(null)).value.value
}

/** This id's object of type [T], as [rememberObjectState]. */
@Composable
inline fun <reified T : ManageableObject> String.observeObject(): T? = rememberObjectState<T>(this)

