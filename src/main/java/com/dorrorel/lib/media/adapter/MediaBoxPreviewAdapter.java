/*
 * Backs a ViewPager with one MediaBoxPreviewItemFragment per media, built from the item's
 * position, its path and the media itself. update swaps the list, and because getItemPosition
 * reports every page as gone, the pager rebuilds all its fragments rather than keeping stale ones.
 */
package com.dorrorel.lib.media.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dorrorel.lib.media.MediaBoxPreviewItemFragment;
import com.dorrorel.lib.media.data.Media;

import java.util.ArrayList;
import java.util.List;

public class MediaBoxPreviewAdapter extends FragmentStatePagerAdapter {
    private List<Media> medias = new ArrayList<>();

    public MediaBoxPreviewAdapter(FragmentManager fm, List<Media> medias) {
        super(fm);
        if (medias != null && !medias.isEmpty()) this.medias.addAll(medias);
    }

    public void update(List<Media> medias) {
        this.medias.clear();
        if (medias != null && !medias.isEmpty()) this.medias.addAll(medias);
        notifyDataSetChanged();
    }

    /**
     * Returns null for any position outside the list instead of throwing.
     */
    public Media getMedia(int position) {
        if (position >= 0 && position < medias.size()) {
            return medias.get(position);
        }

        return null;
    }

    @Override
    public Fragment getItem(int position) {
        Media media = medias.get(position);
        return MediaBoxPreviewItemFragment.newInstance(position, media.getPath(), media);
    }

    @Override
    public int getCount() {
        return medias.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
