/*
 * Receives the result of an Alipay SDK authorization on a Handler and passes it to whichever
 * wallet screen is registered. A screen registers itself with setFragment. The sender then posts a
 * message whose what is SDK_AUTH_FLAG and whose obj is the SDK's result map. When the status codes
 * show success, the registered fragment is marked logged in and asked to load the Alipay user
 * info. That call uses the auth code and the wallet's aesKey. The singleton holds the screen only
 * weakly, so a screen that is gone is skipped.
 */
package com.dorrorel.activity.ui.user.wallet.utils

import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.dorrorel.activity.ui.user.wallet.crash.CrashFragment
import com.dorrorel.activity.ui.user.wallet.wallethome.WalletHomePageFragment
import com.dorrorel.activity.ui.user.wallet.walletsafety.WalletSafetyFragment
import com.dorrorel.activity.util.alipay.AuthResult
import com.dorrorel.comp.navigator.ContextHelper
import java.lang.ref.WeakReference

/**
 * Handler() binds to the Looper of the thread that first touches this object, and it throws if
 * that thread has none.
 */
object AuthHandler : Handler() {

    /**
     * Senders must use this exact what value, because any other value is ignored.
     */
    const val SDK_AUTH_FLAG = 2
    /**
     * A weak reference, so this process-wide singleton does not keep a destroyed fragment alive.
     */
    private var fragmentRef: WeakReference<ContextHelper>? = null

    var mFragment: WeakReference<ContextHelper>?
        get() = fragmentRef
        set(value) {
            fragmentRef = value
        }

    /**
     * Replaces any earlier registration, so only the most recently registered screen gets the
     * result.
     */
    fun setFragment(fragment: ContextHelper) {
        mFragment = WeakReference(fragment)
    }

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            SDK_AUTH_FLAG -> {
                val map = msg.obj
                // This is an unchecked cast. An obj that is not a Map throws ClassCastException
                // here.
                val authResult = AuthResult(map as Map<String, String>, true)
                // 判断resultStatus 为“9000”且result_code
                // 为“200”则代表授权成功，具体状态码代表含义可参考授权接口文档
                if (TextUtils.equals(authResult.resultStatus, "9000") && TextUtils.equals(authResult.resultCode, "200")) {
                    // Null when no screen was set or the fragment has been collected, and then
                    // nothing happens.
                    val helper: ContextHelper? = mFragment?.get()
                    // Only these three fragment types react. Any other ContextHelper is silently
                    // ignored.
                    when (helper) {
                        is CrashFragment -> {
                            val fragment = helper
                            fragment.loginStatus(true)
                            // aesKey is null when the fragment has no wallet loaded.
                            fragment.presenter.loadAlipayUserInfo(authResult.authCode, fragment.mWallet?.aesKey)
                        }
                        is WalletSafetyFragment -> {
                            val fragment = helper
                            fragment.loginStatus(true)
                            fragment.presenter.loadAlipayUserInfo(authResult.authCode, fragment.mWallet?.aesKey)
                        }
                        is WalletHomePageFragment -> {
                            val fragment = helper
                            fragment.loginStatus(true)
                            fragment.presenter.loadAlipayUserInfo(authResult.authCode, fragment.mWallet?.aesKey)
                        }
                    }
                }
            }
        }
    }
}
