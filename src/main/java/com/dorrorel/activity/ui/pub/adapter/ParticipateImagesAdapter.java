/*
 * Shows up to nine attached images as a grid, followed by an "add" tile while fewer than nine
 * entries are held. Taps on the add tile go to onAddImageClicked. Picture rows load their file
 * through Fresco and pass image taps and delete taps to a ParticipateView.ImagesListener. A delete
 * removes the entry from this adapter and brings the add tile back when needed.
 */
package com.dorrorel.activity.ui.pub.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.R;
import com.dorrorel.comp.views.reply.ParticipateView;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ParticipateImagesAdapter extends SmartRecyclerAdapter<String, RecyclerView.ViewHolder> {
    /**
     * Entry kept in images to stand for the add tile; getViewType matches it exactly.
     */
    private final String placeholderTag = "place_holder";
    private final List<String> images = new ArrayList<>();
    private ParticipateView.ImagesListener listener;

    public ParticipateImagesAdapter(List<String> images) {
        replaceImages(images);
    }

    public void setListener(ParticipateView.ImagesListener listener) {
        this.listener = listener;
    }

    public void update(List<String> images) {
        replaceImages(images);
        notifyDataSetChanged();
    }

    /**
     * Counts real images only. For example, three images are held as four entries with the add
     * tile and this returns 3, while nine images have no add tile and this returns 9.
     */
    public int getImageCount() {
        if (images.contains(placeholderTag)) {
            return images.size() - 1;
        }
        return images.size();
    }

    @Override
    public String getItem(int position) {
        return images.get(position);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public int getViewType(int position) {
        if (images.get(position).equals(placeholderTag)) {
            return 1;
        }
        return 2;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new AddPictureHolder(inflater.inflate(R.layout.item_add_picture, parent, false));
        }
        return new PictureHolder(inflater.inflate(R.layout.item_participate_pictures, parent, false));
    }

    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        // View type 1 is the add tile; any other position is a PictureHolder.
        if (getViewType(position) == 1) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (null != listener) {
                        listener.onAddImageClicked(v);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            final PictureHolder pictureHolder = (PictureHolder) holder;
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The position is read at click time rather than captured at bind time,
                    // because earlier deletes shift the rows below them.
                    int adapterPosition = pictureHolder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        // The row is already being removed, so the click is ignored.
                    } else if (v == pictureHolder.image) {
                        if (null != listener) listener.onImageClicked(v, adapterPosition, getItem(adapterPosition));
                    } else if (v == pictureHolder.deleteIcon) {
                        // Deleting happens only when a listener is set. The listener is told
                        // before the removal is announced to the RecyclerView.
                        if (null != listener) {
                            String remove = images.remove(adapterPosition);
                            listener.onImageDeleted(v, adapterPosition, remove);
                            notifyItemRemoved(adapterPosition);
                            // After deleting from a full grid of nine, eight entries remain and no
                            // add tile is present, so the tile is appended at index 8.
                            if (images.size() < 9 && !images.contains(placeholderTag)) {
                                images.add(placeholderTag);
                                notifyItemInserted(images.size() - 1);
                            }
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            };
            // Loads the path as a local file at full decode size, with no resize options.
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse("file://" + getItem(position)))
                    .build();

            AbstractDraweeController build = Fresco.newDraweeControllerBuilder().setOldController(pictureHolder.image.getController())
                    .setImageRequest(request)
                    .build();
            pictureHolder.image.setController(build);
            pictureHolder.image.setOnClickListener(clickListener);
            pictureHolder.deleteIcon.setOnClickListener(clickListener);
        }
    }

    /**
     * Copies the given paths and appends the add tile when there are fewer than nine. With nine or
     * more paths no tile is added, and any paths beyond nine are all kept.
     */
    private void replaceImages(List<String> images) {
        this.images.clear();
        if (null != images && !images.isEmpty()) {
            this.images.addAll(images);
        }
        if (this.images.size() < 9) {
            this.images.add(placeholderTag);
        }
    }

    class AddPictureHolder extends RecyclerView.ViewHolder {
        AddPictureHolder(View itemView) {
            super(itemView);
        }
    }

    class PictureHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        ImageView deleteIcon;

        PictureHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(com.dorrorel.bbs.R.id.sdv);
            deleteIcon = itemView.findViewById(R.id.iv_delete);
        }
    }
}
