/*
 * Feed logo kinds, each carrying an integer type code.
 */
package com.dorrorel.holder.base

enum class XbbLogo constructor(val type: Int) {
    LOGO_ESSENCE(1),
    LOGO_EDITOR_SELECTION(2)
}
