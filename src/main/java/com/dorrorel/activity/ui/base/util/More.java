package com.dorrorel.activity.ui.base.util;

/**
 * Interface for loading more
 */
@Deprecated
public interface More<T> extends com.dorrorel.core.internal.More<T> {

}
