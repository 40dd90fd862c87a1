/*
 * Returns true only for sale types 1, 2, 7 and 8.
 */
package com.dorrorel.comp.articles

fun isAskPriceEnable(saleType: Int): Boolean {
    return saleType == 1 || saleType == 2 || saleType == 7 || saleType == 8
}
