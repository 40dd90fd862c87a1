/*
 * Deprecated alias that adds nothing to the core UIRunnableHelper interface.
 */
package com.dorrorel.activity.ui.base.runnable;

@Deprecated
public interface UIRunnableHelper extends com.dorrorel.core.utils.runnable.UIRunnableHelper {

}
