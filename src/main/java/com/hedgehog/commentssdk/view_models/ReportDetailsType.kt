/*
 * Each reason pairs a display string with reasonCategory, numbered 1 to 4 in declaration order.
 * ordinal counts from 0, so the two numbers differ.
 */
package com.hedgehog.commentssdk.view_models

import androidx.annotation.StringRes
import com.hedgehog.commentssdk.R

/** The reasons a comment can be reported for, in the order the report dialog lists them. */
enum class ReportDetailsType(@StringRes val textResId: Int, val reasonCategory: Int) {
    SPAM(R.string.report_reason_spam, 1),
    ABUSE(R.string.report_reason_abuse, 2),
    MISINFORMATION(R.string.report_reason_misinformation, 3),
    OTHER(R.string.report_reason_other, 4),
}
