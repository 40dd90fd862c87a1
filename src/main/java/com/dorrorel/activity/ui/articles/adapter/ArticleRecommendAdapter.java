/*
 * Builds and renders the recommendation feed as one flat row list for a RecyclerView. Header rows
 * come first: the first rotation entry, then a focus-carousel sentinel, a headline-ad sentinel, a
 * discount-area sentinel, and the first pinned entry with a divider. The article list follows,
 * with operating entries and then ads inserted at their 1-based slots. The constructor and update
 * fill the stored lists through populate, while recommend and short load-more appends strip the
 * entries merged earlier and rebuild the rows through buildItems, so each rebuild inserts them
 * once. getViewType turns a row into an integer code, onCreateViewHolder turns that code into a
 * holder class, and onBindViewHolder dispatches on the holder class, so all three must change
 * together.
 */
package com.dorrorel.activity.ui.articles.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dorrorel.activity.ui.articles.holder.ArticlePushUserItemHolder;
import com.dorrorel.activity.ui.articles.holder.ArticleRecommendErrorDataHolder;
import com.dorrorel.activity.ui.articles.holder.HomeSelfMediaVideoHolder;
import com.dorrorel.activity.util.DateExtensionKt;
import com.dorrorel.basic.ext.ContextExtensionKt;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.utils.ExposureTools;
import com.dorrorel.core.utils.SharePreferenceUtil;
import com.dorrorel.data.entity.ArticleSeries;
import com.dorrorel.data.entity.BaseFeedEntity;
import com.dorrorel.data.entity.XbbPushUserInfo;
import com.dorrorel.data.model.CarSeriesEntity;
import com.dorrorel.data.model.CarSeriesImagesEntity;
import com.dorrorel.data.model.LiveEntity;
import com.dorrorel.data.model.PostEntity;
import com.dorrorel.data.model.SelfMediaEntity;
import com.dorrorel.data.model.XAttitudeEntity;
import com.dorrorel.data.model.XViewEntity;
import com.dorrorel.holder.AdBigImageHolder;
import com.dorrorel.holder.AdSingleImageHolder;
import com.dorrorel.holder.AdThreeImagesHolder;
import com.dorrorel.holder.AdXtvHolder;
import com.dorrorel.holder.BigImageHoldler;
import com.dorrorel.holder.CarSeriesHolder;
import com.dorrorel.holder.CarSeriesImagesHolder;
import com.dorrorel.holder.DetailedCarHolder;
import com.dorrorel.holder.Divider10Holder;
import com.dorrorel.holder.FeedVideoHolder;
import com.dorrorel.holder.FocusViewPageHolder;
import com.dorrorel.holder.HeadlineAdHolder;
import com.dorrorel.holder.RecommendLiveHolder;
import com.dorrorel.holder.RefreshHolder;
import com.dorrorel.holder.ResourceSiteHolder;
import com.dorrorel.holder.SelfMediaSingleImageHolder;
import com.dorrorel.holder.SelfMediaThreeImageHolder;
import com.dorrorel.holder.SingleImageHolder;
import com.dorrorel.holder.ThreeImageHolder;
import com.dorrorel.holder.WasteInvisibleHolder;
import com.dorrorel.holder.XAttitudeHolder;
import com.dorrorel.holder.XViewHolder;
import com.dorrorel.holder.XbbTopicHolder;
import com.dorrorel.holder.listener.BaseFeedListener;
import com.dorrorel.holder.postholder.BigImagePostHolder;
import com.dorrorel.holder.postholder.ImagesPostHolder;
import com.dorrorel.holder.postholder.NoImagePostHolder;
import com.dorrorel.holder.postholder.SingleImagePostHolder;
import com.dorrorel.holder.postholder.VideoPostHolder;
import com.dorrorel.holder.view.PostHeaderLayout;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章_推荐适配器
 */
public class ArticleRecommendAdapter extends SmartRecyclerAdapter<BaseFeedEntity, RecyclerView.ViewHolder> {

    /**
     * Index in items of the row directly above the refresh-marker row; that row is bound with
     * isNotLost false. It is -1 at start and after update, -2 after a rebuild that finds no
     * marker, and remove and removePushUserData shift it down when a row at or above it
     * disappears.
     */
    public int mRecommendLostPosition = -1;//换一批数据的位置
    private   ContextHelper                   contextHelper;
    private   FragmentManager                 fragmentManager;
    private   Fragment                        fragment;
    private   int                             tabPosition;//tab来源位置
    private   BaseFeedListener<BaseFeedEntity>   listener; //事件暴露listener
    /**
     * Holders currently attached to the window: added in onViewAttachedToWindow, removed on
     * detach, exposed live through getHolders.
     */
    private   List<RecyclerView.ViewHolder>   holders         = new ArrayList<>();
    private   List<String>                    trackSb;
    private   int                             videoHeight;
    private   int                             videoWidth;

