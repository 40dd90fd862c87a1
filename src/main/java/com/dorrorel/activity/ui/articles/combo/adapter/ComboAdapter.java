/*
 * Flattens a feed into one list for a RecyclerView: up to three header rows (a focus pager, a
 * label strip and a topic banner) followed by news articles. refresh replaces all sources and
 * rebuilds items through buildItems, loadMore appends to the article part, and remove drops a
 * single row. getViewType maps each row to an int code, onCreateViewHolder turns that code into a
 * holder class, and onBindViewHolder binds headers by code and articles by holder class. Header
 * rows hold no data of their own; their holders read focusList, labelList and xbbInfo at bind
 * time, so those fields must stay in step with items.
 */
package com.dorrorel.activity.ui.articles.combo.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrorel.activity.ui.articles.adapter.ArticleRecommendAdapter;
import com.dorrorel.activity.ui.articles.combo.holder.ComboXbbTopicHolder;
import com.dorrorel.activity.ui.articles.holder.ArticleCarSeriesHolder;
import com.dorrorel.activity.ui.articles.holder.ArticleComboLabelHolder;
import com.dorrorel.activity.ui.articles.holder.ArticlePostHolder;
import com.dorrorel.activity.ui.articles.holder.ArticleRecommendErrorDataHolder;
import com.dorrorel.activity.ui.articles.holder.ArticleRecommendLiveHolder;
import com.dorrorel.activity.ui.articles.holder.ArticleRecommendMultiImagesHolder;
import com.dorrorel.activity.ui.articles.holder.ArticleRecommendRightImageHolder;
import com.dorrorel.activity.ui.articles.holder.ArticleRecommendVideoHolder;
import com.dorrorel.activity.ui.articles.holder.ArticleRecommendXbbTopicHolder;
import com.dorrorel.activity.ui.articles.holder.ArticleRefreshHolder;
import com.dorrorel.activity.ui.articles.holder.ArticleViewPagerHolder;
import com.dorrorel.activity.ui.articles.holder.ArticleXbbLongHolder;
import com.dorrorel.activity.ui.articles.holder.ArticleXbbPushUserHolder;
import com.dorrorel.activity.ui.articles.holder.ArticleXbbShortHolder;
import com.dorrorel.activity.ui.articles.holder.ArticleXbbShortVideoHolder;
import com.dorrorel.activity.ui.articles.holder.LineHolder;
import com.dorrorel.activity.ui.articles.holder.RecommendAttitudeHolder;
import com.dorrorel.basic.ext.ContextExtensionKt;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.core.utils.ExposureTools;
import com.dorrorel.data.entity.Article;
import com.dorrorel.data.entity.ArticleXBBInfo;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ComboAdapter extends SmartRecyclerAdapter<Article, RecyclerView.ViewHolder> {
    /**
     * View type code for the topic banner row. It is negative like the other header codes, so it
     * cannot clash with the article codes getViewType returns (1 to 15, or -1 for unknown data).
     */
    public static final int XBB_TOP = -6;
    /**
     * Sentinel rows. getViewType matches them with ==, so only these exact instances count as
     * headers, and an Article equal by value is treated as an ordinary article. They are static,
     * so every adapter instance shares them.
     */
    private static final Article focusHeader = new Article();
    private static final Article labelHeader = new Article();
    private static final Article lineHeader = new Article();
    private static final Article xbbTopHeader = new Article();
    private ContextHelper contextHelper;
    private FragmentManager fragmentManager;
    /**
     * Computed once, when the first video holder is created, then reused for every later video
     * holder; 0 means not yet computed.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * newsList holds only the articles, while items is what the list actually shows: the header
     * sentinels followed by those articles.
     */
    private List<Article> newsList = new ArrayList<>();
    private List<Article> focusList = new ArrayList<>();
    private List<Article> labelList = new ArrayList<>();
    private final List<Article> items = new ArrayList<>();
    private ArticleXBBInfo xbbInfo = new ArticleXBBInfo();
    /**
     * Filled on the first bind and read through getExpandableMeasuredWidth; it stays 0 until a row
     * has been bound.
     */
    private int measuredWidth = 0;
    /**
     * Only reaches pager holders created after setFocusPage is called, because the value is passed
     * to the holder's constructor.
     */
    private int focusPage = 0;


    public ComboAdapter(FragmentManager fragmentManager, ContextHelper contextHelper) {
        this.contextHelper = contextHelper;
        this.fragmentManager = fragmentManager;
        items.clear();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The adapter position is -1 while a change is still waiting for layout, and it can be
        // past the end after rows are removed; the range check keeps getItem from throwing.
        if (holder.getAdapterPosition() >= 0 && holder.getAdapterPosition() < getCount())
            ExposureTools.getInstance().onAttachWindow(holder, getItem(holder.getAdapterPosition()));
    }

    /**
     * Copies the given lists into the adapter's own lists and treats null lists as empty. A null
     * xbbInfo, or one with no image URL, means no banner row. Each list is cleared before it is
     * copied, so passing back a list taken from one of the getters empties it. For this reason
     * callers must pass lists distinct from the adapter's own.
     */
    public void refresh(ArticleXBBInfo xbbInfo, List<Article> focusList, List<Article> labelList, List<Article> newsList) {
        this.items.clear();
        this.focusList.clear();
        this.labelList.clear();
        this.newsList.clear();
        this.xbbInfo = null;
        if (focusList != null) {
            this.focusList.addAll(focusList);
        }
        if (labelList != null) {
            this.labelList.addAll(labelList);
        }
        if (newsList != null) {
            this.newsList.addAll(newsList);
        }

        this.xbbInfo = xbbInfo;
        buildItems();
        notifyDataSetChanged();
    }

    public void setFocusPage(int page) {
        this.focusPage = page;
    }

    /**
     * Appends to both newsList and items so the two keep the same article order; a null argument
     * changes nothing.
     */
    public void loadMore(List<Article> newArticles) {
        if (this.items != null && newArticles != null) {
            this.newsList.addAll(newArticles);
            this.items.addAll(newArticles);
            notifyDataSetChanged();
        }
    }

    /**
     * position indexes items, header rows included, while entity is removed from newsList by
     * equality, matching only its first occurrence. For example, with focus and label headers
     * present, newsList index 0 is shown at position 2.
     */
    public void remove(Article entity, int position) {
        if (items == null || items.size() <= 0 || entity == null) {
            return;
        }
        if (position >= 0 && position < items.size()) {
            items.remove(position);
        }
        if (newsList != null && newsList.size() > 0) {
            newsList.remove(entity);
        }
        notifyItemRangeRemoved(position, 1);
    }

    /**
     * The getters return the live internal lists, not copies.
     */
    public List<Article> getFocusList() {
        return focusList;
    }

    public List<Article> getLabelList() {
        return labelList;
    }

    public ArticleXBBInfo getXbbInfo() {
        return xbbInfo;
    }

    public List<Article> getNewsList() {
        return newsList;
    }

    /**
     * Order is fixed: focus pager, label strip, topic banner, then articles. Example: an empty
     * focus list, three labels, banner info with an image and ten articles give twelve rows, with
     * articles starting at position 2.
     */
    private void buildItems() {
        items.clear();
        if (focusList != null && focusList.size() > 0) {
            items.add(focusHeader);
        }
        if (labelList != null && labelList.size() > 0) {
            items.add(labelHeader);
        }
        if (xbbInfo != null && xbbInfo.getImgUrl() != null) {
            items.add(xbbTopHeader);
        }

        if (newsList != null) {
            items.addAll(newsList);
        }
    }

    /**
     * Codes 1 and 6 both get the right-image holder. Any code without a branch gets the error
     * holder; this includes -1 and 3, which getViewType returns for type 3 articles.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        Context ctx = parent.getContext();
        RecyclerView.ViewHolder holder;
        if (viewType == -2) {
            holder = new ArticleViewPagerHolder(ctx, parent, fragmentManager, focusPage);
        } else if (viewType == -4) {
            holder = new ArticleComboLabelHolder(parent.getContext(), parent);
        } else if (viewType == 1 || viewType == 6) {
            holder = new ArticleRecommendRightImageHolder(ctx, parent);
        } else if (viewType == 12) {
            holder = new ArticlePostHolder(ctx, parent);
        } else if (viewType == 2) {
            holder = new ArticleRecommendMultiImagesHolder(ctx, parent);
        } else if (viewType == 4) {
            if (0 == videoWidth) {
                // Screen width less a 12dp margin on each side, with the height at 16:9. Example:
                // a 1080px screen at density 3 gives 12dp = 36px, so the width is 1080 - 72 = 1008
                // and the height is 1008 / 16 * 9 = 567.
                this.videoWidth = ContextExtensionKt.getScreenWidth(parent.getContext()) - DimenExtensionKt.dp2px(12) * 2;
                videoHeight = (int) (((float) this.videoWidth) / 16 * 9);
            }
            holder = new ArticleRecommendVideoHolder(ctx, parent, videoWidth, videoHeight);
        } else if (viewType == 5) {
            holder = new ArticleRefreshHolder(ctx, parent);
        } else if (viewType == 7) {
            holder = new ArticleXbbLongHolder(ctx, parent);
        } else if (viewType == 8) {
            holder = new ArticleXbbShortHolder(ctx, parent);
        } else if (viewType == 9) {
            holder = new ArticleXbbShortVideoHolder(ctx, parent);
        } else if (viewType == 10) {
            holder = new ArticleXbbPushUserHolder(ctx, parent);
        } else if (viewType == 11) {
            holder = new RecommendAttitudeHolder(ctx, parent);
        } else if (viewType == 13) {
            holder = new ArticleCarSeriesHolder(ctx, parent);
        } else if (viewType == 14) {
            holder = new ArticleRecommendLiveHolder(ctx, parent);
        } else if (viewType == 15) {
            holder = new ArticleRecommendXbbTopicHolder(ctx, parent);
        } else if (viewType == -5) {
            holder = new LineHolder(ctx, parent);
        } else if (viewType == XBB_TOP) {
            holder = new ComboXbbTopicHolder(ctx, parent);
        } else {
            holder = new ArticleRecommendErrorDataHolder(ctx, parent);
        }
        return holder;
    }

    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        // Screen width less 24dp, computed before the null check so it is set even when no holder
        // is bound.
        if (0 == measuredWidth) {
            measuredWidth = ContextExtensionKt.getScreenWidth(context) - DimenExtensionKt.dp2px(24);
        }
        if (null == holder) return;

        int type = getItemViewType(position);
        // The item click listener is cast to OnRecommendClickListener for every holder except the
        // label strip, so any listener set on this adapter must be of that type or null. Holders
        // that match no branch and are not LineHolder are cast to the error holder, which is what
        // onCreateViewHolder creates for unmatched codes.
        if (type == -2) {
            ((RecyclerHolderBinder) holder).onBindView(context, focusList);
            ((ArticleViewPagerHolder) holder).setListener((ArticleRecommendAdapter.OnRecommendClickListener) getItemClickListener());
        } else if (type == XBB_TOP) {
            // The banner holder is bound with the adapter's xbbInfo, not with the sentinel row.
            ComboXbbTopicHolder holder1 = (ComboXbbTopicHolder) holder;
            holder1.onBindView(context, xbbInfo);
            holder1.setListener((ArticleRecommendAdapter.OnRecommendClickListener) getItemClickListener());
        } else if (holder instanceof ArticleComboLabelHolder) {
            // The label strip receives the listener uncast, and only when one is set.
            if (getItemClickListener() != null) {
                ((ArticleComboLabelHolder) holder).setOnItemClickListener(getItemClickListener());
            }
            ((ArticleComboLabelHolder) holder).onBindView(context, labelList);
        } else if (holder instanceof ArticleRecommendRightImageHolder) {
            ((ArticleRecommendRightImageHolder) holder).setListener((ArticleRecommendAdapter.OnRecommendClickListener) getItemClickListener());
            ((ArticleRecommendRightImageHolder) holder).onBindView(context, getItem(position), this);
        } else if (holder instanceof ArticleRecommendMultiImagesHolder) {
            ((ArticleRecommendMultiImagesHolder) holder).setListener((ArticleRecommendAdapter.OnRecommendClickListener) getItemClickListener());
            ((ArticleRecommendMultiImagesHolder) holder).onBindView(context, getItem(position), this);
        } else if (holder instanceof ArticleRecommendVideoHolder) {
            ((ArticleRecommendVideoHolder) holder).setListener((ArticleRecommendAdapter.OnRecommendClickListener) getItemClickListener());
            ((ArticleRecommendVideoHolder) holder).onBindView(context, getItem(position), this);
        } else if (holder instanceof ArticleRefreshHolder) {
            ((ArticleRefreshHolder) holder).setListener((ArticleRecommendAdapter.OnRecommendClickListener) getItemClickListener());
            ((ArticleRefreshHolder) holder).onBindView(context, getItem(position));
        } else if (holder instanceof ArticleXbbLongHolder) {
            ((ArticleXbbLongHolder) holder).setListener((ArticleRecommendAdapter.OnRecommendClickListener) getItemClickListener(), contextHelper);
            ((ArticleXbbLongHolder) holder).onBindView(context, getItem(position), this);
        } else if (holder instanceof ArticleXbbShortHolder) {
            ((ArticleXbbShortHolder) holder).setListener((ArticleRecommendAdapter.OnRecommendClickListener) getItemClickListener(), contextHelper);
            ((ArticleXbbShortHolder) holder).onBindView(context, getItem(position), this);
        } else if (holder instanceof ArticleXbbShortVideoHolder) {
            ((ArticleXbbShortVideoHolder) holder).setListener((ArticleRecommendAdapter.OnRecommendClickListener) getItemClickListener(), contextHelper);
            ((ArticleXbbShortVideoHolder) holder).onBindView(context, getItem(position), this);
        } else if (holder instanceof RecommendAttitudeHolder) {
            ((RecommendAttitudeHolder) holder).setListener((ArticleRecommendAdapter.OnRecommendClickListener) getItemClickListener());
            ((RecommendAttitudeHolder) holder).onBindView(context, getItem(position), this);
        } else if (holder instanceof ArticlePostHolder) {
            ((ArticlePostHolder) holder).setListener((ArticleRecommendAdapter.OnRecommendClickListener) getItemClickListener());
            ((ArticlePostHolder) holder).onBindView(context, getItem(position), this);
        } else if (holder instanceof ArticleCarSeriesHolder) {
            ((ArticleCarSeriesHolder) holder).setListener((ArticleRecommendAdapter.OnRecommendClickListener) getItemClickListener());
            ((ArticleCarSeriesHolder) holder).onBindView(context, getItem(position), this);
        } else if (holder instanceof ArticleRecommendLiveHolder) {
            ((ArticleRecommendLiveHolder) holder).onBindView(context, getItem(position));
        } else if (holder instanceof ArticleRecommendXbbTopicHolder) {
            ((ArticleRecommendXbbTopicHolder) holder).setListener((ArticleRecommendAdapter.OnRecommendClickListener) getItemClickListener());
            ((ArticleRecommendXbbTopicHolder) holder).onBindView(context, getItem(position), this);
        } else if (!(holder instanceof LineHolder)) {
            // separator lines need no binding
            ((ArticleRecommendErrorDataHolder) holder).onBindView(context, null);
        }
    }

    /**
     * Throws for any position outside items; callers are expected to pass positions below
     * getCount.
     */
    @Override
    public Article getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Sentinels are checked first, by identity. Operating articles always use the right-image
     * layout. Ads use video for type 4, multi-image for exactly three images, and the big-picture
     * layout when isBigPic is true; otherwise they use the right-image layout. Other articles are
     * classified by type and image count.
     */
    @Override
    public int getViewType(int position) {
        Article article = getItem(position);
        if (article == focusHeader) {
            return -2;
        } else if (article == labelHeader) {
            return -4;
        } else if (article == lineHeader) {
            return -5;
        } else if (article == xbbTopHeader) {
            return XBB_TOP;
        } else if (article.isOperating()) {
            return 1;
        } else if (article.isAd()) {
            if (article.getType() == 4) {
                return 4;
            }

            if (article.getImageUrlList() != null && article.getImageUrlList().size() == 3) {
                return 2;
            }

            if (article.isBigPic()) {
                return 6;
            }

            return 1;
        } else {
            int type = article.getType();
            // Non-ad types 1 and 2 with two or more images use the multi-image layout. Ads need
            // exactly three images for that layout.
            if ((type == 1 || type == 2) &&
                    (article.getImageUrlList() != null && article.getImageUrlList().size() > 1)) {
                return 2;
            } else if (type == 1 &&
                    (article.getImageUrlList() != null && article.getImageUrlList().size() <= 1 ||
                            article.getImageUrlList() == null)) {
                // Type 1 with at most one image, or none, uses code 6 for big pictures and
                // otherwise 1. For example, one image with isBigPic true gives 6.
                if (article.isBigPic()) {
                    return 6;
                }
                return 1;
            } else if (type == 2 && (article.getImageUrlList() != null &&
                    article.getImageUrlList().size() == 1)) {
                // Type 2 with exactly one image follows the same big-picture rule as type 1.
                if (article.isBigPic()) {
                    return 6;
                }
                return 1;
            } else if (type == 2 && (article.getImageUrlList() == null ||
                    article.getImageUrlList() != null && article.getImageUrlList().size() == 0)) {
                // type 2 without images is shown as a post
                return 12;
            } else if (type == 3) {
                return 3;
            } else if (type == 4) {
                return 4;
            } else if (type == 7) {
                if (article.isBigPic()) {
                    return 6;
                }
                return 1;
            } else if (type == 8) {
                // For type 8 the code comes from xbbType: 2 gives short video (9), 3 gives long
                // (7) and 12 gives short (8). Any other xbbType falls through to -1 and is shown
                // with the error holder.
                int xbbType = article.getXbbType();
                if (xbbType == 2) {
                    return 9;
                }
                if (xbbType == 3) {
                    return 7;
                } else if (xbbType == 12) {
                    return 8;
                }
            } else if (type == 9) {
                return 11;
            } else if (type == 10) {
                // Type 10 reuses the right-image layout without the big-picture check.
                return 1;
            } else if (type == 11) {
                return 15;
            } else if (type == 12) {
                return 13;
            } else if (type == 14) {
                return 14;
            }
            // Reached by unknown types and unmatched type 8 rows; onCreateViewHolder sends -1 to
            // the error holder.
            return -1;
        }
    }

    /**
     * Screen width less 24dp, or 0 if no row has been bound yet.
     */
    public int getExpandableMeasuredWidth() {
        return measuredWidth;
    }
}
