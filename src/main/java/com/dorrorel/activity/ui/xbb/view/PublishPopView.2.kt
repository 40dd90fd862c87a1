package com.dorrorel.activity.ui.xbb.view

/**
 * No publish type chosen; the real types count up from 1.
 */
const val NONE_PUBLISH_TYPE = 0

/*** 发布帖子 */
const val POST_PUBLISH_TYPE = 1

/*** 发布UGC */
const val IMAGE_PUBLISH_TYPE = 2

/*** 发布视频 */
const val VIDEO_PUBLISH_TYPE = 3
