/*
 * Gathers unrelated helpers behind one abstract class: its abstract members are hooks for
 * compare-and-set updates on a future's value, waiter chain and listener chain and for callbacks
 * while a child view is dragged, and its companion object holds static functions. The companion
 * functions form loose groups: Compose UI pieces (expandable text, embedded web views, video
 * player wrappers, a settings screen, a pager fling behavior), JSON-to-model parsers that rewrap
 * parse failures as JsonParseException, a vector path-data parser, a PCM volume ramp and small
 * converters. The path parser runs createNodesFromPathData, which calls nextStart to cut command
 * segments and getFloats to read numbers; getFloats drives extract through one reused
 * ExtractFloatResult per segment. The web view functions share the caller-owned embed cache map,
 * which EmbedWebView reads and may overwrite before passing it on.
 */
package androidx.media3.ui

import android.app.Activity
import android.content.Context
import android.os.BadParcelableException
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.animation.core.`AnimationEndReason$EnumUnboxingSharedUtility`
import androidx.compose.animation.core.spring
import androidx.compose.animation.rememberSplineBasedDecay
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.snapping.SnapFlingBehavior
import androidx.compose.foundation.gestures.snapping.SnapLayoutInfoProvider
import androidx.compose.foundation.gestures.snapping.calculateFinalSnappingBound
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.DefaultPagerState
import androidx.compose.foundation.pager.PagerSnapDistanceMaxPages
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.node.requireLayoutNode
import androidx.compose.ui.node.requireOwner
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.FoxLocalPlayerView
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.graphics.PathParser.PathDataNode
import androidx.core.os.HandlerCompat
import androidx.core.text.TextUtilsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.media3.common.util.Util
import androidx.room.Room
import androidx.room.util.HtmlWebView
import com.adobe.marketing.mobile.internal.util.FileUtils
import com.appsflyer.`AppsFlyerConsent$$ExternalSyntheticOutline0`
import com.datadog.android.rum.model.ActionEvent
import com.datadog.android.rum.model.ErrorEvent
import com.datadog.android.rum.model.ResourceEvent
import com.datadog.android.rum.model.ViewEvent
import com.datadog.android.telemetry.model.TelemetryDebugEvent
import com.valroto.fts.mobile.android.data.ApiState
import com.valroto.fts.mobile.android.ui.common.LocalAnalyticsEventHandler
import com.valroto.fts.mobile.android.ui.common.LocalDarkThemeEnabled
import com.valroto.fts.mobile.android.ui.common.LocalLoggingProvider
import com.valroto.fts.mobile.android.ui.common.LocalPlayerBottomSheetExpanded
import com.valroto.fts.mobile.android.ui.common.LocalPlayerProvider
import com.valroto.fts.mobile.android.ui.common.article.tools.EmbedTools
import com.valroto.fts.mobile.android.ui.common.article.tools.WebViewCache
import com.valroto.fts.mobile.android.ui.screens.SettingsBar
import com.valroto.fts.mobile.android.ui.screens.SettingsContent
import com.valroto.fts.mobile.android.ui.theme.LocalFoxColors
import com.valroto.fts.mobile.android.ui.theme.LocalFoxDimensions
import com.valroto.fts.mobile.android.ui.theme.LocalFoxShapes
import com.valroto.fts.mobile.android.ui.viewmodels.SettingsViewModel
import com.valroto.fts.mobile.android.ui.viewmodels.feed.LiveVideoData
import com.valroto.fts.mobile.player.model.PlaybackData
import com.google.android.gms.cast.zzaw
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.play.core.review.ReviewException
import com.google.common.base.Predicates
import com.google.common.util.concurrent.AbstractFuture
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.urbanairship.android.layout.property.ButtonClickBehaviorType
import com.urbanairship.json.JsonException
import com.urbanairship.json.JsonList
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays
import java.util.Locale
import java.util.concurrent.Callable
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

/**
 * Subclasses supply every abstract member; the companion object below is reached statically and
 * needs no instance.
 */
abstract class HtmlUtils {
    /**
     * The first seven abstract members take the future or waiter node to act on as their first
     * argument; the three cas members return a Boolean result that callers must check, while
     * putThread and putNext return nothing.
     */
    abstract fun gasWaiters(future: AbstractFuture<*>?): AbstractFuture.Waiter?

    abstract fun gasListeners(future: AbstractFuture<*>?): AbstractFuture.Listener?

    abstract fun casValue(
        future: AbstractFuture<*>?,
        expect: Any?,
        update: Any?,
    ): Boolean

    abstract fun casListeners(
        future: AbstractFuture<*>?,
        expect: AbstractFuture.Listener?,
        update: AbstractFuture.Listener?,
    ): Boolean

    abstract fun casWaiters(
        future: AbstractFuture<*>?,
        expect: AbstractFuture.Waiter?,
        update: AbstractFuture.Waiter?,
    ): Boolean

    abstract fun putThread(
        waiter: AbstractFuture.Waiter?,
        update: Thread?,
    )

    abstract fun putNext(
        waiter: AbstractFuture.Waiter?,
        update: AbstractFuture.Waiter?,
    )

    /**
     * Does nothing by default, so a subclass only overrides it when it must react to a capture.
     */
    open fun onViewCaptured(
        capturedChild: View?,
        activePointerId: Int,
    ) {
    }

    /**
     * Returns 0 unless overridden; unlike the horizontal variant it takes no child argument.
     */
    open fun getViewVerticalDragRange(): Int = 0

    /**
     * Returns 0 unless overridden, whatever child is passed.
     */
    open fun getViewHorizontalDragRange(child: View?): Int = 0

    /**
     * Subclasses map a proposed top coordinate for the child to the value actually used.
     */
    abstract fun clampViewPositionVertical(
        child: View?,
        top: Int,
    ): Int

    /**
     * Subclasses map a proposed left coordinate for the child to the value actually used.
     */
    abstract fun clampViewPositionHorizontal(
        child: View?,
        left: Int,
    ): Int

    /**
     * Subclasses return whether the given child may be captured for the given pointer.
     */
    abstract fun tryCaptureView(
        child: View?,
        activePointerId: Int,
    ): Boolean

    /**
     * Receives the new drag state as an Int code defined by the caller.
     */
    abstract fun onViewDragStateChanged(state: Int)

    /**
     * Receives the changed child together with its new left and top coordinates.
     */
    abstract fun onViewPositionChanged(
        changedView: View?,
        left: Int,
        top: Int,
    )

