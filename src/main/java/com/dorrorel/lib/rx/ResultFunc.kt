package com.dorrorel.lib.rx

import com.dorrorel.lib.rx.data.Result
import com.dorrorel.lib.rx.exception.ResultNullException
import com.dorrorel.lib.rx.exception.ResultResponseException
import io.reactivex.functions.Function

/**
 * Unwraps a server [Result]: its data when it succeeded, a [ResultResponseException] carrying the
 * status and message when it failed, and a [ResultNullException] when it succeeded without data.
 */
class ResultFunc<T> : Function<Result<T>, T> {

    override fun apply(result: Result<T>): T {
        if (!result.isSuccessful()) {
            throw ResultResponseException(result.status ?: 0, result.message)
        }
        return result.result ?: throw ResultNullException(result.message)
    }
}
