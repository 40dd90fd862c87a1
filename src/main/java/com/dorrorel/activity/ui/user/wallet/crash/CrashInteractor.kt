/*
 * Callbacks the presenter invokes on the view for Alipay sign and user-info results, their
 * failures, and a wallet refresh.
 */
package com.dorrorel.activity.ui.user.wallet.crash

interface CrashInteractor {
    fun onAlipayUserInfoFailure(message: String?)
    fun onAlipayParamsFailure(message: String?)
    fun onAlipayUserInfoSuccess(nickName:String?)
    fun onAlipayParamsSuccess(alipaySign: String?)
    fun refreshWalletData()
}
