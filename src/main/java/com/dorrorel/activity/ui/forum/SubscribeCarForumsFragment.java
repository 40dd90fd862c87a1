/*
 * Reuses LoveCarFragment's brand list as a page of the subscribe pager; tapping a brand opens the
 * common-forums subscribe screen with only that brand's forums.
 */
package com.dorrorel.activity.ui.forum;

import android.os.Bundle;
import android.view.View;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.discovery.LoveCarFragment;
import com.dorrorel.data.entity.ForumLetters;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

public class SubscribeCarForumsFragment extends LoveCarFragment {

    public static SubscribeCarForumsFragment instance() {
        Bundle args = new Bundle();
        args.putBoolean("as_drawer", false);

        SubscribeCarForumsFragment fragment = new SubscribeCarForumsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, Object data) {
        // Continues only when the parent's click() returns true.
        if (click()) {
            // Assumes every list item is a ForumLetters.Brand; any other type throws
            // ClassCastException.
            ForumLetters.Brand brand = (ForumLetters.Brand) data;
            // The forums are shown under the car-model title, and this fragment serves as the
            // launching ActivityHelper.
            SubscribeCommonForumsFragment.subscribe(
                    this,
                    brand.getForums(),
                    getString(R.string.text_forum_car_model));
        }
    }
}
