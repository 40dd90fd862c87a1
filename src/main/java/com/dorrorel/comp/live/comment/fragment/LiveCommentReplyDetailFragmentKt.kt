/*
 * Declares one top-level string constant that code in this package can use as a key.
 */
package com.dorrorel.comp.live.comment.fragment

const val COMMENT_XBB_ENABLE = "is_xbb_enable"