    /**
     * Shared sentinel rows: getViewType compares rows to them by reference, so they stand for a
     * whole header block rather than for data, and the bind step reads that block's own stored
     * list.
     */
    private static final BaseFeedEntity FOCUS_ITEM = new BaseFeedEntity();//焦点图标识
    private static final BaseFeedEntity RESOURCE_ITEM = new BaseFeedEntity();//折扣专区
    private static final BaseFeedEntity DIVIDER_ITEM = new BaseFeedEntity();//分割线
    private static final BaseFeedEntity HEADLINE_AD_ITEM = new BaseFeedEntity();//头条广告位
    /**
     * Refresh-marker row (view code 5, RefreshHolder); recommend appends it after each new batch
     * so it separates fresh articles from older ones.
     */
    private static final BaseFeedEntity RECOMMEND_LOST_MARKER = new BaseFeedEntity(-111, -111L);//换一批数据标识
    private static final BaseFeedEntity PUSH_USER_MARKER = new BaseFeedEntity(-112, -112L);//推荐关注的人

    /**
     * Width handed to post holders; measured once on the first bind and cached for the adapter's
     * lifetime.
     */
    private int expandableMeasuredWidth = 0;

    private final List<BaseFeedEntity> topAd     = new ArrayList<>();//头部轮播图
    private final List<BaseFeedEntity>                topFocus   = new ArrayList<>();//头部焦点图
    /**
     * Besides plain articles, this list also holds the operating entries and ads merged into it
     * and the refresh marker, which is why every rebuild first removes them.
     */
    private final List<BaseFeedEntity>                articles   = new ArrayList<>();//列表
    private final List<BaseFeedEntity>                adLists    = new ArrayList<>();//广告列表
    private final List<BaseFeedEntity>                resourceList = new ArrayList<>();//折扣专区
    private final List<BaseFeedEntity>                operateInfoList = new ArrayList<>();//运营位
    private final List<XbbPushUserInfo>               pushUsers = new ArrayList<>();//推荐关注的人
    private final List<BaseFeedEntity>                bannerAds = new ArrayList<>();//头条广告位
    private final List<BaseFeedEntity>                topList = new ArrayList<>();//头部列表数据最新文章，直播，画廊，游记置顶
    /**
     * Flat row list the RecyclerView reads; getCount, getItem and all positions refer to it.
     */
    private final List<BaseFeedEntity>          items      = new ArrayList<>();//条目

    /**
     * items is cleared before populate because populate only appends rows; fragment and listener
     * stay null until setFragment and setCommonListener are called.
     */
    public ArticleRecommendAdapter(FragmentManager fragmentManager, ContextHelper contextHelper,
            List<BaseFeedEntity> topAd, List<BaseFeedEntity> topFocus, List<BaseFeedEntity> topList, List<BaseFeedEntity> articles,
            List<BaseFeedEntity> operateInfoList, List<BaseFeedEntity> adLists, List<BaseFeedEntity> resourceList, List<XbbPushUserInfo> pushUsers, int tabPosition, BaseFeedEntity bannerAd) {
        this.contextHelper = contextHelper;
        this.fragmentManager = fragmentManager;
        this.tabPosition = tabPosition;
        items.clear();

        populate(topAd, topFocus, topList, articles, operateInfoList, adLists, resourceList, pushUsers, bannerAd);
    }

