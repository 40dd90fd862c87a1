/*
 * Feeds a pager of image pages from the adapter's own copy of a media list. The constructor and
 * update fill the copy; getCount and getItem read it. getItemPosition makes the pager rebuild its
 * pages after update.
 */
package com.dorrorel.activity.ui.xbb.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dorrorel.activity.ui.pub.ScaleImageFragment;
import com.dorrorel.core.NavAdapter;
import com.dorrorel.lib.media.data.Media;

import java.util.ArrayList;
import java.util.List;

public class XBBLightArticlePreviewAdapter extends NavAdapter{

    private List<Media> mediaList;

    public XBBLightArticlePreviewAdapter(FragmentManager fm, List<Media> medias) {
        super(fm);
        mediaList = new ArrayList<>();
        if (medias != null && !medias.isEmpty()) {
            mediaList.addAll(medias);
        }
    }

    public void update(List<Media> media) {
        mediaList.clear();
        if (media != null && !media.isEmpty()) {
            mediaList.addAll(media);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns null for an out-of-range position instead of throwing. getItem, by contrast, indexes
     * the list directly.
     */
    public Media getMedia(int position) {
        if (position < 0 || position >= mediaList.size()) {
            return null;
        }

        return mediaList.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        Media media = mediaList.get(position);
        return ScaleImageFragment.newInstance(position, media.getPath(), media);
    }

    @Override
    public int getCount() {
        return mediaList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that no existing page keeps its place. After update calls
        // notifyDataSetChanged, every page is recreated from the new list, even at unchanged
        // positions.
        return POSITION_NONE;
    }
}
