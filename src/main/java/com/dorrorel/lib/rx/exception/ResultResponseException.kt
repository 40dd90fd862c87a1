package com.dorrorel.lib.rx.exception

/**
 * The server answered with a failure: [code] is its status and the message its text.
 */
class ResultResponseException(val code: Int, message: String?) : ResultException(code, message)
