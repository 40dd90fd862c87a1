/*
 * Tracks fragments attached through the FragmentManager it is registered with, holding weak
 * references so the list does not keep them alive, and drops an entry when its fragment detaches.
 * getFragmentRefs returns the live list itself, not a copy.
 */
package com.dorrorel.core;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FragmentLifeCycle extends FragmentManager.FragmentLifecycleCallbacks {
    /**
     * Entries follow attach order, with one entry added per attach.
     */
    private List<WeakReference<Fragment>> fragmentRefs = new ArrayList<>();

    @Override
    public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
        fragmentRefs.add(new WeakReference<>(f));
    }

    @Override
    public void onFragmentDetached(FragmentManager fm, Fragment f) {
        // Stops at the first match; cleared references met before it are pruned on the way.
        Iterator<WeakReference<Fragment>> iterator = fragmentRefs.iterator();
        while (iterator.hasNext()) {
            WeakReference<Fragment> reference = iterator.next();
            // Cleared references are dropped and the scan goes on.
            if (null == reference || null == reference.get()) {
                iterator.remove();
                continue;
            }
            if (reference.get() == f) {
                iterator.remove();
                break;
            }
        }
    }

    public List<WeakReference<Fragment>> getFragmentRefs() {
        return fragmentRefs;
    }

    /**
     * Clears and removes each entry whose fragment is still reachable.
     */
    public void dispose() {
        Iterator<WeakReference<Fragment>> iterator = fragmentRefs.iterator();
        while (iterator.hasNext()) {
            WeakReference<Fragment> reference = iterator.next();
            if (null != reference && null != reference.get()) {
                reference.clear();
                iterator.remove();
            }
        }
    }
}
