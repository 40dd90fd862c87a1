/*
 * Holds a string key constant and a helper that wraps text in a SpannableString. The helper puts
 * one LeadingMarginSpan over the whole text, so the first line and the later lines get separate
 * indents.
 */
package com.dorrorel.comp.self.media.utils

import android.text.SpannableString
import android.text.style.LeadingMarginSpan

const val VIDEO_AUTO_PLAY = "video_auto_play"

fun createIndentedText(text: String, marginFirstLine: Int, marginNextLines: Int): SpannableString {
    val spannableString = SpannableString(text)
    val leadingMarginSpan =
        LeadingMarginSpan.Standard(marginFirstLine, marginNextLines)
    spannableString.setSpan(leadingMarginSpan, 0, text.length, 0) //最后一位是flag
    return spannableString
}
