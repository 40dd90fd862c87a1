/*
 * Rejects a "." typed into an empty field, so an amount never starts with a bare decimal point;
 * every other input passes.
 */
package com.dorrorel.activity.ui.user.wallet.crash

import android.text.InputFilter
import android.text.Spanned

object  LeadingDotFilter: InputFilter{
    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        return checkLeadingDot(source,start,end,dest,dstart,dend)
    }

    fun checkLeadingDot(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): String? {
        if (source == "."&& dest.toString().isEmpty()){
            return ""
        }
        return null
    }
}
