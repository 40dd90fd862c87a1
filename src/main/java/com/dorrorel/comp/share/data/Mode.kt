/*
 * Share-mode constants and a source-only annotation tagging Int values that hold one.
 */
package com.dorrorel.comp.share.data

const val TEXT_ONLY = 0
const val TEXT_WITH_PICTURE = 1
const val PICTURE_ONLY = 2

@Retention(AnnotationRetention.SOURCE)
annotation class Mode
