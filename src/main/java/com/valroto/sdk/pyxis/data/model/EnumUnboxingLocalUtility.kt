/*
 * Holds stateless helpers for string concatenation, Kotlin null checks, small integer arithmetic,
 * and mapping integer codes to enum positions and names. No function reads or writes shared state,
 * so calls can come in any order. Each code mapping accepts only a small range. Depending on the
 * function, input outside that range either throws or falls back to a fixed value.
 */
package com.valroto.sdk.pyxis.data.model

import androidx.datastore.preferences.core.Preferences
import com.google.android.gms.internal.ads.zzgqx
import com.google.android.gms.measurement.internal.zzgu
import com.google.android.gms.measurement.internal.zzic
import kotlin.jvm.internal.Intrinsics
import kotlin.reflect.KClass
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.Flags
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

abstract class EnumUnboxingLocalUtility() {
    public companion object {
        public fun appendBuilder(str: String, sb: StringBuilder): String {
            // Casting to Any selects the Object overload, so the builder's current text is
            // appended after str: "a" with a builder holding "b" gives "ab".
            return StringBuilder(str).append(sb as Any).toString()
        }

        public fun concatObjects(obj1: Any?, obj2: Any?): String {
            // String concatenation renders each argument in its string form, so a null argument
            // becomes the text "null": (null, 5) gives "null5".
            return "" + obj1 + obj2
        }

        public fun concatWithKey(action: String, key: Preferences.Key<*>?, packageName: String, threadName: String): String {
            // The parts are joined with no separator, and a null key is appended as the text
            // "null".
            return StringBuilder(action).append(key).append(packageName).append(threadName).toString()
        }

        public fun getBooleanFlag(booleanFlagField: Flags.BooleanFlagField, schemaId: Int, name: String): Boolean {
            val flag = booleanFlagField.get(schemaId)
            // Throws NullPointerException, labelled with name, when the flag lookup yields null;
            // otherwise the flag is returned unchanged.
            Intrinsics.checkNotNullExpressionValue(flag, name)
            return flag
        }

        public fun getDoubledQuotientPlus(dimension: Int, minRatio: Int, tagSizeInBytes: Int): Int {
            // Integer division truncates, and a minRatio of 0 throws ArithmeticException. For
            // example, dimension 10, minRatio 3 and tagSizeInBytes 16 give 3 + 3 + 16 = 22.
            val strutLength: Int = (dimension / minRatio)
            return (strutLength + strutLength + tagSizeInBytes)
        }

        public fun addComputedSize(value: Int, first: Int, second: Int): Int {
            return zzgqx.zzA(value) + first + second
        }

        public fun getEnumOrdinal(enumSize: Int): Int {
            // Codes 1 to 5 map to 0 to 4, so 3 gives 2. A value of 6 reaches the
            // IllegalArgumentException below, and any other value throws NullPointerException.
            if ((enumSize != 6)) {
                return when {
                    (enumSize == 1) -> 0

                    (enumSize == 2) -> 1

                    (enumSize == 3) -> 2

                    (enumSize == 4) -> 3

                    (enumSize == 5) -> 4

                    (enumSize == 6) -> -1

                    else -> throw NullPointerException()
                }
            }
            throw IllegalArgumentException("Can't get the number of an unknown enum value.")
        }

        public fun getEnumValue(enumAsInt: Int): Int {
            // Shifts codes 0 to 4 up by one, so 2 gives 3; any other value returns 0.
            return if ((enumAsInt != 0)) {
                if ((enumAsInt == 1)) {
                    2
                } else if ((enumAsInt == 2)) {
                    3
                } else if ((enumAsInt == 3)) {
                    4
                } else {
                    if ((enumAsInt == 4)) {
                        5
                    } else {
                        0
                    }
                }
            } else {
                1
            }
        }

        public fun getKotlinClassForScope(scope: Scope?, parameterName: String, params: ParametersHolder?, classQualifier: String, javaClass: Class<*>): KClass<*> {
            // Each check throws, using the given name as the parameter label, if its argument is
            // null; only after both pass is the Java class converted to its KClass.
            Intrinsics.checkNotNullParameter(scope, parameterName)
            Intrinsics.checkNotNullParameter(params, classQualifier)
            return javaClass.kotlin
        }

        public fun creativeTypeToString(enumAsInt: Int): String {
            // Codes 1 to 3 name creative types; any other code throws NullPointerException, unlike
            // in stringValueOf.
            return if ((enumAsInt == 1)) {
                "htmlDisplay"
            } else if ((enumAsInt == 2)) {
                "nativeDisplay"
            } else if ((enumAsInt == 3)) {
                "video"
            } else {
                throw NullPointerException()
            }
        }

        public fun impressionTypeToString(enumAsInt: Int): String {
            // Codes 1 to 4 name impression types, and anything else throws NullPointerException.
            return if ((enumAsInt == 1)) {
                "beginToRender"
            } else if ((enumAsInt == 2)) {
                "definedByJavascript"
            } else if ((enumAsInt == 3)) {
                "onePixel"
            } else if ((enumAsInt == 4)) {
                "unspecified"
            } else {
                throw NullPointerException()
            }
        }

        public fun logToMeasurement(measurement: zzic, s: String) {
            // The logger taken from zzi is passed to zzic.zzP before its zzd.zza receives s.
            val logger: zzgu = measurement.zzi
            zzic.zzP(logger)
            logger.zzd.zza(s)
        }

        public fun stringValueOf(enumAsInt: Int): String {
            // Uses the same codes as creativeTypeToString in upper case, but an unknown code
            // yields the string "null" instead of throwing.
            return if ((enumAsInt == 1)) {
                "HTML_DISPLAY"
            } else if ((enumAsInt == 2)) {
                "NATIVE_DISPLAY"
            } else if ((enumAsInt == 3)) {
                "VIDEO"
            } else {
                "null"
            }
        }
    }
}
