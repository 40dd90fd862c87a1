package com.dorrorel.basic.utils

/**
 * The carrier of the SIM card. The request headers send the ordinal.
 */
enum class MNCType {
    UNKNOWN,
    /** China Mobile */
    CMCC,
    /** China Unicom */
    CUCC,
    /** China Telecom */
    CTCC
}
