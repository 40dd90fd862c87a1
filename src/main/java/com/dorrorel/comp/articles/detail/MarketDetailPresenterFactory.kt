/*
 * Adapts any wrapped presenter factory into one typed for MarketDetailPresenter, handing each
 * creation request to that factory.
 */
package com.dorrorel.comp.articles.detail

import nucleus5.factory.PresenterFactory
import nucleus5.presenter.Presenter

internal class MarketDetailPresenterFactory<P : Presenter<Any>>(
        private val factory: PresenterFactory<*>?) : PresenterFactory<MarketDetailPresenter> {
    override fun createPresenter(): MarketDetailPresenter? {
        // Returns null when no factory is wrapped or the factory returns null. A presenter of any
        // other type makes the cast throw ClassCastException.
        return factory?.createPresenter() as MarketDetailPresenter?
    }
}