    /**
     * Receives the released child with its horizontal and vertical velocities.
     */
    abstract fun onViewReleased(
        releasedChild: View?,
        xvel: Float,
        yvel: Float,
    )

    companion object {
        // Maps each Thread.State constant to a lowercase name, keeping the underscore in
        // timed_waiting; the when has no else branch, so it relies on covering every constant of
        // the enum.
        @JvmStatic
        fun Thread.State.asString(): String =
            when (this) {
                Thread.State.NEW -> "new"
                Thread.State.BLOCKED -> "blocked"
                Thread.State.RUNNABLE -> "runnable"
                Thread.State.TERMINATED -> "terminated"
                Thread.State.TIMED_WAITING -> "timed_waiting"
                Thread.State.WAITING -> "waiting"
            }

        @Suppress("SameParameterValue")
        @JvmStatic
        @Composable
        fun ExpandableText(
            text: String,
            colorPrimary: Color,
            style: TextStyle,
            overflowIndicatorText: String,
            colorOnPrimary: Color,
            canExpand: Boolean,
            visibleLinesCount: Int,
            onExpand: () -> Unit,
            modifier: Modifier = Modifier,
        ) {
            // Holds the shortened text, or null to show the full text; keying on text discards a
            // cut made for earlier text.
            var textLayoutState by remember(text) { mutableStateOf<String?>(null) }
            // Written from onTextLayout on every layout, so each relayout gives the effect a new
            // result and restarts it.
            val textLayoutResultState = remember(text) { mutableStateOf<TextLayoutResult?>(null) }
            // Measured size of the indicator text, written from its own onTextLayout; it is needed
            // before the indicator can be clamped inside the width.
            var buttonIntSize by remember { mutableStateOf<IntSize?>(null) }
            // Stays null until the second pass places the indicator; while null the indicator is
            // drawn fully transparent at its default spot.
            var buttonOffset by remember(text) { mutableStateOf<Offset?>(null) }
            val textLayoutResult = textLayoutResultState.value
            val buttonSize = buttonIntSize
            val showMoreOffset = buttonOffset
            // Restarts whenever the text, the expand flag, a new layout result or the indicator
            // size changes, which is what moves the logic from the cutting pass to the placing
            // pass.
            LaunchedEffect(text, canExpand, textLayoutResult, buttonSize) {
                val layoutResult = textLayoutResult ?: return@LaunchedEffect
                // An expanded text needs neither cutting nor an indicator position.
                if (canExpand) {
                    return@LaunchedEffect
                }

                // Overflow means the current layout still holds more than the allowed lines, so
                // the text must be cut first.
                if (layoutResult.hasVisualOverflow) {
                    // Shortens the text so the overflow indicator fits on the last visible line
                    val lastCharIndex = layoutResult.getLineEnd(visibleLinesCount - 1)
                    // The room reserved is the length of this literal, 13 characters, whatever
                    // overflowIndicatorText holds.
                    val showMoreString = "... Show More"
                    val adjustedText =
                        text
                            .substring(startIndex = 0, endIndex = lastCharIndex)
                            .dropLast(showMoreString.length)
                            .dropLastWhile { it == ' ' || it == '.' }

                    // Setting the cut text recomposes the Text, produces a new layout result and
                    // so reruns this effect for the placing branch.
                    textLayoutState = adjustedText
                } else if (textLayoutState != null) {
                    // Places the overflow indicator after the last character of the shortened text
                    val buttonIntSizeValue = buttonSize ?: return@LaunchedEffect
                    // Index of the last laid-out line, which after the cut is where the indicator
                    // belongs.
                    val lastLine = layoutResult.lineCount - 1
                    // The cursor rectangle at the line's end offset gives the x position just
                    // after the last character.
                    val lastCharBounds = layoutResult.getCursorRect(layoutResult.getLineEnd(lastLine))
                    // Largest x that keeps the indicator inside the text width. Example: width 300
                    // and indicator width 80 give 220, so a last character ending at 250 puts the
                    // indicator at x 220.
                    val maxOffsetX = (layoutResult.size.width - buttonIntSizeValue.width).toFloat()
                    buttonOffset =
                        Offset(
                            x = lastCharBounds.left.coerceAtMost(maxOffsetX),
                            y = layoutResult.getLineTop(lastLine),
                        )
                }
            }
            Box(modifier = modifier) {
                // Shows the cut text when one exists; maxLines is unlimited when expanded so
                // nothing is clipped.
                Text(
                    text = textLayoutState ?: text,
                    color = colorPrimary,
                    maxLines = if (canExpand) Int.MAX_VALUE else visibleLinesCount,
                    overflow = TextOverflow.Ellipsis,
                    onTextLayout = { textLayoutResult ->
                        textLayoutResultState.value = textLayoutResult
                    },
                    style = style,
                )
                // The indicator exists only in the collapsed state; it is laid over the text
                // inside the same Box.
                if (!canExpand) {
                    // The leading dots use the primary color and the indicator text uses
                    // colorOnPrimary, each as a span style taken from the given style.
                    val showMoreText =
                        buildAnnotatedString {
                            withStyle(
                                style = style.copy(color = colorPrimary).toSpanStyle(),
                            ) {
                                append("... ")
                            }
                            withStyle(style = style.copy(color = colorOnPrimary).toSpanStyle()) {
                                append(overflowIndicatorText)
                            }
                        }
                    // Its onTextLayout feeds buttonIntSize, which the placing branch of the effect
                    // waits for.
                    Text(
                        text = showMoreText,
                        modifier =
                            Modifier
                                .testTag(
                                    tag = (if (showMoreOffset != null) "show_more_visible" else "show_more_invisible") + text,
                                ).then(
                                    showMoreOffset?.let { offset ->
                                        Modifier
                                            .offset { IntOffset(offset.x.toInt(), offset.y.toInt()) }
                                    } ?: Modifier,
                                ).clickable {
                                    // Clears the cut text before onExpand so the full text is
                                    // shown once the caller switches canExpand to true.
                                    textLayoutState = null
                                    onExpand()
                                }.alpha(if (showMoreOffset == null) 0f else 1f),
                        color = colorOnPrimary,
                        onTextLayout = {
                            buttonIntSize = it.size
                        },
                        style = style,
                    )
                }
            }
        }

        // Hashes a map into a 32-bit FNV-1a value returned as a non-negative Long. The map is
        // flattened, then either every key in sorted order or only the sorted includeKeys are
        // written as key:value pairs joined with no separator between pairs, for example a:1b:2,
        // and the bytes of that string are hashed. A null map returns -1, and a map whose kept
        // values are all null or empty returns 0.
        @Suppress("MagicNumber", "SameParameterValue")
        @JvmStatic
        fun convertMapToFnv1aHash(
            dataMap: Map<String, Any?>?,
            includeKeys: Array<String>?,
        ): Long {
            if (dataMap == null) {
                return -1
            }

            // Keys are looked up in the flattened map, so includeKeys must use the key form that
            // flattening produces.
            val dataMapFlattened = FileUtils.flattening("", dataMap)
            val keyValueBuilder = StringBuilder()
            // == null -> include all keys
            if (includeKeys == null || includeKeys.isEmpty()) {
                // Sorting makes the hash independent of the map's iteration order.
                for (entry in dataMapFlattened.toSortedMap()) {
                    // Null values and empty strings are skipped, so a map holding a key with an
                    // empty string value hashes the same as one without that key.
                    if (entry.value == null ||
                        (entry.value is String && (entry.value as String).isEmpty())
                    ) {
                        continue
                    }
                    keyValueBuilder.append(entry.key).append(":").append(entry.value.toString())
                }
            } else {
                // Sorting a copy leaves the caller's array order untouched.
                val includeKeysCopy = Arrays.copyOf(includeKeys, includeKeys.size)
                Arrays.sort(includeKeysCopy)
                for (key in includeKeysCopy) {
                    // An empty key in includeKeys is ignored rather than looked up.
                    if (key.isEmpty()) {
                        continue
                    }
                    // Keys missing from the flattened map read as null and are skipped like null
                    // values.
                    if (dataMapFlattened[key] == null ||
                        (dataMapFlattened[key] is String && (dataMapFlattened[key] as String).isEmpty())
                    ) {
                        continue
                    }
                    keyValueBuilder.append(key).append(":").append(dataMapFlattened[key].toString())
                }
            }

            // Only the string's bytes are hashed, in the platform default charset of toByteArray.
            val string = keyValueBuilder.toString()
            // check the builder has value(s)
            var hash = if (string.trim { it <= ' ' }.isNotEmpty()) -0x7ee3623b else 0

            for (b in string.toByteArray()) {
                // Masks the signed byte to 0..255 before mixing, so a byte of -1 is XORed in as
                // 255.
                val signedToUnsigned = b.toInt() and 0xFF

                hash = hash xor signedToUnsigned
                // Int multiplication wraps modulo 2^32, keeping the hash within 32 bits.
                hash *= 0x01000193
            }

            // The hex form of an Int is its unsigned 32-bit form, so a negative hash such as -1
            // becomes ffffffff and then 4294967295 as a Long.
            return Integer.toHexString(hash).toLong(16)
        }

        // Returns true when current equals other, or when current is one pair of parentheses
        // around the whole value and its trimmed inside equals other. Example: "( 'a' )" against
        // "'a'" gives true, while "(a)(b)" gives false because its first pair closes before the
        // end. Only one outer pair is removed, so "((x))" matches "(x)" but not "x". An empty
        // current is true only when other is also empty, which the first equality check handles.
        @Suppress("NestedBlockDepth")
        @JvmStatic
        fun defaultValueEquals(
            current: String,
            other: String?,
        ): Boolean {
            if (current == other) return true
            // An empty current cannot be wrapped, and the equality case has already been handled
            // above.
            if (current.isEmpty()) return false

            var indexCount = 0
            var bracketCount = 0
            while (indexCount < current.length) {
                val char = current[indexCount]
                // Any value whose first character is not an opening parenthesis cannot be a single
                // wrapped value.
                val firstBracket = indexCount == 0 && char != '('
                if (firstBracket) return false

                if (char == '(') {
                    bracketCount++
                } else if (char == ')') {
                    bracketCount--
                    val lastBracket = indexCount != current.lastIndex
                    if (bracketCount == 0 && lastBracket) return false
                }
                indexCount++
            }

            // A non-zero count means unbalanced parentheses, which never match.
            return if (bracketCount == 0) {
                // Strips exactly the first and last characters, which the loop has shown to be the
                // outer pair.
                val removedBrackets = current.substring(1, current.length - 1)
                removedBrackets.trim() == other
            } else {
                false
            }
        }

        @JvmStatic
        fun ensureClassLoader(bundle: Bundle?) {
            if (bundle != null) {
                bundle.setClassLoader(HtmlUtils::class.java.classLoader)
            }
        }

        @JvmStatic
        fun unparcelWithClassLoader(bundle: Bundle?): Bundle? {
            if (bundle == null) {
                return null
            }
            ensureClassLoader(bundle)
            return try {
                // Forces the bundle to unparcel its contents
                bundle.isEmpty()
                bundle
            } catch (e: BadParcelableException) {
                // The failure is logged and null is returned instead of rethrowing.
                Log.e("MediaSessionCompat", "Could not unparcel the data.")
                null
            }
        }

        @JvmStatic
        @Composable
        fun UrlWebView(
            cache: MutableMap<String, WebViewCache>,
            url: String,
            height: Dp,
            openFullScreenWebView: (String) -> Unit,
        ) {
            // Converts the Dp height to pixels for the view's layout params, truncating the
            // fraction; 500 dp at density 2.0 gives 1000 px.
            val heightInPx = with(LocalDensity.current) { height.toPx() }.toInt()
            val modifierWithHeight =
                Modifier
                    .height(height)
            // The factory runs once when the view is created, so url and height are applied at
            // creation only, as there is no update block.
            AndroidView(
                factory = { context ->
                    WebView(context).apply {
                        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightInPx)
                        loadUrl(url)
                    }
                },
                modifier = modifierWithHeight,
            )
        }

