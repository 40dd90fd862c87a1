/*
 * Holds the configuration key string for the live share flag.
 */
package com.dorrorel.comp.live.detail

const val LIVE_SHARE_ENABLE = "is_live_share_enable"
