/*
 * Backs an image-picking grid that holds a list of file paths, with an optional camera entry
 * first, and a separate ordered list of chosen paths. The camera entry gets the camera layout.
 * Every other row loads its file through Fresco at a square size of about a quarter of the screen
 * width. A chosen row shows its 1-based place in the chosen list. Tapping a row's check view
 * selects or deselects it, checking maxCount and an optional minimum width through the
 * ImageClickListener registered as the item click listener, then rebinds the rows whose numbers
 * changed. maxCount starts at 0, so setMaxCount must be called before any image can be selected by
 * tapping.
 */
package com.dorrorel.activity.ui.pub.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.R;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ImagePickerAdapter extends SmartRecyclerAdapter<String, RecyclerView.ViewHolder> {
    /**
     * Placeholder entry stored in images to mark the camera row; getViewType matches it ignoring
     * case.
     */
    private final String cameraTag = "CAMERA_IMAGE";
    /**
     * Square edge in pixels for each image row, computed once in the constructor and used both for
     * the view size and for Fresco's decode size.
     */
    private final int itemSize;
    private int maxCount;
    private boolean cameraEnabled = true;
    private boolean checkBoxVisible = true;
    private List<String> images = new ArrayList<>();
    /**
     * The order of this list sets the numbers drawn on rows, and getChosenImages hands out this
     * same list rather than a copy.
     */
    private List<String> chosenImages = new ArrayList<>();

    public ImagePickerAdapter(List<String> images, List<String> chosenImages, boolean cameraEnabled) {
        if (null != images && !images.isEmpty()) {
            this.images.addAll(images);
        }
        if (null != chosenImages && !chosenImages.isEmpty()) {
            this.chosenImages.addAll(chosenImages);
        }
        this.cameraEnabled = cameraEnabled;
        // The camera entry always goes at index 0, so the real images start at position 1 while it
        // is present.
        if (cameraEnabled) this.images.add(0, cameraTag);
        Context context = XcarKt.sGetApplicationContext();
        // Four columns share the screen width minus 10dp padding on both sides and four 4dp gaps;
        // if dip2px gives 30 and 12 on a 1080-pixel-wide screen, itemSize is (1080 - 60 - 48) / 4
        // = 243.
        itemSize = (int) ((UIUtils.getScreenWidth(context) - UIUtils.dip2px(context, 10) * 2 - UIUtils.dip2px(context, 4) * 4) / 4f);
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Replaces the image list and adds the camera entry back when enabled; the chosen list is left
     * as it is.
     */
    public void setImages(List<String> images) {
        this.images.clear();
        if (null != images && !images.isEmpty()) {
            this.images.addAll(images);
        }
        if (isCameraEnable()) this.images.add(0, cameraTag);
        notifyDataSetChanged();
    }

    /**
     * Puts the new photo right after the camera entry; if there is no camera entry, indexOf gives
     * -1 and the photo goes to position 0. The photo is also appended to chosenImages, so it shows
     * the next number.
     */
    public void takePhotoComplete(String fileUri) {
        int position = images.indexOf(cameraTag);
        images.add(position + 1, fileUri);
        chosenImages.add(fileUri);
        notifyItemInserted(position + 1);
    }

    /**
     * Swaps in a new chosen list and refreshes every row whose checked state or number may change:
     * the rows that dropped out and all rows that are still chosen. For example, old [a, b] and
     * new [b, c] refresh a, b and c.
     */
    public void setChosenImages(List<String> chosenImages) {
        List<String> removeSelection = new ArrayList<>();
        if (null == chosenImages || chosenImages.isEmpty()) {
            removeSelection.addAll(this.chosenImages);
            this.chosenImages.clear();
        } else {
            for (String image : this.chosenImages) {
                if (!chosenImages.contains(image)) {
                    removeSelection.add(image);
                }
            }
            // Copies before clearing, so passing the list returned by getChosenImages does not
            // empty the caller's list along with this one.
            List<String> newChosen = new ArrayList<>(chosenImages);
            this.chosenImages.clear();
            this.chosenImages.addAll(newChosen);
        }
        if (!removeSelection.isEmpty()) {
            for (String image : removeSelection) {
                int position = images.indexOf(image);
                if (-1 != position) notifyItemChanged(position);
            }
        }
        if (null != this.chosenImages && !this.chosenImages.isEmpty()) {
            for (String image : this.chosenImages) {
                int position = images.indexOf(image);
                if (-1 != position) notifyItemChanged(position);
            }
        }

    }

    /**
     * Returns a fresh list without the camera entry, so callers see only real image paths.
     */
    public List<String> getImages() {
        List<String> copy = new ArrayList<>();
        copy.addAll(images);
        copy.remove(cameraTag);
        return copy;
    }

    public List<String> getChosenImages() {
        return chosenImages;
    }

    public boolean isCamera(int position) {
        return getViewType(position) == 1;
    }

    /**
     * Only rows bound after this call pick up the new visibility, because nothing is notified
     * here.
     */
    public void showCheckBox(boolean visibility) {
        this.checkBoxVisible = visibility;
    }

    /**
     * Turning the camera off removes its row at once. Turning it on only sets the flag, and the
     * entry comes back on the next setImages call.
     */
    public void setCameraEnable(boolean enable) {
        if (cameraEnabled == enable) return;
        cameraEnabled = enable;
        int indexOfCamera = this.images.indexOf(cameraTag);
        if (indexOfCamera != -1) {
            this.images.remove(indexOfCamera);
            notifyItemRemoved(indexOfCamera);
        }
    }

    public boolean isCameraEnable() {
        return this.cameraEnabled;
    }

    /**
     * Drops the given paths from the selection only; the image list stays the same, and a full
     * refresh renumbers the remaining chosen rows.
     */
    public void onImagesRemoved(List<String> uriStrings) {
        this.chosenImages.removeAll(uriStrings);
        notifyDataSetChanged();
    }

    @Override
    public int getViewType(int position) {
        // View type 1 is the camera row and 2 is an image row; onCreateViewHolder and isCamera
        // rely on these values.
        if (getItem(position).equalsIgnoreCase(cameraTag)) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public String getItem(int position) {
        return images.get(position);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new CameraHolder(inflater.inflate(R.layout.item_pic_select_camera, parent, false));
        }
        return new ImagePickerAdapter.ImageHolder(inflater.inflate(R.layout.item_pic_select_image, parent, false));
    }

    @Override
    protected void onBindViewHolder(final Context context, final RecyclerView.ViewHolder _holder, int position) {
        if (_holder instanceof ImageHolder) {
            final String imagePath = getItem(position);
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(
                    Uri.parse("file://" + Uri.parse("file://" + imagePath).getPath()))
                    .setRotationOptions(RotationOptions.autoRotate())
                    .setResizeOptions(new ResizeOptions(itemSize, itemSize))
                    .build();
            PipelineDraweeControllerBuilder draweeController = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request);

            ImageHolder holder = (ImageHolder) _holder;
            // Passing the holder's current controller lets Fresco reuse it when a recycled row is
            // bound to a new image.
            AbstractDraweeController build = draweeController
                    .setOldController(holder.mImage.getController())
                    .setAutoPlayAnimations(true)
                    .build();
            ((ImageHolder) _holder).mImage.setController(build);
            ((ImageHolder) _holder).mViewCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Taps change the selection only when the item click listener is an
                    // ImageClickListener; with any other listener, or none, the tap does nothing.
                    OnItemClickListener<String> listener = getItemClickListener();
                    if (listener instanceof ImageClickListener) {
                        // Removing one image shifts the numbers of every image chosen after it, so
                        // each remaining chosen image that is on screen is rebound. Its holder is
                        // found by adapter position through the listener's RecyclerView.
                        if (chosenImages.contains(imagePath)) {
                            chosenImages.remove(imagePath);
                            for (String image : chosenImages) {
                                int position1 = images.indexOf(image);
                                if (-1 != position1) {
                                    RecyclerView.ViewHolder viewHolder = ((ImageClickListener) listener).getRecyclerView().findViewHolderForAdapterPosition(position1);
                                    if (null != viewHolder) {
                                        ImageHolder holder1 = (ImageHolder) viewHolder;
                                        bindCheckState(context, holder1, image);
                                    }
                                }
                            }
                        } else {
                            ImageClickListener imageClickListener = ((ImageClickListener) listener);
                            // A value of -1 turns off the minimum-width check.
                            int minWidth = imageClickListener.getMinWidth();
                            if (minWidth != -1) {
                                Uri uri = Uri.parse("file://" + imagePath);
                                int width = 0;
                                try {
                                    // The width comes from a "width" query parameter on the path;
                                    // if it is missing or not a number, width stays 0 and the
                                    // image is rejected whenever a minimum applies. For example,
                                    // minWidth 600 and "...jpg?width=480" shows the too-small
                                    // message and nothing is selected.
                                    width = Integer.parseInt(uri.getQueryParameter("width"));
                                } catch (Exception ignored) {
                                }
                                if (width < minWidth) {
                                    imageClickListener.showMessage(XcarKt.sGetApplicationContext().getString(R.string.text_picture_image_is_too_small, minWidth));
                                    // Paired with the enter call above, because this early return
                                    // skips the exit call at the end.
                                    NBSActionInstrumentation.onClickEventExit();
                                    return;
                                }
                            }

                            // At the limit the listener is told and nothing is added. The row is
                            // still rebound below and onImageSelected still fires.
                            if (chosenImages.size() >= maxCount) {
                                imageClickListener.onImagesExceed(maxCount);
                            } else {
                                chosenImages.add(imagePath);
                            }
                        }
                        // Rebinds the tapped row so it shows its new number or its unchecked look.
                        ImageHolder holder1 = (ImageHolder) _holder;
                        bindCheckState(context, holder1, imagePath);
                        ((ImageClickListener) listener).onImageSelected();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // Draws the row's checked state at bind time; the click handler above rebinds it
            // later.
            bindCheckState(context, holder, imagePath);
        }
    }

    /**
     * A chosen row shows its index in chosenImages plus one. Numbers of three digits or more (the
     * 100th pick and up) are drawn at 75% of the primary text size so they fit. Unchosen rows get
     * no text and the unchecked background, with themed drawables falling back to the given
     * defaults.
     */
    private void bindCheckState(Context context, ImageHolder holder, String imagePath) {
        if (checkBoxVisible) {
            holder.mViewCheck.setVisibility(View.VISIBLE);
            int indexOfChoosen = chosenImages.indexOf(imagePath);
            if (-1 == indexOfChoosen) {
                holder.mTvNumber.setText(null);
                holder.mTvNumber.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.drawable_not_checked, R.drawable.drawable_not_checked));
            } else {
                String numberString = String.valueOf(indexOfChoosen + 1);
                if (numberString.length() > 2) {
                    holder.mTvNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            (float) (context.getResources().getDimensionPixelSize(R.dimen.text_size_primary) * 0.75));
                } else {
                    holder.mTvNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            context.getResources().getDimensionPixelSize(R.dimen.text_size_primary));
                }
                holder.mTvNumber.setText(numberString);
                holder.mTvNumber.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.drawable_checked, R.drawable.drawable_checked));
            }
        } else {
            // INVISIBLE rather than GONE keeps the check view's space in the layout.
            holder.mViewCheck.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Must be registered as the adapter's item click listener for check taps to work.
     * getRecyclerView is used to find visible holders to rebind, and getMinWidth returns -1 for no
     * minimum.
     */
    public interface ImageClickListener extends OnItemClickListener<String> {
        void onImagesExceed(int maxCount);

        void onImageSelected();

        void showMessage(String content);

        int getMinWidth();

        RecyclerView getRecyclerView();
    }

    class CameraHolder extends RecyclerView.ViewHolder {
        CameraHolder(View itemView) {
            super(itemView);
        }
    }

    class ImageHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        SimpleDraweeView mImage;
        @BindView(R.id.tv_number)
        TextView mTvNumber;
        @BindView(R.id.view_check)
        View mViewCheck;

        /**
         * ButterKnife.bind must run first so mImage is set; the image view is then forced to an
         * itemSize square whatever the layout declared.
         */
        ImageHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ViewGroup.LayoutParams lp = mImage.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(itemSize, itemSize);
            } else {
                lp.width = itemSize;
                lp.height = itemSize;
            }
            mImage.setLayoutParams(lp);
        }
    }
}