        @Suppress("MagicNumber")
        @JvmStatic
        fun copyOfRange(
            original: FloatArray,
            end: Int,
        ): FloatArray {
            if (end < 0) {
                throw java.lang.IllegalArgumentException()
            }
            val originalSize = original.size
            if (originalSize < 0) {
                throw java.lang.ArrayIndexOutOfBoundsException()
            }
            val copyLength = min(end, originalSize)
            val result = FloatArray(end)
            System.arraycopy(original, 0, result, 0, copyLength)
            return result
        }

        @Suppress("MagicNumber")
        @JvmStatic
        fun createNodesFromPathData(pathData: String): Array<PathDataNode> {
            val list = ArrayList<PathDataNode>()
            var start = 0
            // Starting one past start skips the current command letter so nextStart finds the
            // following one.
            var end = 1
            while (end < pathData.length) {
                // move to next non whitespace character
                end = nextStart(pathData, end)

                // Trimming drops separators before the next command, and whitespace-only segments
                // are skipped.
                val s = pathData.substring(start, end).trim { it <= ' ' }
                if (s.isNotEmpty()) {
                    val `val` = getFloats(s)
                    addNode(list, s[0], `val`)
                }

                // The next segment starts at the command letter just found, and end moves past it.
                start = end
                end++
            }
            // Handles a final command with no numbers, such as a trailing z; when the string ends
            // in a number, start equals the length and nothing is added. Example: in "M1,2L3,4z"
            // the loop ends with start 8 and end 9, so z is added here.
            if (end - start == 1 && start < pathData.length) {
                addNode(list, pathData[start], floatArrayOf())
            }
            return list.toTypedArray()
        }

