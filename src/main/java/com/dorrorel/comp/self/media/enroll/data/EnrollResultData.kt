/*
 * Gson result of an enrollment request. Missing keys give 0, null and an empty string.
 */
package com.dorrorel.comp.self.media.enroll.data

import com.google.gson.annotations.SerializedName

class EnrollResultData {
    @SerializedName("errorCode")
    var errorCode: Int = 0

    @SerializedName("errArr")
    var errArr: EnrollErrorInfo? = null

    @SerializedName("errorMsg")
    var errorMsg: String = ""
}
