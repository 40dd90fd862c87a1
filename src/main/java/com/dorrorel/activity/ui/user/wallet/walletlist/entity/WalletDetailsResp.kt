/*
 * Gson page of wallet detail entries; list may be null when the response has none.
 */
package com.dorrorel.activity.ui.user.wallet.walletlist.entity

import com.google.gson.annotations.SerializedName

data class WalletDetailsResp(@SerializedName("hasMore") var hasMore:Int = 0,
                             @SerializedName("list")var list: MutableList<WalletDetaiItem>?=null){
   /**
    * Only a value of exactly 1 means more pages exist; 0 or any other number gives false.
    */
   fun hasMore():Boolean = hasMore == 1
}
