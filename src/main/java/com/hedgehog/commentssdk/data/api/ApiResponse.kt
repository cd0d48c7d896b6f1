/*
 * Decodes what the comments server sends. Each answer is an ApiResponse whose objects list mixes
 * ManageableObject subtypes, and jsonParser picks each one's serializer by its typename field
 * through managedSerializers. Error bodies of failed responses go through parseApiError. For a
 * live chat send, extractLivechatMessageId reads only the new message's id from the raw body, with
 * no full decode.
 */
package com.hedgehog.commentssdk.data.api

import com.hedgehog.commentssdk.data.api.error.ApiError
import com.hedgehog.commentssdk.data.domain.BlockContent
import com.hedgehog.commentssdk.data.domain.ClientConfig
import com.hedgehog.commentssdk.data.domain.Comment
import com.hedgehog.commentssdk.data.domain.ContentInteractions
import com.hedgehog.commentssdk.data.domain.ContentMetrics
import com.hedgehog.commentssdk.data.domain.ExternalContent
import com.hedgehog.commentssdk.data.domain.Link
import com.hedgehog.commentssdk.data.domain.LivechatAnnouncement
import com.hedgehog.commentssdk.data.domain.LivechatMessage
import com.hedgehog.commentssdk.data.domain.ManageableObject
import com.hedgehog.commentssdk.data.domain.Notification
import com.hedgehog.commentssdk.data.domain.PaginationData
import com.hedgehog.commentssdk.data.domain.Post
import com.hedgehog.commentssdk.data.domain.ReactionManifest
import com.hedgehog.commentssdk.data.domain.ReactionMetric
import com.hedgehog.commentssdk.data.domain.RecsysScore
import com.hedgehog.commentssdk.data.domain.RecsysViewerStreak
import com.hedgehog.commentssdk.data.domain.ThreadedCommentsCount
import com.hedgehog.commentssdk.data.domain.User
import com.hedgehog.commentssdk.data.domain.UserAuthData
import java.net.URLEncoder
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import retrofit2.Response

/**
 * The server's answer: an optional [value], the ids and types of the main results in [typeNames],
 * the next page in [pagination], and every object the answer refers to in [objects].
 */
@Serializable
data class ApiResponse<T>(
    val value: T? = null,
    val typeNames: List<TypeName>? = null,
    val pagination: PaginationData? = null,
    val objects: List<ManageableObject>? = null,
) {
    /**
     * Pairs a main result's id with its type's simple name, the same name each object carries as
     * its typename.
     */
    @Serializable
    data class TypeName(val id: String, val typename: String)
}

/** The server's object types, by the simple name that `typename` carries. */
private val managedSerializers: Map<String, KSerializer<out ManageableObject>> = listOf(
    Comment.serializer(), User.serializer(), UserAuthData.serializer(), BlockContent.serializer(),
    ClientConfig.serializer(), ContentMetrics.serializer(), ThreadedCommentsCount.serializer(),
    ReactionMetric.serializer(), ContentInteractions.serializer(), ReactionManifest.serializer(),
    ExternalContent.serializer(), Notification.serializer(), Post.serializer(), Link.serializer(),
    LivechatMessage.serializer(), LivechatAnnouncement.serializer(), RecsysScore.serializer(),
    RecsysViewerStreak.serializer(),
).associateBy { it.descriptor.serialName.substringAfterLast('.') }

val jsonParser = Json {
    // Fields that the server adds and the models lack are skipped instead of failing the decode.
    ignoreUnknownKeys = true
    // The type is read from this key. managedSerializers keys by the part of the serial name after
    // its last dot, so a serial name ending in .Comment is found under Comment.
    classDiscriminator = "typename"
    serializersModule = SerializersModule {
        // No subclasses are registered, so every typename goes through this fallback. An unknown
        // name yields null, and kotlinx.serialization then throws while decoding.
        polymorphic(ManageableObject::class) { defaultDeserializer { managedSerializers[it] } }
        // The same lookup for values declared as Any, so such values also decode by typename.
        polymorphic(Any::class) { defaultDeserializer { managedSerializers[it] } }
    }
}

/** The error body of a failed response, or null when it has none that parses. */
fun Response<*>.parseApiError(): ApiError? =
    runCatching { jsonParser.decodeFromString(ApiError.serializer(), errorBody()!!.string()) }.getOrNull()

/** This text as one URL path segment. */
fun String.encodeForPath(): String = URLEncoder.encode(this, "UTF-8").replace("+", "%20")

/** The id of the live chat message that a send's response body names, or null. */
fun String.extractLivechatMessageId(): String? = runCatching {
    // Walks the JSON tree, and the first typeNames entry whose typename is LivechatMessage gives
    // the id. A missing key, a non-object entry or no such entry throws inside runCatching, which
    // turns the result into null.
    jsonParser.parseToJsonElement(this).jsonObject["typeNames"]!!.jsonArray
        .map { it.jsonObject }
        .first { it["typename"]?.jsonPrimitive?.content == LivechatMessage::class.simpleName }["id"]!!
        .jsonPrimitive.content
}.getOrNull()
