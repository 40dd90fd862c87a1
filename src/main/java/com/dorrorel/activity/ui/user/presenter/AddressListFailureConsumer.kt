/*
 * Hands a failed address-list request to the contacts interactor as a localized network-error
 * string from the app resources. The thrown error is never read, so every failure shows the same
 * text.
 */
package com.dorrorel.activity.ui.user.presenter

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.user.interactor.MyContactsInteractor
import com.dorrorel.configuration.sGetApplicationContext
import io.reactivex.functions.BiConsumer

internal object AddressListFailureConsumer : BiConsumer<MyContactsInteractor, Throwable> {

    override fun accept(interactor: MyContactsInteractor, t: Throwable) {
        deliverAddressListFailure(interactor, t)
    }

    fun deliverAddressListFailure(interactor: MyContactsInteractor, t: Throwable) {
        interactor.getAddressListFailure(sGetApplicationContext().getString(R.string.text_net_error))
    }
}
