package com.valroto.fts.android;

/** Build constants of the TV app (the Gradle build generated this class). */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "com.valroto.fts.android";
    public static final String VERSION_NAME = "1.3.0";
}
