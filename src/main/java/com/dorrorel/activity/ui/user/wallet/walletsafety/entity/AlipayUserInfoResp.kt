/*
 * Carries the Alipay user's avatar and nickname, which Gson maps from the avatar and nick_name
 * JSON fields.
 */
package com.dorrorel.activity.ui.user.wallet.walletsafety.entity

import com.google.gson.annotations.SerializedName
import com.dorrorel.data.entity.Entity

class AlipayUserInfoResp(
        @SerializedName("avatar")
        var avatar: String? = null,

        @SerializedName("nick_name")
        var nickName: String? = null
) : Entity()
