/*
 * Lists videos in a RecyclerView and hands each row to MediaBoxVideoHolder along with the
 * currently selected media and the listener, so the holder decides how the row looks and reacts.
 * The constructor copies the given list. Changing the selection redraws every row, so both the old
 * and the new selected rows update.
 */
package com.dorrorel.activity.ui.pub.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dorrorel.activity.ui.pub.holder.MediaBoxVideoHolder;
import com.dorrorel.lib.media.data.Media;

import java.util.ArrayList;
import java.util.List;

public class MediaBoxPreviewVideoAdapter extends RecyclerView.Adapter<MediaBoxVideoHolder> {
    private List<Media> medias = new ArrayList<>();
    private Media selectedMedia;
    private MediaBoxPreviewVideoListener listener;

    public MediaBoxPreviewVideoAdapter(List<Media> medias, Media selectedMedia) {
        if (null != medias && !medias.isEmpty()) {
            this.medias.addAll(medias);
        }
        this.selectedMedia = selectedMedia;
    }

    /**
     * A full refresh is used because the adapter does not track which row held the previous
     * selection.
     */
    public void updateSelectVideo(Media selectedMedia) {
        this.selectedMedia = selectedMedia;
        notifyDataSetChanged();
    }

    /**
     * No refresh is done here, so rows bound earlier keep the listener they were given.
     */
    public void setListener(MediaBoxPreviewVideoListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public MediaBoxVideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MediaBoxVideoHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull MediaBoxVideoHolder holder, int position) {
        holder.onBindView(medias.get(position), selectedMedia, listener);
    }

    @Override
    public int getItemCount() {
        return medias.size();
    }

    public interface MediaBoxPreviewVideoListener {
        void onMediaChecked(View view, int position, Media media);
    }
}
