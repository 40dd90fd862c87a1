/*
 * Feeds a list of media folders to an AdapterView, one row per folder with a cover thumbnail, a
 * name and an item count. getView inflates a row only when it is given no recycled view, and it
 * keeps the row's BucketViewHolder in the view's tag. That lets bindBucket refill a reused row
 * without looking up its child views again.
 */
package com.dorrorel.lib.media.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.dorrorel.lib.R;
import com.dorrorel.lib.media.data.MediaBucket;
import com.dorrorel.lib.media.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaBoxBucketAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    private List<MediaBucket> buckets;

    public MediaBoxBucketAdapter(Context context, List<MediaBucket> buckets) {
        inflater = LayoutInflater.from(context);
        this.buckets = new ArrayList<>();
        if (buckets != null && !buckets.isEmpty()) this.buckets.addAll(buckets);
    }

    /**
     * A null list is ignored and keeps the current folders, while an empty list clears them.
     */
    public void update(List<MediaBucket> buckets) {
        if (buckets != null) {
            this.buckets.clear();
            this.buckets.addAll(buckets);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return buckets.size();
    }

    @Override
    public MediaBucket getItem(int position) {
        return buckets.get(position);
    }

    /**
     * Ids are just positions, so they change whenever update reorders the list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BucketViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.media_item_media_box_bucket, parent, false);
            holder = new BucketViewHolder(convertView);
        } else {
            // The tag was set by the BucketViewHolder constructor when this row was first
            // inflated.
            holder = (BucketViewHolder) convertView.getTag();
        }

        holder.bindBucket(getItem(position));

        return convertView;
    }


    class BucketViewHolder {
        SimpleDraweeView cover;
        TextView name;
        TextView path;
        TextView size;

        BucketViewHolder(View view) {
            cover = (SimpleDraweeView) view.findViewById(R.id.cover);
            name = (TextView) view.findViewById(R.id.name);
            path = (TextView) view.findViewById(R.id.path);
            size = (TextView) view.findViewById(R.id.size);
            // The folder path field is hidden in every row.
            path.setVisibility(View.GONE);
            view.setTag(this);
        }

        void bindBucket(MediaBucket bucket) {
            String coverPath = bucket.getCover();
            // An empty cover path falls back to the placeholder drawable. The cover is decoded to
            // a 60dp square, and the old controller is handed on so Fresco can reuse it.
            Uri uri = TextUtils.isEmpty(coverPath) ? UriUtil.getUriForResourceId(R.drawable.media_ic_place_holder) : UriUtil.getUriForFile(new File(coverPath));

            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setRotationOptions(RotationOptions.autoRotate())
                    .setResizeOptions(new ResizeOptions(Utils.dip2px(60), Utils.dip2px(60)))
                    .build();
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(cover.getController())
                    .setAutoPlayAnimations(false)
                    .build();
            cover.setController(controller);

            name.setText(bucket.getName());
            // The count is shown as a plain number.
            size.setText(String.valueOf(bucket.getCount()));
        }
    }
}
