/*
 * Gson wrapper holding the user list from the JSON key iruser.
 */
package com.dorrorel.data.entity

import com.google.gson.annotations.SerializedName

data class PushUsersResp(
    @SerializedName("iruser")
    var irUserList: MutableList<PushUserResp>
)
