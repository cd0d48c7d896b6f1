/*
 * A caption settings panel for a TV player, built as a stack of nested menus in which each row
 * click opens a sub-menu, goes back, or changes one caption attribute such as size, font, opacity,
 * color or edge type. Values are read from preferences into the current* fields when the view is
 * constructed. After each click they are written back, shown as checkmarks, and applied to a
 * SubtitleView as a CaptionStyleCompat and a pixel text size. One shared click listener routes
 * every row to handleCaptionSettingsClick, which tells rows apart by comparing the clicked view
 * with the row fields. setParent must be called to connect the player and its SubtitleView, and
 * menuList holds the open sub-menus that the back button closes.
 */
package com.valroto.android.video.playback.player.ext.tv

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.preference.PreferenceManager
import com.google.android.exoplayer2.ui.CaptionStyleCompat
import com.google.android.exoplayer2.ui.SubtitleView
import java.util.NoSuchElementException

/**
 * TV menu for switching closed captions on or off and choosing their style.
 * The chosen settings are stored in the default shared preferences.
 */
class FoxTVClosedCaptionSettingsView @JvmOverloads constructor(context: Context,
                                                               attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    /**
     * Set only by setParent. While it is null, the ?. calls in onBackButtonClicked and
     * setCaptionStyleSettingsFromSharedPreferences do nothing, so choices are saved but not
     * delivered to the player.
     */
    private var foxTVPlayer: FoxTVPlayer? = null
    /**
     * Found by id in the playback view passed to setParent, not in this layout. It receives the
     * CaptionStyleCompat and the fixed pixel text size built from the current fields.
     */
    private var subtitleView: SubtitleView? = null

    /**
     * List Views
     */
    private var mainMenu: LinearLayout? = null
    /**
     * Each of these sub-menu containers is found in onFinishInflate and opened through
     * showNextMenu, which also uses its tag as the title text. captionStyleOptionsMenu is opened
     * from captionStyleSettingsOptionsView; each of the others is opened from the row with the
     * matching name.
     */
    private var captionStyleOptionsMenu: LinearLayout? = null
    private var captionSizeMenu: LinearLayout? = null
    private var fontFamilyMenu: LinearLayout? = null
    private var fontOpacityMenu: LinearLayout? = null
    private var fontColorMenu: LinearLayout? = null
    private var backgroundOpacityMenu: LinearLayout? = null
    private var backgroundColorMenu: LinearLayout? = null
    private var windowOpacityMenu: LinearLayout? = null
    private var windowColorMenu: LinearLayout? = null
    private var edgeTypeMenu: LinearLayout? = null

    /**
     * Button Views
     */
    private var captionImageView: ImageView? = null
    /**
     * Handled by onBackButtonClicked, which closes the top sub-menu or, when none is open, hides
     * this whole panel.
     */
    private var backButtonView: ImageButton? = null
    /**
     * The two on/off rows only set isCaptionsEnabled. On the same click the checkmark moves
     * between them and the flag reaches the player through setClosedCaptioning.
     */
    private var disableCaptionsView: TextView? = null
    private var enableCaptionsView: TextView? = null
    /**
     * Row that opens captionStyleOptionsMenu and then moves focus to captionSizeView.
     */
    private var captionStyleSettingsOptionsView: TextView? = null
    /**
     * Row that puts every style field back to its default but leaves isCaptionsEnabled as it is.
     */
    private var resetSettingsView: TextView? = null
    /**
     * Navigation rows, each opening the sub-menu with the matching name. None of them is in
     * listOfViews, so they never show a checkmark.
     */
    private var captionSizeView: TextView? = null
    private var fontFamilyView: TextView? = null
    private var fontOpacityView: TextView? = null
    private var fontColorView: TextView? = null
    private var backgroundOpacityView: TextView? = null
    private var backgroundColorView: TextView? = null
    private var windowOpacityView: TextView? = null
    private var windowColorView: TextView? = null
    private var edgeTypeView: TextView? = null
    /**
     * Option rows from here down. A click stores one value in a current* field, and each row is
     * added to listOfViews so that setCheckmarks can clear it before marking the selected one.
     */
    private var captionSizeFiftyPercentView: TextView? = null
    private var captionSizeSeventyFivePercentView: TextView? = null
    private var captionSizeOneHundredPercentView: TextView? = null
    private var captionSizeOneHundredFiftyPercentView: TextView? = null
    private var captionSizeTwoHundredPercentView: TextView? = null
    private var fontFamilySansSerifView: TextView? = null
    private var fontFamilySansSerifCondensedView: TextView? = null
    private var fontFamilySansSerifMonospaceView: TextView? = null
    private var fontFamilySansSerifSmallCapsView: TextView? = null
    private var fontFamilySerifView: TextView? = null
    private var fontFamilySerifMonospaceView: TextView? = null
    private var fontFamilyCasualView: TextView? = null
    private var fontOpacityZeroPercentView: TextView? = null
    private var fontOpacityTwentyFivePercentView: TextView? = null
    private var fontOpacityFiftyPercentView: TextView? = null
    private var fontOpacitySeventyFivePercentView: TextView? = null
    private var fontOpacityOneHundredPercentView: TextView? = null
    private var fontColorBlackView: TextView? = null
    private var fontColorGrayView: TextView? = null
    private var fontColorWhiteView: TextView? = null
    private var fontColorRedView: TextView? = null
    private var fontColorYellowView: TextView? = null
    private var fontColorGreenView: TextView? = null
    private var fontColorBlueView: TextView? = null
    private var fontColorCyanView: TextView? = null
    private var fontColorMagentaView: TextView? = null
    private var backgroundOpacityZeroPercentView: TextView? = null
    private var backgroundOpacityTwentyFivePercentView: TextView? = null
    private var backgroundOpacityFiftyPercentView: TextView? = null
    private var backgroundOpacitySeventyFivePercentView: TextView? = null
    private var backgroundOpacityOneHundredPercentView: TextView? = null
    private var backgroundColorBlackView: TextView? = null
    private var backgroundColorGrayView: TextView? = null
    private var backgroundColorWhiteView: TextView? = null
    private var backgroundColorRedView: TextView? = null
    private var backgroundColorYellowView: TextView? = null
    private var backgroundColorGreenView: TextView? = null
    private var backgroundColorBlueView: TextView? = null
    private var backgroundColorCyanView: TextView? = null
    private var backgroundColorMagentaView: TextView? = null
    private var windowOpacityZeroPercentView: TextView? = null
    private var windowOpacityTwentyFivePercentView: TextView? = null
    private var windowOpacityFiftyPercentView: TextView? = null
    private var windowOpacitySeventyFivePercentView: TextView? = null
    private var windowOpacityOneHundredPercentView: TextView? = null
    private var windowColorBlackView: TextView? = null
    private var windowColorGrayView: TextView? = null
    private var windowColorWhiteView: TextView? = null
    private var windowColorRedView: TextView? = null
    private var windowColorYellowView: TextView? = null
    private var windowColorGreenView: TextView? = null
    private var windowColorBlueView: TextView? = null
    private var windowColorCyanView: TextView? = null
    private var windowColorMagentaView: TextView? = null
    private var edgeTypeNoneView: TextView? = null
    private var edgeTypeOutlineView: TextView? = null
    private var edgeTypeDropShadowView: TextView? = null
    private var edgeTypeRaisedView: TextView? = null
    private var edgeTypeDepressedView: TextView? = null

    /**
     * Caption Variables
     */
    private val defaultTextSize: Float = 57.5f
    /**
     * The font default is a font resource id, not a Typeface. The reset row assigns
     * R.font.roboto_light directly, which is the same id as this field.
     */
    private val defaultFontFamilyInt: Int = R.font.roboto_light
    /**
     * Opacity defaults are among the five values the menus offer: 0, .25, .5, .75 and 1.
     * getColorResource and setCheckmarks match them by exact float equality, so a value such as
     * 0.3 would match no branch.
     */
    private val defaultFontOpacity: Float = 1f
    /**
     * Color defaults are base Color constants, not resolved caption colors. getColorResource pairs
     * each of them with an opacity to pick a color resource.
     */
    private val defaultFontColor: Int = Color.WHITE
    private val defaultBackgroundOpacity: Float = 1f
    private val defaultBackgroundColor: Int = Color.BLACK
    private val defaultWindowColor: Int = Color.BLACK
    /**
     * With window opacity 0, getColorResource(0f, Color.BLACK) matches none of its opacity
     * branches and returns 0. That is a color int with zero alpha, so by default the caption
     * window is not visible.
     */
    private var defaultWindowOpacity: Float = 0f
    /**
     * 0 is the value of CaptionStyleCompat.EDGE_TYPE_NONE, so by default captions have no edge
     * effect and setCheckmarks marks the None row.
     */
    private var defaultEdgeType: Int = 0

    /**
     * Read once, during construction. Every current* field below is seeded from it before
     * onFinishInflate runs.
     */
    private val sharedPrefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    /**
     * A single editor is reused for every click. Each handleCaptionSettingsClick call puts all ten
     * values into it and applies them.
     */
    private val editor: SharedPreferences.Editor = sharedPrefs.edit()

    /**
     * Read-only alias of isCaptionsEnabled, used when telling the player whether captions are on.
     */
    private val captionsEnabled: Boolean
        get() = isCaptionsEnabled

    /**
     * Every preference key is the text of a string resource, so it stays the same when an update
     * renumbers the resource ids.
     */
    private var isCaptionsEnabled: Boolean = sharedPrefs.getBoolean(context.getString(R.string.captions_enabled_pref), false)

    /**
     * The size is a pixel value, later passed with COMPLEX_UNIT_PX. The options are
     * defaultTextSize times 0.5, 0.75, 1, 1.5 or 2, so with 57.5 the stored value is 28.75,
     * 43.125, 57.5, 86.25 or 115.
     */
    private var currentTextSize: Float = sharedPrefs.getFloat(context.getString(R.string.caption_size_pref), defaultTextSize)
    /**
     * The font is stored as a font resource id and turned into a Typeface here and again after
     * each click.
     */
    private var currentFontFamilyInt: Int = sharedPrefs.getInt(context.getString(R.string.caption_font_family_pref), defaultFontFamilyInt)
    /**
     * Resolved during construction. setCaptionStyleSettingsFromSharedPreferences resolves it again
     * from currentFontFamilyInt before building a style.
     */
    private var currentFontFamily: Typeface? = ResourcesCompat.getFont(context, currentFontFamilyInt)

    /**
     * Each of the three colors is kept as two stored parts: an opacity and a base color (the
     * Parent field). The combined color int is never stored; getColorResource rebuilds it from the
     * two parts.
     */
    private var currentFontOpacity: Float = sharedPrefs.getFloat(context.getString(R.string.caption_font_opacity_pref), defaultFontOpacity)
    private var currentFontColorParent: Int = sharedPrefs.getInt(context.getString(R.string.caption_font_color_parent_pref), defaultFontColor)

    /**
     * Background parts are stored and rebuilt the same way as the font color parts.
     */
    private var currentBackgroundColorParent: Int = sharedPrefs.getInt(context.getString(R.string.caption_background_color_parent_pref), defaultBackgroundColor)
    private var currentBackgroundOpacity: Float = sharedPrefs.getFloat(context.getString(R.string.caption_background_opacity_pref), defaultBackgroundOpacity)

    /**
     * The window opacity defaults to 0, unlike the font and background opacities, which default to
     * 1.
     */
    private var currentWindowOpacity: Float = sharedPrefs.getFloat(context.getString(R.string.caption_window_opacity_pref), defaultWindowOpacity)
    private var currentWindowColorParent: Int = sharedPrefs.getInt(context.getString(R.string.caption_window_color_parent_pref), defaultWindowColor)

    /**
     * Holds one of the CaptionStyleCompat edge-type constants, and the int is passed straight into
     * the CaptionStyleCompat constructor.
     */
    private var currentEdgeType: Int = sharedPrefs.getInt(context.getString(R.string.caption_edge_type_pref), defaultEdgeType)

    /**
     * These derived colors need the opacity and parent fields above to be initialized first.
     * Property initializers run in declaration order, so moving these lines higher would read 0
     * values and produce 0 colors. For example, the default font color is getColorResource(1f,
     * Color.WHITE), which returns the caption_white resource.
     */
    private var currentFontColor = getColorResource(currentFontOpacity, currentFontColorParent)
    private var currentBackgroundColor = getColorResource(currentBackgroundOpacity, currentBackgroundColorParent)
    private var currentWindowColor = getColorResource(currentWindowOpacity, currentWindowColorParent)

    /**
     * Stack of the opened sub-menus; the back button closes the most recently opened one.
     */
    private var menuList: MutableList<View> = mutableListOf()
    /**
     * Filled in onFinishInflate with the option rows only. setCheckmarks walks it to remove every
     * checkmark before drawing the current ones. An entry is null if its row id is not found in
     * the layout.
     */
    private var listOfViews = mutableListOf<TextView?>()


    /**
     * One listener is shared by every clickable row, and handleCaptionSettingsClick tells rows
     * apart by comparing the clicked view with the fields. A new row must therefore be given this
     * listener and also get its own branch in that when.
     */
    private val captionSettingsListener = View.OnClickListener { v ->
        handleCaptionSettingsClick(this, context, v)
    }

    /**
     * Runs after the XML children are inflated, which is why rows are looked up here and not in
     * the property initializers. The order matters: lookups, then listeners, then listOfViews, and
     * last setCheckmarks, which needs the list to be filled.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        // Initialize focus
        this.requestFocus(FOCUS_RIGHT)

        // List Parents
        mainMenu = findViewById(R.id.caption_main_menu_parent)
        captionStyleOptionsMenu = findViewById(R.id.caption_style_options_parent)
        captionSizeMenu = findViewById(R.id.caption_size_parent)
        fontFamilyMenu = findViewById(R.id.caption_font_family_parent)
        fontOpacityMenu = findViewById(R.id.caption_font_opacity_parent)
        fontColorMenu = findViewById(R.id.caption_font_color_parent)
        backgroundOpacityMenu = findViewById(R.id.caption_background_opacity_parent)
        backgroundColorMenu = findViewById(R.id.caption_background_color_parent)
        windowOpacityMenu = findViewById(R.id.caption_window_opacity_parent)
        windowColorMenu = findViewById(R.id.caption_window_color_parent)
        edgeTypeMenu = findViewById(R.id.caption_edge_type_parent)

        // Sets the main menu's title from its tag. Each sub-menu gets its title when showNextMenu
        // opens it.
        setMenuTitle(mainMenu)

        // Caption icon whose drawable switches between the on and off images when
        // onBackButtonClicked closes the panel.
        captionImageView = findViewById(R.id.image_captions)
        backButtonView = findViewById(R.id.caption_back_button)
        disableCaptionsView = findViewById(R.id.disable_captions_view)
        enableCaptionsView = findViewById(R.id.enable_captions_view)
        captionStyleSettingsOptionsView = findViewById(R.id.caption_style_settings_view)
        resetSettingsView = findViewById(R.id.caption_settings_reset_view)
        captionSizeView = findViewById(R.id.caption_size_view)
        fontFamilyView = findViewById(R.id.caption_font_family_view)
        fontOpacityView = findViewById(R.id.caption_font_opacity_view)
        fontColorView = findViewById(R.id.caption_font_color_view)
        backgroundOpacityView = findViewById(R.id.caption_background_opacity_view)
        backgroundColorView = findViewById(R.id.caption_background_color_view)
        windowOpacityView = findViewById(R.id.caption_window_opacity_view)
        windowColorView = findViewById(R.id.caption_window_color_view)
        edgeTypeView = findViewById(R.id.caption_edge_type_view)
        captionSizeFiftyPercentView = findViewById(R.id.caption_size_50_percent_view)
        captionSizeSeventyFivePercentView = findViewById(R.id.caption_size_75_percent_view)
        captionSizeOneHundredPercentView = findViewById(R.id.caption_size_100_percent_view)
        captionSizeOneHundredFiftyPercentView = findViewById(R.id.caption_size_150_percent_view)
        captionSizeTwoHundredPercentView = findViewById(R.id.caption_size_200_percent_view)
        fontFamilySansSerifView = findViewById(R.id.caption_font_sans_serif_view)
        fontFamilySansSerifCondensedView = findViewById(R.id.caption_font_sans_serif_condensed_view)
        fontFamilySansSerifMonospaceView = findViewById(R.id.caption_font_sans_serif_monospace_view)
        fontFamilySansSerifSmallCapsView = findViewById(R.id.caption_font_sans_serif_smallcaps_view)
        fontFamilySerifView = findViewById(R.id.caption_font_serif_view)
        fontFamilySerifMonospaceView = findViewById(R.id.caption_font_serif_monospace_view)
        fontFamilyCasualView = findViewById(R.id.caption_font_casual_view)
        fontOpacityZeroPercentView = findViewById(R.id.caption_font_opacity_0_percent_view)
        fontOpacityTwentyFivePercentView = findViewById(R.id.caption_font_opacity_25_percent_view)
        fontOpacityFiftyPercentView = findViewById(R.id.caption_font_opacity_50_percent_view)
        fontOpacitySeventyFivePercentView = findViewById(R.id.caption_font_opacity_75_percent_view)
        fontOpacityOneHundredPercentView = findViewById(R.id.caption_font_opacity_100_percent_view)
        fontColorBlackView = findViewById(R.id.caption_font_color_black_view)
        fontColorGrayView = findViewById(R.id.caption_font_color_gray_view)
        fontColorWhiteView = findViewById(R.id.caption_font_color_white_view)
        fontColorRedView = findViewById(R.id.caption_font_color_red_view)
        fontColorYellowView = findViewById(R.id.caption_font_color_yellow_view)
        fontColorGreenView = findViewById(R.id.caption_font_color_green_view)
        fontColorBlueView = findViewById(R.id.caption_font_color_blue_view)
        fontColorCyanView = findViewById(R.id.caption_font_color_cyan_view)
        fontColorMagentaView = findViewById(R.id.caption_font_color_magenta_view)
        backgroundOpacityZeroPercentView = findViewById(R.id.caption_background_opacity_0_percent_view)
        backgroundOpacityTwentyFivePercentView = findViewById(R.id.caption_background_opacity_25_percent_view)
        backgroundOpacityFiftyPercentView = findViewById(R.id.caption_background_opacity_50_percent_view)
        backgroundOpacitySeventyFivePercentView = findViewById(R.id.caption_background_opacity_75_percent_view)
        backgroundOpacityOneHundredPercentView = findViewById(R.id.caption_background_opacity_100_percent_view)
        backgroundColorBlackView = findViewById(R.id.caption_background_color_black_view)
        backgroundColorGrayView = findViewById(R.id.caption_background_color_gray_view)
        backgroundColorWhiteView = findViewById(R.id.caption_background_color_white_view)
        backgroundColorRedView = findViewById(R.id.caption_background_color_red_view)
        backgroundColorYellowView = findViewById(R.id.caption_background_color_yellow_view)
        backgroundColorGreenView = findViewById(R.id.caption_background_color_green_view)
        backgroundColorBlueView = findViewById(R.id.caption_background_color_blue_view)
        backgroundColorCyanView = findViewById(R.id.caption_background_color_cyan_view)
        backgroundColorMagentaView = findViewById(R.id.caption_background_color_magenta_view)
        windowOpacityZeroPercentView = findViewById(R.id.caption_window_opacity_0_percent_view)
        windowOpacityTwentyFivePercentView = findViewById(R.id.caption_window_opacity_25_percent_view)
        windowOpacityFiftyPercentView = findViewById(R.id.caption_window_opacity_50_percent_view)
        windowOpacitySeventyFivePercentView = findViewById(R.id.caption_window_opacity_75_percent_view)
        windowOpacityOneHundredPercentView = findViewById(R.id.caption_window_opacity_100_percent_view)
        windowColorBlackView = findViewById(R.id.caption_window_color_black_view)
        windowColorGrayView = findViewById(R.id.caption_window_color_gray_view)
        windowColorWhiteView = findViewById(R.id.caption_window_color_white_view)
        windowColorRedView = findViewById(R.id.caption_window_color_red_view)
        windowColorYellowView = findViewById(R.id.caption_window_color_yellow_view)
        windowColorGreenView = findViewById(R.id.caption_window_color_green_view)
        windowColorBlueView = findViewById(R.id.caption_window_color_blue_view)
        windowColorCyanView = findViewById(R.id.caption_window_color_cyan_view)
        windowColorMagentaView = findViewById(R.id.caption_window_color_magenta_view)
        edgeTypeNoneView = findViewById(R.id.caption_edge_type_none_view)
        edgeTypeOutlineView = findViewById(R.id.caption_edge_type_outline_view)
        edgeTypeDropShadowView = findViewById(R.id.caption_edge_type_drop_shadow_view)
        edgeTypeRaisedView = findViewById(R.id.caption_edge_type_raised_view)
        edgeTypeDepressedView = findViewById(R.id.caption_edge_type_depressed_view)

        /**
         * Set listeners.
         */
        backButtonView?.setOnClickListener(captionSettingsListener)
        disableCaptionsView?.setOnClickListener(captionSettingsListener)
        enableCaptionsView?.setOnClickListener(captionSettingsListener)
        captionStyleSettingsOptionsView?.setOnClickListener(captionSettingsListener)
        resetSettingsView?.setOnClickListener(captionSettingsListener)
        captionSizeView?.setOnClickListener(captionSettingsListener)
        fontFamilyView?.setOnClickListener(captionSettingsListener)
        fontOpacityView?.setOnClickListener(captionSettingsListener)
        fontColorView?.setOnClickListener(captionSettingsListener)
        backgroundOpacityView?.setOnClickListener(captionSettingsListener)
        backgroundColorView?.setOnClickListener(captionSettingsListener)
        windowOpacityView?.setOnClickListener(captionSettingsListener)
        windowColorView?.setOnClickListener(captionSettingsListener)
        edgeTypeView?.setOnClickListener(captionSettingsListener)
        captionSizeFiftyPercentView?.setOnClickListener(captionSettingsListener)
        captionSizeSeventyFivePercentView?.setOnClickListener(captionSettingsListener)
        captionSizeOneHundredPercentView?.setOnClickListener(captionSettingsListener)
        captionSizeOneHundredFiftyPercentView?.setOnClickListener(captionSettingsListener)
        captionSizeTwoHundredPercentView?.setOnClickListener(captionSettingsListener)
        fontFamilySansSerifView?.setOnClickListener(captionSettingsListener)
        fontFamilySansSerifCondensedView?.setOnClickListener(captionSettingsListener)
        fontFamilySansSerifMonospaceView?.setOnClickListener(captionSettingsListener)
        fontFamilySansSerifSmallCapsView?.setOnClickListener(captionSettingsListener)
        fontFamilySerifView?.setOnClickListener(captionSettingsListener)
        fontFamilySerifMonospaceView?.setOnClickListener(captionSettingsListener)
        fontFamilyCasualView?.setOnClickListener(captionSettingsListener)
        fontOpacityZeroPercentView?.setOnClickListener(captionSettingsListener)
        fontOpacityTwentyFivePercentView?.setOnClickListener(captionSettingsListener)
        fontOpacityFiftyPercentView?.setOnClickListener(captionSettingsListener)
        fontOpacitySeventyFivePercentView?.setOnClickListener(captionSettingsListener)
        fontOpacityOneHundredPercentView?.setOnClickListener(captionSettingsListener)
        fontColorBlackView?.setOnClickListener(captionSettingsListener)
        fontColorGrayView?.setOnClickListener(captionSettingsListener)
        fontColorWhiteView?.setOnClickListener(captionSettingsListener)
        fontColorRedView?.setOnClickListener(captionSettingsListener)
        fontColorYellowView?.setOnClickListener(captionSettingsListener)
        fontColorGreenView?.setOnClickListener(captionSettingsListener)
        fontColorBlueView?.setOnClickListener(captionSettingsListener)
        fontColorCyanView?.setOnClickListener(captionSettingsListener)
        fontColorMagentaView?.setOnClickListener(captionSettingsListener)
        backgroundOpacityZeroPercentView?.setOnClickListener(captionSettingsListener)
        backgroundOpacityTwentyFivePercentView?.setOnClickListener(captionSettingsListener)
        backgroundOpacityFiftyPercentView?.setOnClickListener(captionSettingsListener)
        backgroundOpacitySeventyFivePercentView?.setOnClickListener(captionSettingsListener)
        backgroundOpacityOneHundredPercentView?.setOnClickListener(captionSettingsListener)
        backgroundColorBlackView?.setOnClickListener(captionSettingsListener)
        backgroundColorGrayView?.setOnClickListener(captionSettingsListener)
        backgroundColorWhiteView?.setOnClickListener(captionSettingsListener)
        backgroundColorRedView?.setOnClickListener(captionSettingsListener)
        backgroundColorYellowView?.setOnClickListener(captionSettingsListener)
        backgroundColorGreenView?.setOnClickListener(captionSettingsListener)
        backgroundColorBlueView?.setOnClickListener(captionSettingsListener)
        backgroundColorCyanView?.setOnClickListener(captionSettingsListener)
        backgroundColorMagentaView?.setOnClickListener(captionSettingsListener)
        windowOpacityZeroPercentView?.setOnClickListener(captionSettingsListener)
        windowOpacityTwentyFivePercentView?.setOnClickListener(captionSettingsListener)
        windowOpacityFiftyPercentView?.setOnClickListener(captionSettingsListener)
        windowOpacitySeventyFivePercentView?.setOnClickListener(captionSettingsListener)
        windowOpacityOneHundredPercentView?.setOnClickListener(captionSettingsListener)
        windowColorBlackView?.setOnClickListener(captionSettingsListener)
        windowColorGrayView?.setOnClickListener(captionSettingsListener)
        windowColorWhiteView?.setOnClickListener(captionSettingsListener)
        windowColorRedView?.setOnClickListener(captionSettingsListener)
        windowColorYellowView?.setOnClickListener(captionSettingsListener)
        windowColorGreenView?.setOnClickListener(captionSettingsListener)
        windowColorBlueView?.setOnClickListener(captionSettingsListener)
        windowColorCyanView?.setOnClickListener(captionSettingsListener)
        windowColorMagentaView?.setOnClickListener(captionSettingsListener)
        edgeTypeNoneView?.setOnClickListener(captionSettingsListener)
        edgeTypeOutlineView?.setOnClickListener(captionSettingsListener)
        edgeTypeDropShadowView?.setOnClickListener(captionSettingsListener)
        edgeTypeRaisedView?.setOnClickListener(captionSettingsListener)
        edgeTypeDepressedView?.setOnClickListener(captionSettingsListener)

        // Only option rows go into listOfViews. Navigation, reset and back rows are never given a
        // checkmark or cleared.
        listOfViews.add(disableCaptionsView)
        listOfViews.add(enableCaptionsView)
        listOfViews.add(captionSizeFiftyPercentView)
        listOfViews.add(captionSizeSeventyFivePercentView)
        listOfViews.add(captionSizeOneHundredPercentView)
        listOfViews.add(captionSizeOneHundredFiftyPercentView)
        listOfViews.add(captionSizeTwoHundredPercentView)
        listOfViews.add(fontFamilySansSerifView)
        listOfViews.add(fontFamilySansSerifCondensedView)
        listOfViews.add(fontFamilySansSerifMonospaceView)
        listOfViews.add(fontFamilySansSerifSmallCapsView)
        listOfViews.add(fontFamilySerifView)
        listOfViews.add(fontFamilySerifMonospaceView)
        listOfViews.add(fontFamilyCasualView)
        listOfViews.add(fontOpacityZeroPercentView)
        listOfViews.add(fontOpacityTwentyFivePercentView)
        listOfViews.add(fontOpacityFiftyPercentView)
        listOfViews.add(fontOpacitySeventyFivePercentView)
        listOfViews.add(fontOpacityOneHundredPercentView)
        listOfViews.add(fontColorBlackView)
        listOfViews.add(fontColorGrayView)
        listOfViews.add(fontColorWhiteView)
        listOfViews.add(fontColorRedView)
        listOfViews.add(fontColorYellowView)
        listOfViews.add(fontColorGreenView)
        listOfViews.add(fontColorBlueView)
        listOfViews.add(fontColorCyanView)
        listOfViews.add(fontColorMagentaView)
        listOfViews.add(backgroundOpacityZeroPercentView)
        listOfViews.add(backgroundOpacityTwentyFivePercentView)
        listOfViews.add(backgroundOpacityFiftyPercentView)
        listOfViews.add(backgroundOpacitySeventyFivePercentView)
        listOfViews.add(backgroundOpacityOneHundredPercentView)
        listOfViews.add(backgroundColorBlackView)
        listOfViews.add(backgroundColorGrayView)
        listOfViews.add(backgroundColorWhiteView)
        listOfViews.add(backgroundColorRedView)
        listOfViews.add(backgroundColorYellowView)
        listOfViews.add(backgroundColorGreenView)
        listOfViews.add(backgroundColorBlueView)
        listOfViews.add(backgroundColorCyanView)
        listOfViews.add(backgroundColorMagentaView)
        listOfViews.add(windowOpacityZeroPercentView)
        listOfViews.add(windowOpacityTwentyFivePercentView)
        listOfViews.add(windowOpacityFiftyPercentView)
        listOfViews.add(windowOpacitySeventyFivePercentView)
        listOfViews.add(windowOpacityOneHundredPercentView)
        listOfViews.add(windowColorBlackView)
        listOfViews.add(windowColorGrayView)
        listOfViews.add(windowColorWhiteView)
        listOfViews.add(windowColorRedView)
        listOfViews.add(windowColorYellowView)
        listOfViews.add(windowColorGreenView)
        listOfViews.add(windowColorBlueView)
        listOfViews.add(windowColorCyanView)
        listOfViews.add(windowColorMagentaView)
        listOfViews.add(edgeTypeNoneView)
        listOfViews.add(edgeTypeOutlineView)
        listOfViews.add(edgeTypeDropShadowView)
        listOfViews.add(edgeTypeRaisedView)
        listOfViews.add(edgeTypeDepressedView)

        // Shows the values loaded from preferences before any click has happened.
        setCheckmarks()

    }

    // Any base color that is not one of the listed ones is treated as magenta.
    private fun getColorResource(transparency: Float, baseColor: Int): Int {

        // Chooses a branch by exact base color, then by exact opacity: 1, .75, .5 or .25. For
        // example, (0.5f, Color.RED) returns caption_redOp50 and (1f, Color.GRAY) returns
        // caption_gray. Color.MAGENTA has no branch of its own and is handled by the else.
        when (baseColor) {

            Color.RED -> {
                when (transparency) {
                    1f -> return ResourcesCompat.getColor(resources, R.color.caption_red, null)
                    .75f -> return ResourcesCompat.getColor(resources, R.color.caption_redOp75, null)
                    .5f -> return ResourcesCompat.getColor(resources, R.color.caption_redOp50, null)
                    .25f -> return ResourcesCompat.getColor(resources, R.color.caption_redOp25, null)
                }
            }
            Color.BLUE -> {
                when (transparency) {
                    1f -> return ResourcesCompat.getColor(resources, R.color.caption_blue, null)
                    .75f -> return ResourcesCompat.getColor(resources, R.color.caption_blueOp75, null)
                    .5f -> return ResourcesCompat.getColor(resources, R.color.caption_blueOp50, null)
                    .25f -> return ResourcesCompat.getColor(resources, R.color.caption_blueOp25, null)
                }
            }
            Color.GRAY -> {
                when (transparency) {
                    1f -> return ResourcesCompat.getColor(resources, R.color.caption_gray, null)
                    .75f -> return ResourcesCompat.getColor(resources, R.color.caption_grayOp75, null)
                    .5f -> return ResourcesCompat.getColor(resources, R.color.caption_grayOp50, null)
                    .25f -> return ResourcesCompat.getColor(resources, R.color.caption_grayOp25, null)
                }
            }
            Color.GREEN -> {
                when (transparency) {
                    1f -> return ResourcesCompat.getColor(resources, R.color.caption_green, null)
                    .75f -> return ResourcesCompat.getColor(resources, R.color.caption_greenOp75, null)
                    .5f -> return ResourcesCompat.getColor(resources, R.color.caption_greenOp50, null)
                    .25f -> return ResourcesCompat.getColor(resources, R.color.caption_greenOp25, null)
                }
            }
            Color.CYAN -> {
                when (transparency) {
                    1f -> return ResourcesCompat.getColor(resources, R.color.caption_cyan, null)
                    .75f -> return ResourcesCompat.getColor(resources, R.color.caption_cyanOp75, null)
                    .5f -> return ResourcesCompat.getColor(resources, R.color.caption_cyanOp50, null)
                    .25f -> return ResourcesCompat.getColor(resources, R.color.caption_cyanOp25, null)
                }
            }
            Color.BLACK -> {
                when (transparency) {
                    1f -> return ResourcesCompat.getColor(resources, R.color.caption_black, null)
                    .75f -> return ResourcesCompat.getColor(resources, R.color.caption_blackOp75, null)
                    .5f -> return ResourcesCompat.getColor(resources, R.color.caption_blackOp50, null)
                    .25f -> return ResourcesCompat.getColor(resources, R.color.caption_blackOp25, null)
                }
            }

            Color.WHITE -> {
                when (transparency) {
                    1f -> return ResourcesCompat.getColor(resources, R.color.caption_white, null)
                    .75f -> return ResourcesCompat.getColor(resources, R.color.caption_whiteOp75, null)
                    .5f -> return ResourcesCompat.getColor(resources, R.color.caption_whiteOp50, null)
                    .25f -> return ResourcesCompat.getColor(resources, R.color.caption_whiteOp25, null)
                }
            }

            Color.YELLOW -> {
                when (transparency) {
                    1f -> return ResourcesCompat.getColor(resources, R.color.caption_yellow, null)
                    .75f -> return ResourcesCompat.getColor(resources, R.color.caption_yellowOp75, null)
                    .5f -> return ResourcesCompat.getColor(resources, R.color.caption_yellowOp50, null)
                    .25f -> return ResourcesCompat.getColor(resources, R.color.caption_yellowOp25, null)
                }
            }

            else -> {
                when (transparency) {
                    1f -> return ResourcesCompat.getColor(resources, R.color.caption_magenta, null)
                    .75f -> return ResourcesCompat.getColor(resources, R.color.caption_magentaOp75, null)
                    .5f -> return ResourcesCompat.getColor(resources, R.color.caption_magentaOp50, null)
                    .25f -> return ResourcesCompat.getColor(resources, R.color.caption_magentaOp25, null)
                }
            }
        }

        // Reached for the 0 percent option and for any opacity outside the four listed. 0 is the
        // color int with zero alpha, so that layer is drawn fully transparent.
        return 0
    }

    /**
     * Closes one menu level. If sub-menus are open, the top one is hidden and the one below it is
     * shown again, or the main menu if the stack is now empty. If none are open, the whole panel
     * is hidden and the player controls are shown.
     */
    private fun onBackButtonClicked() {
        if (menuList.isNotEmpty()) {
            val closedMenu: View = menuList.last()
            // Undoes the z that showNextMenu set from the stack depth, so the menu starts from 0
            // the next time it is opened.
            closedMenu.z = 0.toFloat()
            closedMenu.visibility = View.GONE
            if (menuList.isEmpty()) {
                throw NoSuchElementException("List is empty.")
            }
            menuList.removeAt(menuList.lastIndex) // Removes last known added View.
            // Sets the title of the closed menu again from its tag.
            setMenuTitle(closedMenu)
            // Brings back the level underneath. Unlike showNextMenu, this branch does not request
            // focus on the menu it shows.
            if (menuList.isEmpty()) {
                mainMenu?.visibility = View.VISIBLE
            } else {
                menuList.last().visibility = View.VISIBLE
            }
        } else {
            // Hides the panel itself. The main menu is already visible at this point, so the next
            // time the panel is shown it opens at the main menu.
            visibility = View.GONE
            // The icon reflects isCaptionsEnabled as it is when the panel closes.
            if (isCaptionsEnabled) {
                captionImageView?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.player_vector_ic_cc_on))
            } else {
                captionImageView?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.player_vector_ic_cc_off))
            }
            // Hands control back to the player. The call does nothing until setParent has been
            // called.
            foxTVPlayer?.showControls(true)
        }
    }

    /**
     * Redraws every checkmark from the current fields: it clears all option rows, then marks at
     * most one row per setting. It reads the fields and not preferences, so it must run after
     * handleCaptionSettingsClick has updated them.
     */
    private fun setCheckmarks() {

        // setCompoundDrawables draws a drawable at its existing bounds, unlike the
        // WithIntrinsicBounds variant. The 35 by 35 pixel bounds set here are what make the check
        // visible.
        val drawable = ResourcesCompat.getDrawable(resources, R.drawable.exo_ic_check, null)
        drawable?.setBounds(0, 0, 35, 35)

        // Removes the end drawable from every option row; null entries are skipped.
        for (i in listOfViews) {
            i?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }

        // Exactly one of the two on/off rows is marked.
        if (isCaptionsEnabled) {
            enableCaptionsView?.setCompoundDrawables(null, null, drawable, null)
        } else {
            disableCaptionsView?.setCompoundDrawables(null, null, drawable, null)
        }

        // Matched by exact float equality with the products that the size rows store. Any other
        // stored size, such as 115 (2x) or an unrelated value, marks the 200 percent row through
        // else.
        when (currentTextSize) {
            defaultTextSize * 0.5f -> captionSizeFiftyPercentView?.setCompoundDrawables(null, null, drawable, null)
            defaultTextSize * 0.75f -> captionSizeSeventyFivePercentView?.setCompoundDrawables(null, null, drawable, null)
            defaultTextSize -> captionSizeOneHundredPercentView?.setCompoundDrawables(null, null, drawable, null)
            defaultTextSize * 1.5f -> captionSizeOneHundredFiftyPercentView?.setCompoundDrawables(null, null, drawable, null)
            else -> captionSizeTwoHundredPercentView?.setCompoundDrawables(null, null, drawable, null)
        }

        // A stored font id that matches none of the six listed marks the casual row through else.
        when (currentFontFamilyInt) {
            R.font.roboto_light -> fontFamilySansSerifView?.setCompoundDrawables(null, null, drawable, null)
            R.font.roboto_condensed -> fontFamilySansSerifCondensedView?.setCompoundDrawables(null, null, drawable, null)
            R.font.roboto_monospace -> fontFamilySansSerifMonospaceView?.setCompoundDrawables(null, null, drawable, null)
            R.font.smallcaps -> fontFamilySansSerifSmallCapsView?.setCompoundDrawables(null, null, drawable, null)
            R.font.roboto_serif -> fontFamilySerifView?.setCompoundDrawables(null, null, drawable, null)
            R.font.serif_monospace -> fontFamilySerifMonospaceView?.setCompoundDrawables(null, null, drawable, null)
            else -> fontFamilyCasualView?.setCompoundDrawables(null, null, drawable, null)
        }

        // Any opacity other than 0, .25, .5 and .75 marks the 100 percent row.
        when (currentFontOpacity) {
            0f -> fontOpacityZeroPercentView?.setCompoundDrawables(null, null, drawable, null)
            .25f -> fontOpacityTwentyFivePercentView?.setCompoundDrawables(null, null, drawable, null)
            .5f -> fontOpacityFiftyPercentView?.setCompoundDrawables(null, null, drawable, null)
            .75f -> fontOpacitySeventyFivePercentView?.setCompoundDrawables(null, null, drawable, null)
            else -> fontOpacityOneHundredPercentView?.setCompoundDrawables(null, null, drawable, null)
        }

        // There is no else here. A stored base color outside the nine listed marks no row, even
        // though getColorResource draws it as magenta.
        when (currentFontColorParent) {
            Color.BLACK -> fontColorBlackView?.setCompoundDrawables(null, null, drawable, null)
            Color.GRAY -> fontColorGrayView?.setCompoundDrawables(null, null, drawable, null)
            Color.WHITE -> fontColorWhiteView?.setCompoundDrawables(null, null, drawable, null)
            Color.RED -> fontColorRedView?.setCompoundDrawables(null, null, drawable, null)
            Color.YELLOW -> fontColorYellowView?.setCompoundDrawables(null, null, drawable, null)
            Color.GREEN -> fontColorGreenView?.setCompoundDrawables(null, null, drawable, null)
            Color.BLUE -> fontColorBlueView?.setCompoundDrawables(null, null, drawable, null)
            Color.CYAN -> fontColorCyanView?.setCompoundDrawables(null, null, drawable, null)
            Color.MAGENTA -> fontColorMagentaView?.setCompoundDrawables(null, null, drawable, null)
        }

        // Background opacity uses the same five-way match, so the default 1 marks the 100 percent
        // row.
        when (currentBackgroundOpacity) {
            0f -> backgroundOpacityZeroPercentView?.setCompoundDrawables(null, null, drawable, null)
            .25f -> backgroundOpacityTwentyFivePercentView?.setCompoundDrawables(null, null, drawable, null)
            .5f -> backgroundOpacityFiftyPercentView?.setCompoundDrawables(null, null, drawable, null)
            .75f -> backgroundOpacitySeventyFivePercentView?.setCompoundDrawables(null, null, drawable, null)
            else -> backgroundOpacityOneHundredPercentView?.setCompoundDrawables(null, null, drawable, null)
        }

        when (currentBackgroundColorParent) {
            Color.BLACK -> backgroundColorBlackView?.setCompoundDrawables(null, null, drawable, null)
            Color.GRAY -> backgroundColorGrayView?.setCompoundDrawables(null, null, drawable, null)
            Color.WHITE -> backgroundColorWhiteView?.setCompoundDrawables(null, null, drawable, null)
            Color.RED -> backgroundColorRedView?.setCompoundDrawables(null, null, drawable, null)
            Color.YELLOW -> backgroundColorYellowView?.setCompoundDrawables(null, null, drawable, null)
            Color.GREEN -> backgroundColorGreenView?.setCompoundDrawables(null, null, drawable, null)
            Color.BLUE -> backgroundColorBlueView?.setCompoundDrawables(null, null, drawable, null)
            Color.CYAN -> backgroundColorCyanView?.setCompoundDrawables(null, null, drawable, null)
            Color.MAGENTA -> backgroundColorMagentaView?.setCompoundDrawables(null, null, drawable, null)
        }

        // The default window opacity of 0 marks the 0 percent row.
        when (currentWindowOpacity) {
            0f -> windowOpacityZeroPercentView?.setCompoundDrawables(null, null, drawable, null)
            .25f -> windowOpacityTwentyFivePercentView?.setCompoundDrawables(null, null, drawable, null)
            .5f -> windowOpacityFiftyPercentView?.setCompoundDrawables(null, null, drawable, null)
            .75f -> windowOpacitySeventyFivePercentView?.setCompoundDrawables(null, null, drawable, null)
            else -> windowOpacityOneHundredPercentView?.setCompoundDrawables(null, null, drawable, null)
        }

        // Same nine base colors as font and background, again with no else.
        when (currentWindowColorParent) {
            Color.BLACK -> windowColorBlackView?.setCompoundDrawables(null, null, drawable, null)
            Color.GRAY -> windowColorGrayView?.setCompoundDrawables(null, null, drawable, null)
            Color.WHITE -> windowColorWhiteView?.setCompoundDrawables(null, null, drawable, null)
            Color.RED -> windowColorRedView?.setCompoundDrawables(null, null, drawable, null)
            Color.YELLOW -> windowColorYellowView?.setCompoundDrawables(null, null, drawable, null)
            Color.GREEN -> windowColorGreenView?.setCompoundDrawables(null, null, drawable, null)
            Color.BLUE -> windowColorBlueView?.setCompoundDrawables(null, null, drawable, null)
            Color.CYAN -> windowColorCyanView?.setCompoundDrawables(null, null, drawable, null)
            Color.MAGENTA -> windowColorMagentaView?.setCompoundDrawables(null, null, drawable, null)
        }

        // Five edge constants with no else. The default 0 marks the None row.
        when (currentEdgeType) {
            CaptionStyleCompat.EDGE_TYPE_NONE -> edgeTypeNoneView?.setCompoundDrawables(null, null, drawable, null)
            CaptionStyleCompat.EDGE_TYPE_OUTLINE -> edgeTypeOutlineView?.setCompoundDrawables(null, null, drawable, null)
            CaptionStyleCompat.EDGE_TYPE_DROP_SHADOW -> edgeTypeDropShadowView?.setCompoundDrawables(null, null, drawable, null)
            CaptionStyleCompat.EDGE_TYPE_RAISED -> edgeTypeRaisedView?.setCompoundDrawables(null, null, drawable, null)
            CaptionStyleCompat.EDGE_TYPE_DEPRESSED -> edgeTypeDepressedView?.setCompoundDrawables(null, null, drawable, null)
        }

    }

    /**
     * The title text comes from the menu's tag, which the layout must set. The title TextView is
     * looked up inside the given menu, so each menu needs its own caption_menu_title child. A null
     * menu is skipped.
     */
    private fun setMenuTitle(v: View?) {
        v?.let {
            v.findViewById<TextView>(R.id.caption_menu_title)?.text = v.tag.toString()
        }
    }

    /**
     * Pushes v onto menuList and makes it the only visible menu. The main menu is hidden when v is
     * the first level, every open sub-menu is hidden, and then v is shown, focused and given its
     * title.
     */
    private fun showNextMenu(v: View) {
        if (menuList.isEmpty()) mainMenu?.visibility = View.GONE
        for (i in menuList) {
            i.visibility = View.GONE
        }
        // z equals the depth before the push: 0 for the first sub-menu and 1 for one opened from
        // it. Deeper menus therefore draw above the ones below them.
        v.z = menuList.size.toFloat()
        v.visibility = View.VISIBLE
        // Moves remote focus into the new menu. For the style-options menu, the caller then moves
        // focus on to captionSizeView.
        v.requestFocus()
        setMenuTitle(v)
        // Added last, so that the z set above counts only the menus below v.
        menuList.add(v)
    }

    /**
     * Applies the in-memory current* values to the player and the SubtitleView. It does not reread
     * preferences; they were read at construction. It runs after every click and is public, so it
     * can also be called directly once setParent has run.
     */
    fun setCaptionStyleSettingsFromSharedPreferences() {

        // Both targets are reached through ?., so before setParent this method changes nothing.
        foxTVPlayer?.setClosedCaptioning(captionsEnabled)
        // Resolves the typeface again from currentFontFamilyInt, which a click may have changed.
        currentFontFamily = ResourcesCompat.getFont(context, currentFontFamilyInt)

        // The arguments are foreground color, background color, window color, edge type, edge
        // color and typeface. The edge color is fixed to black, so outline, shadow, raised and
        // depressed edges are drawn black.
        val style = CaptionStyleCompat(
              currentFontColor,
              currentBackgroundColor,
              currentWindowColor,
              currentEdgeType,
              Color.BLACK,
              currentFontFamily
        )

        subtitleView?.setStyle(style)

        // Sets an absolute pixel size rather than a fractional one. It is 57.5 by default, or one
        // of the multiples chosen in the size menu.
        subtitleView?.setFixedTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize)
    }

    /**
     * Moves focus to the main menu container, passing FOCUS_RIGHT as the direction.
     */
    fun setInitialFocus() {
        mainMenu?.requestFocus(FOCUS_RIGHT)
    }

    /**
     * Connects this panel to the player and to the SubtitleView inside playbackView. Until it is
     * called, clicks still update fields, checkmarks and preferences, but no style reaches
     * playback.
     */
    fun setParent(foxTVPlayer: FoxTVPlayer, playbackView: View) {
        this.foxTVPlayer = foxTVPlayer
        subtitleView = playbackView.findViewById(R.id.leanback_subtitles)
    }

    /**
     * Handles every row click in two phases. First the when changes at most one field or
     * navigates. Then the tail always recomputes the derived values, saves all settings, redraws
     * checkmarks and applies the style. The tail also runs for back and navigation clicks, writing
     * back unchanged values. The listener always passes this view as owner.
     */
    private fun handleCaptionSettingsClick(owner: FoxTVClosedCaptionSettingsView, context: Context, v: View?) {

        // Kotlin compares v with each field using equals, which for views is identity. Null fields
        // never match, and a clicked view with no branch runs only the tail.
        when (v) {
            // Back also falls through to the save and apply steps below.
            owner.backButtonView -> onBackButtonClicked()
            // Only the flag changes here. setClosedCaptioning in
            // setCaptionStyleSettingsFromSharedPreferences passes it to the player at the end of
            // this method.
            owner.disableCaptionsView -> isCaptionsEnabled = false
            owner.enableCaptionsView -> isCaptionsEnabled = true
            // Opens the style-options menu, then moves focus from the menu container to its size
            // row.
            owner.captionStyleSettingsOptionsView -> owner.captionStyleOptionsMenu?.also {
                showNextMenu(it)
                captionSizeView?.requestFocus()
            }
            // Resets the style fields but not isCaptionsEnabled. The color ints assigned here are
            // recomputed by getColorResource after the when, so the opacity and parent fields
            // decide the outcome. For example, the window color becomes getColorResource(0f,
            // Color.BLACK), which is 0.
            owner.resetSettingsView -> {
                currentTextSize = defaultTextSize
                // Same id as defaultFontFamilyInt.
                currentFontFamilyInt = R.font.roboto_light
                currentFontOpacity = defaultFontOpacity
                currentFontColor = defaultFontColor
                currentFontColorParent = defaultFontColor
                currentBackgroundOpacity = defaultBackgroundOpacity
                currentBackgroundColor = defaultBackgroundColor
                currentBackgroundColorParent = defaultBackgroundColor
                currentWindowOpacity = defaultWindowOpacity
                currentWindowColor = defaultWindowColor
                currentWindowColorParent = defaultWindowColor
                // The default edge type is 0, which is the None option.
                currentEdgeType = defaultEdgeType
            }
            // Each attribute row pushes its own sub-menu, and back returns to the menu it was
            // opened from.
            owner.captionSizeView -> owner.captionSizeMenu?.also { showNextMenu(it) }
            owner.fontFamilyView -> owner.fontFamilyMenu?.also { showNextMenu(it) }
            owner.fontOpacityView -> owner.fontOpacityMenu?.also { showNextMenu(it) }
            owner.fontColorView -> owner.fontColorMenu?.also { showNextMenu(it) }
            owner.backgroundOpacityView -> owner.backgroundOpacityMenu?.also { showNextMenu(it) }
            owner.backgroundColorView -> owner.backgroundColorMenu?.also { showNextMenu(it) }
            owner.windowOpacityView -> owner.windowOpacityMenu?.also { showNextMenu(it) }
            owner.windowColorView -> owner.windowColorMenu?.also { showNextMenu(it) }
            owner.edgeTypeView -> owner.edgeTypeMenu?.also { showNextMenu(it) }

            // Every size is a multiple of defaultTextSize: 28.75, 43.125, 57.5, 86.25 and 115 at
            // 57.5. Changing that default rescales all options, and sizes saved under the old
            // default would then only match the 200 percent checkmark through else.
            owner.captionSizeFiftyPercentView -> currentTextSize = defaultTextSize * 0.5f
            owner.captionSizeSeventyFivePercentView -> currentTextSize = defaultTextSize * 0.75f
            owner.captionSizeOneHundredPercentView -> currentTextSize = defaultTextSize
            owner.captionSizeOneHundredFiftyPercentView -> currentTextSize = defaultTextSize * 1.5f
            owner.captionSizeTwoHundredPercentView -> currentTextSize = defaultTextSize * 2f

            // Font rows store resource ids; the Typeface is resolved after the when.
            owner.fontFamilySansSerifView -> currentFontFamilyInt = R.font.roboto_light
            owner.fontFamilySansSerifCondensedView -> currentFontFamilyInt = R.font.roboto_condensed
            owner.fontFamilySansSerifMonospaceView -> currentFontFamilyInt = R.font.roboto_monospace
            owner.fontFamilySansSerifSmallCapsView -> currentFontFamilyInt = R.font.smallcaps
            owner.fontFamilySerifView -> currentFontFamilyInt = R.font.roboto_serif
            owner.fontFamilySerifMonospaceView -> currentFontFamilyInt = R.font.serif_monospace
            owner.fontFamilyCasualView -> currentFontFamilyInt = R.font.casual

            // Opacity rows store only the opacity, and the combined color is rebuilt after the
            // when. Choosing 0 makes getColorResource return 0, a transparent color.
            owner.fontOpacityZeroPercentView -> currentFontOpacity = 0f
            owner.fontOpacityTwentyFivePercentView -> currentFontOpacity = .25f
            owner.fontOpacityFiftyPercentView -> currentFontOpacity = .5f
            owner.fontOpacitySeventyFivePercentView -> currentFontOpacity = .75f
            owner.fontOpacityOneHundredPercentView -> currentFontOpacity = 1f

            // Color rows store only the base Color constant. For example, Blue with a font opacity
            // of .75 resolves to caption_blueOp75.
            owner.fontColorBlackView -> currentFontColorParent = Color.BLACK
            owner.fontColorGrayView -> currentFontColorParent = Color.GRAY
            owner.fontColorWhiteView -> currentFontColorParent = Color.WHITE
            owner.fontColorRedView -> currentFontColorParent = Color.RED
            owner.fontColorYellowView -> currentFontColorParent = Color.YELLOW
            owner.fontColorGreenView -> currentFontColorParent = Color.GREEN
            owner.fontColorBlueView -> currentFontColorParent = Color.BLUE
            owner.fontColorCyanView -> currentFontColorParent = Color.CYAN
            owner.fontColorMagentaView -> currentFontColorParent = Color.MAGENTA

            // Background opacity and color combine the same way as the font ones. Choosing Red at
            // .25 resolves to caption_redOp25.
            owner.backgroundOpacityZeroPercentView -> currentBackgroundOpacity = 0f
            owner.backgroundOpacityTwentyFivePercentView -> currentBackgroundOpacity = .25f
            owner.backgroundOpacityFiftyPercentView -> currentBackgroundOpacity = .5f
            owner.backgroundOpacitySeventyFivePercentView -> currentBackgroundOpacity = .75f
            owner.backgroundOpacityOneHundredPercentView -> currentBackgroundOpacity = 1f

            owner.backgroundColorBlackView -> currentBackgroundColorParent = Color.BLACK
            owner.backgroundColorGrayView -> currentBackgroundColorParent = Color.GRAY
            owner.backgroundColorWhiteView -> currentBackgroundColorParent = Color.WHITE
            owner.backgroundColorRedView -> currentBackgroundColorParent = Color.RED
            owner.backgroundColorYellowView -> currentBackgroundColorParent = Color.YELLOW
            owner.backgroundColorGreenView -> currentBackgroundColorParent = Color.GREEN
            owner.backgroundColorBlueView -> currentBackgroundColorParent = Color.BLUE
            owner.backgroundColorCyanView -> currentBackgroundColorParent = Color.CYAN
            owner.backgroundColorMagentaView -> currentBackgroundColorParent = Color.MAGENTA

            // Window opacity and color combine the same way. With the default opacity of 0 the
            // window stays transparent whatever color is chosen, until a nonzero opacity is
            // picked.
            owner.windowOpacityZeroPercentView -> currentWindowOpacity = 0f
            owner.windowOpacityTwentyFivePercentView -> currentWindowOpacity = .25f
            owner.windowOpacityFiftyPercentView -> currentWindowOpacity = .5f
            owner.windowOpacitySeventyFivePercentView -> currentWindowOpacity = .75f
            owner.windowOpacityOneHundredPercentView -> currentWindowOpacity = 1f

            owner.windowColorBlackView -> currentWindowColorParent = Color.BLACK
            owner.windowColorGrayView -> currentWindowColorParent = Color.GRAY
            owner.windowColorWhiteView -> currentWindowColorParent = Color.WHITE
            owner.windowColorRedView -> currentWindowColorParent = Color.RED
            owner.windowColorYellowView -> currentWindowColorParent = Color.YELLOW
            owner.windowColorGreenView -> currentWindowColorParent = Color.GREEN
            owner.windowColorBlueView -> currentWindowColorParent = Color.BLUE
            owner.windowColorCyanView -> currentWindowColorParent = Color.CYAN
            owner.windowColorMagentaView -> currentWindowColorParent = Color.MAGENTA

            // Edge rows store the CaptionStyleCompat constants directly, with no conversion.
            owner.edgeTypeNoneView -> currentEdgeType = CaptionStyleCompat.EDGE_TYPE_NONE
            owner.edgeTypeOutlineView -> currentEdgeType = CaptionStyleCompat.EDGE_TYPE_OUTLINE
            owner.edgeTypeDropShadowView -> currentEdgeType = CaptionStyleCompat.EDGE_TYPE_DROP_SHADOW
            owner.edgeTypeRaisedView -> currentEdgeType = CaptionStyleCompat.EDGE_TYPE_RAISED
            owner.edgeTypeDepressedView -> currentEdgeType = CaptionStyleCompat.EDGE_TYPE_DEPRESSED
        }

        // The derived values are rebuilt from their stored parts after every click. A change to
        // either part, such as an opacity alone, then shows up in the matching color.
        currentFontFamily = ResourcesCompat.getFont(context, currentFontFamilyInt)
        currentFontColor = getColorResource(currentFontOpacity, currentFontColorParent)
        currentBackgroundColor = getColorResource(currentBackgroundOpacity, currentBackgroundColorParent)
        currentWindowColor = getColorResource(currentWindowOpacity, currentWindowColorParent)

        // All ten settings are written on every click, whichever one changed. The keys are taken
        // from string resources.
        editor.putBoolean(context.getString(R.string.captions_enabled_pref), isCaptionsEnabled)
        editor.putInt(context.getString(R.string.caption_font_family_pref), currentFontFamilyInt)
        editor.putFloat(context.getString(R.string.caption_size_pref), currentTextSize)
        editor.putFloat(context.getString(R.string.caption_font_opacity_pref), currentFontOpacity)
        editor.putInt(context.getString(R.string.caption_font_color_parent_pref), currentFontColorParent)
        editor.putFloat(context.getString(R.string.caption_background_opacity_pref), currentBackgroundOpacity)
        editor.putInt(context.getString(R.string.caption_background_color_parent_pref), currentBackgroundColorParent)
        editor.putFloat(context.getString(R.string.caption_window_opacity_pref), currentWindowOpacity)
        editor.putInt(context.getString(R.string.caption_window_color_parent_pref), currentWindowColorParent)
        editor.putInt(context.getString(R.string.caption_edge_type_pref), currentEdgeType)
        // SharedPreferences updates its in-memory values at once. Later reads in this process
        // therefore see the new values before the disk write finishes.
        editor.apply() // This is asynchronous, unlike `commit`.

        // The checkmarks follow the fields that were just updated.
        setCheckmarks()
        // Runs last, so the style is built only after the colors and the font id have been
        // updated.
        setCaptionStyleSettingsFromSharedPreferences()

    }

}
