package com.dorrorel.core.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Disables input on views, menu items and recycler adapters for a time, remembers each target, and
 * undoes this in resume. add and touch both switch input off and record the target. resume
 * switches each target back on and empties its list, so a second resume does nothing. release only
 * forgets the targets and leaves them disabled.
 */
public class ClickableUtil {

    private final List<View> clickableViews = new ArrayList<>();        // set clickable view

    private final List<MenuItem> menuItems = new ArrayList<>();         // set menu item

    private final List<View> touchViews = new ArrayList<>();

    /**
     * Maps each adapter to the item-click listener taken from it, which resume puts back.
     */
    private final Map<SmartRecyclerAdapter, OnItemClickListener> adapterListeners = new HashMap<>();

    // Swallows all touch events on the view until resume() is called.
    public void touch(@NonNull View v) {
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        touchViews.add(v);
    }

    public void add(@NonNull View v) {
        // A later setOnClickListener on this view makes it clickable again before resume runs.
        v.setClickable(false);
        clickableViews.add(v);
    }

    public void add(@NonNull MenuItem menuItem) {
        menuItem.setEnabled(false);
        menuItems.add(menuItem);
    }

    public void add(@Nullable SmartRecyclerAdapter adapter) {
        if (adapter == null){
            return;
        }
        OnItemClickListener listener = adapter.getItemClickListener();
        // Adapters without a listener are skipped. Adding the same adapter twice keeps the
        // original listener, because the second call finds it already null.
        if (listener != null) {
            adapter.setOnItemClick(null);
            adapter.notifyDataSetChanged();
            adapterListeners.put(adapter, listener);
        }
    }

    /**
     * Each loop removes entries through its iterator as it restores them, so all four collections
     * end up empty.
     */
    public void resume() {
        if (!clickableViews.isEmpty()) {
            for (Iterator<View> it = clickableViews.iterator(); it.hasNext(); ) {
                View view = it.next();
                view.setClickable(true);
                it.remove();
            }
        }
        if (!menuItems.isEmpty()) {
            for (Iterator<MenuItem> it = menuItems.iterator(); it.hasNext();) {
                MenuItem menuItem = it.next();
                menuItem.setEnabled(true);
                it.remove();
            }
        }
        if (!touchViews.isEmpty()) {
            for (Iterator<View> it = touchViews.iterator(); it.hasNext(); ) {
                View view = it.next();
                view.setOnTouchListener(null);
                it.remove();
            }
        }
        if (!adapterListeners.isEmpty()) {
            for (Iterator<Map.Entry<SmartRecyclerAdapter, OnItemClickListener>> it = adapterListeners.entrySet().iterator(); it.hasNext();) {
                Map.Entry<SmartRecyclerAdapter, OnItemClickListener> entry = it.next();
                SmartRecyclerAdapter adapter = entry.getKey();
                // Each restored adapter is refreshed with notifyDataSetChanged, matching the
                // refresh done when its listener was removed.
                adapter.setOnItemClick(entry.getValue());
                adapter.notifyDataSetChanged();
                it.remove();
            }
        }
    }

    /**
     * Forgets the targets without restoring them, so anything disabled earlier stays disabled.
     */
    public void release() {
        clickableViews.clear();
        menuItems.clear();
        touchViews.clear();
        adapterListeners.clear();
    }
}
