package com.dorrorel.activity.ui.cars.findcars.carselector;

import android.os.Bundle;

import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsContainerActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The host of the brand, series and model selectors. Each step opens another one over the last; {@link #closeAll()}
 * closes them all once a choice is made.
 */
public class CarSelectorActivity extends FragmentContainerActivity {

    private static final List<WeakReference<CarSelectorActivity>> OPEN = new ArrayList<>();

    /**
     * Opens the selector fragment class className with args, animated as anim says.
     */
    public static void open(ContextHelper helper, String className, Bundle args, int anim) {
        AbsContainerActivity.open(helper, className, CarSelectorActivity.class, args, anim);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OPEN.add(new WeakReference<>(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (Iterator<WeakReference<CarSelectorActivity>> it = OPEN.iterator(); it.hasNext(); ) {
            CarSelectorActivity a = it.next().get();
            if (a == null || a == this) it.remove();
        }
    }

    /**
     * Finishes every selector screen still open, this one included.
     */
    public void closeAll() {
        for (WeakReference<CarSelectorActivity> ref : new ArrayList<>(OPEN)) {
            CarSelectorActivity a = ref.get();
            if (a != null && !a.isFinishing()) a.finish();
        }
    }
}
