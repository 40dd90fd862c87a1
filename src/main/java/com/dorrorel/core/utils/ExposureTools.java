/*
 * Measures how long recycler items stay on screen and sends each span as an "Exposure" event
 * through Tracker. onAttachWindow stores a parameter map with exposure_start_time for each
 * ViewHolder in exposureParams. trackExposure later stamps the end time and duration on that map
 * and sends it. Spans end when onScrolled sees an item leave the top or bottom, or when setRefresh
 * or endExposure flush all visible items. onVisible restarts the clock for visible items and sets
 * the list the other methods read. As a single shared instance it tracks one list at a time, and
 * position lookups run only for a LinearLayoutManager.
 */
package com.dorrorel.core.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.foolchen.lib.tracker.Tracker;
import com.dorrorel.core.AbsFragment;
import com.dorrorel.data.entity.BaseFeedEntity;
import com.dorrorel.data.entity.LaunchAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

public class ExposureTools {

    public static final int STATE_REFRESH = 0x0001;

    public static final int STATE_LOAD = 0x0002;

    private int firstVisiblePos;

    private int lastVisiblePos;

    private int prevFirstPos;

    private int prevLastPos;

    private ExposureTools() {

    }

    /**
     * SingletonHolder is initialised on the first call, so the instance is created lazily and
     * exactly once under class initialisation rules.
     */
    public static ExposureTools getInstance() {
        return SingletonHolder.instance;
    }

    static class SingletonHolder {
        private static final ExposureTools instance = new ExposureTools();
    }


    private RecyclerView recyclerView;

    private AbsFragment fragment;

    private int state = 0;

    private RecyclerView lastRecyclerView;

    /**
     * Holders recorded through recordExposure, which endExposure empties.
     */
    private List<RecyclerView.ViewHolder> exposedHolders;

    /**
     * Keys are ViewHolders held weakly, so an entry can disappear once its holder is no longer
     * strongly referenced. The values carry the event fields.
     */
    private WeakHashMap<RecyclerView.ViewHolder, HashMap<String, String>> exposureParams;

    /**
     * Holders at the first and last visible positions as of the previous onScrolled, used to end
     * the span of whichever one just left the screen.
     */
    private RecyclerView.ViewHolder firstHolder;

    private RecyclerView.ViewHolder lastHolder;

