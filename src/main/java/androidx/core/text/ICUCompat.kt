/*
 * Collects top-level functions that Java sees as static methods of the ICUCompat class. These are
 * Compose UI functions for article embeds, expandable text and the watch screen, plus standalone
 * helpers for hashing, sorted id arrays, JSON event parsing, futures, text selection, tooltips,
 * canvas rejection and PCM volume ramps. Most composables follow one sequence: cast the Composer,
 * open a restart group, remember state inside balanced replace groups, emit layout nodes, and
 * register a restart lambda that calls the function again with the same arguments. EmbedWebView
 * picks its path from substrings of the URL. It either fetches embed HTML through ManualFetch or
 * builds HTML directly, and both paths read and write the caller's embedCache map, which holds
 * sizes keyed by URL. WatchScreen provides composition locals around a content lambda, while the
 * portrait and landscape wrappers and the contents functions pass the same callbacks, profile data
 * and scroll source further down.
 */
@file:JvmName("ICUCompat")

package androidx.core.text

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.ColorStateListDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewParent
import androidx.appcompat.widget.`TooltipCompat$Api26Impl`
import androidx.appcompat.widget.TooltipCompatHandler
import androidx.compose.animation.`CrossfadeKt$Crossfade$5$1$alpha$2`
import androidx.compose.animation.SplineBasedFloatDecayAnimationSpec_androidKt
import androidx.compose.animation.core.AnimatableKt
import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.gestures.snapping.`PagerSnapLayoutInfoProviderKt$SnapLayoutInfoProvider$1`
import androidx.compose.foundation.gestures.snapping.SnapFlingBehavior
import androidx.compose.foundation.internal.InlineClassHelperKt
import androidx.compose.foundation.layout.`Arrangement$Top$1`
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.pager.DefaultPagerState
import androidx.compose.foundation.pager.`PagerDefaults$flingBehavior$2$snapLayoutInfoProvider$1`
import androidx.compose.foundation.pager.`PagerKt$pagerSemantics$1`
import androidx.compose.foundation.pager.PagerSnapDistanceMaxPages
import androidx.compose.foundation.text.`BasicTextKt$BasicText$2$1`
import androidx.compose.material.`SnackbarDuration$EnumUnboxingSharedUtility`
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableFloatState
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.Modifier
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.compose.ui.platform.TestTagKt
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.`AnnotatedString$Builder`
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.viewinterop.AndroidView_androidKt
import androidx.core.os.HandlerCompat
import androidx.lifecycle.`Lifecycle$Event`
import androidx.lifecycle.compose.LifecycleEffectKt
import androidx.media3.common.util.Util
import androidx.room.`CoroutinesRoom$Companion$execute$4$1`
import androidx.room.Room
import androidx.transition.ViewUtilsApi19
import androidx.window.core.layout.WindowSizeClass
import androidx.work.`JobListenableFuture$1`
import androidx.work.`Worker$2`
import com.adobe.marketing.mobile.internal.util.FileUtils
import com.appsflyer.`AppsFlyerConsent$$ExternalSyntheticOutline0`
import com.datadog.android.`Datadog$getInstance$1$1`
import com.datadog.android.core.internal.utils.`ThreadExtKt$loggableStackTrace$1`
import com.datadog.android.rum.model.`ActionEvent$DdAction`
import com.datadog.android.rum.model.`ActionEvent$DdActionTarget`
import com.datadog.android.rum.model.`ActionEvent$Position`
import com.datadog.android.rum.model.`ErrorEvent$Display`
import com.datadog.android.rum.model.`ErrorEvent$Viewport`
import com.datadog.android.rum.model.`ResourceEvent$Device`
import com.datadog.android.rum.model.`ResourceEvent$DeviceType`
import com.datadog.android.rum.model.`ViewEvent$Container`
import com.datadog.android.rum.model.`ViewEvent$ContainerView`
import com.datadog.android.rum.model.`ViewEvent$ViewEventSource`
import com.datadog.android.telemetry.model.`TelemetryDebugEvent$Application`
import com.valroto.fts.mobile.android.`MainActivity$onCreate$3$5$1$2`
import com.valroto.fts.mobile.android.`ScrollActionSource$ScrollAction`
import com.valroto.fts.mobile.android.`ScrollActionSource$ScrollAction$GrowViewArea`
import com.valroto.fts.mobile.android.ScrollActionSourceImpl
import com.valroto.fts.mobile.android.data.ApiState
import com.valroto.fts.mobile.android.data.`ApiState$Error`
import com.valroto.fts.mobile.android.data.`ApiState$Loading`
import com.valroto.fts.mobile.android.data.`ApiState$Success`
import com.valroto.fts.mobile.android.data.`DoomsdayItemType$DoomsdayItemTypeVod`
import com.valroto.fts.mobile.android.events.FoxOpenContentHandler
import com.valroto.fts.mobile.android.events.PageData
import com.valroto.fts.mobile.android.ui.common.CompositionLocalsKt
import com.valroto.fts.mobile.android.ui.common.`ExpandableTextKt$ExpandableText$1`
import com.valroto.fts.mobile.android.ui.common.`ExpandableTextKt$ExpandableText$3`
import com.valroto.fts.mobile.android.ui.common.`LivestreamWidgetKt$LivestreamWidget$6`
import com.valroto.fts.mobile.android.ui.common.ModifiersKt
import com.valroto.fts.mobile.android.ui.common.VerticalScreenPadding
import com.valroto.fts.mobile.android.ui.common.article.`EmbedWebViewKt$EmbedWebView$1`
import com.valroto.fts.mobile.android.ui.common.article.`EmbedWebViewKt$EmbedWebView$2$1`
import com.valroto.fts.mobile.android.ui.common.article.`EmbedWebViewKt$EmbedWebView$3`
import com.valroto.fts.mobile.android.ui.common.article.`EmbedWebViewKt$ManualFetch$1`
import com.valroto.fts.mobile.android.ui.common.article.`EmbedWebViewKt$UrlWebView$1`
import com.valroto.fts.mobile.android.ui.common.article.`EmbedWebViewKt$UrlWebView$2`
import com.valroto.fts.mobile.android.ui.common.article.`PdfWebViewKt$PdfWebView$1$1$2$1`
import com.valroto.fts.mobile.android.ui.common.article.tools.EmbedTools
import com.valroto.fts.mobile.android.ui.common.article.tools.WebViewCache
import com.valroto.fts.mobile.android.ui.common.widgets.doomsdaywidget.BaseDoomsdayWidgetKt
import com.valroto.fts.mobile.android.ui.navigation.`TabNavGraphKt$bottomTabs$4$2$1`
import com.valroto.fts.mobile.android.ui.navigation.`WeatherNavGraphKt$weather$5$3`
import com.valroto.fts.mobile.android.ui.screens.`FoxLocalAppKt$FoxLocalApp$4$2`
import com.valroto.fts.mobile.android.ui.screens.`SettingsScreenKt$SettingsScreen$4`
import com.valroto.fts.mobile.android.ui.screens.`WatchScreenKt$LandscapeWatchScreen$2`
import com.valroto.fts.mobile.android.ui.screens.`WatchScreenKt$LandscapeWatchScreenContents$1`
import com.valroto.fts.mobile.android.ui.screens.`WatchScreenKt$PortraitWatchScreen$1`
import com.valroto.fts.mobile.android.ui.screens.`WatchScreenKt$PortraitWatchScreen$2`
import com.valroto.fts.mobile.android.ui.screens.`WatchScreenKt$WatchContents$1`
import com.valroto.fts.mobile.android.ui.screens.`WatchScreenKt$WatchContents$2`
import com.valroto.fts.mobile.android.ui.screens.`WatchScreenKt$WatchScreen$1`
import com.valroto.fts.mobile.android.ui.screens.`WatchScreenKt$WatchScreen$2`
import com.valroto.fts.mobile.android.ui.screens.`WatchScreenKt$WatchScreen$3`
import com.valroto.fts.mobile.android.ui.screens.`WatchScreenKt$WatchScreenPlayerView$2`
import com.valroto.fts.mobile.android.ui.theme.ColorKt
import com.valroto.fts.mobile.android.ui.theme.DimenKt
import com.valroto.fts.mobile.android.ui.theme.FoxColors
import com.valroto.fts.mobile.android.ui.theme.FoxDimensions
import com.valroto.fts.mobile.android.ui.viewmodels.AppFeedLandscapeUiState
import com.valroto.fts.mobile.android.ui.viewmodels.WatchScreenPlayerData
import com.valroto.fts.mobile.android.ui.viewmodels.profile.ProfileScreenUiState
import com.valroto.fts.mobile.android.utils.TimeFormatter
import com.valroto.fts.mobile.core.analytics.adobe.AdobeAnalyticsEventHandler
import com.valroto.fts.mobile.core.analytics.adobe.`AnalyticsState$Category`
import com.valroto.fts.mobile.core.cloud.flags.ProfileStrings
import com.valroto.fts.mobile.core.cloud.flags.ProfileUserConfigs
import com.valroto.fts.mobile.core.logging.TimberLoggingProvider
import com.valroto.fts.mobile.network.deniro.model.doomsdaywidget.VodDoomsdayWidgetModel
import com.valroto.fts.mobile.network.sps.`SpsUserPreferencesRepository$getUserInterests$1`
import com.valroto.fts.mobile.network.sps.`SpsUserPreferencesRepository$setUserInterests$1`
import com.valroto.fts.mobile.network.spsauth.SpsAuthService
import com.valroto.fts.mobile.network.spsauth.model.interests.UserInterests
import com.valroto.fts.mobile.player.PlayerProvider
import com.valroto.fts.mobile.player.model.PlaybackData
import com.google.android.gms.common.api.`GoogleApi$Settings`
import com.google.android.gms.common.internal.TelemetryLoggingOptions
import com.google.android.gms.common.internal.service.zao
import com.google.common.base.Strings
import com.google.common.util.concurrent.FutureCallback
import com.google.common.util.concurrent.ImmediateFuture
import com.google.common.util.concurrent.ListenableFuture
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.stream.`JsonToken$EnumUnboxingLocalUtility`
import com.urbanairship.android.layout.property.EnableBehaviorType
import java.io.Serializable
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.Charset
import java.util.Locale
import java.util.NoSuchElementException
import java.util.TreeMap
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.Future
import kotlin.reflect.TypesJVMKt
import kotlinx.coroutines.channels.`BufferOverflow$EnumUnboxingLocalUtility`
import tv.belsario.d.c.c_2
import unnamed.`DatadogTags$$ExternalSyntheticOutline0`

/**
 * Shows one embedded article item, such as a social post, a video or a radar map, inside two
 * nested boxes followed by a spacer. The inner box's minimum size comes from the cached size for
 * this URL when one exists, and from default dimensions otherwise. The defaults mask marks which
 * optional parameters the caller left out: bit 1 is the modifier, bit 8 is the state and bit 0x20
 * is the callback.
 */
