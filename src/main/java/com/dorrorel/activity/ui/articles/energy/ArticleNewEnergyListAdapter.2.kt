package com.dorrorel.activity.ui.articles.energy

/**
 * Type codes compared as plain ints, so each value must stay unique.
 */
const val ARTICLE_ENERGY_CHARGE = 0
const val ARTICLE_ENERGY_SUBSIDY = 1
const val ARTICLE_ENERGY_CHARGE_GUIDANCE = 2
const val ARTICLE_ENERGY_CARD_GUIDANCE = 3
