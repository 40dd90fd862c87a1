/*
 * Gson result of a praise action: the new praise count and item id, plus an error code and
 * message; isSuccess also accepts code 1.
 */
package com.dorrorel.data.entity

import com.google.gson.annotations.SerializedName

data class PraiseResult(
    @SerializedName("praiseCount")
    var praiseCount: Int = 0,
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("errorCode")
    var code: Int?,
    @SerializedName("errorMsg")
    var message: String = ""
) {
    // A missing code counts as success
    val isSuccess: Boolean
        get() = code == null || code == 1
}
