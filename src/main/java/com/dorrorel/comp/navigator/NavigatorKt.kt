@file:JvmName("NavigatorKt")

package com.dorrorel.comp.navigator

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.annotation.AnimRes
import android.widget.Toast
import com.alibaba.android.arouter.facade.Postcard
import com.dorrorel.comp.navigator.groups.DebugNavigationCallBack
import com.dorrorel.configuration.sIsDevelop
import org.json.JSONObject

/**
 * 跳转至主页
 */
fun navigateToMain(helper: ContextHelper) {
    startUriActivity(helper, buildUri(SCHEMA, HOST_HOME_PAGE, null))
}

/**
 * 跳转至同一个webView页面
 * @param forceShare 是否能分享
 */
fun navigateToWebView(helper: ContextHelper, url: String, forceShare: Boolean? = false) {
    startUriActivity(helper, buildUri(SCHEMA, HOST_WEB_VIEW, hashMapOf("shareEnable" to forceShare, "url" to url)))
}

/**
 * Codes 1, 2, 3 and 6 have transitions, and any other code gives resource 0 for both. A non-null
 * requestCode needs an Activity context, otherwise a RuntimeException is thrown. The debug
 * callback is used only in development builds.
 */
fun Postcard.navigate(context: Context? = null, requestCode:Int? = null, i: Int = 1) {
    val callback = if (sIsDevelop()) {
        DebugNavigationCallBack.getINSTANCE()
    } else {
        null
    }
    this.withInt(KEY_ACTIVITY_ANIM, i)
            .withTransition(getEnterAnim(i), getExitAnim(i))
    requestCode?.let {
        if (context is Activity){
            navigation(context, it, callback)

        }else{
            throw RuntimeException("在需要接收结果时，Context的类型应为Activity")
        }
    }?: let {
        navigation(context, callback)
    }

}
@JvmName("navigateOf")
fun navigate(postcard: Postcard, context: Context? = null, requestCode: Int? = null, i: Int = 1) = postcard.navigate(context, requestCode, i)


/**
 * Returns 0 when no animation code was stored.
 */
fun getAnim(intent: Intent): Int {
    val anim = intent.getIntExtra(KEY_ACTIVITY_ANIM, 0)
    return if (anim == 0 && intent.extras != null) {
        intent.extras.getInt(KEY_ACTIVITY_ANIM)
    } else anim
}

private fun startUriActivity(helper: ContextHelper, uri: Uri) {
    val intent = Intent(Intent.ACTION_VIEW)
            .apply {
                data = uri
            }
    val componentName = resolveActivity(helper.context, intent)
    if (componentName != null) {
        // The intent built above never holds KEY_ACTIVITY_ANIM, so the default of 1 is always
        // passed.
        helper.startActivity(intent, intent.getIntExtra(KEY_ACTIVITY_ANIM, 1))
    } else {
        Toast.makeText(helper.context, "需要打开的页面${intent.data}不存在，请检查页面路径及参数", Toast.LENGTH_LONG).show()
    }
}

/**
 * A null or empty params map leaves the URI without a query. Otherwise the map is added as a
 * single params query value holding its JSON text.
 */
private fun buildUri(scheme: String, authority: String, params: Map<String, Any?>? = null): Uri {
    val jsonParams = toJsonParams(params)
    val uriBuilder = Uri.Builder()
            .scheme(scheme)
            .authority(authority)
    if (jsonParams != null && jsonParams.isNotEmpty()) {
        uriBuilder.appendQueryParameter(KEY_PARAMS, jsonParams)
    }
    return uriBuilder.build()
}

private fun toJsonParams(sourceMap: Map<String, Any?>?): String? {
    // org.json's put drops a key whose value is null, so a null forceShare produces no shareEnable
    // entry.
    if (sourceMap == null) {
        return null
    }
    val jsonObject = JSONObject()
    for ((key, value) in sourceMap) {
        jsonObject.put(key, value)
    }
    return jsonObject.toString()
}

private fun resolveActivity(context: Context, intent: Intent): ComponentName? {
    return intent.resolveActivity(context.packageManager)
}

@AnimRes
private fun getEnterAnim(i: Int): Int {
    // For example, i=6 enters with the horizontal translate and exits with the left horizontal
    // translate, while 1 to 3 all exit with the alpha animation.
    return when (i) {
        1 -> R.anim.activity_in_translate_horizontal_anim
        2 -> R.anim.activity_in_translate_vertical_anim
        3 -> R.anim.activity_in_alpha_anim
        6 -> R.anim.activity_in_translate_horizontal_anim
        else -> 0
    }
}


@AnimRes
private fun getExitAnim(i: Int): Int {
    return when (i) {
        1 -> R.anim.activity_enter_alpha_anim
        2 -> R.anim.activity_enter_alpha_anim
        3 -> R.anim.activity_enter_alpha_anim
        6 -> R.anim.activity_left_exit_translate_horizontal_anim
        else -> 0
    }
}
