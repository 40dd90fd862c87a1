package com.dorrorel.activity.ui.base.util;

/**
 * Interface for refreshing all data
 */
@Deprecated
public interface Refresh<T> extends com.dorrorel.core.internal.Refresh<T> {
}
