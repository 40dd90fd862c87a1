/*
 * Enum keys naming entries in the shared configuration map.
 */
package com.dorrorel.configuration

enum class ConfigKeys {
    CONFIG_READY,
    APPLICATION_CONTEXT,
    APPLICATION,
    HANDLER,

    DEVELOP,
    HOST,
    TAG,
    VERSION_NAME,
    VERSION_CODE,
    USER_AGENT
}
