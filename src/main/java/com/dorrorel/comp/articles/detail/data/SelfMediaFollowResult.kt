/*
 * Parses a follow outcome; isSuccess judges only the error code.
 */
package com.dorrorel.comp.articles.detail.data

import com.google.gson.annotations.SerializedName

/**
 * 关注结果
 */
data class SelfMediaFollowResult(
        @SerializedName("followStatus")
        var followStatus: Int = 0,
        @SerializedName("errorCode")
        var code: Int?,
        @SerializedName("errorMsg")
        var message: String = "") {
    // a missing error code counts as success
    fun isSuccess(): Boolean {
        // Code 1 also succeeds; 0 or any other number fails.
        return code == null || code == 1
    }
}
