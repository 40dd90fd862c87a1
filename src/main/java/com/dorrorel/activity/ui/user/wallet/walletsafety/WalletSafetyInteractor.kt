/*
 * Callbacks WalletSafetyFragment implements: success and failure pairs for the Alipay sign and
 * user info, plus a wallet refresh hook.
 */
package com.dorrorel.activity.ui.user.wallet.walletsafety

interface WalletSafetyInteractor {

    fun refreshWalletData()

    fun onAlipayParamsSuccess(alipaySign: String?)
    fun onAlipayParamsFailure(message: String?)

    fun onAlipayUserInfoSuccess(nickName: String?)
    fun onAlipayUserInfoFailure(message: String?)

}
