/*
 * Checked exception type with no members of its own, gathered by ParsingErrors.add.
 */
package com.velnodex.admanagement;

public final class ParsingErrors$Error extends Exception {
}
