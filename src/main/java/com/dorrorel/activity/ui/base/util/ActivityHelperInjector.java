/*
 * Deprecated alias that adds nothing to the core ContextHelperInjector interface.
 */
package com.dorrorel.activity.ui.base.util;

import com.dorrorel.core.internal.ContextHelperInjector;

@Deprecated
public interface ActivityHelperInjector extends ContextHelperInjector {
}
