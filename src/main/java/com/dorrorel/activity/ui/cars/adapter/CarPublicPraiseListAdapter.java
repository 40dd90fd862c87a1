/*
 * Fills a RecyclerView with car review rows, optionally preceded by one header row that shows an
 * average score, a radar chart of sub-scores and a flow of keyword chips. replaceAll decides the
 * layout: in mode 0 it puts the shared headerItem marker at position 0, and getViewType picks type
 * 2 for that marker by identity and type 1 for every other item. onCreateViewHolder and
 * onBindViewHolder switch on that type; the header binds from the score and keywords stored by
 * replaceAll, review rows bind from their own item. Taps on a row's avatar or comment list reach
 * the OnHeaderClickListener given to setListener.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.cars.pub.NewFlowLayoutManager;
import com.dorrorel.activity.ui.cars.pub.NewFlowRecyclerView;
import com.dorrorel.activity.view.RadarChartView;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.core.utils.ExposureTools;
import com.dorrorel.data.entity.CommentItem;
import com.dorrorel.data.entity.KeywordInfo;
import com.dorrorel.data.entity.ReputationItme;
import com.dorrorel.data.entity.Score;
import com.dorrorel.lib.widgets.view.LimitedListView.BaseViewHolder;
import com.dorrorel.lib.widgets.view.LimitedListView.LimitedListView;
import com.dorrorel.lib.widgets.view.LimitedListView.PowerAdapter;
import com.dorrorel.lib.widgets.view.ShadowDrawable;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class CarPublicPraiseListAdapter extends SmartRecyclerAdapter<ReputationItme, RecyclerView.ViewHolder> {

    /**
     * Index 0 is the default comment prefix color, 1 marks the unsatisfied label and 2 the
     * satisfied label; only getCommentColor indexes this array.
     */
    private static final String[] PRAISE_COMMENT_COLORS = {"#44494D", "#FC4840", "#0088ff"};

    /**
     * Holds the header marker first when mode is 0, then the reviews; positions in the
     * RecyclerView map straight onto this list.
     */
    private List<ReputationItme> items = new ArrayList<>();
    /**
     * Set by replaceAll; 0 adds the header row and caps each comment at two lines.
     */
    private int mode;
    private OnHeaderClickListener listener;
    private Score score;
    private List<KeywordInfo> keywords;
    /**
     * Empty object used only as a position marker. getViewType compares by identity, so no review
     * from the data list is ever mistaken for the header.
     */
    private ReputationItme headerItem = new ReputationItme();

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        // Every type other than 1 gets a header holder. Both layouts inflate from the parent's
        // context, not from the passed inflater.
        return viewType == 1
                ? new CarPublicPraiseHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_car_public_praise, parent, false))
                : new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_car_public_praise_list_header, parent, false));
    }

    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        if (getViewType(position) == 1) {
            ((CarPublicPraiseHolder) holder).onBindView(context, getItem(position));
        }
        // Two separate checks mean a type other than 1 or 2 is left unbound.
        if (getViewType(position) == 2) {
            ((HeaderViewHolder) holder).onBindView(context, score, keywords);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Skips NO_POSITION (-1) and positions that no longer exist after a data change, before
        // getItem could throw.
        if (holder.getAdapterPosition() >= 0 && holder.getAdapterPosition() < getCount()) {
            if (getItem(holder.getAdapterPosition()) != null) {
                if (getItem(holder.getAdapterPosition()).getRid() != null) {
                    // The review's rid must be numeric text, since Long.parseLong throws
                    // NumberFormatException otherwise.
                    ExposureTools.getInstance().onAttachWindow(holder, Long.parseLong(getItem(holder.getAdapterPosition()).getRid()), holder.getItemViewType());
                }
            }
        }
    }

    public void setListener(OnHeaderClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the picture strip only when the review has a non-empty picture list. For example, with
     * total 5 and three listed pictures, the count label shows "5", the shadow is visible and all
     * three image views load; with total 2 and two pictures, the label and shadow are hidden and
     * the third view stays INVISIBLE.
     */
    private void bindPictures(Context context, LinearLayout llPics, List<SimpleDraweeView> sdvs, TextView textView, ReputationItme reputationItme, View shadow) {
        if (reputationItme.getPics() != null && reputationItme.getPics().getList() != null && reputationItme.getPics().getList().size() > 0) {
            llPics.setVisibility(View.VISIBLE);
            // Holders are recycled, so every slot is hidden first; otherwise images from a
            // previous row with more pictures would remain.
            for (int j = 0; j < sdvs.size(); j++) {
                sdvs.get(j).setVisibility(View.INVISIBLE);
            }

            // The count label uses the reported total, not the list size, and appears only when
            // more than three pictures exist.
            if (reputationItme.getPics().getTotal() > 3) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(Integer.toString(reputationItme.getPics().getTotal()));
                shadow.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
                shadow.setVisibility(View.GONE);
            }
            for (int j = 0; j < reputationItme.getPics().getList().size(); j++) {
                sdvs.get(j).setVisibility(View.VISIBLE);
                sdvs.get(j).setImageURI(reputationItme.getPics().getList().get(j).toString());
            }
        } else {
            llPics.setVisibility(View.GONE);
        }
    }

    private void bindComments(final Context context, LimitedListView llvCommentList, final ReputationItme reputationItme) {
        // A tap on any comment reports the whole review as a body click. The listener field is
        // read at tap time, so a later setListener still takes effect.
        llvCommentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                if (listener != null) {
                    listener.onBodyClick(reputationItme);
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        // A new comment adapter is built on every bind, so a recycled holder never keeps the
        // previous review's comments.
        llvCommentList.setAdapter(new PowerAdapter<CommentItem>(context, R.layout.item_car_public_praise_comment, reputationItme.getComments()) {
            @Override
            protected void convert(BaseViewHolder holder, CommentItem item) {
                // A comment with empty text hides its row container and gets no text.
                if (TextUtils.isEmpty(item.getDesc())) {
                    holder.setVisible(R.id.rl, View.GONE);
                    return;
                }
                // Only mode 0 limits comments to two lines; other modes never call setMaxLines.
                if (mode == 0) {
                    holder.setMaxLines(R.id.tv_comment, 2);
                }
                // The label, three spaces, then the text; the color span covers only the label
                // characters. For the label "A" and the text "ok", the result is "A   ok" and the
                // span covers 0 to 1.
                String comment = item.getName() + "   " + item.getDesc();
                SpannableString spannableString = new SpannableString(comment);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(getCommentColor(item.getName(), context)));
                spannableString.setSpan(foregroundColorSpan, 0, item.getName().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.setText(R.id.tv_comment, spannableString);
            }
        });
    }

    /**
     * Matches the comment label against the two localized reputation strings; any other label,
     * including null, gets the default color at index 0.
     */
    private String getCommentColor(String name, Context context) {
        if (context.getResources().getString(R.string.text_reputation_unsatisfy).equals(name)) {
            return PRAISE_COMMENT_COLORS[1];
        }
        if (context.getResources().getString(R.string.text_reputation_satisfy).equals(name)) {
            return PRAISE_COMMENT_COLORS[2];
        }
        return PRAISE_COMMENT_COLORS[0];
    }


    @Override
    public ReputationItme getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Rebuilds the whole list: clears it, stores mode, score and keywords for the header, prepends
     * the marker in mode 0, appends the reviews, then redraws everything. list must not be null,
     * because addAll rejects null.
     */
    public void replaceAll(List<ReputationItme> list, Score score, List<KeywordInfo> keywords, int mode) {
        if (items != null) {
            items.clear();
        }
        this.mode = mode;
        this.score = score;
        this.keywords = keywords;
        if (this.mode == 0 && items != null) {
            items.add(headerItem);
        }
        if (items != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends a further page of reviews without adding another header; a null or empty list
     * changes nothing and triggers no redraw.
     */
    public void add(List<ReputationItme> list) {
        if (list != null && list.size() > 0) {
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getViewType(int position) {
        // Identity comparison, so only the shared marker instance is the header.
        return getItem(position) == headerItem ? 2 : 1;
    }

    //评分提示
    public class TipsHolder extends RecyclerView.ViewHolder {
        Context context;
        @BindView(R.id.tv_keyword)
        TextView mTvKeyword;

        public TipsHolder(Context context, ViewGroup parent) {
            super(LayoutInflater.from(context).inflate(R.layout.item_article_energy_praise_tips, parent, false));
            this.context = context;
            ButterKnife.bind(this, itemView);
        }

        public void onBindView(KeywordInfo keywordInfo) {
            if (context == null) return;
            // The chip text is the title, a space, then the count, for example "Comfort 12".
            String title = keywordInfo.getTitle() + " " + keywordInfo.getTotal();
            mTvKeyword.setText(title);
            // Type 1 chips are enabled and blue and type 2 chips are disabled and use the primary
            // text color. Any other type keeps whatever enabled state and color the recycled view
            // already had.
            if (keywordInfo.getType() == 1) {
                mTvKeyword.setEnabled(true);
                mTvKeyword.setTextColor(ContextCompat.getColor(context, R.color.color_blue_normal));
            } else if (keywordInfo.getType() == 2) {
                mTvKeyword.setEnabled(false);
                mTvKeyword.setTextColor(ContextCompat.getColor(context, R.color.color_text_primary));
            }
        }
    }

    /**
     * Keeps the caller's list as given; getItemCount needs it to be non-null.
     */
    public class TipsAdapter extends RecyclerView.Adapter<TipsHolder> {
        private List<KeywordInfo> keywords;

        public TipsAdapter(List<KeywordInfo> list) {
            keywords = list;
        }

        @NonNull
        @Override
        public TipsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TipsHolder(parent.getContext(), parent);
        }


        @Override
        public void onBindViewHolder(@NonNull TipsHolder holder, int position) {
            holder.onBindView(keywords.get(position));
        }

        @Override
        public int getItemCount() {
            return keywords.size();
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_praise_header)
        LinearLayout mPraiseHeaderView;
        @BindView(R.id.rv)
        RadarChartView mRv;
        @BindView(R.id.tv_score)
        TextView mTvScore;
        @BindView(R.id.rv_keyword)
        NewFlowRecyclerView mRvKeyword;
        @BindView(R.id.empty)
        View mEmpty;
        /**
         * One flow layout manager per header holder, attached again on each bind that shows
         * keywords.
         */
        NewFlowLayoutManager layoutManager = new NewFlowLayoutManager();

        public HeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void onBindView(Context context, Score score, List<KeywordInfo> keywords) {
            // Draws the header card's white background with a tinted shadow, set again on every
            // bind.
            ShadowDrawable.setShadowDrawable(mPraiseHeaderView, Color.parseColor("#FFFFFFFF"), DimenExtensionKt.dp2px(2), Color.parseColor("#4DA9B7C6"), DimenExtensionKt.dp2px(12), 0, 0);
            mTvScore.setText(score.getAverageCore());
            // A LinkedHashMap keeps the sub-scores in score.getFens order, so the chart axes
            // follow that order. A repeated name overwrites the earlier entry and leaves one axis
            // fewer. Each score string must parse as a float, or parseFloat throws.
            HashMap<String, Float> items = new LinkedHashMap<>();
            for (int i = 0; i < score.getFens().size(); i++) {
                items.put(score.getFens().get(i).getName(), Float.parseFloat(score.getFens().get(i).getScore()));
            }
            mRv.addData(items);
            // The axis count comes from the map, so it equals the number of distinct sub-score
            // names.
            mRv.setAxisNumb(items.size());
            mRv.setAxisTick(5);
            // The chart scale is fixed at 5 rather than derived from the data.
            mRv.setAxisMax(5.0F);
            mRv.setStroke(true);
            mRv.setFillAndStrock(true);
            mRv.setGridding(true);
            mRv.refreshView();
            // With no keywords, the flow list is hidden and the empty placeholder shown instead.
            if (keywords == null || keywords.size() == 0) {
                mRvKeyword.setVisibility(View.GONE);
                mEmpty.setVisibility(View.VISIBLE);
                return;
            }
            mRvKeyword.setVisibility(View.VISIBLE);
            mRvKeyword.setLayoutManager(layoutManager);
            // A fresh TipsAdapter each bind, so the chips always match the keywords passed in.
            mRvKeyword.setAdapter(new TipsAdapter(keywords));
            mEmpty.setVisibility(View.GONE);
        }
    }

    public class CarPublicPraiseHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_header)
        SimpleDraweeView ivHeader;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_car)
        TextView tvCar;
        @BindView(R.id.llv_comment_list)
        LimitedListView llvCommentList;
        @BindView(R.id.ll_images)
        LinearLayout llImages;
        @BindViews({R.id.sdv1, R.id.sdv2, R.id.sdv3})
        List<SimpleDraweeView> mSdvs;
        @BindView(R.id.tv_count)
        TextView tvCount;
        @BindView(R.id.tv_naked_car_price)
        TextView tvPrice;
        @BindView(R.id.tv_fuel_consumption)
        TextView tvConsume;
        @BindView(R.id.tv_buy_time)
        TextView tvBuyTime;
        @BindView(R.id.tv_buy_city)
        TextView tvCity;
        @BindView(R.id.tv_consumption_tittle)
        TextView tvConsumeTittle;
        @BindView(R.id.shadow)
        View shadow;

        CarPublicPraiseHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @SuppressLint("SetTextI18n")
        public void onBindView(final Context context, final ReputationItme reputationItme) {
            ivHeader.setImageURI(reputationItme.getAvater());
            tvName.setText(reputationItme.getUsername());
            tvTime.setText(reputationItme.getCreate_time());
            tvCar.setText(reputationItme.getPsname() + " " + reputationItme.getTypeyear() + " " + reputationItme.getMname());
            // electric_type 0 selects the fuel consumption title and any other value the endurance
            // title. The same test at the consumption value picks the matching format, so title
            // and value agree.
            tvConsumeTittle.setText(reputationItme.getElectric_type() == 0 ? R.string.text_reputation_fuel_consumption : R.string.text_reputation_endurance_tittle);
            // A non-empty bare price is formatted through the text_wan_fix string.
            tvPrice.setText(TextUtils.isEmpty(reputationItme.getBare_price()) ? "--" : context.getString(R.string.text_wan_fix, reputationItme.getBare_price()));
            tvBuyTime.setText(TextUtils.isEmpty(reputationItme.getBuy_time()) ? "--" : reputationItme.getBuy_time());
            tvConsume.setText(TextUtils.isEmpty(reputationItme.getFuel_consumption()) ? "--" :
                    context.getString(reputationItme.getElectric_type() == 0 ? R.string.text_fuel_consumption : R.string.text_endurance_data, reputationItme.getFuel_consumption()));
            tvCity.setText(!TextUtils.isEmpty(reputationItme.getBuyCity()) ? reputationItme.getBuyCity() : "--");
            bindComments(context, llvCommentList, reputationItme);
            bindPictures(context, llImages, mSdvs, tvCount, reputationItme, shadow);
            // A new click listener on each bind ties the avatar to the review currently shown in
            // this holder.
            ivHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    if (listener != null) {
                        listener.onHeaderClick(reputationItme);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * Extends the list library's item click listener with separate callbacks for avatar taps and
     * comment taps.
     */
    public interface OnHeaderClickListener extends OnItemClickListener {
        void onHeaderClick(ReputationItme reputationItme);

        void onBodyClick(ReputationItme item);
    }
}
