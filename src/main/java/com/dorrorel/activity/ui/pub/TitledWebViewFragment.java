/*
 * Opens a web page in a fragment whose title comes from the launch arguments, not from later
 * setTitle calls. open packs the url and title into a Bundle and passes it to
 * TitledWebViewActivity. onCreateView applies the argument title through the superclass, because
 * this class's own setTitle discards every call. Tracking properties record either a fixed screen
 * name or the title, depending on whether the title matches a string resource.
 */
package com.dorrorel.activity.ui.pub;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.dorrorel.activity.R;
import com.dorrorel.comp.monitors.tracker.TrackerUtil;
import com.dorrorel.comp.navigator.ContextHelper;

import java.util.HashMap;
import java.util.Map;

public class TitledWebViewFragment extends WebViewFragment {

    /**
     * Uses the keys "url" and "title"; onCreateView and getTrackProperties read "title" back from
     * the arguments.
     */
    public static void open(ContextHelper navigator, String url, String str_title) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", str_title);
        TitledWebViewActivity.open(navigator, bundle);
    }

    /**
     * Deliberately empty, so any title set through this fragment is ignored and the argument title
     * stays in place.
     */
    @Override
    public void setTitle(CharSequence title) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Calls super.setTitle directly because the override above would discard the title.
        super.setTitle(getArguments().getString("title"));
        return view;
    }

    @Override
    protected void setup() {
        super.setup();
        allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hides the share item only when the menu contains it; the superclass hook is not called.
        MenuItem share = menu.findItem(R.id.menu_share);
        if (share != null)
            share.setVisible(false);
    }

    @org.jetbrains.annotations.Nullable
    @Override
    public Map<String, ?> getTrackProperties(Context context) {
        Map<String, Object> maps = new HashMap<>();
        if (getArguments() != null) {
            String title = getArguments().getString("title");
            // A title equal to the charging guidance string yields screen_name
            // "newEnergy_chargingCompass"; any other title is stored under "source_url". The map
            // is then merged with the superclass properties.
            if (title.equals(getString(R.string.text_energy_charging_guidance))) {
                maps.put("screen_name", "newEnergy_chargingCompass");
            } else {
                maps.put("source_url", getArguments().getString("title"));
            }
        }
        return TrackerUtil.INSTANCE.mergeProperties(maps, super.getTrackProperties(context));
    }
}
