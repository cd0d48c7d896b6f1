/*
 * Models the outcome of an age-access check as one of two fixed results, Allowed or Blocked, each
 * a singleton subclass of an abstract base. Comparing with == or equals gives the same answer,
 * because equals accepts any instance of the same subclass.
 */
package com.valroto.fts.mobile.android.compliance;

public abstract class AgeAccessResult {

    public static final class Allowed extends AgeAccessResult {
        public static final Allowed INSTANCE = new Allowed();

        @Override // java.lang.Object
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // Returns true for any Allowed instance, even one that is not INSTANCE, so equality
            // rests on type alone.
            return !(obj instanceof Allowed) ? false : true;
        }

        @Override // java.lang.Object
        public final int hashCode() {
            // A fixed constant, consistent with equals treating every Allowed as equal.
            return 524385341;
        }

        @Override // java.lang.Object
        public final String toString() {
            return "Allowed";
        }
    }

    public static final class Blocked extends AgeAccessResult {
        public static final Blocked INSTANCE = new Blocked();

        @Override // java.lang.Object
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // Same rule as Allowed: any Blocked equals any other Blocked.
            return !(obj instanceof Blocked) ? false : true;
        }

        @Override // java.lang.Object
        public final int hashCode() {
            return 1414290561;
        }

        @Override // java.lang.Object
        public final String toString() {
            return "Blocked";
        }
    }
}
