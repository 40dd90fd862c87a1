/*
 * A fluent singleton writes settings into the shared configuration map and allows reads only after
 * a ready flag is set. When the object is first used, it stores a false ready flag and its
 * Handler. The with-methods put entries and return the object for chaining, and configure() sets
 * the flag to true. getConfiguration throws until configure() has run, while getConfigs and the
 * with-methods work at any time.
 */
package com.dorrorel.configuration

import android.app.Application
import android.os.Handler

object Configurator {

    private val handler = Handler()

    /**
     * This runs once, on first access of the object, so a CONFIG_READY value put directly
     * beforehand is overwritten with false.
     */
    init {
        putConfig(ConfigKeys.CONFIG_READY, false)
        putConfig(ConfigKeys.HANDLER, handler)
    }

    fun configure() {
        putConfig(ConfigKeys.CONFIG_READY, true)
    }

    fun withConfiguration(key: Any, value: Any): Configurator {
        putConfig(key, value)
        return this
    }

    fun withApplication(app: Application): Configurator {
        putConfig(ConfigKeys.APPLICATION, app)
        putConfig(ConfigKeys.APPLICATION_CONTEXT, app.applicationContext)
        return this
    }

    fun withDevelop(isDevelop: Boolean): Configurator {
        putConfig(ConfigKeys.DEVELOP, isDevelop)
        return this
    }

    fun withHost(host: String): Configurator {
        putConfig(ConfigKeys.HOST, host)
        return this
    }

    fun withTag(tag: String): Configurator {
        putConfig(ConfigKeys.TAG, tag)
        return this
    }

    fun withVersionName(versionName: String): Configurator {
        putConfig(ConfigKeys.VERSION_NAME, versionName)
        return this
    }

    fun withVersionCode(versionCode: Int): Configurator {
        putConfig(ConfigKeys.VERSION_CODE, versionCode)
        return this
    }

    fun withUserAgent(userAgent: String): Configurator {
        putConfig(ConfigKeys.USER_AGENT, userAgent)
        return this
    }

    fun <T> getConfiguration(key: Any): T {
        ensureConfigured()
        return com.dorrorel.configuration.getConfiguration<T>(key)
    }

    fun getConfigs(): HashMap<Any, Any> {
        return com.dorrorel.configuration.getConfigs()
    }

    private fun ensureConfigured() {
        // A missing ready flag is not possible once this object exists, because init stores it
        // before any method runs.
        if (!com.dorrorel.configuration.getConfiguration<Boolean>(ConfigKeys.CONFIG_READY))
            throw RuntimeException("Configuration is not ready,call configure.")
    }

    fun getInstance() = this

}
