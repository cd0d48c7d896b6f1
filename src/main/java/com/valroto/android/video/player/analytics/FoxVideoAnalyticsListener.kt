package com.valroto.android.video.player.analytics

/** The host app's video analytics; a host activity implements it to hand it in. */
interface FoxVideoAnalyticsListener
