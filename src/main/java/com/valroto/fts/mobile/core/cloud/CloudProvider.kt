package com.valroto.fts.mobile.core.cloud

/**
 * The remote feature flags and settings the app reads.
 */
interface CloudProvider