        @JvmStatic
        @Suppress("MagicNumber")
        private fun getFloats(s: String): FloatArray {
            if (s[0] == 'z' || s[0] == 'Z') {
                return floatArrayOf()
            }
            try {
                // One slot per character is an upper bound on how many numbers the segment can
                // hold; copyOfRange trims it to count at the end.
                val results = FloatArray(s.length)
                var count = 0
                // Position 0 holds the command letter, so scanning starts at 1.
                var startPosition = 1
                var endPosition: Int
                val result = ExtractFloatResult()
                val totalLength = s.length

                // The startPosition should always be the first character of the
                // current number, and endPosition is the character after the current
                // number.
                while (startPosition < totalLength) {
                    // Fills the shared result with where this number ends and whether a sign or
                    // dot ended it.
                    extract(s, startPosition, result)
                    endPosition = result.endPosition

                    // An empty span, as when two separators are adjacent, produces no number.
                    if (startPosition < endPosition) {
                        results[count++] =
                            s.substring(startPosition, endPosition).toFloat()
                    }

                    // A number ended by a separator skips that separator, while one ended by a
                    // minus or a second dot keeps that character as the start of the next number.
                    startPosition =
                        if (result.endWithNegOrDot) {
                            // Keep the '-' or '.' sign with next number.
                            endPosition
                        } else {
                            endPosition + 1
                        }
                }
                return copyOfRange(results, count)
            } catch (e: NumberFormatException) {
                // A malformed number is rethrown as a RuntimeException that quotes the whole
                // segment.
                throw RuntimeException("error in parsing \"$s\"", e)
            }
        }

        @Suppress("MagicNumber")
        @JvmStatic
        @Throws(RuntimeException::class)
        private fun addNode(
            list: ArrayList<PathDataNode>,
            cmd: Char,
            `val`: FloatArray,
        ) {
            list.add(PathDataNode(cmd, `val`))
        }

        @JvmStatic
        private fun nextStart(
            s: String,
            end: Int,
        ): Int {
            var i = end
            var c: Char
            while (i < s.length) {
                c = s[i]
                // Note that 'e' or 'E' are not valid path commands, but could be
                // used for floating point numbers' scientific notation.
                // Therefore, when searching for next command, we should ignore 'e'
                // and 'E'.
                if ((((c - 'A') * (c - 'Z') <= 0) || ((c - 'a') * (c - 'z') <= 0)) &&
                    c != 'e' && c != 'E'
                ) {
                    return i
                }
                i++
            }
            return i
        }

        @JvmStatic
        @Suppress("MagicNumber")
        private fun extract(
            s: String,
            start: Int,
            result: ExtractFloatResult,
        ) {
            // Now looking for ' ', ',', '.' or '-' from the start.
            var currentIndex = start
            var endWithNegOrDot = false
            var isExponential = false
            var sawDot = false
            loop@ while (currentIndex < s.length) {
                val currentChar = s[currentIndex]
                // Only the character right after an exponent marker may be a sign
                val isPrevExponential = isExponential
                isExponential = false
                when (currentChar) {
                    ' ', ',' -> break@loop
                    'e', 'E' -> isExponential = true
                    '-' ->
                        if (currentIndex != start && !isPrevExponential) {
                            endWithNegOrDot = true
                            break@loop
                        }

                    '.' ->
                        if (!sawDot) {
                            sawDot = true
                        } else {
                            endWithNegOrDot = true
                            break@loop
                        }
                }
                currentIndex++
            }
            // When the first character is a separator, the end equals the start and the caller
            // reads no number.
            result.endPosition = currentIndex
            result.endWithNegOrDot = endWithNegOrDot
        }

        @JvmStatic
        fun deepCopyNodes(source: Array<PathDataNode>): Array<PathDataNode> {
            val copy = arrayOfNulls<PathDataNode>(source.size)
            for (i in source.indices) {
                copy[i] = PathDataNode(source[i])
            }
            // Every index was assigned in the loop, so requireNoNulls only narrows the element
            // type here.
            return copy.requireNoNulls()
        }

        @JvmStatic
        @Composable
        fun flingBehavior(
            state: DefaultPagerState,
            snapPositionalThreshold: Float = 0.5f,
        ): SnapFlingBehavior {
            val pagerSnapDistance = PagerSnapDistanceMaxPages()
            val decayAnimationSpec = rememberSplineBasedDecay<Float>()
            val snapAnimationSpec = spring(stiffness = 400f, visibilityThreshold = 1f)
            // Rejects a threshold outside 0..1 with IllegalArgumentException on every composition,
            // before any remembered value is used.
            require(snapPositionalThreshold in 0f..1f) {
                "snapPositionalThreshold should be a number between 0 and 1. You've specified $snapPositionalThreshold"
            }
            val density = LocalDensity.current
            val layoutDirection = LocalLayoutDirection.current
            // The behavior is rebuilt only when one of the listed keys changes.
            return remember(state, decayAnimationSpec, snapAnimationSpec, pagerSnapDistance, density, layoutDirection) {
                val snapLayoutInfoProvider =
                    SnapLayoutInfoProvider(state, pagerSnapDistance) { flingVelocity, lowerBound, upperBound ->
                        calculateFinalSnappingBound(
                            state,
                            layoutDirection,
                            snapPositionalThreshold,
                            flingVelocity,
                            lowerBound,
                            upperBound,
                        )
                    }
                SnapFlingBehavior(snapLayoutInfoProvider, decayAnimationSpec, snapAnimationSpec)
            }
        }

