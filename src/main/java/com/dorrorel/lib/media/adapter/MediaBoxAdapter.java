/*
 * Shows a list of images and videos as a grid of square cells, with an optional camera cell, and
 * keeps an ordered list of the items the user has picked. The host loads items with update, add or
 * resume. Each cell is bound with a Fresco request whose size comes from the screen width. The
 * selection lives in checkedMedias: in multi-pick mode the check badge toggles membership and
 * shows the item's 1-based order, capped by maximum, while in single mode a tap on the cell
 * replaces the selection with that one item. Clicks are reported through MediaBoxAdapterListener,
 * which the host registers with setMediaBoxAdapterListener.
 */
package com.dorrorel.lib.media.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.jakewharton.rxbinding2.view.RxView;
import com.dorrorel.lib.R;
import com.dorrorel.lib.media.data.Media;
import com.dorrorel.lib.media.data.MediaImage;
import com.dorrorel.lib.media.data.MediaVideo;
import com.dorrorel.lib.media.utils.MediaBoxUtil;
import com.dorrorel.lib.media.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MediaBoxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private MediaBoxAdapterListener listener;
    private int uncheckedResId;
    private int checkedResId;
    private int itemSize;
    private int imageSize;
    private int spacing;
    private int maximum;

    /**
     * Selected items in the order they were picked; an item's index here plus one is the number
     * drawn on its badge.
     */
    private List<Media> checkedMedias = new ArrayList<>();
    private List<Media> medias = new ArrayList<>();

    /**
     * Videos longer than this are masked and their badge is hidden; zero or less turns the limit
     * off.
     */
    private long maxDuration;

    /**
     * In single mode no badges are shown, and a tap on the cell selects that item alone.
     */
    private boolean singleMode;

    public MediaBoxAdapter(Context context, List<? extends Media> medias) {
        if (medias != null && !medias.isEmpty()) {
            this.medias.addAll(medias);
        }
        // Sizes are computed once here from the screen width, less a 10dp margin on each side,
        // split across four columns. Example: with a 1080px screen, dip2px(10) giving 30 and
        // spacing 6, itemSize is (1080 - 60) / 4 = 255 and imageSize is (1080 - 60 - 48 + 6) / 4 =
        // 244.5, cut to 244 by the int cast; imageSize is only the decode size handed to Fresco.
        int screenWidth = Utils.getScreenWidth(context);
        spacing = Utils.dip2px(2);
        itemSize = (int) ((screenWidth - 2 * Utils.dip2px(10)) / 4f);
        imageSize = (int) ((screenWidth - 2 * Utils.dip2px(10) - 8 * spacing + spacing) / 4f);

        checkedResId = R.drawable.media_drawable_checked;
        uncheckedResId = R.drawable.media_drawable_not_checked;
    }

    /**
     * The selected items are copied into the adapter's own list, so later changes to the caller's
     * list do not reach the adapter.
     */
    public MediaBoxAdapter(Context context, boolean singleMode, List<Media> checkedMedias, List<? extends Media> medias) {
        this(context, medias);
        this.singleMode = singleMode;
        if (checkedMedias != null && !checkedMedias.isEmpty()) this.checkedMedias.addAll(checkedMedias);
    }

    public void update(List<? extends Media> medias) {
        this.medias.clear();
        if (medias != null && !medias.isEmpty()) {
            this.medias.addAll(medias);
        }
        notifyDataSetChanged();
    }

    /**
     * Rebinds only the cell for this media, for example after a video thumbnail becomes available;
     * a media that indexOf does not find in the list is ignored.
     */
    public void onThumbnailCaptured(Media media) {
        if (medias != null) {
            int index = medias.indexOf(media);
            if (index != -1) {
                notifyItemChanged(index);
            }
        }
    }

    /**
     * Drops from the selection every item not in the given list and keeps the survivors' order,
     * then redraws all cells so the badge numbers close up.
     */
    public void onMediaFilesChecked(List<? extends Media> medias) {
        checkedMedias.retainAll(medias);
        notifyDataSetChanged();
    }

    /**
     * Replaces the items and, unlike update, also drops selected items that are no longer listed,
     * so no badge number counts an item that has gone.
     */
    public void resume(List<? extends Media> medias) {
        this.medias.clear();
        if (medias != null && !medias.isEmpty()) {
            this.medias.addAll(medias);
        }
        checkedMedias.retainAll(this.medias);
        notifyDataSetChanged();
    }

    /**
     * Replaces the selection outright; the order of the given list becomes the badge order.
     */
    public void updateCheckedMedias(List<? extends Media> medias) {
        checkedMedias.clear();
        if (medias != null && !medias.isEmpty()) {
            checkedMedias.addAll(medias);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends and notifies only the new range, so existing cells are not rebound; a null or empty
     * list does nothing.
     */
    public void add(List<? extends Media> medias) {
        if (medias != null && !medias.isEmpty()) {
            int before = getItemCount();
            this.medias.addAll(medias);
            notifyItemRangeInserted(before, medias.size());
        }
    }

    /**
     * Inserts a newly captured item at the top, after the camera cell if there is one, and selects
     * it without checking maximum. It reads the first entry, so the list must already hold at
     * least one item.
     */
    public void addFirstWithChecked(Media media) {
        if (media != null) {
            int insertPosition = medias.get(0).isCamera() ? 1 : 0;
            medias.add(insertPosition, media);
            checkedMedias.add(media);
            notifyItemInserted(insertPosition);
            // The other selected cells are rebound because their adapter positions moved by one;
            // the new cell is skipped because notifyItemInserted already binds it.
            for (Media i : checkedMedias) {
                int index = medias.indexOf(i);
                if (index != -1 && index != insertPosition) notifyItemChanged(index);
            }
        }
    }

    public void setMediaBoxAdapterListener(MediaBoxAdapterListener listener) {
        this.listener = listener;
    }

    public void setMaximum(int maximum) {
        this.maximum = maximum;
    }

    public void setMaxDuration(long maxDuration) {
        this.maxDuration = maxDuration;
    }

    public int getCheckedMediaCount() {
        return checkedMedias.size();
    }

    /**
     * Returns the adapter's own list, so a caller that changes it changes the selection without
     * any redraw.
     */
    public List<Media> getCheckedMedias() {
        return checkedMedias;
    }

    public List<Media> getMedias() {
        return medias != null ? medias : new ArrayList<Media>();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 comes from getItemViewType for the camera entry; every other item uses the media
        // cell layout.
        if (viewType == 1) return new CameraViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.media_item_media_box_camera, parent, false));
        return new MediaViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.media_item_media_box, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A camera item yields a CameraViewHolder, which skips the block below and only gets
        // padding.
        final Media media = medias.get(position);

        if (holder instanceof MediaViewHolder) {
            MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;
            Uri uri;

            // GIFs get a label; images never show the duration mask.
            if (media instanceof MediaImage) {
                if (((MediaImage) media).getImageType() == MediaImage.IMAGE_TYPE.GIF) {
                    mediaViewHolder.imageInfoText.setText(holder.itemView.getResources().getString(R.string.media_text_gif_picture));
                    mediaViewHolder.imageInfoView.setVisibility(View.VISIBLE);
                } else {
                    mediaViewHolder.imageInfoView.setVisibility(View.INVISIBLE);
                }
                mediaViewHolder.videoInfoView.setVisibility(View.INVISIBLE);
                mediaViewHolder.mask.setVisibility(View.INVISIBLE);
                mediaViewHolder.checkView.setVisibility(singleMode ? View.INVISIBLE : View.VISIBLE);
            } else if (media instanceof MediaVideo) {
                mediaViewHolder.videoDurationText.setText(MediaBoxUtil.formatTimeWithMin(((MediaVideo) media).getDuration()));
                mediaViewHolder.videoSizeText.setText(MediaBoxUtil.getSizeByUnit(media.getSize()));
                mediaViewHolder.videoInfoView.setVisibility(View.VISIBLE);
                mediaViewHolder.imageInfoView.setVisibility(View.INVISIBLE);
                // When maxDuration is zero or less, this branch leaves the mask and badge
                // visibility as they were.
                if (maxDuration > 0) {
                    // Example: with a limit of 60000 and a video of 90000 in the same unit as
                    // getDuration, the cell is masked and its badge hidden.
                    if (maxDuration < ((MediaVideo) media).getDuration()) {
                        mediaViewHolder.mask.setVisibility(View.VISIBLE);
                        mediaViewHolder.checkView.setVisibility(View.INVISIBLE);
                    } else {
                        mediaViewHolder.mask.setVisibility(View.INVISIBLE);
                        mediaViewHolder.checkView.setVisibility(singleMode ? View.INVISIBLE : View.VISIBLE);
                    }
                }
            }

            // Videos show their stored thumbnail file, or the placeholder drawable until one
            // exists; images load from their own file.
            if (media instanceof MediaVideo) {
                String thumbnailPath = ((MediaVideo) media).getThumbnail();
                uri = TextUtils.isEmpty(thumbnailPath) ? UriUtil.getUriForResourceId(R.drawable.media_ic_place_holder) : UriUtil.getUriForFile(new File(thumbnailPath));
            } else {
                uri = UriUtil.getUriForFile(new File(media.getPath()));
            }
            // Decoding to an imageSize square limits memory per cell; autoRotate applies the
            // file's orientation.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setRotationOptions(RotationOptions.autoRotate())
                    .setResizeOptions(new ResizeOptions(imageSize, imageSize))
                    .build();
            // Passing the old controller lets Fresco reuse it on recycled cells, and with
            // animations off GIFs show a still frame.
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(mediaViewHolder.image.getController())
                    .setAutoPlayAnimations(false)
                    .build();
            mediaViewHolder.image.setController(controller);

            // In single mode the badges are hidden, so their text is not updated.
            if (!singleMode) updateCheckText(mediaViewHolder, media);
        }

        // Every fourth position (3, 7, 11, ...) is the last column and gets no right padding; the
        // others get spacing on all four sides.
        if (position % 4 == 3) {
            holder.itemView.setPadding(spacing, spacing, 0, spacing);
        } else {
            holder.itemView.setPadding(spacing, spacing, spacing, spacing);
        }
    }

    @Override
    public int getItemCount() {
        return medias.size();
    }

    @Override
    public int getItemViewType(int position) {
        // view type 1 is the camera entry
        return medias.get(position).isCamera() ? 1 : super.getItemViewType(position);
    }

    /**
     * Draws the badge from the item's place in checkedMedias: the 1-based order on the checked
     * drawable, or blank text on the unchecked one. From 100 upward the number has three digits,
     * so the text shrinks to 75% of the primary size to fit.
     */
    private void updateCheckText(final MediaViewHolder mediaViewHolder, @io.reactivex.annotations.NonNull final Media media) {
        View view = mediaViewHolder.itemView;
        Context context = view.getContext();
        int index = checkedMedias.indexOf(media);
        if (index != -1) {
            index++;
            String indexText = String.valueOf(index);
            if (indexText.length() > 2) {
                mediaViewHolder.checkText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (context.getResources().getDimensionPixelSize(R.dimen.media_text_size_primary) * 0.75));
            } else {
                mediaViewHolder.checkText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.media_text_size_primary));
            }
            mediaViewHolder.checkText.setText(indexText);
            mediaViewHolder.checkText.setBackgroundResource(checkedResId);
        } else {
            mediaViewHolder.checkText.setText(null);
            mediaViewHolder.checkText.setBackgroundResource(uncheckedResId);
        }
    }

    /**
     * Camera cell sized to an itemSize square; a tap within 300 ms of the last handled one is
     * dropped before it reaches onTakePhotoClick.
     */
    class CameraViewHolder extends RecyclerView.ViewHolder {
        CameraViewHolder(final View itemView) {
            super(itemView);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RecyclerView.LayoutParams(itemSize, itemSize);
            } else {
                layoutParams.width = itemSize;
                layoutParams.height = itemSize;
            }
            itemView.setLayoutParams(layoutParams);

            RxView.clicks(itemView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                    if (listener != null) listener.onTakePhotoClick(itemView);
                }
            });
        }
    }

    /**
     * Media cell. The constructor sizes the views and wires both click streams once, and each
     * click reads its item from getAdapterPosition at click time, so a recycled holder acts on the
     * item it currently shows.
     */
    class MediaViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        View checkView;
        TextView checkText;
        View imageInfoView;
        TextView imageInfoText;
        View videoInfoView;
        TextView videoDurationText;
        TextView videoSizeText;
        FrameLayout mask;

        MediaViewHolder(final View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            checkView = itemView.findViewById(R.id.check_view);
            checkText = (TextView) itemView.findViewById(R.id.check_text);
            imageInfoView = itemView.findViewById(R.id.image_info_view);
            imageInfoText = (TextView) itemView.findViewById(R.id.image_info_text);
            videoInfoView = itemView.findViewById(R.id.video_info_view);
            videoDurationText = (TextView) itemView.findViewById(R.id.video_duration_text);
            videoSizeText = (TextView) itemView.findViewById(R.id.video_size_text);
            mask = (FrameLayout) itemView.findViewById(R.id.mask);

            if (singleMode) {
                checkView.setVisibility(View.INVISIBLE);
            } else {
                checkView.setVisibility(View.VISIBLE);
            }

            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RecyclerView.LayoutParams(itemSize, itemSize);
            } else {
                layoutParams.width = itemSize;
                layoutParams.height = itemSize;
            }
            itemView.setLayoutParams(layoutParams);

            // The image is inset by spacing on each side, for example 255 - 2 * 6 = 243 with the
            // numbers from the constructor; this local value shadows the imageSize field.
            int imageSize = itemSize - 2 * spacing;
            ViewGroup.LayoutParams imageLayoutParams = image.getLayoutParams();
            if (imageLayoutParams == null) {
                imageLayoutParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
            } else {
                imageLayoutParams.width = imageSize;
                imageLayoutParams.height = imageSize;
            }
            image.setLayoutParams(imageLayoutParams);

            if (!singleMode) {
                checkView.setVisibility(View.VISIBLE);
                // Badge clicks are not throttled, unlike cell clicks.
                RxView.clicks(checkView).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                        final int position = getAdapterPosition();
                        // NO_POSITION occurs while the item is being removed or before layout, and
                        // the click is then ignored.
                        if (position == RecyclerView.NO_POSITION) return;
                        final Media media = medias.get(position);

                        // Unchecking shifts the order of every later selection, so each
                        // still-selected cell that is on screen is redrawn; off-screen cells get
                        // their new number when they are next bound. Example: with A, B and C
                        // selected, removing A turns B's badge from 2 to 1 and C's from 3 to 2.
                        if (checkedMedias.contains(media)) {
                            checkedMedias.remove(media);
                            if (medias.indexOf(media) != -1) {
                                updateCheckText(MediaViewHolder.this, media);
                                ViewParent parent = itemView.getParent();
                                if (parent instanceof RecyclerView) {
                                    final RecyclerView view = (RecyclerView) parent;
                                    Observable.fromIterable(checkedMedias).subscribe(new Consumer() {
                                        @Override
                                        public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                                            refreshItem((Media) o);
                                        }
                                        void refreshItem(@io.reactivex.annotations.NonNull Media item) throws Exception {
                                            int index = medias.indexOf(item);
                                            // Returns null for cells that are not attached, which
                                            // the instanceof test skips.
                                            RecyclerView.ViewHolder viewHolder = view.findViewHolderForAdapterPosition(index);
                                            if (viewHolder instanceof MediaViewHolder) {
                                                updateCheckText((MediaViewHolder) viewHolder, item);
                                            }
                                        }
                                    });
                                }
                            }
                        } else {
                            // maximum starts at 0, so until setMaximum is called every check ends
                            // in onCheckedItemsFulled.
                            if (checkedMedias.size() < maximum) {
                                checkedMedias.add(media);
                                updateCheckText(MediaViewHolder.this, media);
                            } else if (listener != null) {
                                listener.onCheckedItemsFulled(checkView, getAdapterPosition(), media);
                            }
                        }

                        // Fires after both branches, including when the selection was full and
                        // nothing changed.
                        if (listener != null) listener.onMediaChecked(checkView, getAdapterPosition(), media);
                    }
                });
            } else {
                checkView.setVisibility(View.INVISIBLE);
            }

            // Cell taps are throttled to one per 300 ms and dropped while no listener is set.
            RxView.clicks(itemView)
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .filter(new Predicate<Object>() {
                                @Override
                                public boolean test(@io.reactivex.annotations.NonNull Object o) throws Exception {
                                    return listener != null;
                                }
                            }
                    )
                    .subscribe(
                            new Consumer<Object>() {
                                @Override
                                public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                                    int position = getAdapterPosition();
                                    if (position != RecyclerView.NO_POSITION) {
                                        Media media = medias.get(position);
                                        // In single mode the tap itself is the selection: the list
                                        // is cleared and holds only this item before the listener
                                        // is told.
                                        if (singleMode) {
                                            checkedMedias.clear();
                                            checkedMedias.add(media);
                                            listener.onSingleMediaChecked(itemView, position, media);
                                        } else {
                                            listener.onPreviewClicked(itemView, position, media);
                                        }
                                    }
                                }
                            }
                    );
        }
    }

    /**
     * Callbacks from the grid; the positions passed are adapter positions at click time.
     */
    public interface MediaBoxAdapterListener {
        void onTakePhotoClick(View itemView);

        void onPreviewClicked(View itemView, int position, Media media);

        void onMediaChecked(View itemView, int position, Media media);

        void onCheckedItemsFulled(View itemView, int position, Media media);

        void onSingleMediaChecked(View itemView, int position, Media media);
    }
}
