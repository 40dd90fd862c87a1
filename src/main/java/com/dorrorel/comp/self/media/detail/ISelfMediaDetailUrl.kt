/*
 * Supplies the URL of a detail page as a non-null String.
 */
package com.dorrorel.comp.self.media.detail

interface ISelfMediaDetailUrl {
    fun url(): String
}
