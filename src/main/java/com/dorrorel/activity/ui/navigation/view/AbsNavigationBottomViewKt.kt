/*
 * Slot numbers returned by the tab views' getPosition(), each matched against the Position column
 * of stored BottomView rows.
 */
@file:JvmName("AbsNavigationBottomViewKt")

package com.dorrorel.activity.ui.navigation.view

val BOTTOM_VIEW_POSITION_ARTICLES = 0
val BOTTOM_VIEW_POSITION_FIND_CAR = 1
val BOTTOM_VIEW_POSITION_COMMUNITY = 2
val BOTTOM_VIEW_POSITION_USE_CAR = 3
val BOTTOM_VIEW_POSITION_PERSONAL = 4
val BOTTOM_VIEW_POSITION_COMMUNITY_XBB = 5