public fun EmbedWebView(
    modifier: Modifier?,
    url: String,
    openFullScreenWebView: Function1<*, *>,
    state: ApiState?,
    embedCache: MutableMap<String, WebViewCache>,
    callback: Function1<*, *>?,
    composer: Composer?,
    changed: Int,
    defaults: Int
) {
    val composerImpl = composer as ComposerImpl
    composerImpl.startRestartGroup(451889558)
    val companion = `Modifier$Companion`.`$$INSTANCE`
    // When bit 1 of defaults is set, the modifier argument is ignored and the empty Modifier
    // companion is used.
    val actualModifier: Modifier? = if ((defaults and 1) != 0) companion else modifier
    val actualState: ApiState?
    val dirty: Int
    // A defaulted state becomes a fresh Loading instance, and its three change bits (0x1c00) are
    // cleared from changed so that the caller's flags are not trusted for a value the caller never
    // passed.
    if ((defaults and 8) != 0) {
        actualState = `ApiState$Loading`()
        dirty = changed and 0x1c00.inv()
    } else {
        actualState = state
        dirty = changed
    }
    // A defaulted callback falls back to the shared lambda instance, so nothing downstream ever
    // receives null for it from this path.
    val actualCallback: Function1<*, *>? =
        if ((defaults and 0x20) != 0) `EmbedWebViewKt$EmbedWebView$1`.INSTANCE else callback
    // Dark theme is read from a composition local and affects both the full-screen opener and the
    // embed host and HTML built further down.
    val darkTheme = composerImpl.consume(CompositionLocalsKt.LocalDarkThemeEnabled) as Boolean
    composerImpl.startReplaceGroup(-1670071847)
    // webViewState is a Boolean state that starts as false. It is created once per call site and
    // passed to both rendering paths, which may update it.
    var loadedValue = composerImpl.rememberedValue()
    val empty = `Composer$Companion`.Empty
    if (loadedValue === empty) {
        loadedValue = Updater.`mutableStateOf$default`(false)
        composerImpl.updateRememberedValue(loadedValue)
    }
    val webViewState = loadedValue as MutableState<*>
    // isVideo is computed only when nothing has been remembered yet, so a later recomposition with
    // a different url keeps the first answer. YouTube links and Facebook links containing "video"
    // count as video. For example, a URL containing facebook and video gives true, while a
    // facebook post URL gives false.
    var isVideoValue = `JsonToken$EnumUnboxingLocalUtility`.m(composerImpl, false, -1670070110)
    if (isVideoValue === empty) {
        isVideoValue = url.contains("youtube") || (url.contains("facebook") && url.contains("video"))
        composerImpl.updateRememberedValue(isVideoValue)
    }
    val isVideo = isVideoValue as Boolean
    composerImpl.end(false)
    composerImpl.startReplaceGroup(-1670064900)
    var openValue = composerImpl.rememberedValue()
    if (openValue === empty) {
        // The full-screen opener is built once from the first url, darkTheme and
        // openFullScreenWebView, and that same remembered lambda is reused afterwards.
        openValue = `PagerKt$pagerSemantics$1`(url, darkTheme, openFullScreenWebView)
        composerImpl.updateRememberedValue(openValue)
    }
    val onOpenFullScreen = openValue as Function1<*, *>
    composerImpl.end(false)
    val fullWidthModifier = SizeKt.fillMaxWidth(actualModifier, 1.0f)
    // Chooses a suffix for the test tag by checking substrings in a fixed order, so the first
    // match wins. A URL containing both "twitter" and "youtube" gets "twitter", and an unmatched
    // URL gives the bare tag "ArticleWebView".
    val s: String = when {
        url.contains("twitter") -> "twitter"
        url.contains("tiktok") -> "tiktok"
        url.contains("facebook") -> "facebook"
        url.contains("youtube") -> "youtube"
        url.contains("instagram") -> "instagram"
        url.contains("radar") -> "radar"
        else -> ""
    }
    val taggedModifier = TestTagKt.testTag(fullWidthModifier, "ArticleWebView".plus(s))
    // The outer box centers its content. Its node is opened here and stays open until the second
    // end(true) call near the end of the function.
    val outerMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(`Alignment$Companion`.Center, false)
    val compoundKeyHash = composerImpl.compoundKeyHash
    val currentCompositionLocalScope = composerImpl.currentCompositionLocalScope()
    val materializedModifier = Room.materializeModifier(composerImpl, taggedModifier)
    val constructor = `ComposeUiNode$Companion`.Constructor
    // Node emission order matters: open a reusable node, create it on first insertion or reuse it
    // otherwise, then set the measure policy, the composition locals, the key hash and the
    // modifier.
    composerImpl.startReusableNode()
    if (composerImpl.inserting) {
        composerImpl.createNode(constructor)
    } else {
        composerImpl.useNode()
    }
    val setMeasurePolicy = `ComposeUiNode$Companion`.SetMeasurePolicy
    Updater.set_impl(composerImpl, outerMeasurePolicy, setMeasurePolicy)
    val setCompositionLocals = `ComposeUiNode$Companion`.SetResolvedCompositionLocals
    Updater.set_impl(composerImpl, currentCompositionLocalScope, setCompositionLocals)
    val setCompositeKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
    // The composite key hash is written only on insertion or when the stored value differs, which
    // avoids redundant node updates.
    if (composerImpl.inserting || composerImpl.rememberedValue() != compoundKeyHash) {
        `DatadogTags$$ExternalSyntheticOutline0`.m(compoundKeyHash, composerImpl, compoundKeyHash, setCompositeKeyHash)
    }
    val setModifier = `ComposeUiNode$Companion`.SetModifier
    Updater.set_impl(composerImpl, materializedModifier, setModifier)
    // The background uses the placeholder colour with a rectangle shape. The extra conditional
    // modifier is applied to every URL except radar ones.
    val backgroundModifier = ImageKt.background_bw27NRU(
        HandlerCompat.conditional(companion, !url.contains("radar"), `EmbedWebViewKt$EmbedWebView$2$1`.INSTANCE, composerImpl, 6),
        (composerImpl.consume(ColorKt.LocalFoxColors) as FoxColors).thumbnailPlaceholderBackground,
        androidx.compose.ui.graphics.ColorKt.RectangleShape
    )
    // The minimum height prefers the cached height for this URL. Without a cache entry, video
    // embeds use dimen215 and all other embeds use dimen500, so a known size is kept across
    // recompositions.
    val webViewCache = embedCache[url]
    val dp: Dp? = if (webViewCache != null) Dp(webViewCache.height) else null
    composerImpl.startReplaceGroup(1170895453)
    val minHeight: Float
    if (dp == null) {
        if (isVideo) {
            composerImpl.startReplaceGroup(1938055583)
            minHeight = (composerImpl.consume(DimenKt.LocalFoxDimensions) as FoxDimensions).dimen215
            composerImpl.end(false)
        } else {
            composerImpl.startReplaceGroup(1938137919)
            minHeight = (composerImpl.consume(DimenKt.LocalFoxDimensions) as FoxDimensions).dimen500
            composerImpl.end(false)
        }
    } else {
        minHeight = dp.value
    }
    composerImpl.end(false)
    val webViewCache2 = embedCache[url]
    val dp2: Dp? = if (webViewCache2 != null) Dp(webViewCache2.width) else null
    composerImpl.startReplaceGroup(1170902747)
    val minWidth: Float
    // Without a cached width, the minimum width falls back to the full screen width in dp taken
    // from the current Configuration.
    if (dp2 == null) {
        minWidth = (composerImpl.consume(AndroidCompositionLocals_androidKt.LocalConfiguration) as Configuration).screenWidthDp.toFloat()
    } else {
        minWidth = dp2.value
    }
    composerImpl.end(false)
    // defaultMinSize keeps placeholder space reserved before the web content has reported its real
    // size.
    val sizedModifier = SizeKt.defaultMinSize_VpY3zN4(backgroundModifier, minWidth, minHeight)
    val innerMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(`Alignment$Companion`.TopStart, false)
    val compoundKeyHash2 = composerImpl.compoundKeyHash
    val currentCompositionLocalScope2 = composerImpl.currentCompositionLocalScope()
    val materializedModifier2 = Room.materializeModifier(composerImpl, sizedModifier)
    composerImpl.startReusableNode()
    if (composerImpl.inserting) {
        composerImpl.createNode(constructor)
    } else {
        composerImpl.useNode()
    }
    Updater.set_impl(composerImpl, innerMeasurePolicy, setMeasurePolicy)
    Updater.set_impl(composerImpl, currentCompositionLocalScope2, setCompositionLocals)
    if (composerImpl.inserting || composerImpl.rememberedValue() != compoundKeyHash2) {
        `DatadogTags$$ExternalSyntheticOutline0`.m(compoundKeyHash2, composerImpl, compoundKeyHash2, setCompositeKeyHash)
    }
    Updater.set_impl(composerImpl, materializedModifier2, setModifier)
    // URLs that are not YouTube, Facebook or radar go through ManualFetch, which fetches embed
    // HTML. The other three kinds build their HTML locally and go straight to HtmlWebView.
    if (!url.contains("youtube") && !url.contains("facebook") && !url.contains("radar")) {
        composerImpl.startReplaceGroup(-330164538)
        composerImpl.startReplaceGroup(1097728264)
        // For TikTok, a cached entry whose width is exactly 0 dp is replaced by a new WebViewCache
        // built with dimen320. Missing entries are left alone.
        if (url.contains("tiktok")) {
            val webViewCache3 = embedCache[url]
            val dp3: Dp? = if (webViewCache3 != null) Dp(webViewCache3.width) else null
            val f3 = 0f
            if (dp3 != null && Dp.equals_impl0(dp3.value, f3)) {
                embedCache[url] = WebViewCache(
                    0.0f,
                    (composerImpl.consume(DimenKt.LocalFoxDimensions) as FoxDimensions).dimen320,
                    null,
                    5
                )
            }
        }
        composerImpl.end(false)
        val embedTools = EmbedTools.INSTANCE
        // The host and the embed fetch URL both depend on dark theme, so changing the theme
        // produces different inputs for ManualFetch.
        val host = embedTools.getHost(url, darkTheme)
        val embedFetchUrl = embedTools.buildEmbedFetchUrl(url, darkTheme, composerImpl, ((dirty shr 3) and 0xe) or 0x180)
        val shifted = dirty shl 6
        // The last argument repacks this call's change flags into the slots that ManualFetch's
        // parameters occupy, and adds fixed bits for values this function computed itself.
        ManualFetch(
            host, embedFetchUrl, url, webViewState, onOpenFullScreen, actualState, embedCache, actualCallback, composerImpl,
            ((dirty shl 3) and 0x380) or 0x206c00 or (0x70000 and shifted) or (shifted and 0x1c00000)
        )
        composerImpl.end(false)
    } else {
        composerImpl.startReplaceGroup(-330823877)
        composerImpl.startReplaceGroup(1097707042)
        // Facebook post URLs get the same zero-width cache correction as TikTok, but with
        // dimen550.
        if (url.contains("facebook") && url.contains("post")) {
            val webViewCache4 = embedCache[url]
            val dp4: Dp? = if (webViewCache4 != null) Dp(webViewCache4.width) else null
            val f4 = 0f
            if (dp4 != null && Dp.equals_impl0(dp4.value, f4)) {
                embedCache[url] = WebViewCache(
                    0.0f,
                    (composerImpl.consume(DimenKt.LocalFoxDimensions) as FoxDimensions).dimen550,
                    null,
                    5
                )
            }
        }
        composerImpl.end(false)
        val embedTools2 = EmbedTools.INSTANCE
        val webViewCache5 = embedCache[url]
        // A cached height in dp is converted to whole pixels with the current density for the
        // generated HTML. Without a cache entry, null is passed instead.
        val dp5: Dp? = if (webViewCache5 != null) Dp(webViewCache5.height) else null
        composerImpl.startReplaceGroup(-715767780)
        val density = composerImpl.consume(androidx.compose.ui.platform.CompositionLocalsKt.LocalDensity) as Density
        val heightPx: Int? = if (dp5 != null) density.roundToPx_0680j_4(dp5.value) else null
        composerImpl.end(false)
        // The original URL is passed twice, once in the fetch URL position and once as the page
        // URL, because no separate fetch address exists on this path.
        TypesJVMKt.HtmlWebView(
            embedTools2.buildHtml(url, darkTheme, heightPx), onOpenFullScreen,
            embedTools2.getHost(url, darkTheme), webViewState, false, url, url, embedCache, null, null, false, null,
            composerImpl, ((dirty shl 12) and 0x70000) or 0x1000c30 or ((dirty shl 15) and 0x380000), 0, 3856
        )
        composerImpl.end(false)
    }
    // These two end calls close the inner node and then the outer node, matching the two
    // startReusableNode calls above.
    composerImpl.end(true)
    composerImpl.end(true)
    // A fixed dimen30 spacer follows every embed, outside both boxes.
    OffsetKt.Spacer(
        composerImpl,
        SizeKt.height_3ABfNKs(companion, (composerImpl.consume(DimenKt.LocalFoxDimensions) as FoxDimensions).dimen30)
    )
    // The restart lambda captures the resolved modifier, state and callback together with the
    // original flags, so a rerun repeats the same defaulting.
    val endRestartGroup = composerImpl.endRestartGroup()
    if (endRestartGroup != null) {
        endRestartGroup.block = `EmbedWebViewKt$EmbedWebView$3`(
            actualModifier, url, openFullScreenWebView, actualState, embedCache, actualCallback, changed, defaults
        )
    }
}

/**
 * Shows text clipped to maxLines, plus an inline "... " and overflow indicator that the user can
 * click to expand. Text layout, indicator size and indicator offset are held in remembered states.
 * A LaunchedEffect reads these states and may rewrite the displayed text and the offset. The
 * indicator stays invisible until an offset is known.
 */
