/*
 * Single-method callback that passes a pin code string to its implementer.
 */
package com.dorrorel.comp.account.internal

interface VerifyPhoneListener{
    fun onVerifyPhone(pinCode: String)
}
