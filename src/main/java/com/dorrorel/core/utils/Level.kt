/*
 * Selects the count threshold at which format shortens to 万 units.
 */
package com.dorrorel.core.utils

enum class Level {
    W,
    TEN_W
}
