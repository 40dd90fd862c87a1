/*
 * Carries the Alipay sign string, which Gson reads from the infoStr JSON field.
 */
package com.dorrorel.activity.ui.user.wallet.walletsafety.entity

import com.google.gson.annotations.SerializedName
import com.dorrorel.data.entity.Entity

class AliPaySignResp(
        @SerializedName("infoStr")
        var alipaySign: String? = null
) : Entity()
