/*
 * Declares a marker interface with no members.
 */
package com.dorrorel.core.listener

interface XcarDialogDisposableListener
