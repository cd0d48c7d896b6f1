/*
 * A Moshi adapter whose behaviour is fixed by the constructor id. With id 0, fromJson turns any
 * JSON value into Kotlin strings, numbers, booleans, maps and lists, recursing through nested
 * objects and arrays. With any other id, fromJson passes non-empty strings to parseDate. parseDate
 * walks an index through the text one field at a time and builds the result in a strict
 * GregorianCalendar. toJson writes raw values for id 0 and a UTC string with milliseconds
 * otherwise.
 */
package com.valroto.fts.mobile.network.adapters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone
import kotlin.math.pow

/**
 * Adapter id 0 reads and writes arbitrary JSON values; any other id handles RFC 3339 dates.
 */
class AnyJsonAdapter(id: Int) : JsonAdapter<Any?>() {
    companion object {
        @JvmField
        val INSTANCE: AnyJsonAdapter = AnyJsonAdapter(0)
    }

    /**
     * Read on every fromJson and toJson call to pick the branch; it is set once at construction.
     */
    private val classId: Int = id

    override fun fromJson(reader: JsonReader): Any? {
        var temp: Double
        return when (classId) {
            0 -> {
                when (reader.peek()) {
                    JsonReader.Token.STRING -> reader.nextString()
                    JsonReader.Token.NUMBER -> {
                        temp = reader.nextDouble()
                        // Whole numbers inside Int range become Int and the rest stay Double: 3.0
                        // gives 3, while 3.5 and 3e10 stay Double.
                        if (temp % 1.0 == 0.0 && temp in 1.0 * Int.MIN_VALUE..1.0 * Int.MAX_VALUE) {
                            temp.toInt()
                        } else {
                            temp
                        }
                    }
                    JsonReader.Token.BOOLEAN -> reader.nextBoolean()
                    JsonReader.Token.NULL -> reader.nextNull<Any>()
                    JsonReader.Token.BEGIN_OBJECT -> {
                        val map = mutableMapOf<String, Any?>()
                        reader.beginObject()
                        while (reader.hasNext()) {
                            // Each member value is read by recursing into fromJson, so nesting of
                            // any depth becomes nested maps and lists.
                            map[reader.nextName()] = fromJson(reader)
                        }
                        reader.endObject()
                        map
                    }
                    JsonReader.Token.BEGIN_ARRAY -> {
                        val list = mutableListOf<Any?>()
                        reader.beginArray()
                        while (reader.hasNext()) {
                            list.add(fromJson(reader))
                        }
                        reader.endArray()
                        list
                    }
                    else -> {
                        reader.skipValue()
                        null
                    }
                }
            }
            else -> {
                val jsonType: JsonReader.Token = reader.peek()
                if (jsonType == JsonReader.Token.NULL) {
                    reader.nextNull<Date>()
                } else {
                    val date = reader.nextString()
                    // JSON null and the empty string both give null; any other string must parse
                    // as a date.
                    if (date.isEmpty()) null else parseDate(date)
                }
            }
        }
    }

