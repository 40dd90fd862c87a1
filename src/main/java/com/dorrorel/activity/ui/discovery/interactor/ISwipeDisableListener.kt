/*
 * Empty marker interface; it declares no members for implementers to provide.
 */
package com.dorrorel.activity.ui.discovery.interactor

interface ISwipeDisableListener