    public void onScrolled() {
        if (exposureParams == null) {
            exposureParams = new WeakHashMap<>();
        }
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            firstVisiblePos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            lastVisiblePos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            // On the first call no holder is stored yet, so the current ones stand in.
            if (firstHolder == null) {
                firstHolder = recyclerView.findViewHolderForAdapterPosition(firstVisiblePos);
            }
            if (lastHolder == null) {
                lastHolder = recyclerView.findViewHolderForAdapterPosition(lastVisiblePos);
            }
            // If the first position grew, say from 3 to 4, the holder stored for position 3 has
            // scrolled off the top. Otherwise, if the last position shrank, the stored last holder
            // has left the bottom. Holders without params are skipped by trackExposure.
            if (firstVisiblePos > prevFirstPos) {
                trackExposure(exposureParams.get(firstHolder));
            } else if (lastVisiblePos < prevLastPos) {
                trackExposure(exposureParams.get(lastHolder));
            }
            firstHolder = recyclerView.findViewHolderForAdapterPosition(firstVisiblePos);
            lastHolder = recyclerView.findViewHolderForAdapterPosition(lastVisiblePos);
            prevLastPos = lastVisiblePos;
            prevFirstPos = firstVisiblePos;
        }
    }

    /**
     * Restarts the exposure timing of the visible items.
     */
    public void onVisible(RecyclerView recyclerView, AbsFragment fragment) {
        // A null list keeps the previous list and the endExposure guard as they were.
        if (recyclerView == null) {
            return;
        }
        this.recyclerView = recyclerView;
        this.fragment = fragment;
        // Resetting this lets endExposure run again, even for the same list.
        lastRecyclerView = null;
        if (this.recyclerView == null || this.recyclerView.getLayoutManager() == null) {
            return;
        }
        if (this.recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            int firstVisible = ((LinearLayoutManager) this.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            int lastVisible = ((LinearLayoutManager) this.recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            // Only holders that already hold params get a fresh start time, so time spent hidden
            // is left out of the duration.
            for (int i = firstVisible; i <= lastVisible; i++) {
                if (exposureParams != null && exposureParams.containsKey(this.recyclerView.findViewHolderForAdapterPosition(i))) {
                    exposureParams.get(this.recyclerView.findViewHolderForAdapterPosition(i)).put("exposure_start_time", String.valueOf(System.currentTimeMillis()));
                    continue;
                }
            }
        }
    }

    /**
     * Ends every visible span and then drops all stored params, so items start new spans only when
     * attached again. Nothing happens before any params exist or before a list is known.
     */
    public void setRefresh() {
        if (exposureParams == null || recyclerView == null) {
            return;
        }
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            int firstVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            int lastVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            for (int i = firstVisible; i <= lastVisible; i++) {
                trackExposure(exposureParams.get(recyclerView.findViewHolderForAdapterPosition(i)));
            }
            exposureParams.clear();
        }
    }

    public void onAttached(RecyclerView.ViewHolder holder, Object obj) {
    }

    /**
     * on attach window
     */
    public void onAttachWindow(RecyclerView.ViewHolder holder, BaseFeedEntity entity) {
        if (entity != null) {
            recordExposure(holder, entity.getId(), entity.getType(), entity.getNicheType(), entity.isTop() ? 1 : 0);
        }
    }

    /**
     * Builds the same params as the position-based onAttachWindow, but sends them at once instead
     * of storing them, so the recorded duration is about zero.
     */
    public void onAttachWindowTrack(RecyclerView.ViewHolder holder, Object data, int position) {
        if (exposedHolders == null){
            exposedHolders = new ArrayList<>();
        }
        if (exposureParams == null) {
            exposureParams = new WeakHashMap<>();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("action_pos", "" + position);
        // Flattens the text: {a=1, b=[x]} becomes --a=1_ b=---x, since braces and brackets are
        // rewritten or removed, quotes are dropped and commas turn into underscores.
        map.put("action_property", data.toString()
                .replaceAll("\\{", "--")
                .replaceAll("\\}", "")
                .replaceAll("\\[", "---")
                .replaceAll("\\]", "")
                .replaceAll("\"", "")
                .replaceAll("\\'", "")
                .replaceAll("\\,", "_"));
        map.put("exposure_start_time", "" + System.currentTimeMillis());
        trackExposure(map);
    }

    /**
     * Adds the holder to exposedHolders once, then replaces any earlier params for it. action_pos
     * is the holder's current adapter position, which is -1 when it has none.
     */
    private void recordExposure(RecyclerView.ViewHolder holder, long id, int type, int nicheType, int isTop) {
        if (exposedHolders == null) {
            exposedHolders = new ArrayList<>();
        }
        if (exposureParams == null) {
            exposureParams = new WeakHashMap<>();
        }
        if (!exposedHolders.contains(holder)) {
            exposedHolders.add(holder);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("action_id", "" + id);
        map.put("action_type", "" + type);
        map.put("resource_type", "" + nicheType);
        map.put("exposure_start_time", "" + System.currentTimeMillis());
        map.put("isTop", "" + isTop);
        map.put("action_pos", "" + holder.getAdapterPosition());
        exposureParams.put(holder, map);
    }

    /**
     * Shorthand that stores 0 for resource_type and isTop.
     */
    public void onAttachWindow(RecyclerView.ViewHolder holder, long id, int type) {
        recordExposure(holder, id, type, 0, 0);
    }

    public void onAttachWindow(RecyclerView.ViewHolder holder, Object data, int position) {
        if (exposedHolders == null){
            exposedHolders = new ArrayList<>();
        }
        if (exposureParams == null) {
            exposureParams = new WeakHashMap<>();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("action_pos", "" + position);
        map.put("action_property", data.toString()
                .replaceAll("\\{", "--")
                .replaceAll("\\}", "")
                .replaceAll("\\[", "---")
                .replaceAll("\\]", "")
                .replaceAll("\"", "")
                .replaceAll("\\'", "")
                .replaceAll("\\,", "_"));
        map.put("exposure_start_time", "" + System.currentTimeMillis());
        // Unlike the entity overload, this one does not add the holder to exposedHolders.
        exposureParams.put(holder, map);
    }

    /**
     * on detach window
     */
    public void onDetachWindow(RecyclerView.ViewHolder holder) {

    }


    /**
     * Changes the map in place: with a start of 1000 and a clock of 1250, the end time becomes
     * 1250 and the duration 250. Each map built here carries a start time. The two clock reads are
     * separate, so the end time and the duration can differ by a millisecond.
     */
    private void trackExposure(HashMap<String, String> exposureParams) {
        if (exposureParams == null) {
            return;
        }
        exposureParams.put("exposure_end_time", "" + System.currentTimeMillis());
        exposureParams.put("exposure_duration", String.valueOf(System.currentTimeMillis() - Long.parseLong(exposureParams.get("exposure_start_time"))));
        Tracker.INSTANCE.trackEvent("Exposure", exposureParams);
    }

    public void endExposure() {
        // Each list is ended only once per onVisible: this returns while recyclerView is still the
        // one last ended.
        if (lastRecyclerView == recyclerView) {
            return;
        }
        if (exposureParams != null && recyclerView != null && recyclerView.getLayoutManager() != null) {
            if (exposedHolders != null) {
                exposedHolders.clear();
            }
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                int firstVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                int lastVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // With no items both bounds are -1, so the lookup yields null and trackExposure
                // skips it.
                for (int i = firstVisible; i <= lastVisible; i++)
                    trackExposure(exposureParams.get(recyclerView.findViewHolderForAdapterPosition(i)));
            }
            // Set only when a flush could run, so a call with no params or no list leaves the
            // guard open.
            lastRecyclerView = recyclerView;
        }
    }

    /**
     * Launch-ad and focus-picture exposures are sent at once, without a start, end or duration.
     */
    public void exposureAd(LaunchAds ads) {
        HashMap<String, String> exposureParams = new HashMap<>();
        exposureParams.put("action_source", "launchAd");
        exposureParams.put("action_property", ads.toString());
        Tracker.INSTANCE.trackEvent("Exposure", exposureParams);
    }

    public void exposureFocusView(String focusPicSrc, int focusPicType, Long focusPicId) {
        HashMap<String, String> exposureParams = new HashMap<>();
        exposureParams.put("action_source", "focus_pic");
        exposureParams.put("action_type", "" + focusPicType);
        exposureParams.put("action_content", focusPicSrc);
        // A null focusPicId becomes the string "null" through concatenation.
        exposureParams.put("action_id", focusPicId + "");
        Tracker.INSTANCE.trackEvent("Exposure", exposureParams);
    }

}
