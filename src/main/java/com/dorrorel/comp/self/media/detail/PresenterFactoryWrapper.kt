/*
 * Adapts a presenter factory to one producing SelfMediaDetailPresenter by casting its result; a
 * null factory gives null, and a presenter of another type makes the cast throw.
 */
package com.dorrorel.comp.self.media.detail

import nucleus5.factory.PresenterFactory
import nucleus5.presenter.Presenter

class PresenterFactoryWrapper<P : Presenter<Any>>(private val presenterFactory: PresenterFactory<P>?) : PresenterFactory<SelfMediaDetailPresenter> {

    override fun createPresenter(): SelfMediaDetailPresenter? {
        return presenterFactory?.createPresenter() as SelfMediaDetailPresenter?
    }
}
