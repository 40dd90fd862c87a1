/*
 * Shows one topic card: the holder inflates item_xbb_topic and binds its views with ButterKnife,
 * and the three-argument onBindView applies theme colors and images, loads the topic image and
 * title, and wires the image tap. The tap handler reads onItemClickListener when the tap happens,
 * so a listener passed to setListener before or after binding is the one used. setListener also
 * stores a RecyclerView and a LinearLayoutManager handed in by the caller.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.PreAdapter;
import com.dorrorel.activity.ui.xbb.adapter.XbbListAdapter;
import com.dorrorel.activity.ui.xbb.adapter.XbbRecyclerHolderBinder;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.XbbTopicInfo;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class XbbTopicHolder extends RecyclerView.ViewHolder implements XbbRecyclerHolderBinder<XbbTopicInfo> {

    @BindView(R.id.imv_topic_bg)
    SimpleDraweeView mIvTopicBg;
    @BindView(com.dorrorel.bbs.R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_topic_left)
    TextView mTvTopicLeft;
    @BindView(R.id.tv_topic_right)
    TextView mTvTopicRight;
    @BindView(R.id.label_new)
    ImageView mLabelNew;
    @BindView(R.id.background)
    View mBackground;

    /**
     * Null until setListener runs; the tap handler checks it each time, so taps before then do
     * nothing.
     */
    private XbbListAdapter.OnItemClickListener onItemClickListener;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    public XbbTopicHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_xbb_topic, parent, false));
        // Must run after super so that itemView exists; it assigns every @BindView field, and
        // onBindView reads those fields without null checks.
        ButterKnife.bind(this, itemView);
    }

    /**
     * This bind is empty; the card is only filled through the overload that also takes the
     * adapter.
     */
    @Override
    public void onBindView(Context context, XbbTopicInfo item) {
    }

    @Override
    public void onBindView(final Context context, final XbbTopicInfo info, PreAdapter adapter) {
        // A null info hides the new label, the same as a topic whose new flag is false.
        if (info != null && info.getIsNew()) {
            mLabelNew.setVisibility(View.VISIBLE);
        } else {
            mLabelNew.setVisibility(View.GONE);
        }
        // Styling is set on every bind rather than in the constructor, so a recycled holder
        // follows the theme in force when it is bound.
        mTvName.setTextColor(ThemeUtil.getColor(context, R.attr.color_button_text, R.color.color_text_white));
        mTvTopicLeft.setTextColor(ThemeUtil.getColor(context, R.attr.color_button_text, R.color.color_text_white));
        mTvTopicRight.setTextColor(ThemeUtil.getColor(context, R.attr.color_button_text, R.color.color_text_white));
        // Failure and placeholder use the same themed drawable, so an image that fails to load
        // looks the same as one still loading.
        mIvTopicBg.getHierarchy().setFailureImage(ThemeUtil.getResourcesId(context, R.attr.ic_place_holder, R.drawable.ic_place_holder));
        mIvTopicBg.getHierarchy().setPlaceholderImage(ThemeUtil.getResourcesId(context, R.attr.ic_place_holder, R.drawable.ic_place_holder));
        mBackground.setBackgroundColor(ThemeUtil.getColor(context, R.attr.ic_xbb_hot_bg, R.color.color_black_50));
        mLabelNew.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_xbb_hot_topic_new, R.drawable.ic_xbb_hot_topic_new));

        if (info != null) {
            mIvTopicBg.setImageURI(info.getImage());
            // An empty title skips setText, so the view keeps whatever text it already held.
            if (!TextExtensionKt.isEmpty(info.getTitle())) {
                mTvName.setText(info.getTitle());
            }
            // The Consumer given to AppUtil.clicks passes the image view and the topic's thid,
            // turned into a String by String.valueOf, to onTopicClick.
            AppUtil.clicks(mIvTopicBg, new Consumer<Object>() {
                @Override
                public void accept(@NonNull Object o) throws Exception {
                    if (onItemClickListener == null)
                        return;
                    onItemClickListener.onTopicClick(mIvTopicBg, String.valueOf(info.getThid()));
                }
            });
        }
    }

    /**
     * Stores the listener read by the image tap handler, along with the RecyclerView and layout
     * manager supplied by the caller.
     */
    public void setListener(XbbListAdapter.OnItemClickListener onItemClickListener, RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        this.onItemClickListener = onItemClickListener;
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
    }

}
