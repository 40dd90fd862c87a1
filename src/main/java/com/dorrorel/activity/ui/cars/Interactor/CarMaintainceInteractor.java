/*
 * Callback contract for loading car series costs: a failure reason, a cached result, or a fresh
 * result.
 */
package com.dorrorel.activity.ui.cars.Interactor;

import android.support.annotation.NonNull;

import com.dorrorel.data.entity.CarSeriesCosts;

public interface CarMaintainceInteractor {
    void onFailure(String reason);
    void onCacheSuccess(@NonNull CarSeriesCosts data);
    void onSuccess(@NonNull CarSeriesCosts data);
}
