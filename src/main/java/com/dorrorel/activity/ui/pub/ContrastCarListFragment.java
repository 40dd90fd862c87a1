/*
 * Car list opened for a comparison. open passes the already chosen car id, the ids array and path
 * source 4 to a SlideActivity. Picking a car posts it through CarResult together with that stored
 * id and then closes all slides.
 */
package com.dorrorel.activity.ui.pub;

import android.os.Bundle;
import android.view.View;

import com.dorrorel.activity.ui.base.SlideActivity;
import com.dorrorel.activity.ui.base.util.ActivityHelper;
import com.dorrorel.activity.ui.pub.util.CarResult;
import com.dorrorel.data.entity.Car;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

public class ContrastCarListFragment extends CarListFragment {
    public static void open(ActivityHelper helper, long chosenId, long[] chosenIds) {
        Bundle args = new Bundle();
        args.putLong("id", chosenId);
        args.putLongArray("chosen_ids", chosenIds);
        args.putInt("path_source", 4);
        SlideActivity.open(helper, ContrastCarListFragment.class.getName(), args);
    }

    @Override
    protected boolean needLoad() {
        return true;
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, Object item) {
        // When click() returns false, the tap is dropped and nothing is posted.
        if (!click()) return;
        Car car = (Car) item;
        long chosenId = getArguments().getLong("id");
        CarResult.post(car, chosenId, 4);
        closeAll();
    }
}
