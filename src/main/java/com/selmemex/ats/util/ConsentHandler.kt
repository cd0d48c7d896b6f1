/*
 * Decides consent from two string formats: a vendor and purpose bit-string pair, or a
 * four-character CCPA string. Each `hasConsent` overload works only on its arguments and starts
 * from `false`. The first overload logs a warning on every path that returns `false`. The second
 * logs only when the string has the wrong length or bad characters.
 */
package com.selmemex.ats.util

import android.util.Log

class ConsentHandler(
    ccpaString: String? = null,
    purposeConsentString: String? = null,
    vendorConsentString: String? = null
) {

    /**
     * The constructor values are kept as mutable properties, but neither overload reads them.
     */
    var ccpaString = ccpaString
    var purposeConsentString = purposeConsentString
    var vendorConsentString = vendorConsentString

    /**
     * Function to check the current consent status
     * @param vendorConsent String
     * @param purposeConsent String
     * @return Boolean
     */
    fun hasConsent(vendorConsent: String?, purposeConsent: String?): Boolean {

        var hasConsent = false
        if (!vendorConsent.isNullOrEmpty() && !purposeConsent.isNullOrEmpty()) {
            // Consent requires the vendor bit at position 96 and the first 10 purpose bits to all be '1'
            val firstTenPurposes = purposeConsent.take(10)
            // Index 96 is zero-based, so the vendor string needs at least 97 characters;
            // `getOrNull` returns null for shorter ones. A purpose string shorter than 10
            // characters also fails, for example `"111111111"`.
            if (vendorConsent.getOrNull(96) != null && vendorConsent[96] == '1' && firstTenPurposes.length == 10) {
                hasConsent = true
                // The result starts as `true`, and the first character that is not `'1'` resets it
                // and stops the loop. For example, `"1111101111"` fails at index 5.
                for (lettersToTest in firstTenPurposes) {
                    if (lettersToTest != '1') {
                        Log.w(TAG, "Consent is not given by user.")
                        hasConsent = false
                        break
                    }
                }
            } else {
                Log.w(TAG, "Consent is not given by user.")
            }
        } else {
            Log.w(TAG, "Consent fast check string, requested by IAB standard is missing, consent is not present.")
        }
        return hasConsent
    }

    fun hasConsent(ccpaString: String?): Boolean {
        var hasConsent = false
        // The parameter shadows the `ccpaString` property. Characters 1 to 3 must all appear in
        // `Constants.validCharacters`.
        if (!ccpaString.isNullOrEmpty() && ccpaString.length == 4) {
            val stringWithoutFirstLetter = ccpaString.substring(1)
            val listString = stringWithoutFirstLetter.toCharArray().filter { it in Constants.validCharacters }
            if (ccpaString[0].isDigit() && listString.size == 3) {
                // For `"1YNN"`, index 2 is `'N'`, so consent is `true`. For `"1NYN"` it is
                // `false`, and no warning is logged.
                hasConsent = ccpaString[2] == 'N'
            } else {
                Log.w(TAG, "CCPA string contains invalid characters. Only valid characters are 'Y', 'N' and '-'. Passed string: $ccpaString"
                )
            }
        } else {
            Log.w(TAG, "CCPA string in SharedPrefs is not 4 characters long, it is invalid.")
        }
        return hasConsent
    }

    private companion object {
        const val TAG = "ConsentHandler"
    }
}
