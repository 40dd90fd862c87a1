/*
 * Feeds a three-column grid of chosen pictures, followed by an optional add-picture cell and a
 * full-width label selection bar. listData holds every shown entry while imgListData holds only
 * the pictures. The rebuilding methods put the selection bar last, with the add cell just before
 * it while fewer than 60 pictures are held. Each Paragraph's image type picks the holder: 1 for
 * the add cell, 5 for the selection bar, any other value for a picture. Labels and ids stored by
 * setSelectCondition are passed to the bar each time it binds.
 */
package com.dorrorel.activity.ui.xbb.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.xbb.viewholder.LightArticleSelectHolder;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.comp.db.data.Paragraph;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class XbblightArticleAdapter extends SmartRecyclerAdapter<Paragraph, RecyclerView.ViewHolder> {
    /**
     * Shown entries in display order: pictures, then the add cell if present, then the selection
     * bar.
     */
    private List<Paragraph> listData = new ArrayList<>();
    /**
     * Only the picture entries; getPicCount reads this size, so the two extra cells are not
     * counted.
     */
    private List<Paragraph> imgListData = new ArrayList<>();
    // type 1: "add picture" cell, type 5: label selection bar
    private Paragraph addPicItem = new Paragraph(1);
    /**
     * Both extra cells are single shared instances, so addList and addOne can remove them by
     * object and append them again at the tail.
     */
    private Paragraph selectItem = new Paragraph(5);

    private String seriesLabel = "";
    private String forumLabel = "";
    private String topicLabel = "";
    private int seriesId = 0;
    private int topicId = 0;

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {

        if (viewType == 1)
            return new AddPicHolder(parent.getContext(), parent);
        if (viewType == 5)
            return new LightArticleSelectHolder(parent.getContext(), parent);

        return new LightArticleHolder(parent.getContext(), parent);
    }

    public List<Paragraph> getListData() {
        return listData;
    }

    public List<Paragraph> getImgListData() {
        return imgListData;
    }

    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        // Type 5 is bound from the adapter's label fields rather than from its Paragraph. Every
        // other type is bound from its own item, which covers the add cell and the pictures
        // because both holder classes implement RecyclerHolderBinder.
        int viewType = getViewType(position);
        if (viewType == 5) {
            LightArticleSelectHolder mHolder = (LightArticleSelectHolder) holder;
            mHolder.setListener((XbblightArticleAdapter.OnItemClickListener) getItemClickListener());
            mHolder.bindView(seriesLabel, topicLabel, forumLabel, seriesId, topicId);
        } else {
            RecyclerHolderBinder<Paragraph> binder = (RecyclerHolderBinder<Paragraph>) holder;
            Paragraph item = getItem(position);
            binder.onBindView(context, item);
        }
    }

    @Override
    public int getViewType(int position) {
        Paragraph entity = getItem(position);
        return entity.getImgType();
    }

    public Paragraph getLastItem() {
        // Count minus two skips the selection bar, so this is the add cell when shown and
        // otherwise the last picture. With 59 pictures the list has 61 entries and this returns
        // index 59, the add cell.
        return getItem(getCount() - 2);
    }

    @Override
    public Paragraph getItem(int position) {
        return listData.get(position);
    }

    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
    }

    public int getPicCount() {
        return imgListData.size();
    }

    public void setSelectCondition(String seriesLabel2, String forumLabel2, String topicLabel2, int seriesId2, int topicId2) {
        seriesId = seriesId2;
        topicId = topicId2;
        seriesLabel = seriesLabel2;
        forumLabel = forumLabel2;
        topicLabel = topicLabel2;
    }

    public void add(List<Paragraph> imgList) {
        listData.clear();
        imgListData.clear();
        imgListData.addAll(imgList);

        listData.addAll(imgList);
        // The add cell is dropped once the limit is reached: 59 pictures give 61 entries with the
        // add cell, and 60 pictures give 61 entries without it.
        if (imgListData.size() < 60) {
            listData.add(addPicItem);
        }
        listData.add(selectItem);
        notifyDataSetChanged();
    }

    public void addList(List<Paragraph> imgList) {
        // The old tail cells are taken out first, so new pictures land after the earlier ones and
        // the tail is built once at the end; the limit check uses the combined picture count.
        listData.remove(addPicItem);
        listData.remove(selectItem);
        listData.addAll(imgList);
        imgListData.addAll(imgList);

        if (imgListData.size() < 60) {
            listData.add(addPicItem);
        }
        listData.add(selectItem);
        notifyDataSetChanged();
    }

    public void addPic() {
        // Resets to no pictures, showing only the add cell and the selection bar.
        listData.clear();
        imgListData.clear();

        listData.add(addPicItem);
        listData.add(selectItem);
        notifyDataSetChanged();
    }

    public void addOne() {
        // The bar is removed before the add cell is appended, so the add cell ends up second to
        // last and the bar stays last.
        listData.remove(selectItem);
        listData.add(addPicItem);
        listData.add(selectItem);
        notifyDataSetChanged();
    }

    public void delete(Paragraph item, int position) {
        // Removes the picture from both lists and animates only that position; the add cell and
        // bar are left as they are.
        listData.remove(item);
        imgListData.remove(item);
        notifyItemRemoved(position);
    }


    /**
     * Same rebuild as add: replaces both lists with the given pictures and applies the 60 limit
     * again.
     */
    public void update(List<Paragraph> imgList) {
        listData.clear();
        imgListData.clear();
        imgListData.addAll(imgList);

        listData.addAll(imgList);
        if (imgListData.size() < 60) {
            listData.add(addPicItem);
        }
        listData.add(selectItem);
        notifyDataSetChanged();
    }

    public void updateSelectCondition(String seriesLabel2, String forumLabel2, String topicLabel2) {
        seriesLabel = seriesLabel2;
        forumLabel = forumLabel2;
        topicLabel = topicLabel2;
        // The selection bar is the last entry, so only that row is redrawn; the ids stored by
        // setSelectCondition are kept.
        notifyItemChanged(getCount() - 1);
    }


    public class LightArticleHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<Paragraph> {
        @BindView(R.id.image)
        SimpleDraweeView image;
        @BindView(R.id.btn_del)
        FrameLayout btnDel;
        @BindView(R.id.tv_type_label)
        TextView tvTypeLabel;

        public LightArticleHolder(Context context, ViewGroup root) {
            super(LayoutInflater.from(context).inflate(R.layout.item_xbb_light_article, root, false));
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBindView(Context context, final Paragraph item) {

            // An empty path leaves the image view untouched. Paths starting with http are loaded
            // as URLs, and any other path is taken as a local file and turned into a file URI.
            if (!TextUtils.isEmpty(item.getDisplayPath())) {
                if (item.getDisplayPath().startsWith("http")) {
                    image.setImageURI(item.getDisplayPath());
                } else {
                    image.setImageURI(UriUtil.getUriForFile(new File(item.getDisplayPath())));
                }
            }
            // The position is read when the delete button is clicked, not when the holder is
            // bound, so it reflects removals made since then.
            AppUtil.clicks(btnDel, new Consumer<Object>() {
                @Override
                public void accept(@NonNull Object o) throws Exception {
                    ((OnItemClickListener) mListener).onDelete(item, getAdapterPosition());
                }
            });
        }
    }

    public class AddPicHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<Paragraph> {

        public AddPicHolder(Context context, ViewGroup root) {
            super(LayoutInflater.from(context).inflate(R.layout.item_xbb_light_article_add_pic, root, false));
            ButterKnife.bind(this, itemView);
        }

        /**
         * The add cell shows only its fixed layout, so there is nothing to bind.
         */
        @Override
        public void onBindView(Context context, Paragraph item) {

        }
    }

    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        GridLayoutManager lm = new GridLayoutManager(context, 3);
        lm.setOrientation(RecyclerView.VERTICAL);

        // Pictures and the add cell take one of the three columns each. With 4 pictures the add
        // cell lands in the second slot of row two, and the bar, which needs three spans, starts a
        // new row.
        lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // the selection bar spans the full row
                if (getItemViewType(position) == 5) {
                    return 3;
                }
                return 1;
            }
        });

        return lm;
    }

    /**
     * Callbacks beyond plain item clicks; onDelete is called from the picture holder's delete
     * button with the item and its current position.
     */
    public interface OnItemClickListener extends com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener<Paragraph> {
        void onDelete(Paragraph paragraph, int position);

        void selectSeriesClick();

        void selectForumClick();

        void selectTopicClick();

        void shoePostToast();

        void clearSelect(int type);
    }
}
