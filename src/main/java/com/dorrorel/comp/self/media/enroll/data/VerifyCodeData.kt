/*
 * Gson result of a verification-code check.
 */
package com.dorrorel.comp.self.media.enroll.data

import com.google.gson.annotations.SerializedName

class VerifyCodeData {
    @SerializedName("verifyStatus")
    var verifyStatus: Int = 0
    @SerializedName("verifyMsg")
    var verifyMsg: String? = null
    @SerializedName("telephone")
    var telephone: String? = null

    /**
     * True only when verifyStatus is exactly 1; the default 0 counts as failure.
     */
    fun success() : Boolean {
        return 1 == verifyStatus
    }
}
