/*
 * Routes to the in-app web pages through ARouter. The generic and titled web views take URL
 * extras, while the parking, policy subsidy, loan calculator and charging pile pages have their
 * own routes and extras. The first two hand their postcards to the shared navigate extension, and
 * the rest call ARouter's navigation with the receiver directly. Each Context extension has a
 * top-level twin under an Of-suffixed JVM name for Java callers.
 */
package com.dorrorel.comp.navigator.groups

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.dorrorel.comp.navigator.navigate

const val WEB_VIEW = "/app/web/webview"

const val TITLE_WEB_VIEW = "/app/web/titlewebview"

const val PARKING_WEB_VIEW = "/app/web/parkingwebview"//微易停车

const val POLICY_SUBSIDY_WEB_VIEW = "/app/web/policysubsidywebview"//政策补贴

const val LOAN_WEB_VIEW_PATH = "/app/web/loanwebview"//贷款计算器

const val CHARGING_PILE_WEB_VIEW_PATH = "/app/web/chargingpilewebview" // 充电桩查看更多


/**
 * Web View
 */
fun Context?.toWebView(url: String) {
    val postcard = ARouter.getInstance().build(WEB_VIEW).withString("url", url)
    postcard.navigate(this)
}
@JvmName("toWebViewOf")
fun toWebView(context: Context?, url: String) = context.toWebView(url)


/**
 * Web View
 */
fun Context?.toTitleWebView(url: String, title: String) {
    val postcard = ARouter.getInstance().build(TITLE_WEB_VIEW)
            .withString("url", url)
            .withString("title", title)
    postcard.navigate(this)
}
@JvmName("toTitleWebViewOf")
fun toTitleWebView(context: Context?, url: String, title: String) = context.toTitleWebView(url, title)


/**
 * 微易停车
 */
fun Context?.toParkingWebView() {
    // Takes no extras; the page needs only its route.
    ARouter.getInstance().build(PARKING_WEB_VIEW).navigation(this)
}
@JvmName("toParkingWebViewOf")
fun toParkingWebView(context: Context?) = context.toParkingWebView()


/**
 * 政策补贴
 */
fun Context?.toPolicySubsidyWebView(url: String) {
    // This page reads its address from key_url, not the url key used by WEB_VIEW and
    // TITLE_WEB_VIEW.
    ARouter.getInstance().build(POLICY_SUBSIDY_WEB_VIEW)
            .withString("key_url", url)
            .navigation(this)
}
@JvmName("toPolicySubsidyWebViewOf")
fun toPolicySubsidyWebView(context: Context?, url: String) = context.toPolicySubsidyWebView(url)


/**
 * 贷款计算器
 */
fun Context?.toLoanWebView(carId: Long, loanPercent: Int, loanYear: Int) {
    // All three values are sent unchanged: the car id as a long, and the percent and year as ints.
    ARouter.getInstance().build(LOAN_WEB_VIEW_PATH)
            .withLong("key_car_id", carId)
            .withInt("key_load_percent", loanPercent)
            .withInt("key_loan_year", loanYear)
            .navigation(this)
}
@JvmName("toLoanWebViewOf")
fun toLoanWebView(context: Context?, carId: Long, loanPercent: Int, loanYear: Int) = context.toLoanWebView(carId, loanPercent, loanYear)


/**
 * 充电桩查看更多
 */
fun Context?.toChargingPileWebView() {
    ARouter.getInstance().build(CHARGING_PILE_WEB_VIEW_PATH).navigation(this)
}
@JvmName("toChargingPileWebViewOf")
fun toChargingPileWebView(context: Context?) = context.toChargingPileWebView()

