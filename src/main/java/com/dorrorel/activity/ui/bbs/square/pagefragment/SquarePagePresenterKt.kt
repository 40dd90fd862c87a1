/*
 * Follow type codes that pick which follow-success callback the presenter calls.
 */
package com.dorrorel.activity.ui.bbs.square.pagefragment

const val FOLLOW_TYPE_FEED = 1
const val FOLLOW_TYPE_PUSH_USER = 2