        @JvmStatic
        fun fromJson(jsonString: String): Int {
            for (value in `AnimationEndReason$EnumUnboxingSharedUtility`.values(4)) {
                if (`AppsFlyerConsent$$ExternalSyntheticOutline0`.`getJsonValue$6`(value) == jsonString) {
                    return value
                }
            }
            throw NoSuchElementException("Array contains no element matching the predicate.")
        }

        @JvmStatic
        @Throws(JsonParseException::class)
        fun fromJsonObject(jsonObject: JsonObject): TelemetryDebugEvent.Application {
            try {
                val id = jsonObject.get("id").asString
                return TelemetryDebugEvent.Application(id)
            } catch (e: IllegalStateException) {
                throw JsonParseException("Unable to parse json into type Application", e)
            } catch (e: NumberFormatException) {
                throw JsonParseException("Unable to parse json into type Application", e)
            } catch (e: NullPointerException) {
                throw JsonParseException("Unable to parse json into type Application", e)
            }
        }

        @JvmStatic
        @Throws(JsonException::class)
        fun fromList(json: JsonList): List<ButtonClickBehaviorType> =
            if (json.list.isEmpty()) {
                emptyList()
            } else {
                json
                    .map { value ->
                        val string = value.optString()
                        ButtonClickBehaviorType.values().firstOrNull { it.value == string.lowercase(Locale.ROOT) }
                            ?: throw JsonException("Unknown ButtonClickBehaviorType value: $string")
                    }.sorted()
            }

        @JvmStatic
        fun fromStatus(status: Status): ApiException =
            if (status.zzd != null) {
                ReviewException(status)
            } else {
                ApiException(status)
            }

        @JvmStatic
        fun getFontWeightAdjustment(context: Context): Int =
            if (Build.VERSION.SDK_INT >= 31) {
                FontWeightAdjustmentHelperApi31.fontWeightAdjustment(context)
            } else {
                0
            }

        @JvmStatic
        fun getValue_impl(packedValue: Long): Float = Float.fromBits((packedValue shr 32).toInt())

        @JvmStatic
        fun getVelocity_impl(packedValue: Long): Float = Float.fromBits((packedValue and 0xffffffffL).toInt())

        @JvmStatic
        fun isTaboolaSDKPackageIncluded(className: String?): Boolean =
            !TextUtils.isEmpty(className) &&
                (className!!.contains("com.taboola.android") || className.contains("com.taboola.lightnetwork")) &&
                !className.contains("com.taboola.android.plus") &&
                !className.contains("com.taboola.android.vertical")

        @JvmStatic
        fun coroutineBoundary(): StackTraceElement {
            val element = Exception().stackTrace[0]
            return StackTraceElement(
                "_COROUTINE._BOUNDARY",
                "_",
                element.fileName,
                element.lineNumber,
            )
        }

        @JvmStatic
        fun Array<StackTraceElement>.loggableStackTrace(): String =
            joinToString(
                separator = "\n",
                transform = StackTraceElement::toString,
            )

        @JvmStatic
        @Suppress("MagicNumber")
        fun rampUpVolume(
            sourceBuffer: ByteBuffer,
            encoding: Int,
            sampleSizeInBytes: Int,
            sampleIndex: Int,
            rampSampleCount: Int,
        ): ByteBuffer {
            // Sized to the bytes remaining in the source, which equals what the loop writes plus
            // what the final put copies.
            val outBuffer = ByteBuffer.allocateDirect(sourceBuffer.remaining()).order(ByteOrder.nativeOrder())
            // Marks where the current block of sampleSizeInBytes began, so the counter advances
            // only after a whole block is read.
            var position = sourceBuffer.position()

            var i = sampleIndex
            // Stops when the source runs out or when the ramp reaches full gain.
            while (sourceBuffer.hasRemaining() && i < rampSampleCount) {
                val amplitude =
                    when (encoding) {
                        // 16 bit, little endian
                        2 ->
                            ((sourceBuffer.get().toInt() and 0xff) shl 16) or
                                ((sourceBuffer.get().toInt() and 0xff) shl 24)
                        // 8 bit
                        3 -> (sourceBuffer.get().toInt() and 0xff) shl 24
                        // float
                        4 -> {
                            // The float is clamped to -1..1 and mapped onto the full Int range,
                            // using Int.MIN_VALUE for negatives; -0.5 becomes -1073741824.
                            val constrainedPcm32BitFloat = Util.constrainValue(sourceBuffer.float, -1.0f, 1.0f)
                            if (constrainedPcm32BitFloat < 0) {
                                (-constrainedPcm32BitFloat * Int.MIN_VALUE).toInt()
                            } else {
                                (constrainedPcm32BitFloat * Int.MAX_VALUE).toInt()
                            }
                        }
                        // 24 bit, little endian
                        21 ->
                            ((sourceBuffer.get().toInt() and 0xff) shl 8) or
                                ((sourceBuffer.get().toInt() and 0xff) shl 16) or
                                ((sourceBuffer.get().toInt() and 0xff) shl 24)
                        // 32 bit, little endian
                        22 ->
                            (sourceBuffer.get().toInt() and 0xff) or
                                ((sourceBuffer.get().toInt() and 0xff) shl 8) or
                                ((sourceBuffer.get().toInt() and 0xff) shl 16) or
                                ((sourceBuffer.get().toInt() and 0xff) shl 24)
                        // 16 bit, big endian
                        0x10000000 ->
                            ((sourceBuffer.get().toInt() and 0xff) shl 24) or
                                ((sourceBuffer.get().toInt() and 0xff) shl 16)
                        // 24 bit, big endian
                        0x50000000 ->
                            ((sourceBuffer.get().toInt() and 0xff) shl 24) or
                                ((sourceBuffer.get().toInt() and 0xff) shl 16) or
                                ((sourceBuffer.get().toInt() and 0xff) shl 8)
                        // 32 bit, big endian
                        0x60000000 ->
                            ((sourceBuffer.get().toInt() and 0xff) shl 24) or
                                ((sourceBuffer.get().toInt() and 0xff) shl 16) or
                                ((sourceBuffer.get().toInt() and 0xff) shl 8) or
                                (sourceBuffer.get().toInt() and 0xff)
                        else -> throw IllegalStateException()
                    }

                // Multiplies in Long because amplitude times i can exceed the Int range; for
                // example 0x7FFFFFFF times 3 would overflow.
                val rampVolumeAmplitude = (amplitude.toLong() * i / rampSampleCount).toInt()

                // Writes the scaled amplitude back using the same byte layout the read branch used
                // for this encoding.
                when (encoding) {
                    2 -> {
                        outBuffer.put((rampVolumeAmplitude shr 16).toByte())
                        outBuffer.put((rampVolumeAmplitude shr 24).toByte())
                    }
                    3 -> outBuffer.put((rampVolumeAmplitude shr 24).toByte())
                    4 -> {
                        // Reverses the float mapping from the read branch, so an unscaled sample
                        // comes back at its original value.
                        if (rampVolumeAmplitude < 0) {
                            outBuffer.putFloat(-rampVolumeAmplitude.toFloat() / Int.MIN_VALUE.toFloat())
                        } else {
                            outBuffer.putFloat(rampVolumeAmplitude.toFloat() / Int.MAX_VALUE.toFloat())
                        }
                    }
                    21 -> {
                        outBuffer.put((rampVolumeAmplitude shr 8).toByte())
                        outBuffer.put((rampVolumeAmplitude shr 16).toByte())
                        outBuffer.put((rampVolumeAmplitude shr 24).toByte())
                    }
                    22 -> {
                        outBuffer.put(rampVolumeAmplitude.toByte())
                        outBuffer.put((rampVolumeAmplitude shr 8).toByte())
                        outBuffer.put((rampVolumeAmplitude shr 16).toByte())
                        outBuffer.put((rampVolumeAmplitude shr 24).toByte())
                    }
                    0x10000000 -> {
                        outBuffer.put((rampVolumeAmplitude shr 24).toByte())
                        outBuffer.put((rampVolumeAmplitude shr 16).toByte())
                    }
                    0x50000000 -> {
                        outBuffer.put((rampVolumeAmplitude shr 24).toByte())
                        outBuffer.put((rampVolumeAmplitude shr 16).toByte())
                        outBuffer.put((rampVolumeAmplitude shr 8).toByte())
                    }
                    0x60000000 -> {
                        outBuffer.put((rampVolumeAmplitude shr 24).toByte())
                        outBuffer.put((rampVolumeAmplitude shr 16).toByte())
                        outBuffer.put((rampVolumeAmplitude shr 8).toByte())
                        outBuffer.put(rampVolumeAmplitude.toByte())
                    }
                    else -> throw IllegalStateException()
                }

                // i counts blocks of sampleSizeInBytes bytes, so all samples within one block get
                // the same gain.
                if (sourceBuffer.position() == position + sampleSizeInBytes) {
                    i += 1
                    position = sourceBuffer.position()
                }
            }

            // Copies the rest of the source unchanged once the ramp has ended.
            outBuffer.put(sourceBuffer)
            (outBuffer as Buffer).flip()
            return outBuffer
        }

