/*
 * Returns one of many stored values, chosen by an integer `classId`, and adds three static
 * helpers. `zza()` switches on `classId`. Most branches first call `get()` on a holder object and
 * then read and cast a value. Any `classId` without a branch falls through to `zznq.zzb()`. The
 * companion helpers do not use that dispatch: one downloads an image into `Assets` and records its
 * decoded size, one picks a type projection for an erased type parameter, and one returns a media
 * URL only for images.
 */
package com.lyft.kronos.internal

import android.graphics.BitmapFactory

import com.google.android.gms.internal.ads.zzcfy
import com.google.android.gms.internal.measurement.zzmz
import com.google.android.gms.internal.measurement.zznb
import com.google.android.gms.internal.measurement.zznq
import com.google.android.gms.internal.measurement.zzod
import com.google.android.gms.internal.measurement.zzoo
import com.google.android.gms.internal.measurement.zzpa
import com.google.android.gms.internal.measurement.zzpb
import com.google.android.gms.internal.measurement.zzpc
import com.google.android.gms.internal.measurement.zzpg
import com.google.android.gms.internal.measurement.zzph
import com.google.android.gms.internal.measurement.zzpi
import com.google.android.gms.internal.measurement.zzpt
import com.google.android.gms.measurement.internal.zzfh
import com.urbanairship.iam.MediaInfo
import com.urbanairship.iam.assets.Assets
import com.urbanairship.json.JsonMap
import com.urbanairship.json.JsonSerializable
import com.urbanairship.json.JsonValue
import com.urbanairship.messagecenter.User
import com.urbanairship.util.FileUtils

import java.net.MalformedURLException
import java.net.URL
import java.util.HashMap

import kotlin.NoWhenBranchMatchedException
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.lazy.types.JavaTypeAttributes
import kotlin.reflect.jvm.internal.impl.load.java.lazy.types.JavaTypeFlexibility
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.builtIns
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.TypeProjectionBase
import kotlin.reflect.jvm.internal.impl.types.TypeProjectionImpl
import kotlin.reflect.jvm.internal.impl.types.TypeUtils
import kotlin.reflect.jvm.internal.impl.types.Variance

/**
 * `classId` is fixed at construction and selects both the `toString` text and the `zza()` branch.
 */
class AndroidSystemClock(@JvmField val classId: Int) : zzfh {

    override fun toString(): String {
        // Only `classId` 29 gets a fixed name. `zza()` has no branch for 29, so that instance
        // reads its value from the default `zznq.zzb()` path.
        return when (classId) {
            29 -> "NULL_VALUE"
            else -> super.toString()
        }
    }

    override fun zza(): Any? {
        // Branches 9, 11, 13, 14 and 16 call a static method directly, without the `get()` step.
        // The Long and Boolean casts reject a differently typed value. Branches 6, 7, 8, 15, 18,
        // 20 and 21 narrow a Long with `toInt()`, which keeps only the low 32 bits, so 4294967297L
        // becomes 1.
        when (classId) {
            1 -> {
                zzmz.zza.get()
                return zznb.zzt.zza() as Long
            }
            2 -> {
                zzmz.zza.get()
                return zznb.zzaj.zza() as Long
            }
            3 -> {
                zzmz.zza.get()
                return zznb.zzas.zza() as Long
            }
            4 -> {
                zzmz.zza.get()
                return zznb.zzy.zza() as Long
            }
            5 -> {
                zzpa.zza.get()
                return zzpc.zzb.zza() as Long
            }
            6 -> {
                zzmz.zza.get()
                return (zznb.zzo.zza() as Long).toInt()
            }
            7 -> {
                zzmz.zza.get()
                return (zznb.zzc.zza() as Long).toInt()
            }
            8 -> {
                zzmz.zza.get()
                return (zznb.zzl.zza() as Long).toInt()
            }
            9 -> return zzod.zza()
            10 -> {
                zzmz.zza.get()
                return zznb.zzaz.zza() as String?
            }
            11 -> return zzpb.zza()
            12 -> {
                zzmz.zza.get()
                return zznb.zze.zza() as String?
            }
            13 -> return zzpt.zza()
            14 -> return zzph.zzb()
            15 -> {
                zzmz.zza.get()
                return (zznb.zzam.zza() as Long).toInt()
            }
            16 -> return zzoo.zzb()
            17 -> {
                zzpg.zza.get()
                return zzpi.zze.zza() as Boolean
            }
            18 -> {
                zzmz.zza.get()
                return (zznb.zzau.zza() as Long).toInt()
            }
            19 -> {
                zzpg.zza.get()
                return zzpi.zza.zza() as Boolean
            }
            20 -> {
                zzmz.zza.get()
                return (zznb.zzan.zza() as Long).toInt()
            }
            21 -> {
                zzmz.zza.get()
                return (zznb.zzal.zza() as Long).toInt()
            }
            else -> return zznq.zzb()
        }
    }

