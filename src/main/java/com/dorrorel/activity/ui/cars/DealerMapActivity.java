package com.dorrorel.activity.ui.cars;

import android.os.Bundle;
import android.os.Parcelable;

import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.navigator.ActivityAnim;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsContainerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The host of the dealers' map.
 */
public class DealerMapActivity extends FragmentContainerActivity {
    /**
     * Opens the map of dealers; fromType tells the map which screen it came from.
     */
    public static void open(ContextHelper helper, List<? extends Parcelable> dealers, int fromType) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(DealerMapFragment.KEY_DATA, new ArrayList<Parcelable>(dealers));
        args.putInt(DealerMapFragment.KEY_FROM_TYPE, fromType);
        AbsContainerActivity.open(helper, DealerMapFragment.class.getName(), DealerMapActivity.class, args, ActivityAnim.HORIZONTAL);
    }
}
