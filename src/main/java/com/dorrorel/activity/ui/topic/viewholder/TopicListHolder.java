/*
 * Binds one topic entity into a row of the topic list: a cover image, a title wrapped in hash
 * marks, an optional browse count, and a gap under the row that turns into a separator when the
 * next adapter item is of another type. The constructor looks up the views once through
 * ButterKnife. The three-argument onBindView fills them on each bind, and it reads the
 * neighbouring item from the PreAdapter to choose the gap.
 */
package com.dorrorel.activity.ui.topic.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.PreAdapter;
import com.dorrorel.activity.ui.topic.inter.TopicRecyclerHolderBinder;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.TopicListItem;
import com.dorrorel.data.model.TopicEntity;

public class TopicListHolder extends RecyclerView.ViewHolder implements TopicRecyclerHolderBinder<TopicEntity> {
    @BindView(com.dorrorel.bbs.R.id.iv)
    SimpleDraweeView mIv;
    @BindView(com.dorrorel.bbs.R.id.tv_section)
    TextView mTvSection;
    @BindView(com.dorrorel.bbs.R.id.tv_see_num)
    TextView mTvSeeNum;
    @BindView(R.id.view_space)
    View mViewSpace;
    @BindView(R.id.frame_root)
    FrameLayout mFrameRoot;
    @BindView(R.id.view_separate)
    View mViewSeparate;

    /**
     * Inflates the row without attaching it to parent, since RecyclerView attaches item views
     * itself, then binds the annotated fields to views in itemView; any field read before the bind
     * call would still be null.
     */
    public TopicListHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_topic_list_holder, parent, false));
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onBindView(Context context, TopicEntity entity) {

    }

    @Override
    public void onBindView(Context context, TopicEntity entity, PreAdapter adapter) {
        // Colors are set on every bind from ThemeUtil and the context rather than once at
        // construction, so a reused row shows what the theme resolves to at this bind.
        mTvSection.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary));
        mTvSeeNum.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
        mViewSpace.setBackgroundColor(ThemeUtil.getColor(context, R.attr.color_divider, R.color.color_divider_secondary));
        mFrameRoot.setBackgroundColor(ThemeUtil.getColor(context, R.attr.color_background_normal, R.color.color_background_normal));
        // Only the first URL is used. With a null or empty list the image is cleared.
        if (entity.getImageUrlList() != null && entity.getImageUrlList().size() > 0) {
            mIv.setImageURI(entity.getImageUrlList().get(0));
        } else {
            mIv.setImageURI((String) null);
        }
        // A title such as Travel is shown as #Travel#; otherwise the text is reset to empty so a
        // reused row drops the previous item's title.
        if (!TextExtensionKt.isEmpty(entity.getTitle())){
            mTvSection.setText("#"+entity.getTitle()+"#");
        }else {
            mTvSection.setText("");
        }
        // GONE removes the count from the layout instead of leaving a blank gap, and VISIBLE is
        // set again here because a reused row may have been hidden on an earlier bind.
        if(!TextExtensionKt.isEmpty(entity.getBrowseCount())) {
            mTvSeeNum.setVisibility(View.VISIBLE);
            mTvSeeNum.setText(String.format(context.getString(R.string.text_topic_list_read_count), entity.getBrowseCount()));
        } else {
            mTvSeeNum.setVisibility(View.GONE);
        }
        // Show a separator when the next item belongs to another type, otherwise a plain space
        if(getAdapterPosition() < adapter.getCount() && getAdapterPosition() + 1 < adapter.getCount()
                && adapter.getItem(getAdapterPosition() +1) instanceof TopicListItem){
            // With 5 items, the row at position 3 compares against item 4: if item 4 has type 2
            // and this entity has type 1, the separator replaces the space. At position 4 the
            // bounds check fails and the space is shown, as it is when the next item isn't a
            // TopicListItem.
            int nextIndex = ((TopicListItem) adapter.getItem(getAdapterPosition()+1)).getType();
            if (nextIndex != entity.getType()){
                mViewSpace.setVisibility(View.GONE);
                mViewSeparate.setVisibility(View.VISIBLE);
            }else {
                mViewSpace.setVisibility(View.VISIBLE);
                mViewSeparate.setVisibility(View.GONE);
            }
        }else {
            mViewSeparate.setVisibility(View.GONE);
            mViewSpace.setVisibility(View.VISIBLE);
        }
    }
}
