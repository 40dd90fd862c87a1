/*
 * Maps a praise response from JSON. isSuccess treats errorCode 1 or a missing errorCode as
 * success, so any other code, including 0, counts as failure.
 */
package com.dorrorel.comp.self.media.detail.data

import com.google.gson.annotations.SerializedName

data class SelfMediaPraiseResult constructor(
        @SerializedName("praiseCount") var praiseCount: Int = 0,
        @SerializedName("id") var id: Int = 0,
        @SerializedName("errorCode") var code: Int?,
        @SerializedName("errorMsg") var message: String = "",
) {
    // A missing error code also counts as success
    fun isSuccess(): Boolean = code == null || code == 1
}
