package com.dorrorel.activity.util.alipay

/**
 * The answer of the payment app's authorization: "resultStatus", "memo" and "result", where the
 * result is a query string ("success=true&auth_code=...&result_code=200&user_id=...").
 * With [removeBrackets], quotes around the result's values are dropped.
 */
class AuthResult(rawResult: Map<String, String>?, removeBrackets: Boolean) {

    val resultStatus: String?
    val memo: String?
    val result: String?
    val resultCode: String?
    val authCode: String
    val alipayOpenId: String?

    init {
        resultStatus = rawResult?.get("resultStatus")
        memo = rawResult?.get("memo")
        result = rawResult?.get("result")
        val values = HashMap<String, String>()
        result?.split("&")?.forEach { pair ->
            val index = pair.indexOf('=')
            if (index > 0) {
                var value = pair.substring(index + 1)
                if (removeBrackets) value = value.trim('"')
                values[pair.substring(0, index)] = value
            }
        }
        resultCode = values["result_code"]
        authCode = values["auth_code"] ?: ""
        alipayOpenId = values["alipay_open_id"]
    }
}
