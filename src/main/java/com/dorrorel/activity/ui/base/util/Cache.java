package com.dorrorel.activity.ui.base.util;

/**
 * Persistent cache
 */
@Deprecated
public interface Cache<T> extends com.dorrorel.core.internal.Cache<T> {
}
