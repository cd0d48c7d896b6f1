package com.valroto.fts.mobile.android.compliance;

/**
 * Base type for the outcome of an age check; the two subclasses shown are singletons.
 */
public abstract class AgeAccessResult {
}
