package com.valroto.fts.mobile.core.notifications

/**
 * The push service the app registers with.
 */
interface PushManagerProvider
