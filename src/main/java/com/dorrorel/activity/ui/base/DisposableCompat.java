/*
 * Collects Rx Disposables so they can all be disposed in one call, after which the list is emptied
 * and can be filled again.
 */
package com.dorrorel.activity.ui.base;

import android.support.annotation.Nullable;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DisposableCompat {
    private List<Disposable> disposables = new ArrayList<>();

    public DisposableCompat addDisposable(@Nullable Disposable... ds) {
        // A null or empty argument leaves the list as it was; the method returns this so calls can
        // be chained.
        if (ds == null || ds.length == 0) {
            return this;
        }
        disposables.addAll(Arrays.asList(ds));
        return this;
    }

    public void disposeAll() {
        if (disposables == null || disposables.isEmpty()) return;
        for (Disposable disposable : disposables) {
            disposable.dispose();
        }
        // Clearing after disposal makes a second disposeAll a no-op until new items are added.
        disposables.clear();
    }
}
