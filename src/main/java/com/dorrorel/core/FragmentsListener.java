/*
 * Hands out a weakly referenced fragment list for callers to read.
 */
package com.dorrorel.core;

import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.List;

public interface FragmentsListener {
    List<WeakReference<Fragment>> getFragmentRefs();
}
