/*
 * Holds one shared list of characters for checking CCPA strings.
 */
package com.selmemex.ats.util

object Constants {
    /** The characters a CCPA string may hold after its version digit. */
    val validCharacters = listOf('Y', 'N', '-')
}
