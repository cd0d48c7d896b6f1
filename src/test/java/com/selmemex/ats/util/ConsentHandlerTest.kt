/*
 * Checks ConsentHandler's two hasConsent overloads. One takes a vendor bit string and a purposes
 * bit string, the other takes a single four-character string. Each false case changes one thing
 * from a passing input, so a failing assert points at the one rule that broke.
 */
package com.selmemex.ats.util

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConsentHandlerTest {
    private val handler = ConsentHandler()

    @Test
    fun iabConsentNeedsVendorBit96AndTheFirstTenPurposes() {
        // 96 zeros followed by "1": only the character at zero-based index 96 is set.
        val vendor = "0".repeat(96) + "1"
        assertEquals(true, handler.hasConsent(vendor, "1111111111"))
        // Each false case breaks one rule: a 0 among the first ten purposes, bit 96 unset, bits
        // set only below index 96, only nine purposes, or a null vendor string.
        assertEquals(false, handler.hasConsent(vendor, "1111111110"))
        assertEquals(false, handler.hasConsent("0".repeat(97), "1111111111"))
        assertEquals(false, handler.hasConsent("1".repeat(96), "1111111111"))
        assertEquals(false, handler.hasConsent(vendor, "111111111"))
        assertEquals(false, handler.hasConsent(null, "1111111111"))
    }

    @Test
    fun ccpaConsentIsTheOptOutCharacterOfAValidString() {
        // Only "1YNY" passes, with a leading 1, four characters and N in third place. Y in third
        // place, a character other than Y or N, another first character, or a length of 3 each
        // give false.
        assertEquals(true, handler.hasConsent("1YNY"))
        assertEquals(false, handler.hasConsent("1YYN"))
        assertEquals(false, handler.hasConsent("1YXN"))
        assertEquals(false, handler.hasConsent("YYNN"))
        assertEquals(false, handler.hasConsent("1YN"))
    }
}
