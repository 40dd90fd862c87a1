/*
 * Singleton holding an AutoSignService, created lazily on first access from the Retrofit instance
 * stored under "retrofit".
 */
package com.dorrorel.activity.ui.navigation

import com.dorrorel.comp.personal.service.AutoSignService
import com.dorrorel.configuration.sGetConfiguration

import retrofit2.Retrofit

object NavigationUtil {

    fun getSign() {


    }

    private val mService: AutoSignService by lazy {
        sGetConfiguration<Retrofit>("retrofit").create(AutoSignService::class.java)
    }


}
