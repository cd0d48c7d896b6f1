/*
 * Holds Compose UI for a comments feature, reflection and JVM type helpers, and logging utilities,
 * all as top-level functions. BubblesReactionsView gets a post's reaction metric and manifest from
 * ObjectManagerChangesNotifier, keeps a remembered list of bubbles and draws one RisingBubble per
 * entry, with FloatingReactionsView in an overlay. CommentHeader shows UserInfo next to an options
 * button that depends on login state and a delay. d, w, e and log share one loop that writes text
 * in pieces of at most 4000 characters, cutting after a newline when possible; d and trace also
 * depend on the shared mDebugFlags bitmask.
 */
package kotlin.reflect.jvm

import android.os.Build
import android.util.Log
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimatableKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.FillElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowMeasurePolicy
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.CardKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.PersistentCompositionLocalMap
import androidx.compose.runtime.RecomposeScopeImpl
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateListKt
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpKt
import androidx.constraintlayout.compose.`LayoutInfoFlags$EnumUnboxingSharedUtility`
import androidx.core.os.BundleCompat
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.`CreationExtras$Empty`
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.tracing.Trace
import coil3.network.HttpException
import com.braze.`Braze$Companion$$ExternalSyntheticLambda8`
import com.valroto.fts.mobile.android.ui.common.`WeatherWidgetKt$$ExternalSyntheticLambda10`
import com.valroto.fts.mobile.android.ui.screens.`SearchScreenKt$$ExternalSyntheticLambda14`
import com.valroto.fts.mobile.android.ui.viewmodels.`LiveBlogEntryDetailViewModel$loadEntry$1`
import com.google.android.material.button.`MaterialButtonToggleGroup$1`
import com.google.gson.stream.`JsonToken$EnumUnboxingLocalUtility`
import com.hedgehog.commentssdk.data.domain.Comment
import com.hedgehog.commentssdk.data.domain.ReactStyle
import com.hedgehog.commentssdk.data.domain.ReactionItems
import com.hedgehog.commentssdk.data.domain.ReactionManifest
import com.hedgehog.commentssdk.data.domain.ReactionMetric
import com.hedgehog.commentssdk.data.domain.ReactionSizeConfig
import com.hedgehog.commentssdk.data.object_manager.ObjectsStorage
import com.hedgehog.commentssdk.ui.LocalPinnedNotificationOriginKt
import com.hedgehog.commentssdk.ui.UserInfoKt
import com.hedgehog.commentssdk.ui.`UserInfoKt$$ExternalSyntheticLambda5`
import com.hedgehog.commentssdk.ui.comments_tree.`CommentHeaderKt$CommentHeader$1$1`
import com.hedgehog.commentssdk.ui.comments_tree.`ComposableSingletons$CommentHeaderKt`
import com.hedgehog.commentssdk.ui.header.`MainTextFieldKt$$ExternalSyntheticLambda10`
import com.hedgehog.commentssdk.ui.reaction.BubbleState
import com.hedgehog.commentssdk.ui.reaction.`BubblesReactionsViewKt$$ExternalSyntheticLambda1`
import com.hedgehog.commentssdk.ui.reaction.`BubblesReactionsViewKt$RisingBubble$1$1`
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.view_models.AuthViewModel
import com.hedgehog.commentssdk.view_models.ReactionViewModel
import com.mux.stats.sdk.muxstats.`MuxDataSdk$2`
import com.velnodex.admanagement.Constant
import io.reactivex.exceptions.`CompositeException$WrappedPrintStream`
import io.reactivex.rxjava3.internal.operators.observable.ObservableEmpty
import java.io.ByteArrayInputStream
import java.time.Instant
import java.util.logging.Level
import java.util.logging.Logger
import kotlin.jvm.internal.FunctionBase
import kotlin.reflect.jvm.internal.EmptyContainerForLocal
import kotlin.reflect.jvm.internal.KFunctionImpl
import kotlin.reflect.jvm.internal.UtilKt
import kotlin.reflect.jvm.internal.impl.descriptors.impl.SimpleFunctionDescriptorImpl
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaAnnotationArgument
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaAnnotationAsAnnotationArgument
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaArrayAnnotationArgument
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaClassObjectAnnotationArgument
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaEnumValueAnnotationArgument
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaLiteralAnnotationArgument
import kotlin.reflect.jvm.internal.impl.load.kotlin.JvmType
import kotlin.reflect.jvm.internal.impl.load.kotlin.`JvmType$Primitive`
import kotlin.reflect.jvm.internal.impl.load.kotlin.JvmTypeFactoryImpl
import kotlin.reflect.jvm.internal.impl.metadata.`ProtoBuf$Function`
import kotlin.reflect.jvm.internal.impl.metadata.jvm.deserialization.BitEncoding
import kotlin.reflect.jvm.internal.impl.metadata.jvm.deserialization.JvmMetadataVersion
import kotlin.reflect.jvm.internal.impl.metadata.jvm.deserialization.JvmNameResolver
import kotlin.reflect.jvm.internal.impl.metadata.jvm.deserialization.JvmProtoBufUtil
import kotlin.reflect.jvm.internal.impl.protobuf.AbstractMessageLite
import kotlin.reflect.jvm.internal.impl.protobuf.CodedInputStream
import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException
import kotlin.reflect.jvm.internal.impl.resolve.jvm.JvmClassName
import kotlin.reflect.jvm.internal.impl.resolve.jvm.JvmPrimitiveType
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.MemberDeserializer
import kotlin.reflect.jvm.internal.impl.types.KotlinTypeKt
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType
import okhttp3.ConnectionPool
import okhttp3.internal.platform.Android10Platform
import okhttp3.internal.platform.AndroidPlatform
import okhttp3.internal.platform.Platform
import okhttp3.internal.platform.android.AndroidLog
import okhttp3.internal.platform.android.AndroidLogHandler
import org.jsoup.helper.Validate
import org.jsoup.internal.Normalizer
import unnamed.`DatadogTags$$ExternalSyntheticOutline0`
import unnamed.ObjectManagerChangesNotifier

