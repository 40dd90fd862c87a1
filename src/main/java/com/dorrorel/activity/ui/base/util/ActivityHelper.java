/*
 * Deprecated alias that adds nothing to the navigator's ContextHelper interface.
 */
package com.dorrorel.activity.ui.base.util;

import com.dorrorel.comp.navigator.ContextHelper;

@Deprecated
public interface ActivityHelper extends ContextHelper {

}
