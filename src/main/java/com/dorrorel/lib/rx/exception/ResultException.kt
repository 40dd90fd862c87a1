/*
 * Defines an IllegalStateException subtype that can hold an integer code next to its message.
 */
package com.dorrorel.lib.rx.exception

open class ResultException : IllegalStateException {

    private var code: Int = 0

    constructor(code: Int?, message: String?) : super(message) {
        // Only this constructor sets the code; a null code keeps the default of 0.
        if (null != code) this.code = code
    }

    constructor() : super()

    constructor(s: String?) : super(s)

    constructor(message: String?, cause: Throwable?) : super(message, cause)

    constructor(cause: Throwable?) : super(cause)
}
