package com.dorrorel.core.app

/**
 * A page whose views ButterKnife binds after its content view is made.
 */
interface IButterKnife {
    fun isButterKnifeEnable(): Boolean = true
}
