/*
 * Enum order is page order. SettingsPagerAdapter indexes values() by position, so reordering the
 * entries reorders the pager.
 */
package ib

/** The settings pages, in the order of the settings items (the item's index is its page's). */
enum class SettingsPage {
    APP_SETTINGS,
    ACCOUNT_SETTINGS,
    YOUR_PRIVACY_CHOICES,
    CLOSED_CAPTIONS,
    FEEDBACK,
    TERMS_OF_SERVICE,
    PRIVACY_POLICY,
    DEBUG_MENU,
}
