/*
 * Row type codes that MotoDealerResp reports to the multi-type list through getItemType.
 */
package com.dorrorel.activity.ui.motorcycle.dealer.dealerlist.entity

const val ITEM_TYPE_DEALER = 0x1
const val ITEM_TYPE_RECOMMEND = 0x2
const val ITEM_TYPE_CAR_INFO_HEADER = 0x3
const val ITEM_TYPE_RECOMMEND_CARS = 0x4
const val ITEM_TYPE_RECOMMEND_DEALERS_HEADER = 0x5
