/*
 * Forwards a loaded ContactsAddress straight to the contacts interactor's success callback, with
 * no filtering or change. MyContactsPresenter registers this object as the success handler for its
 * address-list request.
 */
package com.dorrorel.activity.ui.user.presenter

import com.dorrorel.activity.ui.user.interactor.MyContactsInteractor
import com.dorrorel.data.entity.ContactsAddress
import io.reactivex.functions.BiConsumer

internal object AddressListSuccessConsumer : BiConsumer<MyContactsInteractor, ContactsAddress> {

    override fun accept(interactor: MyContactsInteractor, t: ContactsAddress) {
        deliverAddressList(interactor, t)
    }

    fun deliverAddressList(interactor: MyContactsInteractor, entity: ContactsAddress) {
        interactor.getAddressListSuccess(entity)
    }
}
