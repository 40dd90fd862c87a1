/*
 * Holds an empty class and a top-level transferData whose body does nothing.
 */
package com.dorrorel.core.utils

class ExposureDatatransferUtil

fun transferData(data: Any) {

}
