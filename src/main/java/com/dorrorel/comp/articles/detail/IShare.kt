/*
 * Internal callbacks that refresh a share view and report the share status, which is taken as
 * failure when no value is given.
 */
package com.dorrorel.comp.articles.detail

internal interface IShare {
    fun updateShareView()
    fun updateShareStatus(isSuccess: Boolean = false)
}
