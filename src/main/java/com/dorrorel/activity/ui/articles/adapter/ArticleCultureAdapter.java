/*
 * Builds a mixed list for a culture feed screen from a Cultures object. The rows are an optional
 * banner row, an optional empty-layout row in mode 1, an optional labels row, then the feed
 * entities. fillData builds that row list and uses three shared marker objects as placeholders for
 * the banner, extra and labels rows, while the banner and label data are kept in their own lists.
 * getViewType maps each row to a numeric type, and onCreateViewHolder turns that type into a
 * holder. onBindViewHolder then fills the holder according to its class, passing the banner or
 * label lists to marker rows and the entity itself to feed rows.
 */
package com.dorrorel.activity.ui.articles.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.articles.holder.ArticleCultureBannerHolder;
import com.dorrorel.activity.ui.articles.holder.CultureLabelsHolder;
import com.dorrorel.activity.ui.articles.interactor.ArticleCultureListener;
import com.dorrorel.basic.ext.ContextExtensionKt;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.core.utils.ExposureTools;
import com.dorrorel.data.entity.BaseFeedEntity;
import com.dorrorel.data.entity.CultureLabelEntityCulture;
import com.dorrorel.data.entity.Cultures;
import com.dorrorel.data.model.LiveEntity;
import com.dorrorel.data.model.PostEntity;
import com.dorrorel.data.model.XViewEntity;
import com.dorrorel.data.model.XtvVideoEntity;
import com.dorrorel.holder.AdBigImageHolder;
import com.dorrorel.holder.AdSingleImageHolder;
import com.dorrorel.holder.AdThreeImagesHolder;
import com.dorrorel.holder.AdXtvHolder;
import com.dorrorel.holder.BigImageHoldler;
import com.dorrorel.holder.FeedVideoHolder;
import com.dorrorel.holder.LiveHolder;
import com.dorrorel.holder.SingleImageHolder;
import com.dorrorel.holder.ThreeImageHolder;
import com.dorrorel.holder.XViewHolder;
import com.dorrorel.holder.listener.BaseFeedListener;
import com.dorrorel.holder.postholder.BigImagePostHolder;
import com.dorrorel.holder.postholder.ImagesPostHolder;
import com.dorrorel.holder.postholder.NoImagePostHolder;
import com.dorrorel.holder.postholder.SingleImagePostHolder;
import com.dorrorel.holder.postholder.VideoPostHolder;
import com.dorrorel.holder.view.PostHeaderLayout;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ArticleCultureAdapter extends SmartRecyclerAdapter<Object, RecyclerView.ViewHolder> {
    
    /**
     * Placeholder rows that getViewType compares by identity. Their content is never read. Being
     * static, the same three objects are shared by every instance of this adapter.
     */
    private static final BaseFeedEntity bannerMarker = new BaseFeedEntity();
    private static final BaseFeedEntity labelsMarker = new BaseFeedEntity();
    private static final BaseFeedEntity extraMarker = new BaseFeedEntity();
    
    private BaseFeedListener<BaseFeedEntity> commonListener;
    
    
    private FragmentManager fragmentManager;
    private ArticleCultureListener cultureListener;
    
    /**
     * Rows in display order, marker objects first and then feed entities. getItem, getCount and
     * getDataSize all read this list.
     */
    private List<BaseFeedEntity> items = new ArrayList<>();
    
    /**
     * Only the value 1 is checked. It makes fillData add the empty-layout row after the banner
     * row.
     */
    private int mode;
    
    private List<BaseFeedEntity> banners = new ArrayList<>();
    private List<CultureLabelEntityCulture> labels = new ArrayList<>();
    /**
     * Copy of the last feed list handed to fillData. Its entries are then appended to items.
     */
    private final List<BaseFeedEntity> feeds = new ArrayList<>();
    
    /**
     * Row width in pixels for the post holders. It is computed on the first bind as screen width
     * minus 24dp and then cached. For example, a 1080px screen at 3x density gives 1080 - 72 =
     * 1008.
     */
    private int itemWidth;
    
    public ArticleCultureAdapter(ArticleCultureListener listener, FragmentManager fragmentManager, Cultures cultures, int mode) {
        this.fragmentManager = fragmentManager;
        cultureListener = listener;
        this.mode = mode;
        // Rows are built before any notify call because the adapter has no observers yet. cultures
        // must be non-null, since its getters are called directly.
        fillData(cultures.getBanner(),
                cultures.getLable(),
                cultures.getFeed());
    }
    
    
    public void setCommonListener(BaseFeedListener<BaseFeedEntity> commonListener) {
        this.commonListener = commonListener;
    }
    
    public void update(Cultures cultures) {
        fillData(cultures.getBanner(),
                cultures.getLable(),
                cultures.getFeed());
        // fillData rebuilds every row list from scratch, so only a full data-set change notice
        // matches it.
        notifyDataSetChanged();
    }
    
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Marker rows are BaseFeedEntity instances too, so they pass the instanceof check and are
        // reported to ExposureTools like feed rows.
        if (holder.getAdapterPosition() >= 0 && holder.getAdapterPosition() < getCount() && getItem(holder.getAdapterPosition()) instanceof BaseFeedEntity) {
            ExposureTools.getInstance().onAttachWindow(holder, (BaseFeedEntity) getItem(holder.getAdapterPosition()));
        }
    }
    
    public void addMore(List<BaseFeedEntity> list) {
        // The count is taken before appending so the reported range starts at the old end. New
        // entities go only into items and not into feeds, so the next fillData replaces them.
        final int position = getItemCount();
        items.addAll(list);
        notifyItemRangeInserted(position, list.size());
    }
    
    @Override
    public int getViewType(int position) {
        Object o = getItem(position);
        // Markers are matched by identity before any entity check. They are also BaseFeedEntity
        // instances and would otherwise be mapped by their type field.
        if (o == bannerMarker) {
            return -2;
        } else if (o == labelsMarker) {
            return -3;
        } else if (o == extraMarker) {
            return -11;
        } else if (o instanceof BaseFeedEntity) {
            BaseFeedEntity entity = (BaseFeedEntity) o;
            int type = entity.getType();
            boolean isOperating = entity.isOperating();
            boolean ad = entity.isAd();

            // Operating entries take the ad single-image type, whatever their type or images.
            if (isOperating) {
                return -14;
            }
            // For ads, type 4 gives the video ad. With an image list, exactly three images give
            // the three-image ad, the big-picture flag gives the big ad, and anything else gives
            // the single-image ad. For example, a type 1 ad with two images and isBigPic false
            // returns -14.
            if (ad) {
                if (type == 4) {
                    return -16;
                }
                if (entity.getImageUrlList() != null) {
                    if (entity.getImageUrlList().size() == 3) {
                        return -15;
                    } else if (entity.isBigPic()) {
                        return -13;
                    }
                    return -14;
                }
            }
            // ads without an image list fall through to the regular type mapping
            if (type == 1) {
                // For articles, three images give the three-image row. Any other count with the
                // big-picture flag gives the big-image row, and the rest give the single-image
                // row.
                if (entity.getImageUrlList() != null) {
                    if (entity.getImageUrlList().size() == 3) {
                        return -6;
                    } else if (entity.isBigPic()) {
                        return -9;
                    }
                    return -4;
                }
                // An article without an image list is a single-image row as well.
                return -4;
            } else if (type == 2) {

                // A type 2 row that is a PostEntity with special value 9 gets the video post
                // holder. Rows of other classes skip this check and are chosen by image count.
                if (o instanceof PostEntity && ((PostEntity) o).getSpecial() == 9) {
                    return 26;
                } else {
                    // One image gives a big or single post depending on the flag. Several images
                    // give the multi-image post, and none (or no list) gives the no-image post.
                    if (entity.getImageUrlList() != null && entity.getImageUrlList().size() == 1) {
                        if (entity.isBigPic()) {
                            return 30;
                        }
                        return 28;
                    } else if (entity.getImageUrlList() != null && entity.getImageUrlList().size() > 1) {
                        return 29;
                    }
                    return 27;
                }
            } else if (type == 4) {
                // Remaining types map as follows: 4 to the feed video holder, 14 to the live
                // holder, 18 to the XView holder. Any other value falls back to the single-image
                // row.
                return -7;
            } else if (type == 14) {
                return -8;
            } else if (type == 18) {
                return -12;
            } else {
                return -4;
            }
        }
        // Reached for a row that is not a BaseFeedEntity, including null. onCreateViewHolder has
        // no case for -1 and falls back to the banner holder.
        return -1;
    }
    
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Each type from getViewType maps to one holder, and -4 and -5 share the single-image
        // holder.
        if (viewType == -2) {
            return new ArticleCultureBannerHolder(cultureListener, parent.getContext(), parent, fragmentManager, 0);
        } else if (viewType == -3) {
            return new CultureLabelsHolder(cultureListener, parent.getContext(), parent);
        } else if (viewType == -4 || viewType == -5) {
            return new SingleImageHolder(parent.getContext(), parent);
        } else if (viewType == -6) {
            return new ThreeImageHolder(parent.getContext(), parent);
        } else if (viewType == -7) {
            return new FeedVideoHolder(parent.getContext(), parent);
        } else if (viewType == -9) {
            return new BigImageHoldler(parent.getContext(), parent);
        } else if (viewType == -8) {
            return new LiveHolder(parent.getContext(), parent);
        } else if (viewType == -11) {
            // The extra row is a plain inflated empty layout, and onBindViewHolder has no branch
            // for it.
            return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_empty, parent, false));
        } else if (viewType == -12) {
            return new XViewHolder(parent);
        } else if (viewType == -13) {
            return new AdBigImageHolder<BaseFeedEntity>(parent);
        } else if (viewType == -14) {
            return new AdSingleImageHolder<BaseFeedEntity>(parent);
        } else if (viewType == -15) {
            return new AdThreeImagesHolder<BaseFeedEntity>(parent);
        } else if (viewType == -16) {
            return new AdXtvHolder<BaseFeedEntity>(parent);
        } else if (viewType == 30) {
            return new BigImagePostHolder(parent);
        } else if (viewType == 29) {
            return new ImagesPostHolder(parent);
        } else if (viewType == 27) {
            return new NoImagePostHolder(parent);
        } else if (viewType == 28) {
            return new SingleImagePostHolder(parent);
        } else if (viewType == 26) {
            return new VideoPostHolder(parent);
        } else {
            // Any unlisted type, including -1, gets a banner holder, which onBindViewHolder then
            // fills with the banner list.
            return new ArticleCultureBannerHolder(cultureListener, parent.getContext(), parent, fragmentManager, 0);
        }
        
    }
    
    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        // Computed lazily because the screen width needs a Context, which first arrives with a
        // bind call.
        if (itemWidth == 0) {
            itemWidth = ContextExtensionKt.getScreenWidth(context) - DimenExtensionKt.dp2px(24);
        }

        Object o = items.get(position);
        // Dispatch is by holder class. Marker holders get the adapter's banner or label lists, and
        // every other holder gets its row cast to the entity class it expects. A row mapped to
        // FeedVideoHolder must therefore be an XtvVideoEntity and one mapped to LiveHolder a
        // LiveEntity, or the cast throws.
        if (holder instanceof ArticleCultureBannerHolder) {
            ((ArticleCultureBannerHolder) holder).onBindView(context, banners);
        } else if (holder instanceof CultureLabelsHolder) {
            ((CultureLabelsHolder) holder).onBindView(labels);
        } else if (holder instanceof BigImageHoldler) {
            ((BigImageHoldler) holder).onBindView(this, (BaseFeedEntity) getItem(position), commonListener, true);
        } else if (holder instanceof SingleImageHolder) {
            ((SingleImageHolder) holder).onBindView(this, (BaseFeedEntity) getItem(position), commonListener, true);
        } else if (holder instanceof ThreeImageHolder) {
            ((ThreeImageHolder) holder).onBindView(this, (BaseFeedEntity) getItem(position), commonListener, true);
        } else if (holder instanceof FeedVideoHolder) {
            ((FeedVideoHolder) holder).onBindView(this, (XtvVideoEntity) getItem(position), commonListener, false);
        } else if (holder instanceof LiveHolder) {
            ((LiveHolder) holder).onBindView(this, (LiveEntity) getItem(position), commonListener, true);
        } else if (holder instanceof XViewHolder) {
            ((XViewHolder) holder).onBindView(this, (XViewEntity) o, commonListener);
        } else if (holder instanceof AdBigImageHolder) {
            ((AdBigImageHolder) holder).onBindView(this, (BaseFeedEntity) o, commonListener);
        } else if (holder instanceof AdSingleImageHolder) {
            ((AdSingleImageHolder) holder).onBindView(this, (BaseFeedEntity) o, commonListener);
        } else if (holder instanceof AdThreeImagesHolder) {
            ((AdThreeImagesHolder) holder).onBindView(this, (BaseFeedEntity) o, commonListener);
        } else if (holder instanceof AdXtvHolder) {
            ((AdXtvHolder) holder).onBindView(this, (BaseFeedEntity) o, commonListener);
        } else if (holder instanceof BigImagePostHolder) {
            BigImagePostHolder viewHolder = (BigImagePostHolder) holder;
            // Every post holder gets the same header flags before binding and also receives the
            // cached itemWidth.
            viewHolder.setShowFlag(true, PostHeaderLayout.ShowType.TYPE_SHOW_FOCUSE, true, true);
            viewHolder.onBindView(this, (PostEntity) getItem(position), commonListener, itemWidth);
        } else if (holder instanceof ImagesPostHolder) {
            ImagesPostHolder viewHolder = (ImagesPostHolder) holder;
            viewHolder.setShowFlag(true, PostHeaderLayout.ShowType.TYPE_SHOW_FOCUSE, true, true);
            viewHolder.onBindView(this, (PostEntity) getItem(position), commonListener, itemWidth);
        } else if (holder instanceof NoImagePostHolder) {
            NoImagePostHolder viewHolder = (NoImagePostHolder) holder;
            viewHolder.setShowFlag(true, PostHeaderLayout.ShowType.TYPE_SHOW_FOCUSE, true, true);
            viewHolder.onBindView(this, (PostEntity) getItem(position), commonListener, itemWidth);
        } else if (holder instanceof SingleImagePostHolder) {
            SingleImagePostHolder viewHolder = (SingleImagePostHolder) holder;
            viewHolder.setShowFlag(true, PostHeaderLayout.ShowType.TYPE_SHOW_FOCUSE, true, true);
            viewHolder.onBindView(this, (PostEntity) getItem(position), commonListener, itemWidth);
        } else if (holder instanceof VideoPostHolder) {
            VideoPostHolder viewHolder = (VideoPostHolder) holder;
            viewHolder.setShowFlag(true, PostHeaderLayout.ShowType.TYPE_SHOW_FOCUSE, true, true);
            viewHolder.onBindView(this, (PostEntity) getItem(position), commonListener, itemWidth);
        }
    }
    
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }
    
    @Override
    public int getCount() {
        return items.size();
    }
    public List<BaseFeedEntity> getBannerList() {
        // Returns the live banner list that banner holders are bound with. fillData rebuilds it in
        // place.
        return banners;
    }
    
    
    public List<CultureLabelEntityCulture> getLableList() {
        return labels;
    }
    
    /**
     * Filters a copy of the rows. Entities with an id of zero or below (the marker rows among them)
     * are left out of it; the adapter's own row list stays as it is.
     */
    public List<BaseFeedEntity> getDatas() {
        List<BaseFeedEntity> datas = new ArrayList<>(items);
        
        Iterator<BaseFeedEntity> iterator = datas.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getId() <= 0) {
                iterator.remove();
            }
        }
        return datas;
    }
    
    public int getDataSize() {
        // Counts every row, marker rows included, so it can exceed getDatas().size().
        return items.size();
    }


    private void fillData(@Nullable List<BaseFeedEntity> banner,
                          @Nullable List<CultureLabelEntityCulture> lables,
                          @Nullable List<BaseFeedEntity> feed) {
        // Every list is cleared first, so a Cultures object whose three lists are all null or
        // empty leaves the adapter with no rows.
        items.clear();
        banners.clear();
        labels.clear();
        feeds.clear();
        // The banner row, and in mode 1 the empty-layout row, appear only when there are banners,
        // so mode 1 adds nothing without banners. For example, two banners, three labels and five
        // feeds in mode 1 give 1 + 1 + 1 + 5 = 8 rows.
        if (banner != null && !banner.isEmpty()) {
            banners.addAll(banner);
            items.add(bannerMarker);
            if (mode == 1) {
                items.add(extraMarker);
            }
        }
        
        if (lables != null && !lables.isEmpty()) {
            labels.clear();
            labels.addAll(lables);
            items.add(labelsMarker);
        }
        if (feed != null && !feed.isEmpty()) {
            feeds.addAll(feed);
        }
        if (feeds != null && !feeds.isEmpty()) {
            items.addAll(feeds);
        }
    }
    
    /**
     * Holder for the extra row. It keeps only the inflated view.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {
        
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
