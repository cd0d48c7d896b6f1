package com.valroto.fts.mobile.android.compliance;

/**
 * Singleton result; equals accepts any instance of this class, so a second instance still compares
 * equal.
 */
public final class AgeAccessResult$Allowed extends AgeAccessResult {
    public static final AgeAccessResult$Allowed INSTANCE = new AgeAccessResult$Allowed();

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return !(obj instanceof AgeAccessResult$Allowed) ? false : true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // A fixed hash keeps hashCode consistent with equals across all instances.
        return 524385341;
    }

    @Override // java.lang.Object
    public final String toString() {
        return "Allowed";
    }
}
