/*
 * Generic Gson reply carrying an error code and message; isSuccess also treats code 1 as success.
 */
package com.dorrorel.data.entity

import com.google.gson.annotations.SerializedName

data class RequestResult(
    @SerializedName("errorCode")
    var code: Int?,
    @SerializedName("errorMsg")
    var message: String = ""
) {
    // A missing code counts as success
    val isSuccess: Boolean
        get() = code == null || code == 1
}
