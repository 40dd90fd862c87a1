package com.dorrorel.activity.ui.user.wallet.walletdetail.entity

/**
 * Plain name/title pair; both fields start as empty strings; the name takes what the detail holds, null included.
 */
class DetailItem {
    var name: String? = ""
    var title = ""
}
