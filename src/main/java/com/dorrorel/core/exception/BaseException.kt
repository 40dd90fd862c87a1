package com.dorrorel.core.exception

/**
 * Base of the framework's own runtime exceptions.
 */
open class BaseException : RuntimeException {

    constructor() : super()

    constructor(message: String?) : super(message)

    constructor(message: String?, cause: Throwable?) : super(message, cause)
}
