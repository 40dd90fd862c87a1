/*
 * Keeps one process-wide map behind put and read functions that cast results unchecked to the
 * caller's type.
 */
package com.dorrorel.configuration

private val configMap = HashMap<Any, Any>()

fun putConfig(key: Any , value: Any) {
    configMap[key] = value
}

fun getConfigs(): HashMap<Any, Any>{
    return configMap
}

fun <T> getConfiguration(key: Any): T {
    return getConfigs()[key] as T
}
