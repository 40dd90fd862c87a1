/*
 * Single callback fired when the user agrees to an agreement.
 */
package com.dorrorel.activity.ui.cars.Interactor

interface UserAgreementListener {
    fun onAgreeClick()
}
