/*
 * Names the kinds of layout component that a Component subclass passes to its base constructor.
 */
package com.valroto.fts.core.network.layout.model.component

enum class ComponentType {
    VOD_SHELF,
    LIVE_SHELF,
    POSTER_SHELF,
    PERSONALIZED_SHELF,
    LIVE_PREVIEW,
    CURRENT_FORECAST,
    HOURLY_FORECAST,
    WEEKLY_FORECAST,
    PERSON_SHELF,
    SPONSOR,
    VOD_EMBED,
    RADAR
}
