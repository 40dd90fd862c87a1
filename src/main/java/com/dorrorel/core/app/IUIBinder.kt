package com.dorrorel.core.app

import android.os.Bundle
import android.view.ViewGroup

/**
 * A page that makes its own content view: [onContentViewBind] returns a View or a layout id,
 * unless [isOnContentViewBindIgnored] says the page sets its content some other way.
 */
interface IUIBinder {

    fun isOnContentViewBindIgnored(): Boolean = false

    fun onContentViewBind(container: ViewGroup?, savedInstanceState: Bundle?): Any
}
