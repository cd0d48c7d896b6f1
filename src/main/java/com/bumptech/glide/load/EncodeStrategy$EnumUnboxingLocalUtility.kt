/*
 * Holds stateless helpers that turn small integer codes, counted from 1, into display or wire
 * strings and back, plus thin wrappers over Android Parcel, Dagger, Compose, Gson and Koin calls.
 * No helper keeps state, so results depend only on the arguments and the objects passed in. Most
 * code-to-string mappings throw NullPointerException for a code they don't list, while stageName
 * and displayTypeName return the text "null" instead. The player-state helpers convert between
 * codes 1..5 and indexes 0..4, and valueOf reverses the GET/POST mapping of httpMethodName and
 * commandName.
 */
package com.bumptech.glide.load

import android.os.Parcel
import androidx.compose.animation.AnimatedContentScopeImpl
import androidx.compose.animation.core.`AnimationEndReason$EnumUnboxingSharedUtility`
import androidx.compose.runtime.ComposerImpl
import androidx.navigation.NavBackStackEntry
import com.valroto.fts.mobile.android.DaggerFoxApplication_HiltComponents_SingletonC.SingletonCImpl
import com.valroto.fts.mobile.android.DaggerFoxApplication_HiltComponents_SingletonC.SingletonCImpl.SwitchingProvider
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.internal.ads.zzgqx
import com.google.android.gms.internal.ads.zzgrz
import com.google.android.gms.internal.ads.zzgtk
import com.google.gson.JsonObject
import dagger.internal.DoubleCheck
import dagger.internal.Provider
import java.util.Arrays
import java.util.Locale
import kotlin.reflect.KClass
import kotlin.jvm.internal.Reflection
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object `EncodeStrategy$EnumUnboxingLocalUtility` {
    /**
     * Uses the ordinal helper's result first when it falls in 0..5; only outside that range does
     * it map the raw code 1..6 to the same six names, and any other code throws
     * NullPointerException.
     */
    @JvmStatic
    fun playerStateName(state: Int): String {
        return when (`AnimationEndReason$EnumUnboxingSharedUtility`.ordinal(state)) {
            0 -> "Init"
            1 -> "Play"
            2 -> "Pause"
            3 -> "Buffer"
            4 -> "Seek"
            5 -> "Stall"
            else -> when (state) {
                1 -> "Init"
                2 -> "Play"
                3 -> "Pause"
                4 -> "Buffer"
                5 -> "Seek"
                6 -> "Stall"
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Turns player codes 1..5 into indexes 0..4, e.g. 3 gives 2; code 6 throws
     * IllegalArgumentException, and codes outside 1..6 throw NullPointerException.
     */
    @JvmStatic
    fun playerStateToIndex(state: Int): Int {
        if (state == 6) {
            throw IllegalArgumentException("Can't get the number of an unknown enum value.")
        }
        return when (state) {
            1 -> 0
            2 -> 1
            3 -> 2
            4 -> 3
            5 -> 4
            6 -> -1
            else -> throw NullPointerException()
        }
    }

    /**
     * Reverses playerStateToIndex for indexes 0..4, e.g. 2 gives 3 and playerStateToIndex(3) gives
     * 2 back; any other index returns 0 instead of throwing.
     */
    @JvmStatic
    fun indexToPlayerState(index: Int): Int {
        return when (index) {
            0 -> 1
            1 -> 2
            2 -> 3
            3 -> 4
            4 -> 5
            else -> 0
        }
    }

    /**
     * Codes 1 and 2 become identifiers 0 and 1; code 0 or anything above 2 throws.
     */
    @JvmStatic
    fun getIdentifier(value: Int): Short {
        return when (value) {
            1 -> 0
            2 -> 1
            else -> throw NullPointerException()
        }
    }

    @JvmStatic
    fun getJsonValue(value: Int): String {
        return when (value) {
            1 -> "handled"
            2 -> "unhandled"
            else -> throw NullPointerException()
        }
    }

    @JvmStatic
    fun getPlatformJsonValue(value: Int): String {
        return when (value) {
            1 -> "android"
            2 -> "browser"
            3 -> "ios"
            4 -> "react-native"
            5 -> "flutter"
            6 -> "roku"
            7 -> "ndk"
            8 -> "ios+il2cpp"
            9 -> "ndk+il2cpp"
            else -> throw NullPointerException()
        }
    }

    @JvmStatic
    fun getName(value: Int): String {
        return when (value) {
            1 -> "ambiguous"
            2 -> "authenticated"
            3 -> "loggedOut"
            else -> throw NullPointerException()
        }
    }

    @JvmStatic
    fun getCreativeType(value: Int): String {
        return when (value) {
            1 -> "htmlDisplay"
            2 -> "nativeDisplay"
            3 -> "video"
            else -> throw NullPointerException()
        }
    }

    @JvmStatic
    fun getRenderEvent(value: Int): String {
        return when (value) {
            1 -> "beginToRender"
            2 -> "definedByJavascript"
            3 -> "onePixel"
            4 -> "unspecified"
            else -> throw NullPointerException()
        }
    }

    /**
     * Adds both offsets to what zzgqx.zzA returns for a; this is plain Int addition, so a sum past
     * Int.MAX_VALUE wraps to a negative number.
     */
    @JvmStatic
    fun sumWithOffsets(a: Int, offset1: Int, offset2: Int): Int {
        return zzgqx.zzA(a) + offset1 + offset2
    }

    @JvmStatic
    fun httpMethodName(method: Int): String {
        return when (method) {
            1 -> "GET"
            2 -> "POST"
            else -> throw NullPointerException()
        }
    }

    @JvmStatic
    fun commandName(cmd: Int): String {
        return when (cmd) {
            1 -> "GET"
            2 -> "POST"
            else -> throw NullPointerException()
        }
    }

    @JvmStatic
    fun messageKindName(kind: Int): String {
        return when (kind) {
            1 -> "EVENT"
            2 -> "META"
            else -> throw NullPointerException()
        }
    }

    /**
     * Unlike the throwing mappings above, an unknown stage code yields the four-letter text
     * "null", not a null reference.
     */
    @JvmStatic
    fun stageName(stage: Int): String {
        return when (stage) {
            1 -> "INITIALIZE"
            2 -> "RESOURCE_CACHE"
            3 -> "DATA_CACHE"
            4 -> "SOURCE"
            5 -> "ENCODE"
            6 -> "FINISHED"
            else -> "null"
        }
    }

    @JvmStatic
    fun displayTypeName(value: Int): String {
        return when (value) {
            1 -> "HTML_DISPLAY"
            2 -> "NATIVE_DISPLAY"
            3 -> "VIDEO"
            else -> "null"
        }
    }

    /**
     * Inverse of httpMethodName and commandName; the match is case-sensitive, so "get" throws
     * IllegalArgumentException, and null throws NullPointerException before any match.
     */
    @JvmStatic
    fun valueOf(value: String?): Int {
        if (value == null) {
            throw NullPointerException("Name is null")
        }
        return when (value) {
            "GET" -> 1
            "POST" -> 2
            else -> throw IllegalArgumentException("No enum constant com.adobe.marketing.mobile.services.HttpConnectionHandler.Command.$value")
        }
    }

    /**
     * Reads the strong binder at the parcel's current position and wraps it, and only then
     * recycles the parcel, so the caller must not use the parcel afterwards.
     */
    @JvmStatic
    fun readBinderWrapper(parcel: Parcel): IObjectWrapper {
        return ObjectWrapper.asInterface(parcel.readStrongBinder()).also {
            parcel.recycle()
        }
    }

    /**
     * DoubleCheck makes the returned provider ask the SwitchingProvider at most once and return
     * the cached instance on later get calls; index is passed through unchanged.
     */
    @JvmStatic
    fun createSwitchingProvider(singletonCImpl: SingletonCImpl, index: Int): Provider<Any?> {
        return DoubleCheck.provider(SwitchingProvider<Any?>(singletonCImpl, index))
    }

    /**
     * Closes the current group first and then opens a replace group keyed by newValue, so the
     * value read comes from the new sibling group's slot; swapping the first two calls would nest
     * the group instead.
     */
    @JvmStatic
    fun rememberValue(composer: ComposerImpl, shouldRecompose: Boolean, newValue: Int): Any? {
        composer.end(shouldRecompose)
        composer.startReplaceGroup(newValue)
        return composer.rememberedValue()
    }

    /**
     * The canonical name goes after value; for an anonymous or local class it is null and is
     * appended as the text "null".
     */
    @JvmStatic
    fun appendCanonicalName(entryCls: Class<*>, value: String): String {
        return value + entryCls.canonicalName
    }

    /**
     * Appends to the caller's builder, so any earlier contents stay in front and the builder keeps
     * the added text; e.g. an empty builder with "[", "a", ",", "]" returns "[a,]".
     */
    @JvmStatic
    fun joinStrings(builder: StringBuilder, prefix: String, entry: String, separator: String, postfix: String): String {
        builder.append(prefix)
        builder.append(entry)
        builder.append(separator)
        builder.append(postfix)
        return builder.toString()
    }

    /**
     * url is the format pattern; Arrays.copyOf trims args to size, or pads with nulls when size is
     * larger, so extra format specifiers print "null".
     */
    @JvmStatic
    fun formatLocalized(args: Array<out Any?>, size: Int, locale: Locale, url: String, partnerId: String): String {
        return String.format(locale, url, *Arrays.copyOf(args, size))
    }

    @JvmStatic
    fun getKClassForType(
        scope: Scope,
        desType: String,
        newArg: ParametersHolder,
        keyword: String,
        replyCls: Class<*>,
    ): KClass<*> {
        return Reflection.getOrCreateKotlinClass(replyCls)
    }

    /**
     * Returns normally only for null; any non-null argument throws ClassCastException.
     */
    @JvmStatic
    fun verifyNullableCast(result: zzgrz?) {
        if (result != null) {
            throw ClassCastException()
        }
    }

    @JvmStatic
    fun verifyNullableCastAlt(result: zzgtk?) {
        if (result != null) {
            throw ClassCastException()
        }
    }

    /**
     * Gson stores value as a number under memberName and replaces any member that already has that
     * name.
     */
    @JvmStatic
    fun addLongProperty(
        value: Long,
        jsonObject: JsonObject,
        memberName: String,
    ) {
        jsonObject.addProperty(
            memberName,
            value,
        )
    }

    @JvmStatic
    fun checkNavigationEntry(id: Number, any: AnimatedContentScopeImpl, percentCompleted: String, rightEntry: NavBackStackEntry, internalScreenName: String) {
        id.toInt()
    }
}
