/*
 * Top-level shortcuts over Configurator. sInit starts the chain with the application, and each
 * getter reads one ConfigKeys entry through Configurator.getConfiguration. Every getter therefore
 * throws until configure() has been called.
 */
package com.dorrorel.configuration

import android.app.Application
import android.content.Context
import android.os.Handler

fun sInit(app: Application): Configurator {
    return Configurator.withApplication(app)
}


fun sGetConfigurator(): Configurator {
    return Configurator.getInstance()
}


fun sWithConfiguration(key: Any, value: Any): Configurator {
    return sGetConfigurator().withConfiguration(key, value)
}


fun <T> sGetConfiguration(key: Any): T {
    return sGetConfigurator().getConfiguration<T>(key)
}


fun sGetApplicationContext(): Context {
    return sGetConfiguration<Context>(ConfigKeys.APPLICATION_CONTEXT)
}


fun sGetApplication(): Application {
    return sGetConfiguration<Application>(ConfigKeys.APPLICATION)
}


fun sGetHandler(): Handler {
    return sGetConfiguration<Handler>(ConfigKeys.HANDLER)
}


/**
 * DEVELOP, HOST, TAG, the version entries and USER_AGENT are only stored by their with-methods.
 * The casts are unchecked, so a value of another type fails here in the getter rather than when it
 * was stored.
 */
fun sIsDevelop(): Boolean {
    return sGetConfiguration<Boolean>(ConfigKeys.DEVELOP)
}


fun sHost(): String {
    return sGetConfiguration<String>(ConfigKeys.HOST)
}


fun sTag(): String {
    return sGetConfiguration<String>(ConfigKeys.TAG)
}


fun sVersionName(): String {
    return sGetConfiguration<String>(ConfigKeys.VERSION_NAME)
}


fun sVersionCode(): Int {
    return sGetConfiguration<Int>(ConfigKeys.VERSION_CODE)
}


fun sUserAgent(): String {
    return sGetConfiguration<String>(ConfigKeys.USER_AGENT)
}