/**
 * Bitmask of enabled debug levels. d writes only when the level passed to it shares a set bit with
 * this value, so with the default 0 nothing from d or trace reaches logcat.
 */
@JvmField
var mDebugFlags: Int = 0

/**
 * Composes a full-size Box that draws the bubbles held in a remembered SnapshotStateList, then a
 * BottomEnd-aligned Box holding FloatingReactionsView with the same arguments. The reaction total
 * from the post's metric is the LaunchedEffect key, so the effect block restarts whenever that
 * total changes.
 */
fun BubblesReactionsView(
    postId: String,
    externalId: String,
    category: String?,
    manifest: ReactionManifest?,
    reactionViewModel: ReactionViewModel,
    style: ReactStyle?,
    sizeConfig: ReactionSizeConfig?,
    composer: Composer?,
    changed: Int
) {
    val topStart: BiasAlignment = `Alignment$Companion`.TopStart
    val impl = composer as ComposerImpl
    impl.startRestartGroup(-1418490293)
    // Each parameter owns a three-bit slot in dirty, starting at bit 1 for postId. When the caller
    // left the slot at zero, the composer is asked and writes 4 (changed) or 2 (unchanged). For
    // example, a new postId string gives 4 in bits 1-3.
    var dirty = if ((changed and 6) == 0) (if (impl.changed(postId)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (impl.changed(externalId)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (impl.changed(category)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (impl.changedInstance(manifest)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (impl.changedInstance(reactionViewModel)) 16384 else 8192)
    }
    if ((0x30000 and changed) == 0) {
        dirty = dirty or (if (impl.changed(style?.ordinal ?: -1)) 131072 else 65536)
    }
    if ((0x180000 and changed) == 0) {
        dirty = dirty or (if (impl.changed(sizeConfig)) 1048576 else 524288)
    }
    // Mask 0x92493 takes bit 0 plus the low bit of each of the seven slots. The body is skipped
    // only when bit 0 is clear and every slot reads 2. A changed postId puts 4 in its slot, which
    // clears bit 1 and forces the body to run.
    if ((0x92493 and dirty) == 599186 && impl.skipping) {
        impl.skipToGroupEnd()
    } else {
        impl.startDefaults()
        // When the caller flagged a pass with valid defaults, the defaults section is skipped.
        // This function has no defaulted parameters, so the section is otherwise empty.
        if ((changed and 1) != 0 && !impl.defaultsInvalid) {
            impl.skipToGroupEnd()
        }
        impl.endDefaults()
        impl.startReplaceGroup(1849434622)
        // Created once and kept across recompositions with no key, so the same list survives
        // changes to postId or the manifest.
        var bubbles = impl.rememberedValue()
        val empty = `Composer$Companion`.Empty
        if (bubbles === empty) {
            bubbles = SnapshotStateList<BubbleState>()
            impl.updateRememberedValue(bubbles)
        }
        val bubbleList = bubbles as SnapshotStateList<BubbleState>
        impl.end(false)
        impl.startReplaceGroup(1666629981)
        // postId's slot is shifted left by three and masked with 0x70 below, which lands it in the
        // slot of rememberObjectState's second argument, where postId is passed; for example, 4
        // becomes 32.
        val postIdBits = dirty and 0xe
        impl.startReplaceGroup(-2119155352)
        val objects: ObjectsStorage = ObjectManagerChangesNotifier.objects
        val metricTypeName = ReactionMetric::class.simpleName
        // Shared fallback source for both lookups. The metric lookup uses it when the type name is
        // missing or postId is empty, and the manifest lookup keeps it unless its own type name is
        // found.
        var emptySource: Validate = ObservableEmpty.INSTANCE
        val metricSource: Validate = if (metricTypeName == null) {
            emptySource
        } else if (postId.length != 0) {
            `JsonToken$EnumUnboxingLocalUtility`.m(
                ObjectManagerChangesNotifier.objectIdBuilder, postId, metricTypeName,
                "null cannot be cast to non-null type io.reactivex.rxjava3.core.Observable<com.hedgehog.commentssdk.view_models.core.NullableWrapper<T of <root>.ObjectManagerChangesNotifier.objectForIdListenable>>"
            )
        } else {
            emptySource
        }
        val metricObject = Normalizer.rememberObjectState(metricSource, postId, impl, (postIdBits shl 3) and 0x70)
        impl.end(false)
        val metric = metricObject as ReactionMetric?
        val manifestTypeName = `JsonToken$EnumUnboxingLocalUtility`.m(impl, 1666629981, -2119155352, ReactionManifest::class.java)
        // The manifest is looked up under the fixed key "reactionManifest", so every post reads
        // the same stored manifest.
        if (manifestTypeName != null) {
            emptySource = `JsonToken$EnumUnboxingLocalUtility`.m(
                ObjectManagerChangesNotifier.objectIdBuilder, "reactionManifest", manifestTypeName,
                "null cannot be cast to non-null type io.reactivex.rxjava3.core.Observable<com.hedgehog.commentssdk.view_models.core.NullableWrapper<T of <root>.ObjectManagerChangesNotifier.objectForIdListenable>>"
            )
        }
        val manifestObject = Normalizer.rememberObjectState(emptySource, "reactionManifest", impl, 48)
        impl.end(false)
        // A manifest passed in overrides the stored one. hasExplicitManifest records which source
        // won, because the two sources pick reactions differently below.
        var resolvedManifest = manifestObject as ReactionManifest?
        if (manifest != null) {
            resolvedManifest = manifest
        }
        val hasExplicitManifest = manifest != null
        impl.startReplaceGroup(-1746271574)
        // The map is rebuilt when the resolved manifest or its source changes, or when category's
        // slot reads 256 (4 shifted into bits 7-9, meaning changed).
        val mapInvalid = impl.changed(resolvedManifest) or ((dirty and 0x380) == 256) or impl.changed(hasExplicitManifest)
        var reactionsById = impl.rememberedValue()
        if (mapInvalid || reactionsById === empty) {
            // With no manifest from either source the map is empty, so the effect has no reactions
            // to look up.
            if (resolvedManifest == null) {
                reactionsById = emptyMap<Any?, Any?>()
            } else {
                var reactionsItems: List<ReactionItems> = resolvedManifest.reactionsItems
                // With an explicit manifest, the category is matched against all packs and the
                // fallback is every item in reactionsItems. With the stored manifest, only enabled
                // packs are searched and the fallback is reactionsEnabled. For example, a blank
                // category with the stored manifest always yields reactionsEnabled.
                if (hasExplicitManifest) {
                    if (category != null && !category.isBlank()) {
                        val pack = resolvedManifest.packs.firstOrNull { it.category == category }
                        if (pack != null) {
                            reactionsItems = resolvedManifest.reactionsForPack(pack)
                        }
                    }
                } else if (category != null && !category.isBlank()) {
                    val pack = resolvedManifest.packsEnabled.firstOrNull { it.category == category }
                    reactionsItems = if (pack != null) resolvedManifest.reactionsForPack(pack)
                    else resolvedManifest.reactionsEnabled
                } else {
                    reactionsItems = resolvedManifest.reactionsEnabled
                }
                // Keyed by reaction id. If two items share an id the later one wins, since
                // associateBy keeps the last value.
                reactionsById = reactionsItems.associateBy { it.id }
            }
            impl.updateRememberedValue(reactionsById)
        }
        val reactionMap = reactionsById as Map<*, *>
        impl.end(false)
        // Sum of the per-reaction counts. A missing metric, a missing reactions map or an empty
        // map all give 0.
        val total = metric?.reactions?.values?.sum() ?: 0
        impl.startReplaceGroup(1849434622)
        var countValue = impl.rememberedValue()
        if (countValue === empty) {
            // Seeded once with the first total and never re-seeded here, since this remember has
            // no key. The effect block receives both this state and the current total.
            countValue = ParcelableSnapshotMutableIntState(total)
            impl.updateRememberedValue(countValue)
        }
        val displayedCount = countValue as ParcelableSnapshotMutableIntState
        impl.end(false)
        val darkTheme = Colors.isDarkTheme(impl)
        impl.startReplaceGroup(-1224400529)
        // The block is rebuilt when the total, map instance, metric instance or theme changes, so
        // it always captures current values. LaunchedEffect restarts only when total changes, so a
        // theme change alone swaps the remembered block without relaunching it.
        val effectInvalid = impl.changed(total) or impl.changedInstance(reactionMap) or impl.changedInstance(metric) or
            impl.changed(darkTheme)
        var effect = impl.rememberedValue()
        if (effectInvalid || effect === empty) {
            val newEffect = `LiveBlogEntryDetailViewModel$loadEntry$1`(
                total, displayedCount, reactionMap, metric, bubbleList, darkTheme, null
            )
            impl.updateRememberedValue(newEffect)
            effect = newEffect
        }
        impl.end(false)
        Updater.LaunchedEffect(impl, total, effect as Function2<*, *, *>)
        impl.end(false)
        impl.end(false)
        val fillMaxSize: FillElement = SizeKt.FillWholeMaxSize
        val boxPolicy: MeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(topStart, false)
        // A layout node is created while inserting and reused otherwise. The measure policy,
        // composition locals and modifier are always applied, while the composite key hash is
        // written only on insert or when the remembered hash differs.
        val keyHash = impl.compositeKeyHashCode.hashCode()
        val localMap: PersistentCompositionLocalMap = impl.currentCompositionLocalScope()
        val boxModifier: Modifier = DpKt.materializeModifier(impl, fillMaxSize)
        val constructor = `ComposeUiNode$Companion`.Constructor
        impl.startReusableNode()
        if (impl.inserting) {
            impl.createNode(constructor)
        } else {
            impl.useNode()
        }
        Updater.set_impl(impl, boxPolicy, `ComposeUiNode$Companion`.SetMeasurePolicy)
        Updater.set_impl(impl, localMap, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
        val setKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
        if (impl.inserting || impl.rememberedValue() != keyHash) {
            `DatadogTags$$ExternalSyntheticOutline0`.m(keyHash, impl, keyHash, setKeyHash)
        }
        Updater.set_impl(impl, boxModifier, `ComposeUiNode$Companion`.SetModifier)
        impl.startReplaceGroup(222149392)
        // Reads the list through its snapshot-readable view, so additions and removals are
        // tracked. Each bubble gets its own replace group and a completion callback capturing the
        // list and the bubble, rebuilt only when that bubble changes.
        for (bubble in SnapshotStateListKt.getReadable(bubbleList).`getList$runtime`()) {
            impl.startReplaceGroup(-1633490746)
            val bubbleChanged = impl.changed(bubble)
            var onFinished = impl.rememberedValue()
            if (bubbleChanged || onFinished === empty) {
                onFinished = `MainTextFieldKt$$ExternalSyntheticLambda10`(25, bubbleList, bubble)
                impl.updateRememberedValue(onFinished)
            }
            impl.end(false)
            RisingBubble(bubble as BubbleState, onFinished as Function0<*>, impl, 6)
        }
        impl.end(false)
        val companion = `Modifier$Companion`.`$$INSTANCE`
        val bottomEnd: BiasAlignment = `Alignment$Companion`.BottomEnd
        // The second Box is aligned to the outer Box's bottom-end corner, the same corner
        // RisingBubble aligns its bubbles to.
        val overlayAlign: Modifier = BoxScopeInstance.INSTANCE.align(companion, bottomEnd)
        val overlayPolicy: MeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(topStart, false)
        val overlayKeyHash = impl.compositeKeyHashCode.hashCode()
        val overlayLocalMap: PersistentCompositionLocalMap = impl.currentCompositionLocalScope()
        val overlayModifier: Modifier = DpKt.materializeModifier(impl, overlayAlign)
        val overlayConstructor = `ComposeUiNode$Companion`.Constructor
        impl.startReusableNode()
        if (impl.inserting) {
            impl.createNode(overlayConstructor)
        } else {
            impl.useNode()
        }
        Updater.set_impl(impl, overlayPolicy, `ComposeUiNode$Companion`.SetMeasurePolicy)
        Updater.set_impl(impl, overlayLocalMap, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
        val overlaySetKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
        if (impl.inserting || impl.rememberedValue() != overlayKeyHash) {
            `DatadogTags$$ExternalSyntheticOutline0`.m(overlayKeyHash, impl, overlayKeyHash, overlaySetKeyHash)
        }
        Updater.set_impl(impl, overlayModifier, `ComposeUiNode$Companion`.SetModifier)
        // 0x3ffffe keeps bits 1-21, the seven parameter slots, and drops bit 0, so the child gets
        // this call's change information for the same seven arguments in the same order.
        `CompositeException$WrappedPrintStream`.FloatingReactionsView(
            postId, externalId, category, manifest, reactionViewModel, style, sizeConfig, impl, 0x3ffffe and dirty
        )
        // Closes the overlay node, then the outer node, in reverse of their start order.
        impl.end(true)
        impl.end(true)
    }
    val scope: RecomposeScopeImpl? = impl.endRestartGroup()
    // The restart scope calls this function again with the original arguments and changed flags
    // when state read inside it is invalidated.
    if (scope != null) {
        scope.block = `BubblesReactionsViewKt$$ExternalSyntheticLambda1`(
            postId, externalId, category, manifest, reactionViewModel, style, sizeConfig, changed, 0
        )
    }
}

/**
 * Composes a row with UserInfo for the comment on the left and, when allowed, a 24-size options
 * IconButton on the right. Bit 4 of defaults marks showScore as omitted, in which case it becomes
 * false; the AuthViewModel that supplies the login flow is fetched from the current
 * ViewModelStoreOwner during the defaults pass.
 */
fun CommentHeader(
    comment: Comment,
    showOptions: Boolean,
    showScore: Boolean,
    onOptionsTap: () -> Unit,
    authViewModel: AuthViewModel?,
    composer: Composer?,
    changed: Int,
    defaults: Int
) {
    var showOptionsValue = showOptions
    var showScoreValue = showScore
    val impl = composer as ComposerImpl
    impl.startRestartGroup(-1019297922)
    val commentDirty = changed or (if (impl.changedInstance(comment)) 4 else 2)
    // showOptions is never compared. Its slot is filled with 0x30 so it always counts as unchanged
    // for skipping, and 0x1b0 below does the same for showScore when it is defaulted.
    val optionsDirty = commentDirty or 0x30
    val scoreDefault = defaults and 4
    val scoreDirty = if (scoreDefault != 0) {
        commentDirty or 0x1b0
    } else {
        optionsDirty or (if (impl.changed(showScoreValue)) 256 else 128)
    }
    val dirty = scoreDirty or (if (impl.changedInstance(onOptionsTap)) 2048 else 1024) or 0x2000
    val viewModel: AuthViewModel?
    if ((dirty and 0x2493) == 9362 && impl.skipping) {
        impl.skipToGroupEnd()
        viewModel = authViewModel
    } else {
        impl.startDefaults()
        val dirtyAfterDefaults: Int
        // On a pass with valid defaults, the given authViewModel is kept and its slot (bits 13-15)
        // is cleared.
        if ((changed and 1) != 0 && !impl.defaultsInvalid) {
            impl.skipToGroupEnd()
            viewModel = authViewModel
            dirtyAfterDefaults = dirty and 0xe000.inv()
        } else {
            if (scoreDefault != 0) {
                showScoreValue = false
            }
            impl.startReplaceableGroup(1729797275)
            // Throws IllegalStateException when no owner is provided, so this header must be
            // composed beneath a ViewModelStoreOwner.
            val owner: ViewModelStoreOwner = LocalViewModelStoreOwner.getCurrent(impl)
                ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
            // The owner's default creation extras are used when it has a default factory;
            // otherwise empty extras are passed.
            val extras: CreationExtras = if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelCreationExtras
            } else {
                `CreationExtras$Empty`.INSTANCE
            }
            val created: ViewModel = BundleCompat.viewModel(AuthViewModel::class, owner, "AuthViewModel", null, extras, impl)
            impl.end(false)
            viewModel = created as AuthViewModel
            dirtyAfterDefaults = dirty and 0xe000.inv()
            showOptionsValue = true
        }
        impl.endDefaults()
        // Collects the login flow as lifecycle-aware State, so the options button appears or
        // disappears as login status changes.
        val isAuthenticated: State<*> = Trace.collectAsStateWithLifecycle(viewModel!!._isAuthenticated, impl)
        // A missing creation time becomes the epoch. The deadline is then 5 seconds after it,
        // which has always passed.
        val createdAt: Instant = comment.created ?: Instant.EPOCH
        impl.startReplaceGroup(5004770)
        val createdChanged = impl.changed(createdAt)
        var availableAtValue = impl.rememberedValue()
        val empty = `Composer$Companion`.Empty
        if (createdChanged || availableAtValue === empty) {
            // Example: a comment created at T gets an availability instant of T+5s. It is
            // recomputed only when createdAt changes.
            availableAtValue = createdAt.plusSeconds(5L)
            impl.updateRememberedValue(availableAtValue)
        }
        // The options button appears only 5 seconds after the comment was created
        val optionsAvailableAt = availableAtValue as Instant
        impl.end(false)
        impl.startReplaceGroup(5004770)
        val createdChangedAgain = impl.changed(createdAt)
        var delayPassedValue = impl.rememberedValue()
        if (createdChangedAgain || delayPassedValue === empty) {
            // Seeded from the clock. If T+5s has already passed when first composed, the flag
            // starts true and the button can show at once; otherwise it starts false.
            delayPassedValue = Updater.`mutableStateOf$default`(Instant.now().isAfter(optionsAvailableAt))
            impl.updateRememberedValue(delayPassedValue)
        }
        val optionsDelayPassed = delayPassedValue as MutableState<*>
        impl.end(false)
        impl.startReplaceGroup(-1633490746)
        val effectInvalid = impl.changedInstance(optionsAvailableAt) or impl.changed(optionsDelayPassed)
        var effect = impl.rememberedValue()
        if (effectInvalid || effect === empty) {
            effect = `CommentHeaderKt$CommentHeader$1$1`(optionsAvailableAt, optionsDelayPassed, null, 0)
            impl.updateRememberedValue(effect)
        }
        impl.end(false)
        // The block captures the deadline and the flag, and it relaunches whenever createdAt
        // changes, because createdAt is the key.
        Updater.LaunchedEffect(impl, createdAt, effect as Function2<*, *, *>)
        val companion = `Modifier$Companion`.`$$INSTANCE`
        val fillWidth: Modifier = SizeKt.fillMaxWidth(companion, 1.0f)
        val rowPolicy: RowMeasurePolicy = RowKt.rowMeasurePolicy(
            Arrangement.SpaceBetween, `Alignment$Companion`.CenterVertically, impl, 54
        )
        val keyHash = impl.compositeKeyHashCode.hashCode()
        val localMap: PersistentCompositionLocalMap = impl.currentCompositionLocalScope()
        val rowModifier: Modifier = DpKt.materializeModifier(impl, fillWidth)
        val constructor = `ComposeUiNode$Companion`.Constructor
        impl.startReusableNode()
        if (impl.inserting) {
            impl.createNode(constructor)
        } else {
            impl.useNode()
        }
        Updater.set_impl(impl, rowPolicy, `ComposeUiNode$Companion`.SetMeasurePolicy)
        Updater.set_impl(impl, localMap, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
        val setKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
        if (impl.inserting || impl.rememberedValue() != keyHash) {
            `DatadogTags$$ExternalSyntheticOutline0`.m(keyHash, impl, keyHash, setKeyHash)
        }
        Updater.set_impl(impl, rowModifier, `ComposeUiNode$Companion`.SetModifier)
        // The pinned-origin id comes from a composition local. The header counts as the origin
        // only when that id equals the comment's id, and a null local never matches.
        val pinnedOriginId = impl.consume(LocalPinnedNotificationOriginKt.LocalPinnedNotificationOriginId) as String?
        val isPinnedOrigin = pinnedOriginId != null && pinnedOriginId == comment.id
        val creator = comment.creator
        val commentCreated = comment.created
        // With showScore off, UserInfo gets no score, and the pinned mark is hidden even for a
        // pinned comment.
        val score: Int? = if (showScoreValue) comment.score else null
        val showPinned = showScoreValue && comment.pinned
        UserInfoKt.UserInfo(creator, commentCreated, score, showPinned, isPinnedOrigin, impl, 0, 0)
        impl.startReplaceGroup(39999093)
        // All three must hold: options enabled, logged in, and the 5-second delay passed. The
        // flag's state is read here, so a change to it recomposes this header.
        if (showOptionsValue && isAuthenticated.value as Boolean && optionsDelayPassed.value as Boolean) {
            impl.startReplaceGroup(-1633490746)
            // The tap callback captures the comment and onOptionsTap. It is rebuilt when the
            // comment instance changes or onOptionsTap's slot (bits 10-12) reads 2048, meaning
            // changed.
            val tapInvalid = impl.changedInstance(comment) or ((dirtyAfterDefaults and 0x1c00) == 2048)
            var onTap = impl.rememberedValue()
            if (tapInvalid || onTap === empty) {
                onTap = `MainTextFieldKt$$ExternalSyntheticLambda10`(19, comment, onOptionsTap)
                impl.updateRememberedValue(onTap)
            }
            impl.end(false)
            CardKt.IconButton(
                onTap as Function0<*>, SizeKt.size_3ABfNKs(companion, 24.0f), false, null,
                `ComposableSingletons$CommentHeaderKt`.`lambda$192658594`, impl, 196656, 28
            )
        }
        impl.end(false)
        impl.end(true)
    }
    // The restart scope passes the values resolved in this pass, including the view model,
    // together with the original changed and defaults flags.
    val scope: RecomposeScopeImpl? = impl.endRestartGroup()
    if (scope != null) {
        scope.block = `UserInfoKt$$ExternalSyntheticLambda5`(
            comment, showOptionsValue, showScoreValue, onOptionsTap, viewModel, changed, defaults
        )
    }
}

/**
 * Animates one bubble. A remembered Animatable starting at 0 is driven by a LaunchedEffect keyed
 * on the bubble id, and its value moves the 28-size box up and sideways while fading it. state
 * must be non-null, and onFinished is handed to the effect block.
 */
fun RisingBubble(state: BubbleState?, onFinished: Function0<*>?, composer: Composer?, changed: Int) {
    val impl = composer as ComposerImpl
    impl.startRestartGroup(-99258269)
    // 0x93 takes bit 0 and the low bits of three slots. The body is skipped only when those slots
    // read unchanged and bit 0 is clear.
    val dirty = (if (impl.changed(state)) 32 else 16) or changed or (if (impl.changedInstance(onFinished)) 256 else 128)
    if ((dirty and 0x93) == 146 && impl.skipping) {
        impl.skipToGroupEnd()
    } else {
        impl.startReplaceGroup(1849434622)
        var progressValue = impl.rememberedValue()
        val empty = `Composer$Companion`.Empty
        // Kept with no key, so progress is not reset when the same bubble recomposes.
        if (progressValue === empty) {
            progressValue = AnimatableKt.`Animatable$default`(0.0f)
            impl.updateRememberedValue(progressValue)
        }
        val progress = progressValue as Animatable<*, *>
        impl.end(false)
        val density = impl.consume(CompositionLocalsKt.LocalDensity) as Density
        val bubbleId = state!!.id
        impl.startReplaceGroup(-1633490746)
        // The block is rebuilt when onFinished's slot reads 256 (changed) or the Animatable
        // instance differs, while the effect itself restarts only for a new bubble id.
        val effectInvalid = ((dirty and 0x380) == 256) or impl.changedInstance(progress)
        var effect = impl.rememberedValue()
        if (effectInvalid || effect === empty) {
            effect = `BubblesReactionsViewKt$RisingBubble$1$1`(progress, onFinished, null, 0)
            impl.updateRememberedValue(effect)
        }
        impl.end(false)
        Updater.LaunchedEffect(impl, bubbleId, effect as Function2<*, *, *>)
        // The bubble rises up to 200dp, drifts sideways and fades out as the animation progresses
        val offsetY = (progress.value as Number).toFloat() * -200f
        // Example: at progress 0.5 with a drift of 40, offsetY is -100, offsetX is 20 and alpha is
        // 0.5. At progress 1 the bubble reaches -200 and is fully transparent.
        val horizontalDriftDp = state.horizontalDriftDp
        val offsetX = (progress.value as Number).toFloat() * horizontalDriftDp
        val alpha = 1.0f - (progress.value as Number).toFloat()
        val companion = `Modifier$Companion`.`$$INSTANCE`
        val bottomEnd: BiasAlignment = `Alignment$Companion`.BottomEnd
        val aligned: Modifier = BoxScopeInstance.INSTANCE.align(companion, bottomEnd)
        impl.startReplaceGroup(-1746271574)
        // The offsets change on every animation frame, so the offset lambda is rebuilt each frame,
        // and also when density changes.
        val offsetInvalid = impl.changed(density) or impl.changed(offsetX) or impl.changed(offsetY)
        var offsetFn = impl.rememberedValue()
        if (offsetInvalid || offsetFn === empty) {
            offsetFn = `WeatherWidgetKt$$ExternalSyntheticLambda10`(offsetX, offsetY, 1, density)
            impl.updateRememberedValue(offsetFn)
        }
        impl.end(false)
        // The offset is applied after the BottomEnd alignment and before alpha and size, so the
        // bubble starts at the parent's bottom-end corner.
        val faded: Modifier = ClipKt.alpha(OffsetKt.offset(aligned, offsetFn as Function1<*, *>), alpha)
        val bubbleSize = 28f
        val sized: Modifier = SizeKt.size_3ABfNKs(faded, bubbleSize)
        val boxPolicy: MeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(`Alignment$Companion`.TopStart, false)
        val keyHash = impl.compositeKeyHashCode.hashCode()
        val localMap: PersistentCompositionLocalMap = impl.currentCompositionLocalScope()
        val boxModifier: Modifier = DpKt.materializeModifier(impl, sized)
        val constructor = `ComposeUiNode$Companion`.Constructor
        impl.startReusableNode()
        if (impl.inserting) {
            impl.createNode(constructor)
        } else {
            impl.useNode()
        }
        Updater.set_impl(impl, boxPolicy, `ComposeUiNode$Companion`.SetMeasurePolicy)
        Updater.set_impl(impl, localMap, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
        val setKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
        if (impl.inserting || impl.rememberedValue() != keyHash) {
            `DatadogTags$$ExternalSyntheticOutline0`.m(keyHash, impl, keyHash, setKeyHash)
        }
        Updater.set_impl(impl, boxModifier, `ComposeUiNode$Companion`.SetModifier)
        // The emoji asset is drawn at the same 28 size as its box.
        `CompositeException$WrappedPrintStream`.EmojiImage_i2_NWbI(null, state.asset, bubbleSize, 0L, impl, 384, 25)
        impl.end(true)
    }
    val scope: RecomposeScopeImpl? = impl.endRestartGroup()
    if (scope != null) {
        scope.block = `SearchScreenKt$$ExternalSyntheticLambda14`(state, onFinished, changed, 29)
    }
}

/**
 * Forwards to makeDefinitelyNotNullOrNotNull with the second flag fixed to false.
 */
fun `_access$makeDefinitelyNotNullOrNotNullInternal`(type: UnwrappedType?): UnwrappedType {
    return KotlinTypeKt.makeDefinitelyNotNullOrNotNull(type, false)
}

/**
 * Returns the argument unchanged unless forceBoxing is set. In that case a JvmType primitive with
 * a known JvmPrimitiveType is replaced by the object type of its wrapper class; for example, int
 * becomes the object type java/lang/Integer. Object types and primitives without a
 * JvmPrimitiveType pass through, and a non-JvmType argument makes the cast throw.
 */
fun boxTypeIfNeeded(possiblyPrimitiveType: Any, forceBoxing: Boolean): Any {
    var result = possiblyPrimitiveType
    if (forceBoxing) {
        val jvmType = possiblyPrimitiveType as JvmType
        result = jvmType
        if (jvmType is `JvmType$Primitive`) {
            val jvmPrimitiveType: JvmPrimitiveType? = jvmType.jvmPrimitiveType
            if (jvmPrimitiveType != null) {
                val internalName = JvmClassName.byFqNameWithoutInnerClasses(jvmPrimitiveType.wrapperFqName).internalName
                result = JvmTypeFactoryImpl.createObjectType(internalName)
            }
        }
    }
    return result
}

/**
 * Wraps an annotation element value in the matching ReflectJava argument type, with no name.
 * Checks run in order. Any value that is not an enum, annotation, object array or Class becomes a
 * literal argument, and that includes primitive arrays such as IntArray.
 */
fun create(value: Any): ReflectJavaAnnotationArgument {
    val valueClass = value.javaClass
    if (Enum::class.java.isAssignableFrom(valueClass)) {
        return ReflectJavaEnumValueAnnotationArgument(null, value as Enum<*>)
    }
    if (value is Annotation) {
        return ReflectJavaAnnotationAsAnnotationArgument(null, value)
    }
    if (value is Array<*>) {
        return ReflectJavaArrayAnnotationArgument(null, value)
    }
    if (value is Class<*>) {
        return ReflectJavaClassObjectAnnotationArgument(null, value)
    }
    return ReflectJavaLiteralAnnotationArgument(null, value)
}

/**
 * Writes msg to logcat at debug level only when level shares a bit with mDebugFlags. Long text is
 * cut into pieces of at most 4000 characters, each ending just after the last newline inside its
 * window when there is one. For example, 10000 characters without newlines are logged as 4000,
 * 4000 and 2000. A null msg logs the word "null".
 */
fun d(level: Int, tag: String?, msg: String?) {
    if ((level and mDebugFlags) > 0) {
        if (msg == null) {
            Log.d(tag, "null")
            return
        }
        var begin = 0
        while (true) {
            // Each piece advances begin by at least one character, because a newline at the
            // window's start still moves end one past it, so the loop always ends. An empty msg
            // logs one empty piece.
            var end = begin + 4000
            if (end > msg.length) {
                end = msg.length
            } else {
                // Find the last newline before the chunk end
                val substring = msg.substring(begin, end)
                val lastNewline = substring.lastIndexOf('\n')
                if (lastNewline != -1) {
                    end = lastNewline + begin + 1
                }
            }
            Log.d(tag, msg.substring(begin, end))
            if (end >= msg.length) {
                return
            }
            begin = end
        }
    }
}

/**
 * Appends the exception's stack trace to msg and hands the text to log, which splits it the same
 * way and passes each piece to the callback built from tag.
 */
fun e(tag: String?, msg: String?, e: Exception?) {
    log(msg, e, `Braze$Companion$$ExternalSyntheticLambda8`(tag, 5))
}

/**
 * Sets up loggers before choosing a platform. A RuntimeException during setup is printed and
 * ignored, so a platform is still returned.
 */
fun findPlatform(): Platform {
    // Route the known loggers to logcat
    try {
        for ((loggerName, logTag) in AndroidLog.knownLoggers) {
            val logger = Logger.getLogger(loggerName)
            // A logger is configured only when add reports it as new, so repeated calls leave
            // existing handlers alone. It stops forwarding to parent handlers, and its level
            // follows the tag's logcat setting: DEBUG gives FINE, INFO gives INFO, and anything
            // else gives WARNING.
            if (AndroidLog.configuredLoggers.add(logger)) {
                logger.useParentHandlers = false
                logger.level = if (Log.isLoggable(logTag, Log.DEBUG)) Level.FINE
                else if (Log.isLoggable(logTag, Log.INFO)) Level.INFO else Level.WARNING
                logger.addHandler(AndroidLogHandler.INSTANCE)
            }
        }
    } catch (e: RuntimeException) {
        e.printStackTrace()
    }

    // Android10Platform is preferred and AndroidPlatform is the fallback. When neither is
    // supported, an IllegalStateException reports the device's SDK level.
    var platform: Platform? = if (Android10Platform.isSupported) Android10Platform() else null
    if (platform == null) {
        platform = if (AndroidPlatform.isSupported) AndroidPlatform() else null
    }
    if (platform == null) {
        val sdkInt = Build.VERSION.SDK_INT
        throw IllegalStateException("Expected Android API level 21+ but was $sdkInt")
    }
    return platform
}

/**
 * The message is followed by a newline and the exception's stack trace, so a null msg adds the
 * text "null". The combined text is split into pieces of at most 4000 characters, each cut after
 * the last newline in its window, and each piece is passed to logByLine.
 */
fun log(msg: String?, e: Exception?, logByLine: `Braze$Companion$$ExternalSyntheticLambda8`) {
    val full: String? = "$msg\n" + Log.getStackTraceString(e)
    if (full != null) {
        var begin = 0
        while (true) {
            var end = begin + 4000
            if (end > full.length) {
                end = full.length
            } else {
                // Find the last newline before the chunk end
                val substring = full.substring(begin, end)
                val lastNewline = substring.lastIndexOf('\n')
                if (lastNewline != -1) {
                    end = lastNewline + begin + 1
                }
            }
            logByLine.log(full.substring(begin, end))
            if (end >= full.length) {
                return
            }
            begin = end
        }
    }
    logByLine.log("null")
}

fun mergeNewestFirst(
    current: List<String>,
    fresh: ArrayList<String>,
    createdAt: `MuxDataSdk$2`,
    maxKeep: Int
): List<String> {
    // Puts fresh ids before current ones and drops repeats, keeping the first occurrence, so an id
    // in both lists takes its fresh position. For example, current [a, b] and fresh [b, c] merge
    // to [b, c, a].
    val merged = (fresh + current).distinct()
    // Creation times are looked up once per id. An id with no time gets Instant.MAX, so it sorts
    // as the latest possible instant.
    val createdAtById = merged.associateWith {
        (createdAt.invoke(it) as Instant?) ?: Instant.MAX
    }
    // sortedWith is stable, so ids with equal times keep their merged order. The result is then
    // cut to the first maxKeep entries, and a negative maxKeep makes take throw.
    val sorted = merged.sortedWith(`MaterialButtonToggleGroup$1`(6, createdAtById))
    return if (sorted.size > maxKeep) sorted.take(maxKeep) else sorted
}

/**
 * Rebuilds a KFunctionImpl for a class from its Metadata annotation. d1 is decoded into bytes, the
 * name table is read using the strings of d2, then a Function proto is parsed from the rest of the
 * same stream. Returns null when the class has no Metadata or d1 is empty; malformed or incomplete
 * data throws with the partly parsed message attached.
 */
fun FunctionBase<*>.reflect(): KFunctionImpl? {
    val metadata = javaClass.getAnnotation(Metadata::class.java) ?: return null
    val d1 = metadata.d1
    val data = (if (d1.isEmpty()) null else d1) ?: return null
    val d2 = metadata.d2
    // The name table and the function proto are read one after the other from the same stream
    val inputStream = ByteArrayInputStream(BitEncoding.decodeBytes(data))
    val readNameResolver: JvmNameResolver = JvmProtoBufUtil.readNameResolver(inputStream, d2)
    val parser = `ProtoBuf$Function`.PARSER
    val codedInput = CodedInputStream(inputStream)
    val message = parser.parsePartialFrom(codedInput, JvmProtoBufUtil.EXTENSION_REGISTRY) as AbstractMessageLite
    try {
        // checkLastTagWas(0) confirms that parsing stopped at the end of the input rather than on
        // a group end tag. On failure the partial message is attached before the exception is
        // rethrown.
        codedInput.checkLastTagWas(0)
    } catch (e: InvalidProtocolBufferException) {
        e.unfinishedMessage = message
        throw e
    }
    if (!message.isInitialized) {
        val e = HttpException('\u0000', 22).asInvalidProtocolBufferException()
        e.unfinishedMessage = message
        throw e
    }
    val function = message as `ProtoBuf$Function`
    // The mv numbers and bit 8 of xi together build the metadata version passed to
    // deserialization.
    val version = JvmMetadataVersion(metadata.mv, (metadata.xi and 8) != 0)
    // Deserialized with the proto's own type table through MemberDeserializer.loadFunction. The
    // descriptor is wrapped with EmptyContainerForLocal, so the function has no owning class
    // container.
    val descriptor = UtilKt.deserializeToDescriptor(
        javaClass, function, readNameResolver, ConnectionPool(function.typeTable_), version,
        MemberDeserializer::loadFunction
    ) as SimpleFunctionDescriptorImpl
    return KFunctionImpl(EmptyContainerForLocal.INSTANCE, descriptor)
}

/**
 * Maps a property index to its key. Ordinals listed below return a camelCase key directly. Any
 * other index is named from a second table using the raw index, that name is passed with its tag
 * to Validate.e, and an empty string is returned. An index outside 1 to 40 in that table throws
 * NullPointerException; for example, an unlisted ordinal with index 34 passes "Property PBLOB not
 * recognized." and returns "".
 */
fun resolve(index: Int): String {
    return when (`LayoutInfoFlags$EnumUnboxingSharedUtility`.ordinal(index)) {
        7 -> "overrideImageLoad"
        8 -> "shouldOpenClickOnPackage"
        9 -> "TBBaseHostOverride"
        18 -> "allowFileAccess"
        19 -> "stopFunctionalityCL"
        21 -> "keepViewId"
        23 -> "detailedErrorCodes"
        24 -> "autoCollapseOnError"
        25 -> "visibleCheckHiddenWidget"
        26 -> "omsdk"
        27 -> "enableStories"
        28 -> "disableAnrHandler"
        29 -> "allowAudienceExchangeClickOverride"
        30 -> "showHomePageDebugUI"
        31 -> "disableWidgetHeightLimitation"
        32 -> "scrollSwitchEnabled"
        else -> {
            val name = when (index) {
                1 -> "ENABLE_RAW_PROP_FULL"
                2 -> "ALLOW_NON_ORGANIC_OVERRIDE_PROP"
                3 -> "ENABLE_RAW_DATA_PROP"
                4 -> "USE_HTTP_PROP"
                5 -> "MEDIATED_VIA_PROP"
                6 -> "API_PARAMS"
                7 -> "KEEP_DEPENDENCIES_PROP"
                8 -> "OVERRIDE_IMAGE_LOAD"
                9 -> "FEATURE_FORCE_CLICK_ON_APP"
                10 -> "HOST_NAME"
                11 -> "SET_GUEH"
                12 -> "USE_ONLINE_TEMPLATE"
                13 -> "ENABLE_HORIZONTAL_SCROLL_PROP"
                14 -> "INIT_ACTIONS"
                15 -> "UNIFIED_ID"
                16 -> "EVENTS_MANAGER_ENABLE"
                17 -> "EVENTS_MANAGER_MAX_QUEUE_SIZE"
                18 -> "HIDE_SCROLLING_BARS"
                19 -> "ALLOW_FILE_ACCESS"
                20 -> "DISABLE_LOCATION_COLLECTION"
                21 -> "CCPA_DNS"
                22 -> "KEEP_VIEW_ID"
                23 -> "SET_FETCH_POLICY"
                24 -> "DETAILED_ERROR_CODES"
                25 -> "AUTO_COLLAPSE_ON_ERROR"
                26 -> "VISIBLE_CHECK_HIDDEN_WIDGET"
                27 -> "ENABLE_OMSDK"
                28 -> "ENABLE_STORIES"
                29 -> "DISABLE_ANR_HANDLER"
                30 -> "ALLOW_AUDIENCE_EXCHANGE_CLICK_OVERRIDE"
                31 -> "SHOW_HOME_PAGE_DEBUG_UI"
                32 -> "DISABLE_WIDGET_HEIGHT_LIMITATION"
                33 -> "SCROLL_SWITCH_ENABLED"
                34 -> "PBLOB"
                35 -> "DARK_MODE"
                36 -> "AUDIENCE_NETWORK_APPLICATION_ID"
                37 -> "AUDIENCE_NETWORK_PLACEMENT_ID"
                38 -> "ENABLE_META_DEMAND_DEBUG"
                39 -> "ENABLE_META_AD_FEED_LOGO"
                40 -> "UNRECOGNIZABLE"
                else -> throw NullPointerException()
            }
            Validate.e("TBLPropertyResolver", "Property $name not recognized.")
            ""
        }
    }
}

/**
 * Sends a bracketed line with the current millis and decoratorType through d at level 128, so it
 * appears only when mDebugFlags has bit 128 set.
 */
fun trace(decoratorType: String?) {
    d(128, Constant.getLogTag(), "[" + System.currentTimeMillis() + "][YoSDK:" + decoratorType + "]")
}

/**
 * Same splitting as d, but at warn level and without a flag check. A null msg logs "null".
 */
fun w(tag: String?, msg: String?) {
    if (msg != null) {
        var begin = 0
        while (true) {
            var end = begin + 4000
            if (end > msg.length) {
                end = msg.length
            } else {
                // Find the last newline before the chunk end
                val substring = msg.substring(begin, end)
                val lastNewline = substring.lastIndexOf('\n')
                if (lastNewline != -1) {
                    end = lastNewline + begin + 1
                }
            }
            Log.w(tag, msg.substring(begin, end))
            if (end >= msg.length) {
                return
            }
            begin = end
        }
    }
    Log.w(tag, "null")
}

/**
 * Error-level counterpart of w with the same 4000-character splitting, and "null" for a null msg.
 */
fun e(tag: String?, msg: String?) {
    if (msg != null) {
        var begin = 0
        while (true) {
            var end = begin + 4000
            if (end > msg.length) {
                end = msg.length
            } else {
                // Find the last newline before the chunk end
                val substring = msg.substring(begin, end)
                val lastNewline = substring.lastIndexOf('\n')
                if (lastNewline != -1) {
                    end = lastNewline + begin + 1
                }
            }
            Log.e(tag, msg.substring(begin, end))
            if (end >= msg.length) {
                return
            }
            begin = end
        }
    }
    Log.e(tag, "null")
}