    companion object {
        @JvmField
        var singleton: AndroidSystemClock? = null

        // Downloads the image and stores its width and height as asset metadata
        @JvmStatic
        @Throws(MalformedURLException::class)
        fun cacheImage(assets: Assets, url: String): zzcfy {
            val file = assets.file(url)
            // The `URL` constructor throws `MalformedURLException` for a malformed string before
            // any download starts. The file location comes from `assets.file` for the same URL.
            val result = FileUtils.downloadFile(URL(url), file)
            // Size metadata is written only when `result.zza` is true. Otherwise the result is
            // returned without touching the asset metadata.
            if (result.zza) {
                val options = BitmapFactory.Options()
                // With bounds-only decoding, `decodeFile` fills only `outWidth` and `outHeight`,
                // without allocating pixels. If the file cannot be decoded, both stay -1, and -1
                // is what gets stored.
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFile(file.absolutePath, options)
                // The map starts empty, so the `remove` calls below change nothing. A key is
                // present only when wrapping gives a non-null JSON value.
                val metadata = HashMap<String, JsonValue>()
                val width: JsonSerializable? = JsonValue.wrapOpt(options.outWidth)
                if (width == null) {
                    metadata.remove("width")
                } else {
                    val value = width.toJsonValue()
                    if (value.isNull) {
                        metadata.remove("width")
                    } else {
                        metadata["width"] = value
                    }
                }
                val height: JsonSerializable? = JsonValue.wrapOpt(options.outHeight)
                if (height == null) {
                    metadata.remove("height")
                } else {
                    val value = height.toJsonValue()
                    if (value.isNull) {
                        metadata.remove("height")
                    } else {
                        metadata["height"] = value
                    }
                }
                // Metadata is keyed by the same URL that named the downloaded file.
                assets.setMetadata(JsonMap(metadata), url)
            }
            // The download result is returned whether it succeeded or failed.
            return result
        }

        @JvmStatic
        fun computeProjection(
            parameter: TypeParameterDescriptor,
            typeAttr: JavaTypeAttributes,
            typeParameterUpperBoundEraser: User,
            erasedUpperBound: KotlinType
        ): TypeProjectionBase {
            // Non-raw attributes are forced to `INFLEXIBLE` before the switch, so only raw
            // attributes keep their own flexibility for the ordinal test.
            val attr = if (!typeAttr.isRaw) typeAttr.withFlexibility(JavaTypeFlexibility.INFLEXIBLE) else typeAttr
            return when (attr.flexibility.ordinal) {
                0, 1 -> {
                    // A parameter whose variance forbids the out position is projected as
                    // invariant `Nothing`. Otherwise, a bound with its own type parameters becomes
                    // an out-projection of that bound, and a bound without them becomes a star
                    // projection.
                    if (!parameter.variance.allowsOutPosition) {
                        TypeProjectionImpl(parameter.builtIns.nothingType, Variance.INVARIANT)
                    } else if (erasedUpperBound.constructor.parameters.isNotEmpty()) {
                        TypeProjectionImpl(erasedUpperBound, Variance.OUT_VARIANCE)
                    } else {
                        TypeUtils.makeStarProjection(parameter, attr)
                    }
                }
                // Ordinal 2 keeps the erased bound invariant. Any higher ordinal throws.
                2 -> TypeProjectionImpl(erasedUpperBound, Variance.INVARIANT)
                else -> throw NoWhenBranchMatchedException()
            }
        }

        @JvmStatic
        fun getCacheableUrl(info: MediaInfo?): String? {
            // Null info, or any type string other than exactly `"image"`, gives null.
            if (info != null && info.type == "image") {
                return info.url
            }
            return null
        }
    }
}
