/*
 * An RxJava combiner that returns its String argument and drops the Long.
 */
package com.dorrorel.comp.self.media.detail

import io.reactivex.functions.BiFunction

object StringLongCombiner : BiFunction<String, Long, String> {

    override fun apply(t1: String, t2: Long): String = t1
}
