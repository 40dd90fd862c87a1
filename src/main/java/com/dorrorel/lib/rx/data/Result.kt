/*
 * Wraps a JSON response of status, msg and data; isSuccessful is true only when status equals 1.
 */
package com.dorrorel.lib.rx.data

import com.google.gson.annotations.SerializedName

class Result<T> {

    @SerializedName("status")
    var status: Int? = 0

    @SerializedName("msg")
    var message: String? = null

    @SerializedName("data")
    var result: T? = null

    fun isSuccessful(): Boolean {
        return status == 1
    }

}
