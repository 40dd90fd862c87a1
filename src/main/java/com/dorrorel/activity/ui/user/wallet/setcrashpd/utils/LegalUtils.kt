/*
 * Extension checks: identity text is passed to CheckIdCardUtils.validateCard, and names must be
 * Chinese ideographs only.
 */
package com.dorrorel.activity.ui.user.wallet.setcrashpd.utils

fun CharSequence?.isLegalIdentity(): Boolean = CheckIdCardUtils.validateCard(toString())
/**
 * A null receiver becomes the text "null", which fails this pattern.
 */
fun CharSequence?.isLegalName(): Boolean = "^[\\u4e00-\\u9fa5]+$".toRegex().matches(toString())
