package com.valroto.android.video.player.analytics

/** What the host app tells the player about itself; a host activity implements it to hand it in. */
interface FoxClientProperties
