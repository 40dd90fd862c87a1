/*
 * Supplies a FurtherActionView instance whenever one is requested.
 */
package com.dorrorel.comp.views.internal;

import com.dorrorel.comp.views.FurtherActionView;

public interface FurtherActionViewSupplier {
    FurtherActionView get();
}
