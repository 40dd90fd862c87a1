/*
 * Caps the whole-number part of the amount at four digits while no decimal point is present.
 * Together with the field's 7-character limit, this allows amounts up to the form "1234.56".
 */
package com.dorrorel.activity.ui.user.wallet.crash

import android.text.InputFilter
import android.text.Spanned

object IntegerLengthFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        return checkIntegerLength(source, start, end, dest, dstart, dend)
    }

    fun checkIntegerLength(source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): String? {

        val text = dest.toString()
        // Builds the text as it would be after the edit, so the check covers typing, pasting and
        // replacing a selection.
        val result = text.replaceRange(dstart, dend, source.subSequence(start, end))
        // Deletions (empty source) and a typed "." always pass; "1234" plus "5" gives "12345",
        // length 5, and is rejected.
        if (source.isNotEmpty()
                && source != "."
                && !result.contains(".")
                && result.length > 4) {
            return ""
        }
        return null
    }

}
