/*
 * Contract through which an implementer is handed a ContextHelper from outside.
 */
package com.dorrorel.core.internal;

import com.dorrorel.comp.navigator.ContextHelper;

public interface ContextHelperInjector {

    void setActivityHelper(ContextHelper helper);
}