    /**
     * Each field starts at a fixed distance from the previous one, and an optional separator
     * shifts the next start by one, so both extended and basic forms are read. For
     * 2021-03-04T05:06:07.123+01:00, the hyphen at index 4 sets offset to 5, the month is read
     * from 5 to 7, dayStart becomes 8 and the T sits at 10.
     */
    private fun parseDate(date: String): Date {
        var timezone: TimeZone = Iso8601Utils.TIMEZONE_Z
        try {
            var offset = 4
            val year = Iso8601Utils.parseInt(0, date, 4)
            if (Iso8601Utils.checkOffset('-', 4, date)) {
                offset = 5
            }
            var dayStart = offset + 2
            val month = Iso8601Utils.parseInt(offset, date, dayStart)
            if (Iso8601Utils.checkOffset('-', dayStart, date)) {
                dayStart = offset + 3
            }
            var position = dayStart + 2
            val day = Iso8601Utils.parseInt(dayStart, date, position)
            val hasTime = Iso8601Utils.checkOffset('T', position, date)
            // A bare date such as 20210304 ends at position 8 with no T and returns midnight in
            // the default time zone. A date followed by other text falls through with zero time
            // and then needs a zone indicator.
            if (!hasTime && date.length <= position) {
                return GregorianCalendar(year, month - 1, day).time
            }
            var hour = 0
            var minutes = 0
            var seconds = 0
            var milliseconds = 0
            if (hasTime) {
                var minutesStart = dayStart + 5
                // The hour starts three characters after dayStart, past the two day digits and the
                // T; in the example it is read from 11 to 13.
                hour = Iso8601Utils.parseInt(dayStart + 3, date, minutesStart)
                if (Iso8601Utils.checkOffset(':', minutesStart, date)) {
                    minutesStart = dayStart + 6
                }
                var secondsStart = minutesStart + 2
                minutes = Iso8601Utils.parseInt(minutesStart, date, secondsStart)
                if (Iso8601Utils.checkOffset(':', secondsStart, date)) {
                    secondsStart = minutesStart + 3
                }
                position = secondsStart
                // Seconds are optional: if Z or a sign follows the minutes, position stays at
                // secondsStart and that character is read as the zone.
                if (date.length > secondsStart) {
                    val c = date[secondsStart]
                    if (c != 'Z' && c != '+' && c != '-') {
                        position = secondsStart + 2
                        seconds = Iso8601Utils.parseInt(secondsStart, date, position)
                        // Leap seconds are clamped to 59
                        if (seconds > 59 && seconds < 63) {
                            seconds = 59
                        }
                        if (Iso8601Utils.checkOffset('.', position, date)) {
                            val fractionStart = secondsStart + 3
                            position = secondsStart + 4
                            // Scanning starts one past the first fraction digit and covers every
                            // following digit, so position lands where the zone indicator should
                            // begin.
                            while (position < date.length && date[position] in '0'..'9') {
                                position++
                            }
                            // Only the first three fraction digits are used
                            val fractionEnd = minOf(position, secondsStart + 6)
                            val fraction = Iso8601Utils.parseInt(fractionStart, date, fractionEnd)
                            // Scales the kept digits to milliseconds: .5 gives 5 times 10^2, which
                            // is 500, while .123456 keeps 123 times 10^0, which is 123.
                            milliseconds = (10.0.pow(3 - (fractionEnd - fractionStart)) * fraction).toInt()
                        }
                    }
                }
            }
            // A timestamp with a time part must carry a zone; this error is wrapped below as
            // JsonDataException.
            if (date.length <= position) {
                throw IllegalArgumentException("No time zone indicator")
            }
            val timezoneIndicator = date[position]
            if (timezoneIndicator != 'Z') {
                if (timezoneIndicator != '+' && timezoneIndicator != '-') {
                    throw IndexOutOfBoundsException("Invalid time zone indicator '$timezoneIndicator'")
                }
                val timezoneOffset = date.substring(position)
                // Zero offsets keep UTC; any other offset is looked up as a GMT-prefixed id such
                // as GMT+01:00.
                if (timezoneOffset != "+0000" && timezoneOffset != "+00:00") {
                    val timezoneId = "GMT$timezoneOffset"
                    timezone = TimeZone.getTimeZone(timezoneId)
                    val actualTimezoneId = timezone.id
                    // TimeZone.getTimeZone falls back to GMT for ids it cannot parse, so any
                    // resolved id that differs from the request is rejected. The comparison
                    // ignores colons, so GMT+0100 resolving to GMT+01:00 still passes.
                    if (actualTimezoneId != timezoneId && actualTimezoneId.replace(":", "") != timezoneId) {
                        throw IndexOutOfBoundsException(
                            "Mismatching time zone indicator: $timezoneId given, resolves to ${timezone.id}"
                        )
                    }
                }
            }
            val calendar = GregorianCalendar(timezone)
            // Strict mode makes out-of-range fields, such as month 13 or day 30 in February, throw
            // IllegalArgumentException when the time is computed, and the catch below wraps that
            // exception.
            calendar.isLenient = false
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, month - 1)
            calendar.set(Calendar.DAY_OF_MONTH, day)
            calendar.set(Calendar.HOUR_OF_DAY, hour)
            calendar.set(Calendar.MINUTE, minutes)
            calendar.set(Calendar.SECOND, seconds)
            calendar.set(Calendar.MILLISECOND, milliseconds)
            return calendar.time
        } catch (e: IllegalArgumentException) {
            throw JsonDataException("Not an RFC 3339 date: $date", e)
        } catch (e: IndexOutOfBoundsException) {
            throw JsonDataException("Not an RFC 3339 date: $date", e)
        }
    }

    override fun toJson(writer: JsonWriter, value: Any?) {
        when (classId) {
            0 -> writer.jsonValue(value)
            else -> {
                // A non-null value that is not a Date fails this cast with ClassCastException.
                val date = value as Date?
                if (date == null) {
                    writer.nullValue()
                } else {
                    // Output is always UTC with three millisecond digits: 05:06:07.123 at +01:00
                    // is written as 04:06:07.123Z.
                    val calendar: Calendar = GregorianCalendar(Iso8601Utils.TIMEZONE_Z, Locale.US)
                    calendar.time = date
                    val builder = StringBuilder(24)
                    Iso8601Utils.padInt(builder, calendar.get(Calendar.YEAR), 4)
                    builder.append('-')
                    Iso8601Utils.padInt(builder, calendar.get(Calendar.MONTH) + 1, 2)
                    builder.append('-')
                    Iso8601Utils.padInt(builder, calendar.get(Calendar.DAY_OF_MONTH), 2)
                    builder.append('T')
                    Iso8601Utils.padInt(builder, calendar.get(Calendar.HOUR_OF_DAY), 2)
                    builder.append(':')
                    Iso8601Utils.padInt(builder, calendar.get(Calendar.MINUTE), 2)
                    builder.append(':')
                    Iso8601Utils.padInt(builder, calendar.get(Calendar.SECOND), 2)
                    builder.append('.')
                    Iso8601Utils.padInt(builder, calendar.get(Calendar.MILLISECOND), 3)
                    writer.value(builder.append('Z').toString())
                }
            }
        }
    }
}
