/*
 * Supplies one ScaleImageFragment per image to a fragment pager, pairing each image path with the
 * Parcelable at the same index in a second list.
 */
package com.dorrorel.activity.ui.pub.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dorrorel.activity.ui.pub.ScaleImageFragment;
import com.dorrorel.core.NavAdapter;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends NavAdapter {

    private final List<String> images = new ArrayList<>();

    /**
     * Parallel to images by index; getItem reads both lists, so this one needs at least as many
     * entries as images.
     */
    private final List<Parcelable> data = new ArrayList<>();

    public GalleryAdapter(FragmentManager fm, List<String> images, List<? extends Parcelable> data) {
        super(fm);
        assignItems(images, data);
    }

    public void update(List<String> images, List<? extends Parcelable> data) {
        assignItems(images, data);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return ScaleImageFragment.newInstance(position, images.get(position), data.get(position));
    }

    @Override
    public int getCount() {
        // The page count follows images alone.
        return images.size();
    }

    /**
     * Clears and copies both lists; null or empty input gives an empty list.
     */
    private void assignItems(List<String> images, List<? extends Parcelable> data) {
        this.images.clear();
        if (images != null && !images.isEmpty()) {
            this.images.addAll(images);
        }
        this.data.clear();
        if (data != null && !data.isEmpty()) {
            this.data.addAll(data);
        }
    }

    public List<String> getImages() {
        // Returns the adapter's own list, so changes made to it reach the adapter directly.
        return images;
    }

    public List<? extends Parcelable> getData() {
        return data;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every page after notifyDataSetChanged,
        // so update shows the new images.
        return POSITION_NONE;
    }
}
