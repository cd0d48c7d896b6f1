package com.valroto.fts.mobile.android.compliance;

/**
 * Singleton result; equals accepts any instance of this class, so a second instance still compares
 * equal.
 */
public final class AgeAccessResult$Blocked extends AgeAccessResult {
    public static final AgeAccessResult$Blocked INSTANCE = new AgeAccessResult$Blocked();

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return !(obj instanceof AgeAccessResult$Blocked) ? false : true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // A fixed hash keeps hashCode consistent with equals across all instances.
        return 1414290561;
    }

    @Override // java.lang.Object
    public final String toString() {
        return "Blocked";
    }
}
