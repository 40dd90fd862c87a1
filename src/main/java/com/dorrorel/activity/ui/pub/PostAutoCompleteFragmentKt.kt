/*
 * Selector type codes; PostSelectorContainerFragment treats each one as its tab position plus one.
 */
@file:JvmName("PostAutoCompleteFragmentKt")

package com.dorrorel.activity.ui.pub

const val POST_SELECTOR_FORUM = 1      // 论坛

const val POST_SELECTOR_TOPIC = 2      // 话题

const val POST_SELECTOR_SERIES = 3     // 车系(子品牌)