public fun ExpandableText_vOsvwRM(
    text: String,
    color: Long,
    style: TextStyle,
    overflowIndicatorText: String,
    overflowIndicatorColor: Long,
    expanded: Boolean,
    maxLines: Int,
    onExpand: Function0<*>,
    modifier: Modifier?,
    composer: Composer?,
    changed: Int,
    defaults: Int
) {
    val composerImpl = composer as ComposerImpl
    composerImpl.startRestartGroup(1529359845)
    var dirty: Int
    // Each parameter owns a three-bit field of changed. When the caller left a field empty, the
    // composer is asked: 4 in that field means changed and 2 means the same. For example, a new
    // text sets bits of value 4, while an identical text sets 2.
    if ((changed and 0xe) == 0) {
        dirty = (if (composerImpl.changed(text)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x70) == 0) {
        dirty = dirty or if (composerImpl.changed(color)) 32 else 16
    }
    if ((changed and 0x380) == 0) {
        dirty = dirty or if (composerImpl.changed(style)) 256 else 128
    }
    if ((changed and 0x1c00) == 0) {
        dirty = dirty or if (composerImpl.changed(overflowIndicatorText)) 2048 else 1024
    }
    if ((0xe000 and changed) == 0) {
        dirty = dirty or if (composerImpl.changed(overflowIndicatorColor)) 16384 else 8192
    }
    if ((changed and 0x70000) == 0) {
        dirty = dirty or if (composerImpl.changed(expanded)) 131072 else 65536
    }
    if ((changed and 0x380000) == 0) {
        dirty = dirty or if (composerImpl.changed(maxLines)) 1048576 else 524288
    }
    if ((changed and 0x1c00000) == 0) {
        dirty = dirty or if (composerImpl.changedInstance(onExpand)) 8388608 else 4194304
    }
    // A defaulted modifier marks its field (0x6000000) as static, so the composer never compares
    // it.
    val defaultModifier = 0x100 and defaults
    var actualModifier: Modifier? = modifier
    if (defaultModifier != 0) {
        dirty = dirty or 0x6000000
    } else if ((changed and 0xe000000) == 0) {
        dirty = dirty or if (composerImpl.changed(modifier)) 67108864 else 33554432
    }
    // The body is skipped only when the masked fields match the all-unchanged pattern and the
    // composer allows skipping. Any changed parameter forces a full run.
    if ((dirty and 0xb6db6db) == 38347922 && composerImpl.skipping) {
        composerImpl.skipToGroupEnd()
    } else {
        val companion = `Modifier$Companion`.`$$INSTANCE`
        if (defaultModifier != 0) {
            actualModifier = companion
        }
        val empty = `Composer$Companion`.Empty
        composerImpl.startReplaceGroup(1508653232)
        // textChanged is true only when the text field holds 4. It then resets the displayed text,
        // layout result and offset, so stale measurements from the previous text are dropped.
        val textChanged = (dirty and 0xe) == 4
        var displayedTextValue = composerImpl.rememberedValue()
        if (textChanged || displayedTextValue === empty) {
            displayedTextValue = Updater.`mutableStateOf$default`(null)
            composerImpl.updateRememberedValue(displayedTextValue)
        }
        // displayedTextState holds a replacement string chosen elsewhere. While it is null, the
        // raw text is shown.
        val displayedTextState = displayedTextValue as MutableState<*>
        composerImpl.end(false)
        composerImpl.startReplaceGroup(1508655834)
        var layoutResultValue = composerImpl.rememberedValue()
        if (textChanged || layoutResultValue === empty) {
            layoutResultValue = Updater.`mutableStateOf$default`(null)
            composerImpl.updateRememberedValue(layoutResultValue)
        }
        val layoutResultState = layoutResultValue as MutableState<*>
        // Unlike the other states, the indicator size is not reset when the text changes. It is
        // created once and keeps the last measured size.
        var sizeValue = `JsonToken$EnumUnboxingLocalUtility`.m(composerImpl, false, 1508658603)
        if (sizeValue === empty) {
            sizeValue = Updater.`mutableStateOf$default`(null)
            composerImpl.updateRememberedValue(sizeValue)
        }
        val sizeState = sizeValue as MutableState<*>
        composerImpl.end(false)
        composerImpl.startReplaceGroup(1508660976)
        // The offset state places the indicator. A null offset means it has not been positioned
        // yet.
        var offsetValue = composerImpl.rememberedValue()
        if (textChanged || offsetValue === empty) {
            offsetValue = Updater.`mutableStateOf$default`(null)
            composerImpl.updateRememberedValue(offsetValue)
        }
        val offsetState = offsetValue as MutableState<*>
        composerImpl.end(false)
        // The effect restarts whenever the text, the expanded flag, the layout result or the
        // indicator size changes. The offset is not a key, so writing to it does not restart the
        // effect.
        val effectKeys = arrayOfNulls<Any>(4)
        effectKeys[0] = text
        val layoutResult = layoutResultState.value as TextLayoutResult?
        val size = sizeState.value as IntSize?
        val offset = offsetState.value as Offset?
        effectKeys[1] = expanded
        effectKeys[2] = layoutResult
        effectKeys[3] = size
        // The effect receives maxLines, expanded, the current layout and size, and the offset and
        // displayed-text states, so it can write both states after measuring.
        Updater.LaunchedEffect(
            effectKeys,
            `ExpandableTextKt$ExpandableText$1`(maxLines, expanded, layoutResult, size, offsetState, text, displayedTextState, null),
            composerImpl
        )
        val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(`Alignment$Companion`.TopStart, false)
        val compoundKeyHash = composerImpl.compoundKeyHash
        val currentCompositionLocalScope = composerImpl.currentCompositionLocalScope()
        val materializedModifier = Room.materializeModifier(composerImpl, actualModifier)
        composerImpl.startReusableNode()
        if (composerImpl.inserting) {
            composerImpl.createNode(`ComposeUiNode$Companion`.Constructor)
        } else {
            composerImpl.useNode()
        }
        Updater.set_impl(composerImpl, measurePolicy, `ComposeUiNode$Companion`.SetMeasurePolicy)
        Updater.set_impl(composerImpl, currentCompositionLocalScope, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
        if (composerImpl.inserting || composerImpl.rememberedValue() != compoundKeyHash) {
            `DatadogTags$$ExternalSyntheticOutline0`.m(
                compoundKeyHash, composerImpl, compoundKeyHash, `ComposeUiNode$Companion`.SetCompositeKeyHash
            )
        }
        Updater.set_impl(composerImpl, materializedModifier, `ComposeUiNode$Companion`.SetModifier)
        // Shows the replacement text when the effect has produced one, and the original text
        // otherwise.
        var shownText = displayedTextState.value as String?
        if (shownText == null) {
            shownText = text
        }
        // When expanded, the line limit is lifted to Int.MAX_VALUE, so all lines show. When
        // collapsed, maxLines applies.
        val lines = if (expanded) Int.MAX_VALUE else maxLines
        composerImpl.startReplaceGroup(-1967905213)
        // The layout callback is rebuilt only when the layout state object itself changes. It is
        // handed the state so that each new TextLayoutResult can reach the effect keys.
        val layoutStateChanged = composerImpl.changed(layoutResultState)
        var onLayoutValue = composerImpl.rememberedValue()
        if (layoutStateChanged || onLayoutValue === empty) {
            onLayoutValue = `BasicTextKt$BasicText$2$1`(layoutResultState, 5)
            composerImpl.updateRememberedValue(onLayoutValue)
        }
        val onTextLayout = onLayoutValue as Function1<*, *>
        composerImpl.end(false)
        TextKt.Text__4IGK_g(
            shownText, null, color, 0L, null, null, null, 0L, null, null, 0L, 2, false, lines, 0, onTextLayout,
            style, composerImpl, (dirty shl 3) and 0x380, ((dirty shl 12) and 0x380000) or 0x30, 22522
        )
        composerImpl.startReplaceGroup(-1967902040)
        // The indicator is composed only while collapsed. After expanding, nothing follows the
        // text.
        if (!expanded) {
            // Each pushStyle is popped in a finally block, so the builder's style stack stays
            // balanced even if an append throws. The dots use the text colour and the indicator
            // text uses its own colour.
            val builder = `AnnotatedString$Builder`()
            val pushStyle = builder.pushStyle(
                TextStyle.`copy_p1EtxEg$default`(style, color, 0L, null, null, 0L, 0L, null, null, 16777214).spanStyle
            )
            try {
                builder.append("... ")
            } finally {
                builder.pop(pushStyle)
            }
            val pushStyle2 = builder.pushStyle(
                TextStyle.`copy_p1EtxEg$default`(style, overflowIndicatorColor, 0L, null, null, 0L, 0L, null, null, 16777214).spanStyle
            )
            try {
                builder.append(overflowIndicatorText)
            } finally {
                builder.pop(pushStyle2)
            }
            val annotatedString = builder.toAnnotatedString()
            // The test tag combines the visibility word with the text, for example a tag starting
            // "show_more_invisible" before an offset exists.
            val tag = `BufferOverflow$EnumUnboxingLocalUtility`.m(
                if (offset != null) "show_more_visible" else "show_more_invisible", text
            )
            var offsetModifier: Modifier = companion
            val taggedModifier = TestTagKt.testTag(offsetModifier, tag)
            composerImpl.startReplaceGroup(-1967879133)
            // The offset modifier is added only when an offset is known. Its lambda is rebuilt
            // when the offset changes.
            if (offset != null) {
                composerImpl.startReplaceGroup(-1967876935)
                val offsetChanged = composerImpl.changed(offset)
                var offsetLambdaValue = composerImpl.rememberedValue()
                if (offsetChanged || offsetLambdaValue === empty) {
                    offsetLambdaValue = `JobListenableFuture$1`(offset, 14)
                    composerImpl.updateRememberedValue(offsetLambdaValue)
                }
                val offsetProvider = offsetLambdaValue as Function1<*, *>
                composerImpl.end(false)
                offsetModifier = OffsetKt.offset(offsetModifier, offsetProvider)
            }
            composerImpl.end(false)
            val combinedModifier = taggedModifier.then(offsetModifier)
            composerImpl.startReplaceGroup(-1967864250)
            // The click handler is rebuilt when the caller marked onExpand as changed or when the
            // displayed text state object differs. It receives both, so it can expand and adjust
            // the displayed text.
            val onExpandChanged = (dirty and 0x1c00000) == 8388608
            val shouldUpdate = onExpandChanged or composerImpl.changed(displayedTextState)
            var onClickValue = composerImpl.rememberedValue()
            if (shouldUpdate || onClickValue === empty) {
                onClickValue = `Datadog$getInstance$1$1`(23, onExpand, displayedTextState)
                composerImpl.updateRememberedValue(onClickValue)
            }
            val onClick = onClickValue as Function0<*>
            composerImpl.end(false)
            // With no offset, alpha is 0, so the indicator is laid out and can be measured while
            // staying invisible. Once an offset exists, alpha becomes 1.
            val clickableModifier = ClipKt.alpha(
                ClickableKt.`clickable_XHw0xAI$default`(combinedModifier, false, null, onClick, 7),
                if (offset != null) 1.0f else 0.0f
            )
            composerImpl.startReplaceGroup(-1967887548)
            // The indicator's layout callback is created once and writes into sizeState, which is
            // one of the effect keys above.
            var onSizeValue = composerImpl.rememberedValue()
            if (onSizeValue === empty) {
                onSizeValue = `BasicTextKt$BasicText$2$1`(sizeState, 6)
                composerImpl.updateRememberedValue(onSizeValue)
            }
            val onIndicatorLayout = onSizeValue as Function1<*, *>
            composerImpl.end(false)
            TextKt.Text_IbK3jfQ(
                annotatedString, clickableModifier, overflowIndicatorColor, 0L, null, null, null,
                0L, null, null, 0L, 0, false, 0, 0, null, onIndicatorLayout, style, composerImpl,
                (dirty shr 6) and 0x380, ((dirty shl 15) and 0x1c00000) or 0x180000, 65528
            )
        }
        // These calls close the indicator replace group and then the Box node opened earlier.
        composerImpl.end(false)
        composerImpl.end(true)
    }
    val endRestartGroup = composerImpl.endRestartGroup()
    if (endRestartGroup != null) {
        endRestartGroup.block = `ExpandableTextKt$ExpandableText$3`(
            text, color, style, overflowIndicatorText, overflowIndicatorColor, expanded, maxLines, onExpand,
            actualModifier, changed, defaults
        )
    }
}

/**
 * Fetches embed HTML for a URL and shows it in an HtmlWebView. The fetched HTML starts empty and
 * is filled by a LaunchedEffect keyed on apiState. When the state is an error and the URL is a
 * Twitter or x.com link, it shows the plain URL in an AndroidView instead, covered by a clickable
 * layer that opens full screen.
 */
public fun ManualFetch(
    host: String?,
    fetchUrl: String?,
    url: String,
    webViewState: MutableState<*>?,
    onOpenFullScreen: Function1<*, *>?,
    apiState: ApiState?,
    embedCache: MutableMap<String, WebViewCache>?,
    callback: Function1<*, *>?,
    composer: Composer?,
    changed: Int
) {
    val composerImpl = composer as ComposerImpl
    composerImpl.startRestartGroup(1878056190)
    val isTwitter: Boolean
    // isTwitter is true for URLs containing either "twitter" or "x.com".
    if (!url.contains("twitter") && !url.contains("x.com")) {
        isTwitter = false
    } else {
        isTwitter = true
    }
    val logger = composerImpl.consume(CompositionLocalsKt.LocalLoggingProvider) as TimberLoggingProvider?
    composerImpl.startReplaceGroup(-42052580)
    // htmlState starts as an empty string and is handed to the effect below, which may write the
    // fetched markup into it.
    var htmlValue = composerImpl.rememberedValue()
    val empty = `Composer$Companion`.Empty
    if (htmlValue === empty) {
        htmlValue = Updater.`mutableStateOf$default`("")
        composerImpl.updateRememberedValue(htmlValue)
    }
    val htmlState = htmlValue as MutableState<*>
    composerImpl.end(false)
    // dimen500 sets both the fallback view's height and the overlay's height, so the two stay the
    // same size.
    val dimen500 = (composerImpl.consume(DimenKt.LocalFoxDimensions) as FoxDimensions).dimen500
    composerImpl.startReplaceGroup(-42049124)
    // The caller's flags for apiState are used when they are definite. Otherwise the composer
    // compares the value, and isError is recomputed only on change.
    val apiStateChanged =
        (((changed and 0x70000) xor 0x30000) > 131072 && composerImpl.changed(apiState)) || (changed and 0x30000) == 131072
    var isErrorValue = composerImpl.rememberedValue()
    if (apiStateChanged || isErrorValue === empty) {
        isErrorValue = apiState is `ApiState$Error`
        composerImpl.updateRememberedValue(isErrorValue)
    }
    val isError = isErrorValue as Boolean
    composerImpl.end(false)
    // The effect restarts whenever apiState changes. It is handed the fetch URL, the cache, the
    // page URL, the logger and the HTML state.
    Updater.LaunchedEffect(
        composerImpl, apiState,
        `EmbedWebViewKt$ManualFetch$1`(apiState, fetchUrl, embedCache, url, logger, htmlState, null)
    )
    // The fallback is used only when both conditions hold. An error for any other host still goes
    // to HtmlWebView with whatever HTML is present, which may be an empty string.
    if (isError && isTwitter) {
        composerImpl.startReplaceGroup(-1303022223)
        val companion = `Modifier$Companion`.`$$INSTANCE`
        val boxModifier = SizeKt.height_3ABfNKs(companion, dimen500)
        val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(`Alignment$Companion`.TopStart, false)
        val compoundKeyHash = composerImpl.compoundKeyHash
        val currentCompositionLocalScope = composerImpl.currentCompositionLocalScope()
        val materializedModifier = Room.materializeModifier(composerImpl, boxModifier)
        composerImpl.startReusableNode()
        if (composerImpl.inserting) {
            composerImpl.createNode(`ComposeUiNode$Companion`.Constructor)
        } else {
            composerImpl.useNode()
        }
        Updater.set_impl(composerImpl, measurePolicy, `ComposeUiNode$Companion`.SetMeasurePolicy)
        Updater.set_impl(composerImpl, currentCompositionLocalScope, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
        if (composerImpl.inserting || composerImpl.rememberedValue() != compoundKeyHash) {
            `DatadogTags$$ExternalSyntheticOutline0`.m(
                compoundKeyHash, composerImpl, compoundKeyHash, `ComposeUiNode$Companion`.SetCompositeKeyHash
            )
        }
        Updater.set_impl(composerImpl, materializedModifier, `ComposeUiNode$Companion`.SetModifier)
        val shifted = changed shr 3
        // Shows the raw URL in the AndroidView-based fallback. The flags passed on are shifted
        // from this call's fields for url and onOpenFullScreen.
        UrlWebView_6a0pyJM(embedCache, url, dimen500, onOpenFullScreen, composerImpl, (shifted and 0x70) or 8 or (shifted and 0x1c00))
        // The overlay is a full-width Box of the same height drawn after the web view, so it sits
        // on top and takes the taps.
        val overlayModifier = SizeKt.height_3ABfNKs(SizeKt.fillMaxWidth(companion, 1.0f), dimen500)
        composerImpl.startReplaceGroup(-1750522078)
        // The overlay's click lambda is rebuilt when either url or onOpenFullScreen changes. For
        // each one, the caller's flag is used when definite, and the composer compares otherwise.
        val openChanged =
            (((changed and 0xe000) xor 0x6000) > 16384 && composerImpl.changed(onOpenFullScreen)) || (changed and 0x6000) == 16384
        val urlChanged =
            (((changed and 0x380) xor 0x180) > 256 && composerImpl.changed(url)) || (changed and 0x180) == 256
        val shouldUpdate = urlChanged or openChanged
        var onClickValue = composerImpl.rememberedValue()
        if (shouldUpdate || onClickValue === empty) {
            onClickValue = `PdfWebViewKt$PdfWebView$1$1$2$1`(onOpenFullScreen, url, 2)
            composerImpl.updateRememberedValue(onClickValue)
        }
        val onClick = onClickValue as Function0<*>
        composerImpl.end(false)
        BoxKt.Box(ClickableKt.`clickable_XHw0xAI$default`(overlayModifier, false, null, onClick, 7), composerImpl, 0)
        // end(true) closes the Box node opened for the fallback, and end(false) closes the
        // surrounding replace group.
        composerImpl.end(true)
        composerImpl.end(false)
    } else {
        composerImpl.startReplaceGroup(-1302493828)
        // HtmlWebView gets the current value of htmlState, which is empty until the effect fills
        // it.
        val innerHtml = htmlState.value as String?
        val shifted = changed shl 12
        TypesJVMKt.HtmlWebView(
            innerHtml, onOpenFullScreen, host, webViewState, false, fetchUrl, url, embedCache, callback, null, false, null,
            composerImpl,
            ((changed shr 9) and 0x70) or 0x1000000 or ((changed shl 6) and 0x380) or (changed and 0x1c00) or
                (shifted and 0x70000) or (shifted and 0x380000) or (0xe000000 and (changed shl 3)),
            0, 3600
        )
        composerImpl.end(false)
    }
    // The restart lambda repeats the call with the same arguments and the original changed flags.
    val endRestartGroup = composerImpl.endRestartGroup()
    if (endRestartGroup != null) {
        endRestartGroup.block = `SettingsScreenKt$SettingsScreen$4`(
            host, fetchUrl, url, webViewState, onOpenFullScreen, apiState, embedCache, callback, changed, 1
        )
    }
}

/**
 * Hosts a classic Android view sized to the given height in dp. The factory lambda receives the
 * cache, the URL, the height in pixels and the full-screen opener.
 */
public fun UrlWebView_6a0pyJM(
    embedCache: MutableMap<String, WebViewCache>?,
    url: String?,
    height: Float,
    onOpenFullScreen: Function1<*, *>?,
    composer: Composer?,
    changed: Int
) {
    val composerImpl = composer as ComposerImpl
    composerImpl.startRestartGroup(1376055949)
    // The dp height is converted to pixels with the current density and truncated by toInt. For
    // example, 500 dp at density 2.625 becomes 1312 px.
    val heightPx = (composerImpl.consume(androidx.compose.ui.platform.CompositionLocalsKt.LocalDensity) as Density)
        .toPx_0680j_4(height).toInt()
    val modifier = SizeKt.height_3ABfNKs(`Modifier$Companion`.`$$INSTANCE`, height)
    // Only the factory is passed. The remaining parameters are left to the AndroidView defaults
    // through mask 4.
    AndroidView_androidKt.AndroidView(
        `EmbedWebViewKt$UrlWebView$1`(embedCache, url, heightPx, onOpenFullScreen),
        modifier,
        null,
        composerImpl,
        0,
        4
    )
    // Reruns with the original height in dp, not the pixel value, so the conversion is redone
    // under the density at that time.
    val endRestartGroup = composerImpl.endRestartGroup()
    if (endRestartGroup != null) {
        endRestartGroup.block = `EmbedWebViewKt$UrlWebView$2`(embedCache, url, height, onOpenFullScreen, changed)
    }
}

/**
 * Shows a VOD variant of the base doomsday widget from the model's title, call-to-action, pill
 * text and deeplink. It also supplies a click action and a content lambda, both built from the
 * model.
 */
public fun VodDoomsdayWidget(
    model: VodDoomsdayWidgetModel,
    componentId: String,
    flag: Boolean,
    onDeeplinkClick: `CoroutinesRoom$Companion$execute$4$1`,
    composer: Composer?,
    changed: Int
) {
    val composerImpl = composer as ComposerImpl
    composerImpl.startRestartGroup(1848841440)
    // The open-content handler from the composition local may be null. It is captured, together
    // with the model, in the click action passed to BaseDoomsdayWidget.
    val handler = composerImpl.consume(CompositionLocalsKt.LocalOpenContentHandler) as FoxOpenContentHandler?
    BaseDoomsdayWidgetKt.BaseDoomsdayWidget(
        model.title, model.ctaTitle, model.pillText, model.deeplinkUrl, flag, componentId,
        `DoomsdayItemType$DoomsdayItemTypeVod`.INSTANCE,
        `WeatherNavGraphKt$weather$5$3`(11, handler, model), onDeeplinkClick,
        ComposableLambdaKt.rememberComposableLambda(-489674878, `CrossfadeKt$Crossfade$5$1$alpha$2`(model, 15), composerImpl),
        composerImpl,
        ((changed shl 6) and 0xe000) or 0x30180000 or ((changed shl 12) and 0x70000) or ((changed shl 15) and 0xe000000),
        0
    )
    val endRestartGroup = composerImpl.endRestartGroup()
    if (endRestartGroup != null) {
        endRestartGroup.block = `LivestreamWidgetKt$LivestreamWidget$6`(model, componentId, flag, onDeeplinkClick, changed, 6)
    }
}

/**
 * Root of the watch screen. It logs analytics on resume, works out whether the last scroll action
 * asked to grow the view area, and provides a time formatter, page data and vertical padding to
 * everything below. All other inputs are passed unchanged into one content lambda.
 */
public fun WatchScreen(
    portraitLayoutState: ApiState,
    landscapeUiState: AppFeedLandscapeUiState,
    playerData: WatchScreenPlayerData,
    onRetry: `TabNavGraphKt$bottomTabs$4$2$1`,
    onPullToRefresh: `TabNavGraphKt$bottomTabs$4$2$1`,
    onLoadMore: `TabNavGraphKt$bottomTabs$4$2$1`,
    scrollActionSource: ScrollActionSourceImpl,
    onFirstVisibleItemOffsetChanged: Function1<*, *>,
    dpValue: Float,
    configs: ProfileUserConfigs?,
    onSignIn: `MainActivity$onCreate$3$5$1$2`,
    profileState: ProfileScreenUiState?,
    profileStrings: ProfileStrings?,
    watchedVideos: List<*>,
    windowSize: WindowSizeClass,
    composer: Composer?,
    changed: Int,
    defaults: Int
) {
    // The array is filled with exactly three provided values before the CompositionLocalProvider
    // call, and all slots must be set by then.
    val providedValueArr = arrayOfNulls<ProvidedValue<*>>(3)
    val composerImpl = composer as ComposerImpl
    composerImpl.startRestartGroup(-775552834)
    // The analytics handler may be null. growViewArea is true only when the scroll source's most
    // recent action equals the GrowViewArea singleton, and false when no action has happened yet.
    val adobeAnalyticsEventHandler =
        composerImpl.consume(CompositionLocalsKt.LocalAnalyticsEventHandler) as AdobeAnalyticsEventHandler?
    val growViewArea = (scrollActionSource.lastAction.value as `ScrollActionSource$ScrollAction`?) ==
        `ScrollActionSource$ScrollAction$GrowViewArea`.INSTANCE
    // Whether the player bottom sheet is expanded is read once per composition and captured in the
    // resume callback.
    val bottomSheetExpanded = composerImpl.consume(CompositionLocalsKt.LocalPlayerBottomSheetExpanded) as Boolean
    // The callback runs on each ON_RESUME lifecycle event, receiving the bottom-sheet flag and the
    // analytics handler.
    LifecycleEffectKt.LifecycleEventEffect(
        `Lifecycle$Event`.ON_RESUME, null,
        `WatchScreenKt$WatchScreen$1`(bottomSheetExpanded, adobeAnalyticsEventHandler, 0), composerImpl, 6
    )
    // A new TimeFormatter is built from the current Context on every composition and provided as
    // the default value.
    providedValueArr[0] = CompositionLocalsKt.LocalTimeFormatter.`defaultProvidedValue$runtime_release`(
        TimeFormatter(composerImpl.consume(AndroidCompositionLocals_androidKt.LocalContext) as Context?)
    )
    // Descendants reading LocalPageData see the analytics category together with the page name
    // "watch".
    providedValueArr[1] = CompositionLocalsKt.LocalPageData.`defaultProvidedValue$runtime_release`(
        PageData(`AnalyticsState$Category`.INSTANCE, "watch")
    )
    providedValueArr[2] = CompositionLocalsKt.LocalScreenVerticalPadding.`defaultProvidedValue$runtime_release`(VerticalScreenPadding())
    // The content lambda is remembered by its key and receives every screen input, including
    // windowSize and both portrait and landscape states.
    Updater.CompositionLocalProvider(
        providedValueArr,
        ComposableLambdaKt.rememberComposableLambda(
            -2010434562,
            `WatchScreenKt$WatchScreen$2`(
                windowSize, portraitLayoutState, playerData, onPullToRefresh, onLoadMore, onRetry, scrollActionSource,
                growViewArea, onFirstVisibleItemOffsetChanged, dpValue, configs, onSignIn, profileState, profileStrings,
                watchedVideos, landscapeUiState, 0
            ),
            composerImpl
        ),
        composerImpl,
        56
    )
    val endRestartGroup = composerImpl.endRestartGroup()
    if (endRestartGroup != null) {
        endRestartGroup.block = `WatchScreenKt$WatchScreen$3`(
            portraitLayoutState, landscapeUiState, playerData, onRetry, onPullToRefresh, onLoadMore, scrollActionSource,
            onFirstVisibleItemOffsetChanged, dpValue, configs, onSignIn, profileState, profileStrings, watchedVideos,
            windowSize, changed, defaults
        )
    }
}

/**
 * Shows the watch-screen player for the given data, tagging the video with a component option and
 * page region before handing it to the player container. When the data has no videoInfo, nothing
 * is drawn.
 */
public fun WatchScreenPlayerView(
    modifier: Modifier?,
    data: WatchScreenPlayerData,
    flag: Boolean,
    composer: Composer?,
    changed: Int,
    defaults: Int
) {
    val composerImpl = composer as ComposerImpl
    composerImpl.startRestartGroup(1024318972)
    val defaultModifier = defaults and 1
    var dirty: Int
    var actualModifier: Modifier? = modifier
    // A defaulted modifier sets the static flags (6) in the first field. Otherwise that field is
    // filled in from the composer's comparison.
    if (defaultModifier != 0) {
        dirty = changed or 6
    } else if ((changed and 0xe) == 0) {
        dirty = (if (composerImpl.changed(modifier)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x70) == 0) {
        dirty = dirty or if (composerImpl.changed(data)) 32 else 16
    }
    if ((changed and 0x380) == 0) {
        dirty = dirty or if (composerImpl.changed(flag)) 256 else 128
    }
    // The two constant strings get change fields of their own, matching the parameter slots the
    // player container expects.
    if ((changed and 0x1c00) == 0) {
        dirty = dirty or if (composerImpl.changed("watch screen")) 2048 else 1024
    }
    if ((0xe000 and changed) == 0) {
        dirty = dirty or if (composerImpl.changed("pre_content")) 16384 else 8192
    }
    // The body is skipped only if every checked field reads unchanged and the composer allows
    // skipping.
    if ((dirty and 0xb6db) == 9362 && composerImpl.skipping) {
        composerImpl.skipToGroupEnd()
    } else {
        if (defaultModifier != 0) {
            actualModifier = `Modifier$Companion`.`$$INSTANCE`
        }
        val videoInfo = data.videoInfo
        if (videoInfo != null) {
            // The shared videoInfo object is written on each run that is not skipped, so every
            // holder of that object sees these two values.
            videoInfo.selectedComponentOption = "watch screen"
            videoInfo.selectedComponentPageRegion = "pre_content"
            // The playback data wraps the single video in a list. Only the modifier's and flag's
            // change bits are passed on.
            ViewUtilsApi19.WatchPlayerViewContainer(
                actualModifier, PlaybackData(2, listOf(videoInfo)),
                data.thumbnailUrl, flag, composerImpl, (dirty and 0xe) or 0x40 or ((dirty shl 3) and 0x1c00)
            )
        }
    }
    val endRestartGroup = composerImpl.endRestartGroup()
    if (endRestartGroup != null) {
        endRestartGroup.block = `WatchScreenKt$WatchScreenPlayerView$2`(actualModifier, data, flag, changed, defaults)
    }
}

/**
 * Landscape wrapper: shows a layout-state container for uiState.layoutState with a retry callback,
 * and puts the landscape contents lambda inside it.
 */
public fun `_access$LandscapeWatchScreen`(
    uiState: AppFeedLandscapeUiState,
    playerData: WatchScreenPlayerData?,
    onPullToRefresh: `TabNavGraphKt$bottomTabs$4$2$1`?,
    onLoadMore: `TabNavGraphKt$bottomTabs$4$2$1`?,
    onRetry: `TabNavGraphKt$bottomTabs$4$2$1`?,
    scrollActionSource: ScrollActionSourceImpl?,
    growViewArea: Boolean,
    configs: ProfileUserConfigs?,
    onSignIn: `MainActivity$onCreate$3$5$1$2`?,
    profileState: ProfileScreenUiState?,
    profileStrings: ProfileStrings?,
    watchedVideos: List<*>?,
    composer: Composer?,
    changed: Int,
    defaults: Int
) {
    val composerImpl = composer as ComposerImpl
    composerImpl.startRestartGroup(-600960934)
    // The container is tagged "WatchScreenView" for tests, and only the flag bits for onRetry are
    // shifted across.
    ViewUtilsApi19.LayoutStateHandlerContainer(
        TestTagKt.testTag(`Modifier$Companion`.`$$INSTANCE`, "WatchScreenView"),
        uiState.layoutState, onRetry,
        ComposableLambdaKt.rememberComposableLambda(
            612493565,
            `FoxLocalAppKt$FoxLocalApp$4$2`(
                uiState, playerData, onPullToRefresh, onLoadMore, scrollActionSource, growViewArea, configs, onSignIn,
                profileState, profileStrings, watchedVideos
            ),
            composerImpl
        ),
        composerImpl, ((changed shr 6) and 0x380) or 0xc06
    )
    val endRestartGroup = composerImpl.endRestartGroup()
    if (endRestartGroup != null) {
        endRestartGroup.block = `WatchScreenKt$LandscapeWatchScreen$2`(
            uiState, playerData, onPullToRefresh, onLoadMore, onRetry, scrollActionSource, growViewArea, configs,
            onSignIn, profileState, profileStrings, watchedVideos, changed, defaults
        )
    }
}

/**
 * Landscape contents for a successful load. It remembers a selection, the status-bar top inset and
 * two float states, then passes everything to an infinite-scroll wrapper that calls onLoadMore.
 */
public fun `_access$LandscapeWatchScreenContents`(
    modifier: Modifier?,
    success: `ApiState$Success`?,
    playerData: WatchScreenPlayerData?,
    onPullToRefresh: `TabNavGraphKt$bottomTabs$4$2$1`?,
    onLoadMore: `TabNavGraphKt$bottomTabs$4$2$1`?,
    scrollActionSource: ScrollActionSourceImpl?,
    growViewArea: Boolean,
    configs: ProfileUserConfigs?,
    onSignIn: `MainActivity$onCreate$3$5$1$2`?,
    profileState: ProfileScreenUiState?,
    profileStrings: ProfileStrings?,
    watchedVideos: List<*>?,
    composer: Composer?,
    changed: Int,
    defaults: Int
) {
    val composerImpl = composer as ComposerImpl
    composerImpl.startRestartGroup(2044262148)
    val companion = `Modifier$Companion`.`$$INSTANCE`
    val dimensionsLocal = DimenKt.LocalFoxDimensions
    // dimen15 and topBarHeight are read from the same dimensions local, so both follow the current
    // theme dimensions.
    val dimen15 = (composerImpl.consume(dimensionsLocal) as FoxDimensions).dimen15
    composerImpl.startReplaceGroup(1944816230)
    // The selection starts as null and survives recomposition. It is shared with the contents
    // lambda, which may set it.
    var selectedValue = composerImpl.rememberedValue()
    val empty = `Composer$Companion`.Empty
    if (selectedValue === empty) {
        selectedValue = Updater.`mutableStateOf$default`(null)
        composerImpl.updateRememberedValue(selectedValue)
    }
    val selectedState = selectedValue as MutableState<*>
    composerImpl.end(false)
    val topBarHeight = (composerImpl.consume(dimensionsLocal) as FoxDimensions).topBarHeight
    val statusBarsPadding = OffsetKt.asPaddingValues(`Arrangement$Top$1`.current(composerImpl).statusBars, composerImpl)
    composerImpl.startReplaceGroup(1944822167)
    // The status-bar top padding is remembered at first composition with no key. Later inset
    // changes do not update statusBarTop here.
    var topPaddingValue = composerImpl.rememberedValue()
    if (topPaddingValue === empty) {
        topPaddingValue = Dp(statusBarsPadding.calculateTopPadding_D9Ej5fM())
        composerImpl.updateRememberedValue(topPaddingValue)
    }
    val statusBarTop = (topPaddingValue as Dp).value
    // Both float states start at 0 and are handed to the contents lambda, which is the only place
    // here that can change them.
    var firstFloatValue = `JsonToken$EnumUnboxingLocalUtility`.m(composerImpl, false, 1944824841)
    if (firstFloatValue === empty) {
        firstFloatValue = ParcelableSnapshotMutableFloatState(0.0f)
        composerImpl.updateRememberedValue(firstFloatValue)
    }
    val firstFloatState = firstFloatValue as ParcelableSnapshotMutableFloatState
    var secondFloatValue = `JsonToken$EnumUnboxingLocalUtility`.m(composerImpl, false, 1944827081)
    if (secondFloatValue === empty) {
        secondFloatValue = ParcelableSnapshotMutableFloatState(0.0f)
        composerImpl.updateRememberedValue(secondFloatValue)
    }
    val secondFloatState = secondFloatValue as ParcelableSnapshotMutableFloatState
    composerImpl.end(false)
    // InfiniteScroll receives the success data and onLoadMore. The contents lambda gets the scroll
    // state, sizes and profile inputs.
    ModifiersKt.InfiniteScroll(
        success, onLoadMore,
        ComposableLambdaKt.rememberComposableLambda(
            1409979932,
            `WatchScreenKt$LandscapeWatchScreenContents$1`(
                success, onPullToRefresh, growViewArea, topBarHeight, statusBarTop, selectedState, scrollActionSource,
                secondFloatState, companion, firstFloatState, dimen15, configs, onSignIn, profileState, profileStrings,
                watchedVideos, playerData
            ),
            composerImpl
        ),
        composerImpl, ((changed shr 6) and 0x380) or 0xc46
    )
    val endRestartGroup = composerImpl.endRestartGroup()
    if (endRestartGroup != null) {
        endRestartGroup.block = `WatchScreenKt$LandscapeWatchScreen$2`(
            companion, success, playerData, onPullToRefresh, onLoadMore, scrollActionSource, growViewArea, configs,
            onSignIn, profileState, profileStrings, watchedVideos, changed, defaults
        )
    }
}

/**
 * Portrait wrapper: the same layout-state container as in landscape, but driven by a bare
 * ApiState, and with the first-visible-offset callback and dpValue passed into the portrait
 * contents.
 */
public fun `_access$PortraitWatchScreen`(
    layoutState: ApiState?,
    playerData: WatchScreenPlayerData?,
    onPullToRefresh: `TabNavGraphKt$bottomTabs$4$2$1`?,
    onLoadMore: `TabNavGraphKt$bottomTabs$4$2$1`?,
    onRetry: `TabNavGraphKt$bottomTabs$4$2$1`?,
    scrollActionSource: ScrollActionSourceImpl?,
    growViewArea: Boolean,
    onFirstVisibleItemOffsetChanged: Function1<*, *>?,
    dpValue: Float,
    configs: ProfileUserConfigs?,
    onSignIn: `MainActivity$onCreate$3$5$1$2`?,
    profileState: ProfileScreenUiState?,
    profileStrings: ProfileStrings?,
    watchedVideos: List<*>?,
    composer: Composer?,
    changed: Int,
    defaults: Int
) {
    val composerImpl = composer as ComposerImpl
    composerImpl.startRestartGroup(942196803)
    // The flags for layoutState and onRetry are both shifted into the container's slots, and the
    // remaining bits are fixed.
    ViewUtilsApi19.LayoutStateHandlerContainer(
        TestTagKt.testTag(`Modifier$Companion`.`$$INSTANCE`, "WatchScreenView"),
        layoutState, onRetry,
        ComposableLambdaKt.rememberComposableLambda(
            -2139315994,
            `WatchScreenKt$PortraitWatchScreen$1`(
                playerData, onPullToRefresh, onLoadMore, scrollActionSource, growViewArea,
                onFirstVisibleItemOffsetChanged, dpValue, configs, onSignIn, profileState, profileStrings, watchedVideos
            ),
            composerImpl
        ),
        composerImpl, ((changed shl 3) and 0x70) or 0xc06 or ((changed shr 6) and 0x380)
    )
    val endRestartGroup = composerImpl.endRestartGroup()
    if (endRestartGroup != null) {
        endRestartGroup.block = `WatchScreenKt$PortraitWatchScreen$2`(
            layoutState, playerData, onPullToRefresh, onLoadMore, onRetry, scrollActionSource, growViewArea,
            onFirstVisibleItemOffsetChanged, dpValue, configs, onSignIn, profileState, profileStrings, watchedVideos,
            changed, defaults
        )
    }
}

/**
 * Portrait contents for a successful load. Compared with landscape, it reads the live status-bar
 * inset on each composition and reserves bottom space when the mini player is on.
 */
public fun `_access$WatchContents`(
    success: `ApiState$Success`?,
    playerData: WatchScreenPlayerData?,
    onPullToRefresh: `TabNavGraphKt$bottomTabs$4$2$1`?,
    onLoadMore: `TabNavGraphKt$bottomTabs$4$2$1`?,
    scrollActionSource: ScrollActionSourceImpl?,
    growViewArea: Boolean,
    onFirstVisibleItemOffsetChanged: Function1<*, *>?,
    dpValue: Float,
    configs: ProfileUserConfigs?,
    onSignIn: `MainActivity$onCreate$3$5$1$2`?,
    profileState: ProfileScreenUiState?,
    profileStrings: ProfileStrings?,
    watchedVideos: List<*>?,
    composer: Composer?,
    changed: Int,
    defaults: Int
) {
    val composerImpl = composer as ComposerImpl
    composerImpl.startRestartGroup(-1750035559)
    val dimensionsLocal = DimenKt.LocalFoxDimensions
    val dimen15 = (composerImpl.consume(dimensionsLocal) as FoxDimensions).dimen15
    composerImpl.startReplaceGroup(-256234049)
    var selectedValue = composerImpl.rememberedValue()
    if (selectedValue === `Composer$Companion`.Empty) {
        selectedValue = Updater.`mutableStateOf$default`(null)
        composerImpl.updateRememberedValue(selectedValue)
    }
    // The selection state starts as null and is kept across recompositions for the contents
    // lambda.
    val selectedState = selectedValue as MutableState<*>
    composerImpl.end(false)
    val playerProvider = composerImpl.consume(CompositionLocalsKt.LocalPlayerProvider) as PlayerProvider
    val topBarHeight = (composerImpl.consume(dimensionsLocal) as FoxDimensions).topBarHeight
    composerImpl.startReplaceGroup(-256228568)
    // The top inset is converted from pixels to dp on each composition. For example, 63 px at
    // density 2.625 gives 24 dp.
    val density = composerImpl.consume(androidx.compose.ui.platform.CompositionLocalsKt.LocalDensity) as Density
    val statusBarTop = density.toDp_u2uoSUM(
        `Arrangement$Top$1`.current(composerImpl).statusBars.`getInsets$foundation_layout_release`().top
    )
    composerImpl.end(false)
    val miniPlayerPadding: Float
    // The mini player padding is dimen80 while the mini player is showing and dimen0 otherwise.
    // Each branch opens its own replace group, and the shared end call below closes it.
    if (playerProvider.isMiniPlayerOn()) {
        composerImpl.startReplaceGroup(-256223131)
        miniPlayerPadding = (composerImpl.consume(dimensionsLocal) as FoxDimensions).dimen80
    } else {
        composerImpl.startReplaceGroup(-256222044)
        miniPlayerPadding = (composerImpl.consume(dimensionsLocal) as FoxDimensions).dimen0
    }
    composerImpl.end(false)
    // InfiniteScroll receives the computed paddings and inset through the contents lambda, along
    // with all callbacks.
    ModifiersKt.InfiniteScroll(
        success, onLoadMore,
        ComposableLambdaKt.rememberComposableLambda(
            -1516320079,
            `WatchScreenKt$WatchContents$1`(
                success, scrollActionSource, onFirstVisibleItemOffsetChanged, onPullToRefresh, growViewArea,
                topBarHeight, statusBarTop, selectedState, miniPlayerPadding, dpValue, playerData, dimen15, configs,
                onSignIn, profileState, profileStrings, watchedVideos
            ),
            composerImpl
        ),
        composerImpl, ((changed shr 3) and 0x380) or 0xc46
    )
    val endRestartGroup = composerImpl.endRestartGroup()
    if (endRestartGroup != null) {
        endRestartGroup.block = `WatchScreenKt$WatchContents$2`(
            success, playerData, onPullToRefresh, onLoadMore, scrollActionSource, growViewArea,
            onFirstVisibleItemOffsetChanged, dpValue, configs, onSignIn, profileState, profileStrings, watchedVideos,
            changed, defaults
        )
    }
}

/**
 * Registers a listener on the future that runs on the given executor. The listener object holds
 * both the future and the callback, so it can report the outcome once the future is done.
 */
public fun addCallback(future: ListenableFuture<*>, callback: FutureCallback<*>?, executor: Executor?) {
    future.addListener(`Worker$2`(1, future, callback), executor)
}

/**
 * Maps each Thread.State to a lowercase label, for example TIMED_WAITING becomes "timed_waiting".
 * The else branch throws for any state not listed.
 */
public fun asString(state: Thread.State): String {
    return when (state) {
        Thread.State.NEW -> "new"
        Thread.State.BLOCKED -> "blocked"
        Thread.State.RUNNABLE -> "runnable"
        Thread.State.TERMINATED -> "terminated"
        Thread.State.TIMED_WAITING -> "timed_waiting"
        Thread.State.WAITING -> "waiting"
        else -> throw NoWhenBranchMatchedException()
    }
}

/**
 * Binary search over ids sorted in ascending order. It returns the index of a match, or minus one
 * minus the insertion point when the id is missing.
 */
public fun binarySearch(ids: LongArray, id: Long): Int {
    var high = ids.size - 1
    var low = 0
    while (low <= high) {
        // The unsigned shift halves the sum without going negative, even if low plus high
        // overflows Int.
        val mid = (low + high) ushr 1
        val midValue = ids[mid]
        if (id > midValue) {
            low = mid + 1
        } else {
            // At this point id is not greater than midValue, so id being at least midValue means
            // they are equal.
            if (id >= midValue) {
                return mid
            }
            high = mid - 1
        }
    }
    // Example: ids [2, 5, 9] and id 7 end with low 2, so the result is -3. The caller can recover
    // the insertion index with -(result + 1), which works with withIdInsertedAt.
    return -(low + 1)
}

/**
 * Produces two lowercase hex digits per byte. The builder is presized to twice the array length.
 */
public fun byteArrayToHexString(bytes: ByteArray): String {
    val builder = StringBuilder(bytes.size * 2)
    for (i in bytes.indices) {
        // The %02x format treats a negative byte as unsigned, so -1 becomes "ff". For example,
        // bytes {10, -1} produce "0aff".
        builder.append(String.format("%02x", bytes[i]))
    }
    return builder.toString()
}

/**
 * Hashes a flattened map into an unsigned 32-bit value held in a Long. A null map gives -1. Pairs
 * with a null value or an empty string value are skipped, and the rest are joined as "key:value"
 * with no separator in sorted key order.
 */
public fun convertMapToFnv1aHash(map: Map<*, *>?, keys: Array<String>?): Long {
    if (map == null) {
        return -1L
    }
    // Nested maps are flattened into one map, starting from an empty key prefix, before any key is
    // looked up.
    val flattened = FileUtils.flattening("", map)
    val builder = StringBuilder()
    // An empty keys array counts as no selection, so every flattened entry is hashed.
    val selectedKeys = if (keys != null && keys.isEmpty()) null else keys
    if (selectedKeys != null) {
        var sortedKeys = selectedKeys
        // The selected keys are copied before sorting, so the caller's array keeps its order.
        // Sorting means the same keys in any order give the same hash.
        if (sortedKeys.isNotEmpty()) {
            sortedKeys = sortedKeys.copyOf()
            if (sortedKeys.size > 1) {
                sortedKeys.sort()
            }
        }

        // Empty key names are skipped, and so are keys with no usable value. For example, keys
        // ["b", "a"] with a:1 and b:"" produce "a:1".
        for (key in sortedKeys) {
            if (key.isNotEmpty()) {
                val value = flattened[key]
                if (value != null && (value !is String || value.isNotEmpty())) {
                    builder.append(key)
                    builder.append(":")
                    builder.append(flattened[key].toString())
                }
            }
        }
    } else {
        // A TreeMap orders all flattened entries by key, so the result does not depend on the
        // source map's iteration order. Keys are cast to String.
        for (entry in TreeMap<Any?, Any?>(flattened).entries) {
            val value = entry.value
            if (value != null && (value !is String || value.isNotEmpty())) {
                builder.append(entry.key as String)
                builder.append(":")
                builder.append(entry.value.toString())
            }
        }
    }
    // If the joined text is only whitespace or empty, hashing starts from 0 instead of the offset
    // basis. An empty result therefore hashes to 0.
    val joined = builder.toString()
    // 32-bit FNV-1a over the joined "key:value" pairs
    var hash = if (joined.trim { it <= ' ' }.isNotEmpty()) -2128831035 else 0
    // The bytes come from the platform default charset, so non-ASCII keys or values can hash
    // differently on a device with a different default.
    for (b in joined.toByteArray(Charset.defaultCharset())) {
        hash = (hash xor (b.toInt() and 0xff)) * 16777619
    }
    // Printing the Int as hex and parsing it as a Long turns the signed value into its unsigned
    // form. For example, a hash of -1 becomes 4294967295.
    return Integer.toHexString(hash).toLong(16)
}

/**
 * Widens an IntArray into a new LongArray element by element. A LongArray is returned as the same
 * instance, and any other input, including null, gives null.
 */
public fun convertToLongArray(serializable: Serializable?): LongArray? {
    if (serializable is IntArray) {
        return LongArray(serializable.size) { serializable[it].toLong() }
    }
    if (serializable is LongArray) {
        return serializable
    }
    return null
}

/**
 * Returns true when the two strings are equal, or when current is wrapped in one outer pair of
 * parentheses whose trimmed inside equals other. For example, "( 0 )" matches "0", but "((0))"
 * does not, because only one layer is removed.
 */
public fun defaultValueEquals(current: String, other: String?): Boolean {
    if (current == other) {
        return true
    }
    // An empty current can only match through the equality check above, so it returns false here.
    if (current.isEmpty()) {
        return false
    }
    var i = 0
    var depth = 0
    var started = false
    while (i < current.length) {
        val charAt = current.get(i)
        i += 1
        // The first character must be an opening parenthesis, otherwise there is nothing to
        // unwrap.
        if (!started) {
            if (charAt != '(') {
                return false
            }
        }
        if (charAt == '(') {
            depth += 1
        } else if (charAt == ')') {
            depth -= 1
            // the outermost parentheses must close at the last character
            if (depth == 0 && i != current.length) {
                return false
            }
        }
        started = true
    }
    // A depth above zero, as in "((a)", means the parentheses never balanced, so there is no
    // match. For "(a)(b)", the check inside the loop has already returned false at the first
    // close.
    if (depth == 0) {
        val inner = current.substring(1, current.length - 1)
        return inner.trim() == other
    }
    return false
}

public fun equals_impl0(i: Int, i2: Int): Boolean {
    return i == i2
}

/**
 * Builds and remembers a snap fling behaviour for a pager, snapping at most by the page limit
 * object and using a spline decay with a spring settle. It is rebuilt when the state, the decay,
 * the spring, the page limit, the density or the layout direction changes.
 */
public fun flingBehavior(
    state: DefaultPagerState?,
    snapPositionalThreshold: Float,
    composer: Composer?,
    changed: Int,
    defaults: Int
): SnapFlingBehavior {
    val pagerSnapDistanceMaxPages = PagerSnapDistanceMaxPages()
    val rememberSplineBasedDecay = SplineBasedFloatDecayAnimationSpec_androidKt.rememberSplineBasedDecay(composer)
    // The spring uses stiffness 400 and a visibility threshold of 1, leaving the damping ratio at
    // its default through the mask.
    val springSpec = AnimatableKt.`spring$default`(0.0f, 400.0f, 1f, 1)
    var threshold = snapPositionalThreshold
    // When bit 0x10 of defaults is set, the caller's threshold is replaced by 0.5, the midpoint
    // between pages.
    if ((defaults and 0x10) != 0) {
        threshold = 0.5f
    }
    // Both comparisons are false for NaN, so NaN is rejected as well as anything outside 0 to 1
    // inclusive.
    if (!(0.0f <= threshold) || !(threshold <= 1.0f)) {
        InlineClassHelperKt.throwIllegalArgumentException(
            "snapPositionalThreshold should be a number between 0 and 1. You've specified " + threshold
        )
    }
    val local = androidx.compose.ui.platform.CompositionLocalsKt.LocalDensity
    val composerImpl = composer as ComposerImpl
    // Density and layout direction are read from composition locals. The snap position provider
    // needs the direction, and a change in either one rebuilds the behaviour.
    val density = composerImpl.consume(local) as Density?
    val direction = composerImpl.consume(androidx.compose.ui.platform.CompositionLocalsKt.LocalLayoutDirection) as LayoutDirection?
    val shouldUpdate =
        ((((changed and 0xe) xor 6) > 4 && composerImpl.changed(state)) || (changed and 6) == 4) or
            composerImpl.changed(rememberSplineBasedDecay) or
            composerImpl.changed(springSpec) or
            ((((changed and 0x70) xor 0x30) > 32 && composerImpl.changed(pagerSnapDistanceMaxPages)) || (changed and 0x30) == 32) or
            composerImpl.changed(density) or
            composerImpl.changed(direction)
    var remembered = composerImpl.rememberedValue()
    // The page snap provider wraps the state, direction and threshold. The layout info provider
    // adds the page limit, and both end up inside the new SnapFlingBehavior.
    if (shouldUpdate || remembered === `Composer$Companion`.Empty) {
        val snapPositionProvider = `PagerDefaults$flingBehavior$2$snapLayoutInfoProvider$1`(state, direction, threshold)
        val layoutInfoProvider = `PagerSnapLayoutInfoProviderKt$SnapLayoutInfoProvider$1`(
            state, snapPositionProvider, pagerSnapDistanceMaxPages
        )
        remembered = SnapFlingBehavior(layoutInfoProvider, rememberSplineBasedDecay, springSpec)
        composerImpl.updateRememberedValue(remembered)
    }
    return remembered as SnapFlingBehavior
}

/**
 * Returns the first of the four int values whose JSON string equals jsonString. When none matches,
 * it throws NoSuchElementException.
 */
public fun fromJson(jsonString: String): Int {
    for (value in `SnackbarDuration$EnumUnboxingSharedUtility`.values(4)) {
        if (`AppsFlyerConsent$$ExternalSyntheticOutline0`.`getJsonValue$6`(value) == jsonString) {
            return value
        }
    }
    throw NoSuchElementException("Array contains no element matching the predicate.")
}

/**
 * Parses an Application object that has one required "id" string.
 */
public fun fromJsonObject(jsonObject: JsonObject): `TelemetryDebugEvent$Application` {
    try {
        // JsonObject.get returns null for a missing member, so a missing "id" raises
        // NullPointerException. The catch below rethrows it as JsonParseException.
        val id: String = jsonObject.get("id").asString
        return `TelemetryDebugEvent$Application`(id)
    } catch (e: java.lang.IllegalStateException) {
        throw JsonParseException("Unable to parse json into type Application", e)
    } catch (e: java.lang.NumberFormatException) {
        throw JsonParseException("Unable to parse json into type Application", e)
    } catch (e: java.lang.NullPointerException) {
        throw JsonParseException("Unable to parse json into type Application", e)
    }
}

/**
 * Creates a zao client for the context using the shared zao.zae and TelemetryLoggingOptions.zaa
 * values with default API settings.
 */
public fun getClient(context: Context?): zao {
    val zaa = TelemetryLoggingOptions.zaa
    return zao(context, zao.zae, zaa, `GoogleApi$Settings`.DEFAULT_SETTINGS)
}

/**
 * Returns a single-colour list for a ColorDrawable and the drawable's own list for a
 * ColorStateListDrawable. The second type exists only from API 29, hence the version check.
 * Anything else, including null, gives null.
 */
public fun getColorStateListOrNull(drawable: Drawable?): ColorStateList? {
    if (drawable is ColorDrawable) {
        return ColorStateList.valueOf(drawable.color)
    } else if (Build.VERSION.SDK_INT >= 29 && drawable is ColorStateListDrawable) {
        return drawable.colorStateList
    } else {
        return null
    }
}

/**
 * Returns a completed future's result without giving up on interrupts. It throws
 * IllegalStateException when the future is not yet done, and passes through the ExecutionException
 * or cancellation that get throws.
 */
@Throws(ExecutionException::class)
public fun getDone(future: Future<*>): Any? {
    if (!future.isDone) {
        throw java.lang.IllegalStateException(Strings.lenientFormat("Future was expected to be done: %s", future))
    }
    var interrupted = false
    // An interrupt during get is recorded and get is retried. Because the future is already done,
    // the retry returns without waiting.
    while (true) {
        val result = try {
            future.get()
        } catch (e: InterruptedException) {
            interrupted = true
            continue
        } catch (e: Throwable) {
            if (interrupted) {
                Thread.currentThread().interrupt()
            }
            throw e
        }
        // The recorded interrupt is restored on the current thread before returning or rethrowing,
        // so callers still see it.
        if (interrupted) {
            Thread.currentThread().interrupt()
        }
        return result
    }
}

/**
 * Returns true as soon as the list contains FORM_VALIDATION or FORM_SUBMISSION. A null or empty
 * list returns false.
 */
public fun getHasFormBehaviors(list: List<*>?): Boolean {
    if (list == null) {
        return false
    } else {
        val iterator = list.iterator()

        var element: Any?
        do {
            if (!iterator.hasNext()) {
                return false
            }

            element = iterator.next()
        } while (element != EnableBehaviorType.FORM_VALIDATION && element != EnableBehaviorType.FORM_SUBMISSION)

        return true
    }
}

/**
 * Returns true as soon as the list contains PAGER_NEXT or PAGER_PREVIOUS. A null or empty list
 * returns false.
 */
public fun getHasPagerBehaviors(list: List<*>?): Boolean {
    if (list == null) {
        return false
    } else {
        val iterator = list.iterator()

        var element: Any?
        do {
            if (!iterator.hasNext()) {
                return false
            }

            element = iterator.next()
        } while (element != EnableBehaviorType.PAGER_NEXT && element != EnableBehaviorType.PAGER_PREVIOUS)

        return true
    }
}

/**
 * Uses the selection's min and max, so a reversed selection gives the same text. For example,
 * "hello world" with a selection from 8 to 2 gives "llo wo".
 */
public fun getSelectedText(value: TextFieldValue): AnnotatedString {
    val annotatedString: AnnotatedString = value.annotatedString
    val selection: Long = value.selection
    return annotatedString.subSequence(TextRange.getMin_impl(selection), TextRange.getMax_impl(selection))
}

/**
 * Takes up to maxChars characters after the selection end, cut off at the text length. For
 * example, "hello world" selected 2 to 8 with maxChars 3 gives "rld".
 */
public fun getTextAfterSelection(value: TextFieldValue, maxChars: Int): AnnotatedString {
    val annotatedString: AnnotatedString = value.annotatedString
    val selection: Long = value.selection
    return annotatedString.subSequence(
        TextRange.getMax_impl(selection),
        Math.min(TextRange.getMax_impl(selection) + maxChars, value.annotatedString.text.length)
    )
}

/**
 * Takes up to maxChars characters before the selection start, with the start clamped at 0. For
 * example, a selection starting at 2 with maxChars 3 gives the first two characters.
 */
public fun getTextBeforeSelection(value: TextFieldValue, maxChars: Int): AnnotatedString {
    val annotatedString: AnnotatedString = value.annotatedString
    val selection: Long = value.selection
    return annotatedString.subSequence(
        Math.max(0, TextRange.getMin_impl(selection) - maxChars),
        TextRange.getMin_impl(selection)
    )
}

public fun `getUserInterest$default`(
    service: SpsAuthService,
    param1: String?,
    param2: String?,
    param3: String?,
    param4: String?,
    param5: String?,
    param6: String?,
    flag: Boolean,
    param7: String?,
    continuation: `SpsUserPreferencesRepository$getUserInterests$1`?
): Any? {
    // The flag argument is not forwarded. The service always receives false in that position,
    // while all other values pass through unchanged.
    return service.getUserInterest(param1, param2, param3, param4, param5, param6, false, param7, continuation)
}

/**
 * Mixes two 64-bit values into one. It XORs them, multiplies by mul, folds the high bits down with
 * a 47-bit shift, and repeats the fold and multiply. Multiplication wraps on overflow, as Long
 * arithmetic does.
 */
public fun hashLength16(u: Long, v: Long, mul: Long): Long {
    val a = (u xor v) * mul
    val b = (a xor (a ushr 47) xor v) * mul
    return (b xor (b ushr 47)) * mul
}

/**
 * A null value returns the shared ImmediateFuture.NULL instance. Any other value is wrapped in a
 * new, already completed future.
 */
public fun immediateFuture(value: Any?): ImmediateFuture<*> {
    if (value == null) {
        return ImmediateFuture.NULL
    } else {
        return ImmediateFuture(value)
    }
}

/**
 * Returns true if the parent's class, or any of its superclasses, has an interface whose toString
 * contains one of the names. It also returns true if one of those classes has a fully qualified
 * name exactly equal to a name.
 */
public fun instanceOf(parent: ViewParent?, vararg names: String): Boolean {
    names@ for (name in names) {
        try {
            // A null parent makes the non-null assertion throw. The catch logs it, moves on to the
            // next name, and the function ends up returning false.
            var clazz: Class<*>? = parent!!.javaClass
            var current: Class<*>? = clazz
            // The interface test is a substring match on text such as "interface a.b.C", so both
            // short and full names can match here.
            while (current != null) {
                val interfaces = current.interfaces
                for (i in interfaces.indices) {
                    val iface = interfaces[i]
                    if (iface != null && iface.toString().contains(name)) {
                        return true
                    }
                }
                current = current.superclass
            }
            // The class-name walk goes up to Object. Reaching a null superclass moves on to the
            // next name without matching.
            while (true) {
                if (clazz == null) {
                    continue@names
                }
                if (clazz.name == name) {
                    break
                }
                clazz = clazz.superclass
            }
            return true
        } catch (e: java.lang.Exception) {
            TypesJVMKt.e("TBLInstanceOfUtils", "Exception: ", e)
        }
    }
    return false
}

/**
 * Reads four bytes starting at offset as an unsigned little-endian value. For example, bytes 01 02
 * 03 04 give 0x04030201. Offset plus 3 must be inside the array.
 */
public fun load32(offset: Int, bytes: ByteArray): Long {
    var index = 0
    var result = 0L
    while (index < 4) {
        result = result or ((bytes[offset + index].toLong() and 0xffL) shl (8 * index))
        ++index
    }
    return result
}

/**
 * Reads eight bytes starting at offset as a little-endian Long. The eighth byte fills the sign
 * bit, so the result can be negative.
 */
public fun load64(offset: Int, bytes: ByteArray): Long {
    var index = 0
    var result = 0L
    while (index < 8) {
        result = result or ((bytes[offset + index].toLong() and 0xffL) shl (8 * index))
        ++index
    }
    return result
}

/**
 * Joins the elements with newlines, formatting each one with the shared transform instance. An
 * empty array gives an empty string.
 */
@Suppress("UNCHECKED_CAST")
public fun loggableStackTrace(elements: Array<StackTraceElement>): String {
    return elements.joinToString(
        "\n",
        transform = `ThreadExtKt$loggableStackTrace$1`.INSTANCE as (StackTraceElement) -> CharSequence
    )
}

/**
 * Converts the locale, fills in its likely subtags and returns the script of the expanded locale.
 * This lets a locale with only a language still report a script.
 */
public fun maximizeAndGetScript(locale: Locale?): String? {
    return `ICUCompat$Api24Impl`.getScript(
        `ICUCompat$Api24Impl`.addLikelySubtags(`ICUCompat$Api24Impl`.forLocale(locale))
    )
}

/**
 * Returns true when the rectangle lies wholly outside the canvas clip, which allows the caller to
 * skip drawing it.
 */
public fun quickReject(canvas: Canvas, rect: RectF?): Boolean {
    return canvas.quickReject(rect)
}

public fun quickReject(canvas: Canvas, path: Path?): Boolean {
    return canvas.quickReject(path)
}

public fun quickReject(canvas: Canvas, left: Float, top: Float, right: Float, bottom: Float): Boolean {
    return canvas.quickReject(left, top, right, bottom)
}

/**
 * Fades audio in by scaling each sample by step / totalSteps and raising step once per frame,
 * starting from startStep. After totalSteps frames the rest of the buffer is copied unchanged, so
 * the result has the same length as the remaining input.
 */
public fun rampUpVolume(
    buffer: ByteBuffer,
    encoding: Int,
    bytesPerFrame: Int,
    startStep: Int,
    totalSteps: Int
): ByteBuffer {
    // The output is a direct buffer in native byte order, sized to the input's remaining bytes.
    // Each encoding writes back exactly as many bytes as it reads.
    val output: ByteBuffer = ByteBuffer.allocateDirect(buffer.remaining()).order(ByteOrder.nativeOrder())
    var frameStart: Int = buffer.position()
    var step: Int = startStep
    while (buffer.hasRemaining() && step < totalSteps) {
        // decode one sample into the top bits of a 32-bit int
        val sample: Int = when (encoding) {
            // Encoding 2 reads two bytes with the low byte first. Encoding 3 reads one byte.
            // Encodings 21 and 22 read three and four bytes with the low byte first. The three
            // large encodings read two, three and four bytes with the high byte first.
            2 -> ((buffer.get().toInt() and 0xff) shl 16) or ((buffer.get().toInt() and 0xff) shl 24)
            3 -> (buffer.get().toInt() and 0xff) shl 24
            4 -> {
                // Float samples are clamped to the range -1 to 1 and scaled to the int range, so
                // all encodings share one integer scale.
                val constrained: Float = Util.constrainValue(buffer.getFloat(), -1.0f, 1.0f)
                (if (constrained < 0.0f) -constrained * -2.1474836E9f else constrained * 2.1474836E9f).toInt()
            }
            21 -> ((buffer.get().toInt() and 0xff) shl 8) or ((buffer.get().toInt() and 0xff) shl 16) or
                ((buffer.get().toInt() and 0xff) shl 24)
            22 -> (buffer.get().toInt() and 0xff) or ((buffer.get().toInt() and 0xff) shl 8) or
                ((buffer.get().toInt() and 0xff) shl 16) or ((buffer.get().toInt() and 0xff) shl 24)
            268435456 -> ((buffer.get().toInt() and 0xff) shl 24) or ((buffer.get().toInt() and 0xff) shl 16)
            1342177280 -> ((buffer.get().toInt() and 0xff) shl 24) or ((buffer.get().toInt() and 0xff) shl 16) or
                ((buffer.get().toInt() and 0xff) shl 8)
            1610612736 -> ((buffer.get().toInt() and 0xff) shl 24) or ((buffer.get().toInt() and 0xff) shl 16) or
                ((buffer.get().toInt() and 0xff) shl 8) or (buffer.get().toInt() and 0xff)
            else -> throw IllegalStateException()
        }
        // The product is taken in Long so it cannot overflow. For example, a 16-bit sample from
        // bytes 34 12 becomes 0x12340000, and at step 1 of 4 it scales to 0x048D0000, which is
        // written back as bytes 8D 04.
        val scaled: Int = (sample.toLong() * step / totalSteps).toInt()
        when (encoding) {
            2 -> {
                output.put((scaled shr 16).toByte())
                output.put((scaled shr 24).toByte())
            }

            3 -> output.put((scaled shr 24).toByte())

            // The float case divides by the same scale factor used to read it, so the sign is kept
            // and the value returns to the -1 to 1 range.
            4 -> if (scaled < 0) {
                output.putFloat(-scaled.toFloat() / -2.1474836E9f)
            } else {
                output.putFloat(scaled / 2.1474836E9f)
            }

            21 -> {
                output.put((scaled shr 8).toByte())
                output.put((scaled shr 16).toByte())
                output.put((scaled shr 24).toByte())
            }

            22 -> {
                output.put(scaled.toByte())
                output.put((scaled shr 8).toByte())
                output.put((scaled shr 16).toByte())
                output.put((scaled shr 24).toByte())
            }

            268435456 -> {
                output.put((scaled shr 24).toByte())
                output.put((scaled shr 16).toByte())
            }

            1342177280 -> {
                output.put((scaled shr 24).toByte())
                output.put((scaled shr 16).toByte())
                output.put((scaled shr 8).toByte())
            }

            1610612736 -> {
                output.put((scaled shr 24).toByte())
                output.put((scaled shr 16).toByte())
                output.put((scaled shr 8).toByte())
                output.put(scaled.toByte())
            }

            else -> throw IllegalStateException()
        }
        // step only moves on when exactly bytesPerFrame bytes have been read since the frame
        // began. For example, with 4-byte stereo 16-bit frames, both channels of a frame share one
        // step.
        if (buffer.position() == frameStart + bytesPerFrame) {
            step++
            frameStart = buffer.position()
        }
    }
    // The untouched rest of the input is appended, which leaves the input's position at its limit.
    // The flip then sets the output ready for reading from position 0.
    output.put(buffer)
    (output as Buffer).flip()
    return output
}

/**
 * Sets a view's tooltip. On API 26 and above it uses the platform tooltip. Below that, it manages
 * the static pending and active TooltipCompatHandler state.
 */
public fun setTooltipText(view: View, tooltipText: CharSequence?) {
    if (Build.VERSION.SDK_INT >= 26) {
        `TooltipCompat$Api26Impl`.setTooltipText(view, tooltipText)
    } else {
        // A pending handler anchored to this view is cleared first, so it cannot show outdated
        // text.
        val pendingHandler: TooltipCompatHandler? = TooltipCompatHandler.sPendingHandler
        if (pendingHandler != null && pendingHandler.mAnchor === view) {
            TooltipCompatHandler.setPendingHandler(null)
        }

        // Null or empty text removes the tooltip: an active one on this view is hidden, and the
        // long-click and hover listeners are removed, along with long-clickability.
        if (TextUtils.isEmpty(tooltipText)) {
            val activeHandler: TooltipCompatHandler? = TooltipCompatHandler.sActiveHandler
            if (activeHandler != null && activeHandler.mAnchor === view) {
                activeHandler.hide()
            }

            view.setOnLongClickListener(null)
            view.setLongClickable(false)
            view.setOnHoverListener(null)
        } else {
            // For non-empty text a new handler is created for the view. The result is not kept
            // here.
            TooltipCompatHandler(view, tooltipText)
        }
    }
}

public fun `setUserInterests$default`(
    service: SpsAuthService,
    param1: String?,
    param2: String?,
    param3: String?,
    param4: String?,
    param5: String?,
    param6: String?,
    flag: Boolean,
    param7: String?,
    interests: UserInterests?,
    continuation: `SpsUserPreferencesRepository$setUserInterests$1`?
): Any? {
    // As with getUserInterest, the flag argument is not forwarded, and false is passed in its
    // place.
    return service.setUserInterests(param1, param2, param3, param4, param5, param6, false, param7, interests, continuation)
}

/**
 * Allocates a zero-filled array of the given length. A negative capacity throws.
 */
public fun snapshotIdArrayWithCapacity(capacity: Int): LongArray {
    return LongArray(capacity)
}

/**
 * Compares the prefix byte by byte against the start of bytes. It returns false for a null prefix
 * or a prefix longer than bytes, and true for an empty prefix.
 */
public fun startsWith(bytes: ByteArray, prefix: ByteArray?): Boolean {
    if (prefix == null) {
        return false
    } else if (bytes.size < prefix.size) {
        return false
    } else {
        val size = prefix.size
        var index = 0
        while (index < size) {
            if (bytes[index] != prefix[index]) {
                return false
            }

            ++index
        }

        return true
    }
}

/**
 * Formats the colour as a CSS rgba string with a three-decimal alpha, using US formatting so the
 * decimal separator is always a dot. For example, 0x80FF0000 gives "rgba(255,0,0,0.502)".
 */
public fun toCssRgba(color: Int): String {
    val args = arrayOf<Any>(
        Color.red(color), Color.green(color), Color.blue(color),
        Color.alpha(color) / 255.0
    )
    return String.format(Locale.US, "rgba(%d,%d,%d,%.3f)", *args)
}

public fun toSnapshotId(): Long {
    return 1
}

/**
 * Reads four little-endian 64-bit words from offset (32 bytes must be present) and mixes them with
 * two seeds. It writes two results into output[0] and output[1] instead of returning them. All
 * sums wrap on overflow.
 */
public fun weakHashLength32WithSeeds(bytes: ByteArray, offset: Int, seedA: Long, seedB: Long, output: LongArray) {
    val part1 = load64(offset, bytes)
    val part2 = load64(offset + 8, bytes)
    val part3 = load64(offset + 16, bytes)
    val part4 = load64(offset + 24, bytes)
    val a = seedA + part1
    // This rotated term combines seedA plus the first word, seedB and the last word, and feeds
    // only into the second output.
    val rotated = java.lang.Long.rotateRight(a + seedB + part4, 21)
    val c = part2 + a + part3
    output[0] = c + part4
    output[1] = java.lang.Long.rotateRight(c, 44) + rotated + a
}

/**
 * Returns a new array one longer, with id placed at index and later elements moved right by one.
 * For example, [1, 3] with index 1 and id 2 gives [1, 2, 3]. Index must be between 0 and the size.
 */
public fun withIdInsertedAt(ids: LongArray, index: Int, id: Long): LongArray {
    val size = ids.size
    val result = LongArray(size + 1)
    ids.copyInto(result, 0, 0, index)
    ids.copyInto(result, index + 1, index, size)
    result[index] = id
    return result
}

/**
 * Returns a copy without the element at index, for example [4, 7, 9] with index 1 gives [4, 9].
 * Removing the only element returns null instead of an empty array.
 */
public fun withIdRemovedAt(ids: LongArray, index: Int): LongArray? {
    val size = ids.size
    val newSize = size - 1
    if (newSize == 0) {
        return null
    } else {
        val result = LongArray(newSize)
        // The two copies take the part before index and the part after it. Each copy is skipped
        // when its part is empty, which happens for the first and last positions.
        if (index > 0) {
            ids.copyInto(result, 0, 0, index)
        }

        if (index < newSize) {
            ids.copyInto(result, index, index + 1, size)
        }

        return result
    }
}

/**
 * Parses a Display whose "viewport" member is optional. A missing member gives a null viewport,
 * while a present member is parsed as an object.
 */
public fun fromJsonObject_2(jsonObject: JsonObject): `ErrorEvent$Display` {
    try {
        val element = jsonObject.get("viewport")
        val viewport: `ErrorEvent$Viewport`? =
            if (element != null) Strings.fromJsonObject_3(element.asJsonObject) else null
        return `ErrorEvent$Display`(viewport)
    } catch (e: java.lang.IllegalStateException) {
        throw JsonParseException("Unable to parse json into type Display", e)
    } catch (e: java.lang.NumberFormatException) {
        throw JsonParseException("Unable to parse json into type Display", e)
    } catch (e: java.lang.NullPointerException) {
        throw JsonParseException("Unable to parse json into type Display", e)
    }
}

/**
 * Parses a Device whose "type" string must match a DeviceType json value. The name, model, brand
 * and architecture members are optional and become null when absent.
 */
public fun fromJsonObject_3(jsonObject: JsonObject): `ResourceEvent$Device` {
    try {
        val typeString: String = jsonObject.get("type").asString
        for (type in `ResourceEvent$DeviceType`.values()) {
            if (type.jsonValue == typeString) {
                val nameElement = jsonObject.get("name")
                val name: String? = if (nameElement != null) nameElement.asString else null
                val modelElement = jsonObject.get("model")
                val model: String? = if (modelElement != null) modelElement.asString else null
                val brandElement = jsonObject.get("brand")
                val brand: String? = if (brandElement != null) brandElement.asString else null
                val architectureElement = jsonObject.get("architecture")
                val architecture: String? = if (architectureElement != null) architectureElement.asString else null
                return `ResourceEvent$Device`(type, name, model, brand, architecture)
            }
        }
        // An unknown type string throws NoSuchElementException. It is not one of the caught types,
        // so it reaches the caller unwrapped instead of as JsonParseException.
        throw NoSuchElementException("Array contains no element matching the predicate.")
    } catch (e: java.lang.IllegalStateException) {
        throw JsonParseException("Unable to parse json into type Device", e)
    } catch (e: java.lang.NumberFormatException) {
        throw JsonParseException("Unable to parse json into type Device", e)
    } catch (e: java.lang.NullPointerException) {
        throw JsonParseException("Unable to parse json into type Device", e)
    }
}

/**
 * Parses a Container from a required "view" object and a required "source" string that must match
 * a ViewEventSource json value.
 */
public fun fromJsonObject_4(jsonObject: JsonObject): `ViewEvent$Container` {
    try {
        val viewObject: JsonObject = jsonObject.get("view").asJsonObject
        val view: `ViewEvent$ContainerView` = TypesJVMKt.fromJsonObject_5(viewObject)
        val sourceString: String = jsonObject.get("source").asString
        for (source in `ViewEvent$ViewEventSource`.values()) {
            if (source.jsonValue == sourceString) {
                return `ViewEvent$Container`(view, source)
            }
        }
        // As with the device type, an unmatched source raises NoSuchElementException, which is not
        // converted to JsonParseException.
        throw NoSuchElementException("Array contains no element matching the predicate.")
    } catch (e: java.lang.IllegalStateException) {
        throw JsonParseException("Unable to parse json into type Container", e)
    } catch (e: java.lang.NumberFormatException) {
        throw JsonParseException("Unable to parse json into type Container", e)
    } catch (e: java.lang.NullPointerException) {
        throw JsonParseException("Unable to parse json into type Container", e)
    }
}

/**
 * Parses a DdAction whose "position" and "target" members are both optional. Each present member
 * is handed to its own object parser, and each missing one becomes null.
 */
public fun fromJsonObject_5(jsonObject: JsonObject): `ActionEvent$DdAction` {
    try {
        val positionElement = jsonObject.get("position")
        val position: `ActionEvent$Position`? =
            if (positionElement != null) c_2.fromJsonObject_3(positionElement.asJsonObject) else null
        val targetElement = jsonObject.get("target")
        val target: `ActionEvent$DdActionTarget`? =
            if (targetElement != null) TypesJVMKt.fromJsonObject_4(targetElement.asJsonObject) else null
        return `ActionEvent$DdAction`(position, target)
    } catch (e: java.lang.IllegalStateException) {
        throw JsonParseException("Unable to parse json into type DdAction", e)
    } catch (e: java.lang.NumberFormatException) {
        throw JsonParseException("Unable to parse json into type DdAction", e)
    } catch (e: java.lang.NullPointerException) {
        throw JsonParseException("Unable to parse json into type DdAction", e)
    }
}
