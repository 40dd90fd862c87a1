package com.dorrorel.activity.ui.base.runnable;

/**
 * Provide custom runnable
 */
@Deprecated
public interface UIRunnable extends com.dorrorel.core.utils.runnable.UIRunnable {


}
