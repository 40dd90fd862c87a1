/*
 * An RxJava error consumer that discards every Throwable it receives.
 */
package com.dorrorel.comp.self.media.detail

import io.reactivex.functions.Consumer

object ErrorIgnoringConsumer : Consumer<Throwable> {

    override fun accept(t: Throwable?) {
        //ignore error here~
    }
}
