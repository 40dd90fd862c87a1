/*
 * Supplies one URL string from whichever class implements it.
 */
package com.dorrorel.comp.articles.detail

interface IArticleDetailUrl {
    fun url(): String
}
