package com.valroto.fts.mobile.android.events.interactions

/**
 * Reports how long a detail page was read. The live blog screen holds it; no report is sent from
 * the screens the app has yet.
 */
class FoxDetailViewInteractionHandler
