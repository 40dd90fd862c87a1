/*
 * Builds one flat feed list for a RecyclerView out of a focus carousel, a label strip, news items
 * and ads, and picks a holder for each row. fillItems puts shared marker entities in front for the
 * focus and label sections and merges ads into the news by their ad index. Positions, view types,
 * binding and exposure tracking all read the resulting items list. Marker rows bind from the
 * separately kept focusList and labelList, while every other row binds its own entity. getViewType
 * chooses the holder from marker identity or from the entity's operating, ad, type and image
 * fields. add appends paged news at the end, and update rebuilds everything.
 */
package com.dorrorel.activity.ui.articles.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrorel.activity.ui.articles.holder.ArticleOriginalCreateLabelHolder;
import com.dorrorel.basic.ext.ContextExtensionKt;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.core.utils.ExposureTools;
import com.dorrorel.data.entity.BaseFeedEntity;
import com.dorrorel.data.entity.OriginalLabel;
import com.dorrorel.holder.AdBigImageHolder;
import com.dorrorel.holder.AdSingleImageHolder;
import com.dorrorel.holder.AdThreeImagesHolder;
import com.dorrorel.holder.AdXtvHolder;
import com.dorrorel.holder.CommonSingleImageHolder;
import com.dorrorel.holder.CommonThreeImageHolder;
import com.dorrorel.holder.DividerLineHolder;
import com.dorrorel.holder.FocusViewPageHolder;
import com.dorrorel.holder.SingleImageHolder;
import com.dorrorel.holder.VideoHolder;
import com.dorrorel.holder.listener.BaseFeedListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class OriginalCreateAdapter extends SmartRecyclerAdapter<BaseFeedEntity, RecyclerView.ViewHolder> {

    /**
     * Empty entities used only as row sentinels and matched by reference in getViewType, so no
     * real feed entity can take their view types. Being static, these three objects are shared by
     * every adapter instance.
     */
    private static final BaseFeedEntity focusMarker = new BaseFeedEntity();
    private static final BaseFeedEntity labelMarker = new BaseFeedEntity();
    private static final BaseFeedEntity dividerMarker = new BaseFeedEntity();

    /**
     * Rows in display order: an optional focus marker, an optional label marker followed by the
     * divider marker, then the news with ads merged in. Every position lookup goes through this
     * list.
     */
    private final List<BaseFeedEntity> items = new ArrayList<>();

    /**
     * Copies of the section data: focusList feeds the single focus row, and newsList mirrors the
     * news part of items, inserted ads included.
     */
    private final List<BaseFeedEntity> focusList = new ArrayList<>();

    private final List<OriginalLabel> labelList = new ArrayList<>();

    private final List<BaseFeedEntity> newsList = new ArrayList<>();

    private FragmentManager fragmentManager;

    private LabelClickListener labelClickListener;

    private BaseFeedListener feedClickListener;

    /**
     * Passed on to FocusViewPageHolder; it is unrelated to the local feedType in getViewType,
     * which is the entity's own type.
     */
    private int feedType;

    /**
     * Video row size in pixels; 0 means not yet computed, and once the first video holder computes
     * it, every later video holder reuses it.
     */
    private int videoWidth;
    private int videoHeight;

    public OriginalCreateAdapter(FragmentManager fragmentManager,
                                 List<BaseFeedEntity> focusList,
                                 List<OriginalLabel> labelList,
                                 List<BaseFeedEntity> newsList,
                                 List<BaseFeedEntity> adsList,
                                 int feedType) {
        this.fragmentManager = fragmentManager;
        this.feedType = feedType;
        this.items.clear();
        fillItems(focusList, labelList, newsList, adsList);
    }

    public void update(List<BaseFeedEntity> focusList, List<OriginalLabel> labelList, List<BaseFeedEntity> newsList,List<BaseFeedEntity> adsList) {
        // items must be cleared here because fillItems only clears the three section lists and
        // otherwise appends to items. A full notifyDataSetChanged is used since every section can
        // change size and shift all positions.
        this.items.clear();
        fillItems(focusList, labelList, newsList, adsList);
        notifyDataSetChanged();
    }

    public void add(List<BaseFeedEntity> feedList) {
        // The count before appending is the first new position; for example, 12 rows plus 5 new
        // feeds notifies the range starting at 12 with count 5. A null or empty list notifies a
        // zero-length range.
        int insertStart = getItemCount();
        appendItems(feedList);

        notifyItemRangeInserted(insertStart, getItemCount() - insertStart);
    }

    public List<BaseFeedEntity> getItems() {
        return items;
    }

    public List<BaseFeedEntity> getFocusList() {
        return focusList;
    }

    public List<OriginalLabel> getLabelList() {
        return labelList;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // getAdapterPosition is -1 (NO_POSITION) when a holder's position is pending or removed,
        // so this range check keeps items.get from throwing; only holders with a valid position
        // report exposure.
        if (holder.getAdapterPosition() >= 0 && holder.getAdapterPosition() < items.size()) {
            ExposureTools.getInstance().onAttachWindow(holder, items.get(holder.getAdapterPosition()));
        }
    }

    @SuppressLint("WrongConstant")
    public List<OriginalLabel> getLabelDataSet() {
        // Returns a new list with all type 1 labels first, then all type 2 labels, each group in
        // source order; null labels and other types are dropped. For types [2,1,3,1] the result is
        // the second label, the fourth, then the first.
        List<OriginalLabel> labelDataSet = new ArrayList<>();
        if (null != labelList && !labelList.isEmpty()) {
            int labelSize = labelList.size();
            OriginalLabel label;
            for (int i = 0; i < labelSize; i++) {
                label = labelList.get(i);
                if (null != label && 1 == label.getType()) {
                    labelDataSet.add(label);
                }
            }

            for (int i = 0; i < labelSize; i++) {
                label = labelList.get(i);
                if (null != label && 2 == label.getType()) {
                    labelDataSet.add(label);
                }
            }
        }
        return labelDataSet;
    }

    public List<BaseFeedEntity> getNewsList() {
        return newsList;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public BaseFeedEntity getItem(int position) {
        return items.get(position);
    }

    // View types: -2 focus pager, -3 labels, -4 divider, -5 video, -6 three images, -1 single image,
    // -7 ad big image, -8 ad single image, -9 ad three images, -10 ad video
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        if (viewType == -2) {
            return new FocusViewPageHolder(context, parent, fragmentManager, feedType);
        } else if (viewType == -3) {
            return new ArticleOriginalCreateLabelHolder(parent.getContext(), parent);
        } else if (viewType == -4) {
            return new DividerLineHolder(parent.getContext(), parent);
        } else if (viewType == -5) {
            if (videoWidth == 0) {
                // Width is the screen width minus 12dp on each side, and height keeps 16:9. For
                // example, a 1080px screen at 3x density gives 1080 - 72 = 1008 wide and 1008 / 16
                // * 9 = 567 high.
                videoWidth = ContextExtensionKt.getScreenWidth(parent.getContext()) - DimenExtensionKt.dp2px(12) * 2;
                videoHeight = (int) (videoWidth / 16f * 9);
            }
            return new VideoHolder(context, parent, videoWidth, videoHeight);
        } else if (viewType == -6) {
            return new CommonThreeImageHolder(parent.getContext(), parent);
        } else if (viewType == -1 ){
            return new CommonSingleImageHolder(parent.getContext(), parent);
        } else if (viewType == -7) {
            return new AdBigImageHolder<>(parent);
        } else if (viewType == -8) {
            return new AdSingleImageHolder<>(parent);
        }else if(viewType == -9){
            return new AdThreeImagesHolder<>(parent);
        }else if (viewType == -10) {
            return new AdXtvHolder<>(parent);
        }
        else {
            // Type -1 is handled above by CommonSingleImageHolder; any type not listed gets
            // SingleImageHolder.
            return new SingleImageHolder(parent.getContext(), parent);
        }
    }

    @Override
    public void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        if (null != holder) {
            int viewType = getItemViewType(position);
            // The focus row binds the whole focusList and the label row the whole labelList, not
            // the marker entity at that position; every other row binds its own entity from items.
            if (viewType == -2) {
                ((FocusViewPageHolder) holder).onBindView(OriginalCreateAdapter.this, focusList, feedClickListener);
            } else if (viewType == -3) {
                if (holder instanceof ArticleOriginalCreateLabelHolder) {
                    ((ArticleOriginalCreateLabelHolder) holder).onBindView(context, labelList, labelClickListener);
                }
            } else if (viewType == -4) {
                ((DividerLineHolder) holder).onBindView(OriginalCreateAdapter.this, getItem(position), feedClickListener);
            } else if (viewType == -5) {
                if(holder instanceof VideoHolder) {
                    ((VideoHolder) holder).onBindView(OriginalCreateAdapter.this, getItem(position), feedClickListener, true);
                }
            } else if (viewType == -6) {
                ((CommonThreeImageHolder) holder).onBindView(OriginalCreateAdapter.this, getItem(position), feedClickListener);
            } else if (viewType == -7) {
                if (holder instanceof AdBigImageHolder) {
                    ((AdBigImageHolder) holder).onBindView(OriginalCreateAdapter.this, getItem(position), feedClickListener);
                }
            } else if (viewType == -8) {
                if (holder instanceof AdSingleImageHolder) {
                    ((AdSingleImageHolder) holder).onBindView(OriginalCreateAdapter.this, getItem(position), feedClickListener);
                }
            } else if(viewType == -9){
                if (holder instanceof AdThreeImagesHolder) {
                    ((AdThreeImagesHolder) holder).onBindView(OriginalCreateAdapter.this, getItem(position), feedClickListener);
                }
            } else if (viewType == -10) {
                if (holder instanceof AdXtvHolder) {
                    ((AdXtvHolder)holder).onBindView(OriginalCreateAdapter.this,getItem(position),feedClickListener);
                }
            }
            else {
                ((CommonSingleImageHolder) holder).onBindView(OriginalCreateAdapter.this, getItem(position), feedClickListener);
            }
        }
    }

    @Override
    public int getViewType(int position) {
        BaseFeedEntity e = getItem(position);
        // Markers are compared by reference and checked before any entity field is read.
        if (e == focusMarker) {
            return -2;
        } else if (e == labelMarker) {
            return -3;
        } else if (e == dividerMarker) {
            return -4;
        } else {
            int feedType = e.getType();
            boolean isOperate = e.isOperating();
            boolean isAd = e.isAd();
            // An operating entity always gets the ad single-image holder, whether or not it is
            // also an ad.
            if(isOperate){
                return -8;
            }
            if(isAd){
                // type 4 is a video feed
                if(feedType == 4) {
                    return -10;
                }
                // For an ad, three image URLs select the three-image ad holder, and any other
                // non-null list selects big or single image by isBigPic. An ad with a null image
                // list falls through to the regular rules below.
                if(e.getImageUrlList() != null ){
                    if(e.getImageUrlList().size() == 3){
                        return -9;
                    }else {
                        if(e.isBigPic()){
                            return -7;
                        }else {
                            return -8;
                        }

                    }
                }
            }
            // Regular feeds: type 4 shows as video, exactly three image URLs show as three images,
            // and everything else shows as a single image.
            if (feedType == 4) {
                return -5;
            } else {
                if (e.getImageUrlList() != null && e.getImageUrlList().size() == 3) {
                    return -6;
                } else {
                    return -1;
                }
            }
        }
    }

    private void appendItems(List<BaseFeedEntity> feedList) {
        // Paged feeds go into both newsList and items so the two stay in step; the focus and label
        // sections are untouched.
        if (null != feedList && !feedList.isEmpty()) {
            newsList.addAll(feedList);
            items.addAll(feedList);
        }
    }

    private void fillItems(List<BaseFeedEntity> focusList,
                           List<OriginalLabel> labelList,
                           List<BaseFeedEntity> newsList,
                           List<BaseFeedEntity> adList) {
        // Only the section lists are cleared here, so callers must clear items first, as the
        // constructor and update do.
        this.focusList.clear();
        this.labelList.clear();
        this.newsList.clear();

        // A section gets rows only when its data is non-empty, so positions shift; with no focus
        // data, the label marker sits at position 0.
        if (null != focusList && !focusList.isEmpty()) {
            this.focusList.addAll(focusList);
            items.add(focusMarker);
        }

        if (null != labelList && !labelList.isEmpty()) {
            this.labelList.addAll(labelList);
            items.add(labelMarker);
            items.add(dividerMarker);
        }
        // Each ad goes to zero-based slot getAdIndex() - 1 of the incoming news list and is
        // skipped if its index is below 1 or past the end. Ads are placed in list order, so an
        // earlier insert shifts later slots. With 5 news items, an ad with index 1 goes first and
        // one with index 6 goes last.
        if (null != newsList && null != adList && !adList.isEmpty()) {
            for (BaseFeedEntity item : adList) {
                int index = item.getAdIndex();
                if (index >= 1 && newsList.size() >= (index - 1)) {
                    newsList.add(index - 1, item);
                }
            }
        }
        // The merged ads are copied into newsList and items together with the news.
        if (null != newsList && !newsList.isEmpty()) {
            this.newsList.addAll(newsList);
            items.addAll(newsList);
        }
    }

    /**
     * Read in onBindViewHolder, so only rows bound after it is set receive this listener.
     */
    public void setLabelClickListener(LabelClickListener labelClickListener) {
        this.labelClickListener = labelClickListener;
    }

    public void setFeedClickListener(BaseFeedListener<BaseFeedEntity> feedClickListener) {
        this.feedClickListener = feedClickListener;
    }

    /**
     * Implemented by the user of the adapter and handed to the label row holder when that row is
     * bound.
     */
    public interface LabelClickListener {
        void onLabelClick(OriginalLabel label);
    }
}
