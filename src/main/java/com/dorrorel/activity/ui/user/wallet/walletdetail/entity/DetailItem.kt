package com.dorrorel.activity.ui.user.wallet.walletdetail.entity

/**
 * Plain name/title pair; both fields start as empty strings, never null.
 */
class DetailItem {
    var name = ""
    var title = ""
}