        @JvmStatic
        fun DelegatableNode.requireView(): View {
            if (!node.isAttached) {
                zzaw.`throwIllegalStateException$1`("Cannot get View because the Modifier node is not currently attached.")
            }
            return requireLayoutNode().requireOwner() as View
        }

        @JvmStatic
        fun toCssRgba(color: Int): String =
            Util.formatInvariant(
                "rgba(%d,%d,%d,%.3f)",
                android.graphics.Color.red(color),
                android.graphics.Color.green(color),
                android.graphics.Color.blue(color),
                android.graphics.Color.alpha(color) / 255.0,
            )

        @JvmStatic
        fun Float.toStringAsFixed(): String {
            if (isNaN()) return "NaN"
            if (isInfinite()) return if (this < 0) "-Infinity" else "Infinity"

            val fractionDigits = 0
            val effectiveFractionDigits = max(1, fractionDigits)
            val power = 10.0.pow(effectiveFractionDigits).toFloat()
            val multiplied = this * power
            // toInt truncates toward zero, and the following check adds one when the dropped part
            // is at least half.
            var result = multiplied.toInt()

            if (multiplied - result >= 0.5f) {
                result += 1
            }

            val correctedResult = result / power
            return if (effectiveFractionDigits > 0) {
                correctedResult.toString()
            } else {
                correctedResult.toInt().toString()
            }
        }

