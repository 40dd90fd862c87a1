/*
 * Callback contract adding success and failure results for a collection request to the
 * maintenance-cost callbacks; both arguments are declared non-null.
 */
package com.dorrorel.activity.ui.cars.Interactor;

import android.support.annotation.NonNull;

import com.dorrorel.data.entity.Response;

public interface CarMaintainceCollectionInteractor extends CarMaintainceInteractor {
    void onCollectionSuccess(@NonNull Response response);

    void onCollectionFailure(@NonNull String reason);
}
