package com.dorrorel.activity.ui.user.wallet.setcrashpd

/**创建密码模块对外业务接口
 */
interface CrashFragmentListener {
    //设置支付密码
    fun onSetPassword(password: String?)
    //填入身份信息
    fun onCrashInfo(name: String?, identity: String?)
    // 跳转钱包
    fun onGoWallet()

}