        @JvmStatic
        @Throws(Exception::class)
        fun zza(callable: Callable<*>): Any? {
            val threadPolicy = StrictMode.getThreadPolicy()
            try {
                StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX)
                return callable.call()
            } finally {
                StrictMode.setThreadPolicy(threadPolicy)
            }
        }

        @JvmStatic
        @Throws(JsonParseException::class)
        fun fromJsonObject_2(jsonObject: JsonObject): ErrorEvent.Display {
            try {
                val viewport = jsonObject.get("viewport")?.let { Predicates.fromJsonObject_3(it.asJsonObject) }
                return ErrorEvent.Display(viewport)
            } catch (e: IllegalStateException) {
                throw JsonParseException("Unable to parse json into type Display", e)
            } catch (e: NumberFormatException) {
                throw JsonParseException("Unable to parse json into type Display", e)
            } catch (e: NullPointerException) {
                throw JsonParseException("Unable to parse json into type Display", e)
            }
        }

        @JvmStatic
        @Throws(JsonParseException::class)
        fun fromJsonObject_3(jsonObject: JsonObject): ResourceEvent.Device {
            try {
                val typeValue = jsonObject.get("type").asString
                val type = ResourceEvent.DeviceType.values().first { it.jsonValue == typeValue }
                val name = jsonObject.get("name")?.asString
                val model = jsonObject.get("model")?.asString
                val brand = jsonObject.get("brand")?.asString
                val architecture = jsonObject.get("architecture")?.asString
                return ResourceEvent.Device(type, name, model, brand, architecture)
            } catch (e: IllegalStateException) {
                throw JsonParseException("Unable to parse json into type Device", e)
            } catch (e: NumberFormatException) {
                throw JsonParseException("Unable to parse json into type Device", e)
            } catch (e: NullPointerException) {
                throw JsonParseException("Unable to parse json into type Device", e)
            }
        }

        @JvmStatic
        @Throws(JsonParseException::class)
        fun fromJsonObject_4(jsonObject: JsonObject): ViewEvent.Container {
            try {
                val view = androidx.room.util.fromJsonObject_5(jsonObject.get("view").asJsonObject)
                val sourceValue = jsonObject.get("source").asString
                val source = ViewEvent.ViewEventSource.values().first { it.jsonValue == sourceValue }
                return ViewEvent.Container(view, source)
            } catch (e: IllegalStateException) {
                throw JsonParseException("Unable to parse json into type Container", e)
            } catch (e: NumberFormatException) {
                throw JsonParseException("Unable to parse json into type Container", e)
            } catch (e: NullPointerException) {
                throw JsonParseException("Unable to parse json into type Container", e)
            }
        }

        @JvmStatic
        @Throws(JsonParseException::class)
        fun fromJsonObject_5(jsonObject: JsonObject): ActionEvent.DdAction {
            try {
                val position = jsonObject.get("position")?.let { TextUtilsCompat.fromJsonObject_3(it.asJsonObject) }
                val target = jsonObject.get("target")?.let { androidx.room.util.fromJsonObject_4(it.asJsonObject) }
                return ActionEvent.DdAction(position, target)
            } catch (e: IllegalStateException) {
                throw JsonParseException("Unable to parse json into type DdAction", e)
            } catch (e: NumberFormatException) {
                throw JsonParseException("Unable to parse json into type DdAction", e)
            } catch (e: NullPointerException) {
                throw JsonParseException("Unable to parse json into type DdAction", e)
            }
        }

        @Suppress("MagicNumber", "NestedBlockDepth")
        @JvmStatic
        @Composable
        fun EmbedWebView(
            modifier: Modifier = Modifier,
            url: String,
            openFullScreenWebView: (String) -> Unit,
            apiState: ApiState = ApiState.Loading(),
            embedCache: MutableMap<String, WebViewCache>,
            onPageLoaded: (String) -> Unit = {},
        ) {
            val isDarkTheme = LocalDarkThemeEnabled.current
            // Shared between the embed views below so they can signal through the same flag.
            val updateEmbedUrlState = remember { mutableStateOf(false) }
            val isVideoContent =
                remember {
                    // Video embeds get the shorter default height chosen below.
                    url.contains("youtube") || (url.contains("facebook") && url.contains("video"))
                }
            val openEmbedInFullScreen =
                remember {
                    { link: String -> openFullScreenWebView(link.ifEmpty { url }) }
                }

            val tag =
                when {
                    // Checks run in this order and the first substring found wins, so a url
                    // containing both twitter and youtube is tagged twitter; no match gives an
                    // empty suffix on the test tag.
                    url.contains("twitter") -> "twitter"
                    url.contains("tiktok") -> "tiktok"
                    url.contains("facebook") -> "facebook"
                    url.contains("youtube") -> "youtube"
                    url.contains("instagram") -> "instagram"
                    url.contains("radar") -> "radar"
                    else -> ""
                }

            Box(
                modifier =
                    modifier
                        .fillMaxWidth()
                        .testTag(tag = "ArticleWebView$tag"),
                contentAlignment = Alignment.Center,
            ) {
                // The wrapContentHeight block is passed together with the condition that the url
                // does not contain radar, and the placeholder background is applied in every case.
                val contentModifier =
                    HandlerCompat
                        .conditional(Modifier, !url.contains("radar")) { wrapContentHeight() }
                        .background(LocalFoxColors.current.thumbnailPlaceholderBackground, RectangleShape)
                // A cached height wins; otherwise video embeds start at dimen215 and others at
                // dimen500.
                val currentHeight =
                    embedCache[url]?.height
                        ?: if (isVideoContent) {
                            LocalFoxDimensions.current.dimen215
                        } else {
                            LocalFoxDimensions.current.dimen500
                        }
                // A cached width wins; otherwise the current screen width in dp is used as the
                // minimum width.
                val width = embedCache[url]?.width ?: LocalConfiguration.current.screenWidthDp.dp

                Box(
                    modifier = contentModifier.defaultMinSize(minWidth = width, minHeight = currentHeight),
                ) {
                    if (!url.contains("youtube") &&
                        !url.contains("facebook") &&
                        !url.contains("radar")
                    ) {
                        // A tiktok entry cached with zero width is replaced with one that carries
                        // only dimen320 as its height; this write happens during composition.
                        if (url.contains("tiktok") && embedCache[url]?.width == 0.dp) {
                            embedCache[url] = WebViewCache(height = LocalFoxDimensions.current.dimen320)
                        }
                        ManualFetch(
                            url = EmbedTools.getHost(url, isDarkTheme),
                            html = EmbedTools.buildEmbedFetchUrl(url, isDarkTheme),
                            userUrl = url,
                            updateEmbedUrlState = updateEmbedUrlState,
                            openFullScreenWebView = openEmbedInFullScreen,
                            apiState = apiState,
                            cache = embedCache,
                            onPageLoaded = onPageLoaded,
                        )
                    } else {
                        // The same replacement applies to facebook post urls, using dimen550 as
                        // the height.
                        if (url.contains("facebook") && url.contains("post") && embedCache[url]?.width == 0.dp) {
                            embedCache[url] = WebViewCache(height = LocalFoxDimensions.current.dimen550)
                        }
                        val cachedHeight = embedCache[url]?.height
                        val density = LocalDensity.current
                        // Rounded to whole pixels for the generated HTML; it stays null when
                        // nothing is cached, and null is passed on as is.
                        val heightInPx = cachedHeight?.let { with(density) { it.roundToPx() } }
                        HtmlWebView(
                            EmbedTools.buildHtml(url, isDarkTheme, heightInPx),
                            openEmbedInFullScreen,
                            EmbedTools.getHost(url, isDarkTheme),
                            updateEmbedUrlState,
                            sourceUrl = url,
                            userUrl = url,
                            cache = embedCache,
                        )
                    }
                }
            }

            Spacer(
                modifier =
                    Modifier
                        .height(LocalFoxDimensions.current.dimen30),
            )
        }

        @JvmStatic
        @Composable
        fun DoomsdayWidgetVideoPlayer(
            height: Dp,
            currentVideoData: LiveVideoData,
            SideEffectContent: @Composable (Modifier) -> Unit,
            onDisposed: () -> Unit,
        ) {
            // Keyed on Unit, so the callback is registered once and fires only on disposal, not
            // when the arguments change.
            DisposableEffect(Unit) { onDispose { onDisposed() } }
            val shape = LocalFoxShapes.current.articleThumbnail
            val modifier =
                Modifier
                    .testTag("DoomsdayWidgetVideoPlayerTag")
                    .clip(shape)
                    .width(height)
                    .aspectRatio(16f / 9f)
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = modifier,
            ) {
                FoxLocalPlayerView(
                    Modifier,
                    PlaybackData(2, listOf(currentVideoData.videoInfo)),
                    false,
                    true,
                    currentVideoData.playerProvider,
                    true,
                    true,
                )

                // Declared after the player, so it is drawn on top of it and receives touches
                // first.
                SideEffectContent(Modifier.matchParentSize())
            }
        }

        @JvmStatic
        @Composable
        fun LifecycleAwarePlayer(
            height: Dp,
            currentVideoData: LiveVideoData?,
            onDisposed: (Boolean) -> Unit,
            sideEffectContent: @Composable (Modifier) -> Unit,
            placeHolder: @Composable () -> Unit,
        ) {
            val playerProvider = LocalPlayerProvider.current
            var showRemoteVideoWidget by remember { mutableStateOf(playerProvider.showHomeScreenVideoWidget()) }
            // Tracks whether the screen is between resume and pause so that mini player changes in
            // the background are ignored.
            val isAppResumed = remember { mutableStateOf(false) }

            // The key is evaluated on each composition, so the effect reruns only when a
            // recomposition sees a different mini player value.
            LaunchedEffect(playerProvider.isMiniPlayerOn()) {
                if (isAppResumed.value) {
                    showRemoteVideoWidget = playerProvider.showHomeScreenVideoWidget()
                }
            }

            LifecycleResumeEffect("PlayerLifecycleKey") {
                isAppResumed.value = true
                showRemoteVideoWidget = playerProvider.showHomeScreenVideoWidget()
                // Pause or leaving composition clears the flag, and the next resume sets it again.
                onPauseOrDispose {
                    isAppResumed.value = false
                }
            }

            if (showRemoteVideoWidget && currentVideoData != null) {
                DoomsdayWidgetVideoPlayer(
                    height = height,
                    currentVideoData = currentVideoData,
                    SideEffectContent = sideEffectContent,
                    onDisposed = {
                        onDisposed(showRemoteVideoWidget)
                    },
                )
            } else {
                placeHolder()
            }
        }

        @Suppress("SameParameterValue")
        @JvmStatic
        @Composable
        fun ManualFetch(
            url: String,
            html: String,
            userUrl: String,
            updateEmbedUrlState: MutableState<Boolean>,
            openFullScreenWebView: (String) -> Unit,
            apiState: ApiState,
            cache: MutableMap<String, WebViewCache>,
            onPageLoaded: (String) -> Unit,
        ) {
            val isThread =
                userUrl.contains("twitter") || userUrl.contains("x.com")

            val log = LocalLoggingProvider.current
            var hrefText by remember { mutableStateOf("") }
            val dimen500 = LocalFoxDimensions.current.dimen500

            // Recomputed only when apiState changes identity or equality.
            val hasError = remember(apiState) { apiState is ApiState.Error }
            // Restarts for each new apiState, replacing hrefText with the markup resolved for that
            // state.
            LaunchedEffect(apiState) {
                // Loads the embed markup for the fetch URL and keeps it for the web view
                hrefText = EmbedTools.resolveEmbedHtml(apiState, html, cache, userUrl, log)
            }

            when {
                hasError && isThread -> {
                    Box(
                        modifier =
                            Modifier
                                .height(dimen500),
                    ) {
                        UrlWebView(
                            cache = cache,
                            url = userUrl,
                            height = dimen500,
                            openFullScreenWebView = openFullScreenWebView,
                        )

                        // Declared after the web view inside the same Box, so it sits on top and
                        // takes the taps.
                        Box(
                            modifier =
                                Modifier
                                    .fillMaxWidth(1F)
                                    .height(dimen500)
                                    .clickable {
                                        openFullScreenWebView(userUrl)
                                    },
                        )
                    }
                }

                else -> {
                    val content = hrefText

                    // html is passed as the source url while url is passed as the host, matching
                    // the values EmbedWebView built.
                    HtmlWebView(
                        content,
                        openFullScreenWebView,
                        url,
                        updateEmbedUrlState,
                        sourceUrl = html,
                        userUrl = userUrl,
                        cache = cache,
                        onPageLoaded = onPageLoaded,
                    )
                }
            }
        }

        @JvmStatic
        @Composable
        fun SettingsScreen(
            backPress: () -> Unit,
            openDebugMenu: () -> Unit,
            openNotificationsMenu: () -> Unit,
            openDisplayOptions: () -> Unit,
            openPrivacyPolicy: () -> Unit,
            openTermsOfService: () -> Unit,
            openPrivacyChoices: () -> Unit,
            viewModel: SettingsViewModel,
        ) {
            // Null when the composition's context is not an Activity; the content receives it as
            // is.
            val curActivity = LocalContext.current as? Activity
            val eventHandler = LocalAnalyticsEventHandler.current
            val context = LocalContext.current

            val bottomSheetGestureInProgress = LocalPlayerBottomSheetExpanded.current
            // Runs on every recomposition, not only once, because it sits directly in the
            // composable body.
            viewModel.checkGlobalNotificationSetting(context)
            LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
                // Refreshes the notification permission state after returning from the system settings
                if (!bottomSheetGestureInProgress) {
                    viewModel.checkGlobalNotificationSetting(context)
                }
            }
            Room.BaseScreen(
                topContent = {
                    SettingsBar(
                        onBackClicked = backPress,
                    )
                },
            ) {
                SettingsContent(
                    viewModel,
                    openDebugMenu,
                    eventHandler,
                    openNotificationsMenu,
                    context,
                    openDisplayOptions,
                    openPrivacyPolicy,
                    openTermsOfService,
                    curActivity,
                    openPrivacyChoices,
                )
            }
        }
    }
}

// Holds where the number being scanned ends while parsing path data
private class ExtractFloatResult {
    /**
     * Index just past the number's last character; it equals the scan start when no number was
     * found.
     */
    var endPosition = 0
    /**
     * True when a minus or a second dot ended the scan, telling getFloats to start the next number
     * on that character instead of skipping it.
     */
    var endWithNegOrDot = false
}
