/*
 * Declares twelve distinct Int codes for personal tools, numbered 1 through 12 in order with no
 * gaps, so a new tool needs a number not already taken.
 */
package com.dorrorel.comp.personal

const val PERSONAL_TOOLS_BAOYANG = 1
const val PERSONAL_TOOLS_CHEXIAN = 2
const val PERSONAL_TOOLS_CHEXING = 3
const val PERSONAL_TOOLS_CHENGSHI = 4
const val PERSONAL_TOOLS_DAIKUAN = 5
const val PERSONAL_TOOLS_GAOSU = 6
const val PERSONAL_TOOLS_GOUCHE = 7
const val PERSONAL_TOOLS_MIANJIAN = 8
const val PERSONAL_TOOLS_WEIZHANG = 9
const val PERSONAL_TOOLS_YAOHAO = 10
const val PERSONAL_TOOLS_YUYUETINGCHE = 11
const val PERSONAL_TOOLS_BENDIBUTIEZHENGCE = 12