    /** The page that shows the list; the focus row pauses its carousel with the page. */
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }

    /**
     * Passed to almost every holder on bind, so rows bound before this call receive null.
     */
    public void setCommonListener(BaseFeedListener<BaseFeedEntity> listener) {
        this.listener = listener;
    }

    /**
     * 更新推荐数据
     *
     * @param topAd      轮播图
     * @param topFocus   焦点图
     * @param topList    置顶列表
     * @param articles   列表
     * @param adLists    广告数据
     * @param resourceList   折扣专区
     */
    public void recommend(List<BaseFeedEntity> topAd, List<BaseFeedEntity> topFocus, List<BaseFeedEntity> articles, List<BaseFeedEntity> operateInfoList, List<BaseFeedEntity> adLists, List<BaseFeedEntity> topList, List<BaseFeedEntity> resourceList, List<XbbPushUserInfo> pushUsers, BaseFeedEntity bannerAd) {
        // A pull-to-refresh: the rows are rebuilt from the stored lists, with the new batch placed
        // above the articles already loaded.
        items.clear();
        // Ads and operating entries were inserted into articles by the last merge; removing them
        // here, using the old lists, stops buildItems from inserting them a second time.
        // List.remove drops only the first equal element.
        if (!this.adLists.isEmpty()) {
            for (int i = 0; i < this.adLists.size(); i++) {
                //如果有广告数据，添加之前先优先删除
                this.articles.remove(this.adLists.get(i));
            }
        }
        if (!this.operateInfoList.isEmpty()) {
            for (int i = 0; i < this.operateInfoList.size(); i++) {
                //如果有运营位数据，添加之前先优先删除
                this.articles.remove(this.operateInfoList.get(i));
            }
        }
        // Drops the previous refresh marker so that only the marker added below stays in the list.
        this.articles.remove(PUSH_USER_MARKER);
        this.articles.remove(RECOMMEND_LOST_MARKER);
        this.topAd.clear();
        if (topAd != null && !topAd.isEmpty()) {
            this.topAd.addAll(topAd);
        }
        this.topFocus.clear();
        if (topFocus != null && !topFocus.isEmpty()) {
            this.topFocus.addAll(topFocus);
        }

        this.resourceList.clear();
        // The discount area needs at least four entries; with three or fewer it is left empty and
        // no row is shown.
        if (resourceList != null && resourceList.size() >3) {
            this.resourceList.addAll(resourceList);
        }

        this.topList.clear();
        if (topList != null && !topList.isEmpty()) {
            this.topList.addAll(topList);
            // Removes the first stored article equal to the new pinned entry, since buildItems
            // shows that entry as a header row; the incoming batch itself is not filtered.
            BaseFeedEntity feedEntity = topList.get(0);
            this.articles.remove(feedEntity);
        }
        this.bannerAds.clear();
        // The banner is re-checked against the stored account and time each refresh, so it can
        // disappear between refreshes.
        if (shouldShowHeadlineAd(bannerAd)) {
            this.bannerAds.add(bannerAd);
        }
        if (this.operateInfoList != null) {
            this.operateInfoList.clear();
            if (operateInfoList != null && !operateInfoList.isEmpty()) {
                this.operateInfoList.addAll(operateInfoList);
            }
        }
        if (this.adLists != null) {
            this.adLists.clear();
            if (adLists != null && !adLists.isEmpty()) {
                this.adLists.addAll(adLists);
            }
        }
        this.pushUsers.clear();
        if (pushUsers != null && !pushUsers.isEmpty()){
            this.pushUsers.addAll(pushUsers);
        }
        if (articles != null && !articles.isEmpty()) {
            // The marker is added to the caller's list itself, and the whole batch then goes to
            // the front, so the order becomes new batch, marker, older articles.
            articles.add(RECOMMEND_LOST_MARKER);
            this.articles.addAll(0, articles);
        }
        // Re-merges operating entries and ads into articles and recomputes mRecommendLostPosition
        // before the full redraw.
        buildItems();
        notifyDataSetChanged();
    }

    public void update(ContextHelper contextHelper, List<BaseFeedEntity> topAd, List<BaseFeedEntity> topFocus, List<BaseFeedEntity> articles, List<BaseFeedEntity> operateInfoList, List<BaseFeedEntity> adList, List<BaseFeedEntity> topList, List<BaseFeedEntity> resourceList, List<XbbPushUserInfo> pushUsers, int tabPosition, BaseFeedEntity bannerAd) {
        // Resets the refresh-marker row index because populate does not compute it; isNotLost is
        // then true for every row until the next buildItems.
        mRecommendLostPosition = -1;
        this.contextHelper = contextHelper;
        this.tabPosition = tabPosition;
        items.clear();
        populate(topAd, topFocus, articles, operateInfoList, adList, topList, resourceList, pushUsers, bannerAd);
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     *
     * @param article 列表数据
     */
    public void add(List<BaseFeedEntity> article) {
        // Null or empty input changes nothing and triggers no redraw.
        if (article != null && !article.isEmpty()) {
            appendArticles(article);
            notifyDataSetChanged();
        }
    }

    /**
     * 移除一条数据
     *
     * @param entity   列表数据
     * @param position 实体类列表的index
     */
    public void remove(BaseFeedEntity entity, int position) {
        // position is an index into items, while entity is removed from articles by equality, so
        // the two lists are updated independently.
        if (items.size() > 0 && entity != null) {
            if (position >= 0 && position < items.size()) {
                items.remove(position);
            }
            if (articles.size() > 0) {
                articles.remove(entity);
            }

            notifyItemRangeRemoved(position, 1);

            // Rows at or above the marked row shift it up by one. Example with the marked row at
            // 7: removing row 3 gives 6. Removing row 7 first rebinds row 6, because by the time
            // that rebind runs row 6 sits directly above the marker; the index then becomes 6.
            // Removing row 9 leaves it at 7.
            if (position <= mRecommendLostPosition) {
                if (position == mRecommendLostPosition) {
                    if (mRecommendLostPosition > 0)
                        notifyItemRangeChanged(position - 1, 1);
                }
                mRecommendLostPosition--;
            }

        }
    }

    /**
     * 处理关注之后的数据
     *
     */
    public void removePushUserData() {
        // Nothing happens on an empty list; otherwise pushUsers is cleared even when no marker row
        // is found.
        if (items.size() > 0) {
            int pos = items.indexOf(PUSH_USER_MARKER);
            // indexOf returns -1 when the marker is absent; a marker at row 0 is also left in
            // place by this check.
            if (pos > 0 && pos < items.size()) {
                items.remove(PUSH_USER_MARKER);
                notifyItemRangeRemoved(pos, 1);
                if (pos <= mRecommendLostPosition) {
                    mRecommendLostPosition--;
                }
            }
            pushUsers.clear();
        }
    }

    /**
     * These getters return the adapter's own lists, so a caller that changes them changes the
     * adapter state without any notify call.
     */
    public List<BaseFeedEntity> getTopAd() {
        return topAd;
    }

    public List<BaseFeedEntity> getTopFocus() {
        return topFocus;
    }

    public List<BaseFeedEntity> getTopList() {
        return topList;
    }

    public List<BaseFeedEntity> getArticles() {
        return articles;
    }

    public List<BaseFeedEntity> getAdLists() {
        return adLists;
    }

    public List<BaseFeedEntity> getResourceList() {
        return resourceList;
    }

    public List<BaseFeedEntity> getOperateInfoList() {
        return operateInfoList;
    }

    public List<XbbPushUserInfo> getPushUsers() {
        return pushUsers;
    }

    public List<BaseFeedEntity> getItems() {
        return items;
    }

    public List<BaseFeedEntity> getBannerAds() {
        return bannerAds;
    }

    public int getExpandableMeasuredWidth() {
        return expandableMeasuredWidth;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public BaseFeedEntity getItem(int position) {
        return items.get(position);
    }

    //返回的类型与onCreateViewHolder中的类型对应
    @Override
    public int getViewType(int position) {
        BaseFeedEntity entity = getItem(position);
        if (entity == FOCUS_ITEM) {
            return -2;
        } else if (entity == DIVIDER_ITEM) {
            return -3;
        } else if (entity == RECOMMEND_LOST_MARKER) {
            return 5;
        } else if (entity == HEADLINE_AD_ITEM){
            return -8;
        } else if (entity == RESOURCE_ITEM){
            return -4;
        } else if (entity.isOperating()){
            return 21;
        }else if (entity.isAd()) {
            // Ad layout: type 4 gives 23, exactly three images give 22, a big picture gives 20,
            // and anything else gives 21.
            if (entity.getType() == 4) {
                return 23;
            } else if (entity.getImageUrlList() != null && entity.getImageUrlList().size() == 3) {
                return 22;
            } else if (entity.isBigPic()) {
                return 20;
            } else {
                return 21;
            }
        } else if (entity.getType() == 8) {
            // Type 8 rows get the invisible holder, so they take a position but show nothing.
            return -500;
        } else if (entity.getType() == 2) {
            // Type 2 is split by content: a PostEntity with special 9 gives 26; otherwise one
            // image gives 30 for a big picture or 28, more than one gives 29, and none (or a null
            // list) gives 27.
            if (entity instanceof PostEntity && ((PostEntity) entity).getSpecial() == 9) {
                return 26;
            } else {
                int imageCount = entity.getImageUrlList() == null ? 0 : entity.getImageUrlList().size();
                if (imageCount == 1) {
                    if (entity.isBigPic()) {
                        return 30;
                    }
                    return 28;
                } else if (imageCount > 1) {
                    return 29;
                } else {
                    return 27;
                }
            }
        } else if (entity.getType() == 1 && entity.getImageUrlList()!=null && entity.getImageUrlList().size() > 2) {
            // Type 1 with three or more images uses the three-image layout even when flagged as a
            // big picture; with two or fewer images, or none, the big-picture flag chooses 6 over
            // 1.
            return 2;
        } else if (entity.getType() == 1 && (entity.getImageUrlList()!=null && entity.getImageUrlList().size() <= 2 || entity.getImageUrlList()==null)) {
            if (entity.isBigPic()) {
                return 6;
            }
            return 1;
        } else if (entity.getType() == 4) {
            return 4;
        } else if (entity.getType() == 9) {
            return 11;
        } else if (entity.getType() == 10) {
            return 1;
        } else if (entity.getType() == 11) {
            return 15;
        } else if (entity.getType() == 12) {
            return 13;
        } else if (entity.getType() == 14) {
            return 14;
        } else if (entity.getType() == 16) {
            return 17;
        } else if (entity.getType() == 15) {
            return 16;
        } else if (entity.getType() == 17) {
            // Type 17 only maps for exactly one image (18) or three (19); any other count, or a
            // null list, falls through to -1.
            if (entity.getImageUrlList()!=null){
                int size = entity.getImageUrlList().size();
                if (size == 1) {
                    return 18;
                } else if (size == 3) {
                    return 19;
                }
            }
        }else if (entity.getType() == 18) {
            return 24;
        }else if (entity.getType() == 19) {
            return 25;
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewTypeInt) {
        Context context = parent.getContext();
        // The invisible holder for type 8 rows is checked before all other codes.
        if (viewTypeInt == -500) {
            return new WasteInvisibleHolder(context, parent);
        }
        if (viewTypeInt == -2) {
            return new FocusViewPageHolder(context, parent, fragmentManager, tabPosition);
        } else if (viewTypeInt == -4) {
            return new ResourceSiteHolder(context, parent );
        } else if (viewTypeInt == -8) {
            return new HeadlineAdHolder(context, parent );
        } else if (viewTypeInt == -3) {
            return new Divider10Holder(context, parent);
        } else if (viewTypeInt == 1) {
            return new SingleImageHolder(context, parent);
        } else if (viewTypeInt == 2) {
            return new ThreeImageHolder(context, parent);
        } else if (viewTypeInt == 4) {
            if (videoWidth == 0) {
                videoWidth = ContextExtensionKt.getScreenWidth(parent.getContext()) - DimenExtensionKt.dp2px(12) * 2;
                videoHeight = (int) (videoWidth / 16f * 9);
            }
            FeedVideoHolder videoHolder = new FeedVideoHolder(context,parent);
            return videoHolder;
        } else if (viewTypeInt == 5) {
            return new RefreshHolder(context, parent);
        } else if (viewTypeInt == 6) {
            return new BigImageHoldler(context, parent);
        } else if (viewTypeInt == 11) {
            return new XAttitudeHolder(context, parent);
        } else if (viewTypeInt == 13) {
            return new CarSeriesHolder(context, parent);
        } else if (viewTypeInt == 14) {
            return new RecommendLiveHolder(context, parent);
        } else if (viewTypeInt == 15) {
            return new XbbTopicHolder(context, parent);
        } else if (viewTypeInt == 17) {
            return new CarSeriesImagesHolder(context, parent);
        } else if (viewTypeInt == 16) {
            return new DetailedCarHolder(context, parent);
        } else if (viewTypeInt == 18) {
            return new SelfMediaSingleImageHolder(parent);
        } else if (viewTypeInt == 19) {
            return new SelfMediaThreeImageHolder(parent);
        } else if (viewTypeInt == 20) {//广告
            return new AdBigImageHolder<>(parent);
        } else if (viewTypeInt == 21) {//广告
            return new AdSingleImageHolder<>(parent);
        } else if (viewTypeInt == 22) {//广告
            return new AdThreeImagesHolder<>(parent);
        } else if (viewTypeInt == 23) {//广告
                return new AdXtvHolder<>(parent);
        } else if (viewTypeInt == 24) {
            return new XViewHolder(parent);
        } else if (viewTypeInt == 25) {
            if (videoWidth == 0) {
                videoWidth = ContextExtensionKt.getScreenWidth(parent.getContext()) - DimenExtensionKt.dp2px(12) * 2;
                videoHeight = (int) (videoWidth / 16f * 9);
            }
            return new FeedVideoHolder(context, parent);
        } else if (viewTypeInt == 30) {
            return new BigImagePostHolder(parent);
        } else if (viewTypeInt == 29) {
            return new ImagesPostHolder(parent);
        } else if (viewTypeInt == 27) {
            return new NoImagePostHolder(parent);
        } else if (viewTypeInt == 28) {
            return new SingleImagePostHolder(parent);
        } else if (viewTypeInt == 26) {
            return new VideoPostHolder(parent);
        } else {
            return new ArticleRecommendErrorDataHolder(context, parent);
        }
    }

    @Override
    public void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        // Screen width minus 24 dp of horizontal margins, computed once. For example, a 1080 px
        // screen where 24 dp is 72 px gives 1008.
        if (expandableMeasuredWidth == 0) {
            //屏幕宽度减去版心的margin和padding
            expandableMeasuredWidth = ContextExtensionKt.getScreenWidth(context) - DimenExtensionKt.dp2px(24);
        }

        if (holder != null) {
            getItem(position);
            // The focus row binds the whole topFocus list rather than its own sentinel row, and it
            // receives whatever fragment has been set, null if none.
            if (holder instanceof FocusViewPageHolder) {
                FocusViewPageHolder viewPageHolder = (FocusViewPageHolder) holder;
                viewPageHolder.onBindView(this, topFocus, listener);
                viewPageHolder.setFragment(getFragment());
            } else if (holder instanceof ResourceSiteHolder){
                ((ResourceSiteHolder) holder).onBindView(resourceList, listener);
            } else if (holder instanceof SingleImageHolder) {
                SingleImageHolder singleImageHolder = (SingleImageHolder) holder;
                singleImageHolder.onBindView(this, getItem(position), listener,isNotLost(position));
            } else if (holder instanceof ThreeImageHolder) {
                ThreeImageHolder threeImageHolder = (ThreeImageHolder) holder;
                threeImageHolder.onBindView(this, getItem(position), listener,isNotLost(position));
            } else if (holder instanceof FeedVideoHolder) {
                FeedVideoHolder videoHolder = (FeedVideoHolder) holder;
                videoHolder.onBindView(this, getItem(position), listener, isNotLost(position), false);
            } else if (holder instanceof RefreshHolder) {
                RefreshHolder refreshHolder = (RefreshHolder) holder;
                refreshHolder.onBindView(this, getItem(position), listener, false);
            } else if (holder instanceof Divider10Holder) {
                ((Divider10Holder) holder).onBindView(this, getItem(position), listener);
            } else if (holder instanceof BigImageHoldler) {
                ((BigImageHoldler) holder).onBindView(this, getItem(position), listener, isNotLost(position));
            } else if (holder instanceof XAttitudeHolder) {
                ((XAttitudeHolder) holder).onBindView(this, (XAttitudeEntity) getItem(position), listener, isNotLost(position));
            } else if (holder instanceof CarSeriesHolder) {
                ((CarSeriesHolder) holder).onBindView(this, (CarSeriesEntity) getItem(position), listener, isNotLost(position));
            } else if (holder instanceof RecommendLiveHolder) {
                ((RecommendLiveHolder) holder).onBindView(this, (LiveEntity) getItem(position), listener, isNotLost(position));
            } else if (holder instanceof XbbTopicHolder) {
                XbbTopicHolder xbbTopicHolder = (XbbTopicHolder) holder;
                xbbTopicHolder.setListener(listener);
                xbbTopicHolder.onBindView(this, getItem(position), isNotLost(position));
            } else if (holder instanceof HeadlineAdHolder){
                ((HeadlineAdHolder) holder).onBindView(this, bannerAds.get(0), listener, false);
            } else if (holder instanceof CarSeriesImagesHolder) {
                ((CarSeriesImagesHolder) holder).onBindView(this, (CarSeriesImagesEntity) getItem(position), listener, isNotLost(position));
            } else if (holder instanceof DetailedCarHolder) {
                DetailedCarHolder detailedCarHolder = (DetailedCarHolder) holder;
                detailedCarHolder.onBindView(this, getItem(position), listener, isNotLost(position));
            } else if (holder instanceof SelfMediaSingleImageHolder) {
                ((SelfMediaSingleImageHolder) holder).onBindView(this, (SelfMediaEntity) getItem(position), listener);
            } else if (holder instanceof SelfMediaThreeImageHolder) {
                ((SelfMediaThreeImageHolder) holder).onBindView(this, (SelfMediaEntity) getItem(position), listener);
            } else if (holder instanceof AdBigImageHolder) {
                ((AdBigImageHolder) holder).onBindView(this, getItem(position), listener);
            } else if (holder instanceof AdSingleImageHolder) {
                ((AdSingleImageHolder) holder).onBindView(this, getItem(position), listener);
            } else if (holder instanceof AdThreeImagesHolder) {
                ((AdThreeImagesHolder) holder).onBindView(this, getItem(position), listener);
            }else if (holder instanceof AdXtvHolder) {//广告
                ((AdXtvHolder) holder).onBindView(this, getItem(position), listener);
            }else if (holder instanceof XViewHolder) {
                ((XViewHolder) holder).onBindView(this, (XViewEntity) getItem(position), listener);
            }else if (holder instanceof HomeSelfMediaVideoHolder) {
                ((HomeSelfMediaVideoHolder) holder).onBindView(this, (SelfMediaEntity) getItem(position), listener);
            } else if (holder instanceof BigImagePostHolder) {
                // All five post holders get the same header flags plus expandableMeasuredWidth,
                // which was set at the top of this method.
                BigImagePostHolder postHolder = (BigImagePostHolder) holder;
                postHolder.setShowFlag(true, PostHeaderLayout.ShowType.TYPE_SHOW_FOCUSE, true, true);
                postHolder.onBindView(this, (PostEntity) getItem(position), listener, expandableMeasuredWidth);
            } else if (holder instanceof ImagesPostHolder) {
                ImagesPostHolder postHolder = (ImagesPostHolder) holder;
                postHolder.setShowFlag(true, PostHeaderLayout.ShowType.TYPE_SHOW_FOCUSE, true, true);
                postHolder.onBindView(this, (PostEntity) getItem(position), listener, expandableMeasuredWidth);
            } else if (holder instanceof NoImagePostHolder) {
                NoImagePostHolder postHolder = (NoImagePostHolder) holder;
                postHolder.setShowFlag(true, PostHeaderLayout.ShowType.TYPE_SHOW_FOCUSE, true, true);
                postHolder.onBindView(this, (PostEntity) getItem(position), listener, expandableMeasuredWidth);
            } else if (holder instanceof SingleImagePostHolder) {
                SingleImagePostHolder postHolder = (SingleImagePostHolder) holder;
                postHolder.setShowFlag(true, PostHeaderLayout.ShowType.TYPE_SHOW_FOCUSE, true, true);
                postHolder.onBindView(this, (PostEntity) getItem(position), listener, expandableMeasuredWidth);
            } else if (holder instanceof VideoPostHolder) {
                VideoPostHolder postHolder = (VideoPostHolder) holder;
                postHolder.setShowFlag(true, PostHeaderLayout.ShowType.TYPE_SHOW_FOCUSE, true, true);
                postHolder.onBindView(this, (PostEntity) getItem(position), listener, expandableMeasuredWidth);
            } else if (holder instanceof WasteInvisibleHolder) {
                WasteInvisibleHolder wasteInvisibleHolder = (WasteInvisibleHolder) holder;
                wasteInvisibleHolder.onBindView(this, null, null );
            } else {
                // Reached by the error holder; any other holder class not handled above would fail
                // this cast.
                ArticleRecommendErrorDataHolder dataErrorHolder = (ArticleRecommendErrorDataHolder) holder;
                dataErrorHolder.onBindView(context, null);
            }
        }
        bindItemTracking(getItem(position));
    }

    //该位置是否不是换一批数据的位置
    private boolean isNotLost(int position) {
        return position != mRecommendLostPosition;
    }


    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        holders.add(holder);
        if (holder instanceof FeedVideoHolder) {
            FeedVideoHolder viewHolder = (FeedVideoHolder) holder;
            viewHolder.updatePlayUI();
        }
        int position = holder.getAdapterPosition();
        // getAdapterPosition is -1 when the holder has no current position, for example after its
        // row was removed; the check keeps getItem within range before the row is reported to
        // ExposureTools.
        if (position < getCount() && holder.getAdapterPosition() != -1)
            ExposureTools.getInstance().onAttachWindow(holder, getItem(holder.getAdapterPosition()));
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holders.remove(holder);
        // Detach is reported only for holders that still have a valid position, so a holder whose
        // row was just removed is not reported.
        if (holder.getAdapterPosition() < getCount() && holder.getAdapterPosition() != -1)
            ExposureTools.getInstance().onDetachWindow(holder);
    }

    public List<String> getTrackSb() {
        return trackSb;
    }

    /**
     * Live list of currently attached holders, not a copy; clearHolders empties it without
     * detaching anything.
     */
    public List<RecyclerView.ViewHolder> getHolders() {
        return holders;
    }


    public void clearHolders() {
        holders.clear();
    }

    //填充条目数据
    private void populate(List<BaseFeedEntity> topAd, List<BaseFeedEntity> topFocus, List<BaseFeedEntity> topList, List<BaseFeedEntity> articles, List<BaseFeedEntity> operateInfoList,  List<BaseFeedEntity> adLists, List<BaseFeedEntity> resourceList, List<XbbPushUserInfo> pushUsers, BaseFeedEntity bannerAd) {
        // Every stored list is reset, so a null or empty argument leaves that block empty and its
        // row is not added.
        this.topAd.clear();
        this.topFocus.clear();
        this.topList.clear();
        this.articles.clear();
        this.adLists.clear();
        this.resourceList.clear();
        this.operateInfoList.clear();
        this.pushUsers.clear();
        this.bannerAds.clear();

        if (topAd != null && !topAd.isEmpty()) {
            this.topAd.addAll(topAd);
            // Only the first rotation entry becomes a row; the rest stay in topAd.
            BaseFeedEntity entity = topAd.get(0);
            items.add(entity);
        }
        if (topFocus != null && !topFocus.isEmpty()) {
            this.topFocus.addAll(topFocus);
            items.add(FOCUS_ITEM);
        }

        if (shouldShowHeadlineAd(bannerAd)) {
            items.add(HEADLINE_AD_ITEM);
            this.bannerAds.add(bannerAd);
        }

        // The same four-entry minimum as recommend and buildItems; the three checks must agree or
        // the discount row appears in one path and not another.
        if (resourceList != null && resourceList.size() >3) {
            this.resourceList.addAll(resourceList);
            items.add(RESOURCE_ITEM);
        }

        //最新文章，直播，画廊，游记，置顶
        if (topList != null && !topList.isEmpty()) {
            this.topList.addAll(topList);
            BaseFeedEntity feedEntity = topList.get(0);
            // The top flag is set on the caller's entity object itself, so it stays set on that
            // object.
            feedEntity.setTop(true);
            items.add(feedEntity);
            items.add(DIVIDER_ITEM);
        }
        if (operateInfoList != null && !operateInfoList.isEmpty()) {
            this.operateInfoList.addAll(operateInfoList);
        }
        if (adLists != null && !adLists.isEmpty()) {
            this.adLists.addAll(adLists);
        }
        if (articles != null && !articles.isEmpty()) {
            // Removes ads, operating entries and the push marker from the caller's list before
            // copying it, so passing an already merged list does not duplicate them.
            if (this.adLists.size() > 0) {
                for (BaseFeedEntity ad : this.adLists) {
                    articles.remove(ad);
                }
            }
            if (this.operateInfoList.size() > 0) {
                for (BaseFeedEntity info : this.operateInfoList) {
                    articles.remove(info);
                }
            }
            articles.remove(PUSH_USER_MARKER);
            this.articles.addAll(articles);
        }

        // Operating entries go in first, so ad slot numbers count positions in a list that already
        // holds them.
        mergeOperateInfo();
        mergeAdLists();
    }

    /**
     * Ads go into articles at their 1-based adIndex, and then articles becomes the body rows. With
     * no articles, the ads alone become the body rows.
     */
    private void mergeAdLists() {
        if (!adLists.isEmpty()) {
            if (!articles.isEmpty()) {
                for (int i = 0, size = adLists.size(); i < size; i++) {
                    BaseFeedEntity articleEntity = adLists.get(i);
                    // Valid slots run from 1 up to size + 1. With 10 articles, adIndex 1 inserts
                    // at the top, 11 appends at the end, and 12 or 0 is skipped. Each insertion
                    // grows the list, so later entries are placed against the longer list.
                    if (articleEntity != null && articleEntity.getAdIndex() >= 1 && articles.size()>=articleEntity.getAdIndex() -1) {
                        articles.add(articleEntity.getAdIndex() - 1, articleEntity);
                    }
                }
                items.addAll(articles);
            } else {
                // With no articles, every stored ad is added as is, including entries that would
                // fail the slot check above.
                items.addAll(adLists);
            }
        } else if (!articles.isEmpty()) {
            items.addAll(articles);
        }

    }

    /**
     * Only inserts into articles and adds no rows itself; mergeAdLists adds the result to items
     * afterwards.
     */
    private void mergeOperateInfo() {
        if (!operateInfoList.isEmpty() && !articles.isEmpty()) {
            for (int i = 0, size = operateInfoList.size(); i < size; i++) {
                BaseFeedEntity feedEntity = operateInfoList.get(i);
                // Type 8 operating entries are never merged. The slot rule is the same as for ads:
                // with 5 articles, adIndex 3 lands at index 2 and adIndex 6 appends.
                if (feedEntity != null && feedEntity.getType() != 8 && feedEntity.getAdIndex() >= 1 && articles.size()>=feedEntity.getAdIndex()-1) {
                    articles.add(feedEntity.getAdIndex() - 1, feedEntity);
                }
            }
        }

    }

    //根据已保存的数据重新组装条目
    private void buildItems() {
        if (!topAd.isEmpty()) {
            BaseFeedEntity entity = topAd.get(0);
            items.add(entity);
        }
        if (!topFocus.isEmpty()) {
            items.add(FOCUS_ITEM);
        }
        // The headline-ad condition is re-read from preferences on every rebuild, so a stored
        // banner can stop being shown while it stays in bannerAds.
        if (this.bannerAds.size() > 0 && shouldShowHeadlineAd(this.bannerAds.get(0))) {
            items.add(HEADLINE_AD_ITEM);
        }
        if (resourceList !=null && resourceList.size() > 3) {
            items.add(RESOURCE_ITEM);
        }
        //最新文章，直播，画廊，游记，置顶
        if (!topList.isEmpty()) {
            BaseFeedEntity feedEntity = topList.get(0);
            feedEntity.setTop(true);
            items.add(feedEntity);
            items.add(DIVIDER_ITEM);
        }

        mergeOperateInfo();
        mergeAdLists();

        // indexOf gives the marker row, and one less gives the row above it. A marker at row 12
        // gives 11; with no marker the result is -2, which matches no row.
        mRecommendLostPosition = items.indexOf(RECOMMEND_LOST_MARKER) - 1;
    }

    /**
     * Reads the stored account id and time on every call; a missing time reads as 0.
     */
    private boolean shouldShowHeadlineAd(BaseFeedEntity bannerAd) {

        String uid = SharePreferenceUtil.getStringValue(XcarKt.sGetApplicationContext(), "isShowHeadlineAdUid");
        boolean isShouldShow = DateExtensionKt.isCrossZero(SharePreferenceUtil.getLongValue(XcarKt.sGetApplicationContext(), "isShowHeadlineAdTime", 0L), System.currentTimeMillis());
        boolean isSameAccount = LoginUtil.getInstance().getUid().equals(uid);

        // Shown when DateExtensionKt.isCrossZero reports true for the stored time and now, or when
        // the logged-in uid differs from the stored one, and only for a non-null banner whose type
        // is not 0. Example: same account and isCrossZero false gives hidden.
        return (isShouldShow || !isSameAccount) && bannerAd != null && bannerAd.getType() != 0;
    }

    private void appendArticles(List<BaseFeedEntity> result) {
        if (result != null && !result.isEmpty()) {
            // The threshold of 40 counts everything in articles, including merged ads, operating
            // entries and the marker. Below it the list is stripped, extended and fully rebuilt,
            // so slot placement and the marked row are recomputed.
            if (articles.size() < 20 * 2) {
                if (!adLists.isEmpty()) {
                    for (BaseFeedEntity entity : adLists) {
                        articles.remove(entity);
                    }
                }
                if (!operateInfoList.isEmpty()) {
                    for (BaseFeedEntity entity : operateInfoList) {
                        articles.remove(entity);
                    }
                }
                articles.remove(PUSH_USER_MARKER);
                articles.addAll(result);
                items.clear();
                buildItems();
            } else {
                // At 40 or more, the new page is appended to both lists directly, with no merge
                // and no recount of the marked row.
                articles.addAll(result);
                items.addAll(result);
            }
        }
    }

    private void bindItemTracking(BaseFeedEntity entity) {
    }


    /**
     * Callback contract for feed rows. It joins the user-click callbacks of
     * ArticlePushUserItemHolder and the generic item click with row actions such as pictures,
     * praise, comments, focus, deletion, refresh and the headline ad; T is the row entity type.
     */
    public interface OnRecommendClickListener<T> extends ArticlePushUserItemHolder.OnUserClickListener, OnItemClickListener<T> {

        void onParseUri(View view, String path, int position);

        void onPicturesClicked(View view, T article, List<String> pictures, String title);

        void onPicturesClicked(View view, T article, long id, String imgUrl, long area);

        void onPraiseClick(T article, int position);

        void onVideoListClick(View view, T article, int position);

        void onCommentClick(View view, T article, int position);

        void onImageClick(View view, T article, int position);

        void onImageSelect(int position);

        void onFocusClick(ProgressBar view, LinearLayout linearLayout, T article, int position);

        @Deprecated
        void onToolClick(View View, int type);

        @Deprecated
        void onAdClick(View View, T t);

        void onContentClick(View view, T article, int position);

        void onDetailVideoClick(View view, T article, int position, int isAdtv);

        void confirmDelete(View view, T article, int position);

        void onRefreshClick(View view);

        void showConfirmView(View view, boolean isShow);

        void onHomePageClick(int uid, String uname);

        void onMoreClick(T article, int position);

        /**
         * Unlike most callbacks, this one takes the row as BaseFeedEntity rather than T, together
         * with the ArticleSeries involved.
         */
        void onCarSeriesImageClick(ArticleSeries series,BaseFeedEntity article, int position);

        void onHeadlineAdClick(BaseFeedEntity entity);

        void onDeleteHeadlineAd(BaseFeedEntity entity, int position);
    }

}
