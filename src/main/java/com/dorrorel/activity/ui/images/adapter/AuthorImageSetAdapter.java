/*
 * Adapter that shows a growing list of image thumbnails. addMore appends a batch to its own list
 * and redraws, and getCount and getItem read that same list. Each bound row receives only the
 * entity's thumbnail URL.
 */
package com.dorrorel.activity.ui.images.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrorel.activity.ui.images.holder.ArticlesImageSetHolder;
import com.dorrorel.data.entity.NoteImageEntity;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AuthorImageSetAdapter extends SmartRecyclerAdapter<NoteImageEntity,ArticlesImageSetHolder>{

    /**
     * Owned by the adapter and only appended to; entries are never removed or replaced here.
     */
    private List<NoteImageEntity> images =new ArrayList<>();

    @Override
    protected ArticlesImageSetHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ArticlesImageSetHolder(parent.getContext(),parent);
    }

    @Override
    protected void onBindViewHolder(Context context, final ArticlesImageSetHolder holder, final int position) {
        // Only the thumbnail string reaches the holder, so other fields of NoteImageEntity never
        // affect the row.
        holder.bindView(getItem(position).getThumbnail());
    }

    @Override
    public NoteImageEntity getItem(int position) {
        return images.get(position);
    }

    public void addMore(List<NoteImageEntity> images) {
        this.images.addAll(images);
        // Redraws every row rather than just the appended range.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

}
