/*
 * Gson model of a user profile, found under the user key of UserInfoResp. It holds numeric ids,
 * type, status and edit counters beside text fields. Keys missing from the JSON keep the
 * initializer values shown, so an absent key reads as 0, empty or null depending on the property.
 */
package com.dorrorel.comp.self.media.enroll.data

import com.google.gson.annotations.SerializedName

class UserInfo {
    @SerializedName("uid")
    var uid: Int = 0

    @SerializedName("icon")
    var icon: String? = null
    @SerializedName("pId")
    var pId: Int = 0

    @SerializedName("cId")
    var cId: Int = 0

    @SerializedName("type")
    var type: Int = 0

    @SerializedName("status")
    var status: Int = 0

    @SerializedName("editCount")
    var editCount: Int = 0

    @SerializedName("name")
    var name: String = ""

    @SerializedName("introduction")
    var introduction: String = ""

    @SerializedName("operateName")
    var operateName: String? = ""

    @SerializedName("paperNum")
    var paperNum:String? = ""

    @SerializedName("province")
    var province: String? = ""

    @SerializedName("city")
    var city: String? = ""

    @SerializedName("operateTel")
    var operateTel: String? = ""

    @SerializedName("operateEmail")
    var operateEmail: String? = ""

    @SerializedName("mechanismName")
    var mechanismName: String? = ""

    @SerializedName("mechanismCode")
    var mechanismCode: String? = ""

    /**
     * Defaults to 1, so a response without isEdit counts as editable in canEdit.
     */
    @SerializedName("isEdit")
    var isEdit: Int = 1

    /**
     * Also defaults to 1 when the key is missing.
     */
    @SerializedName("surplusNum")
    var surplusNum: Int = 1

    @SerializedName("editContent")
    var editContent: String = ""

    /**
     * True only for exactly 1; 0 or any other number means not editable.
     */
    fun canEdit(): Boolean = isEdit == 1

}
