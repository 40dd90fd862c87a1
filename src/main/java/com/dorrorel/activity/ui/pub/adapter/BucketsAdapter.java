/*
 * Feeds a list of image folders (Bucket) to an AdapterView, one row per folder showing its name,
 * path, item count and a Fresco thumbnail of its display image. setBuckets replaces the rows, and
 * getView inflates or reuses a row and hands the bucket to BucketHolder.bind, which fills the
 * texts and calls loadThumbnail. A selected index is kept apart from the rows and read back
 * through getCurrentItem.
 */
package com.dorrorel.activity.ui.pub.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.dorrorel.activity.R;
import com.dorrorel.data.entity.Bucket;

import java.util.ArrayList;
import java.util.List;

public class BucketsAdapter extends BaseAdapter {

    private List<Bucket> buckets = new ArrayList<>();
    private int selectIndex = 0;

    private LayoutInflater inflater;

    public BucketsAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Copies into the adapter's own list, so a null or empty argument leaves zero rows; the redraw
     * is requested either way.
     */
    public void setBuckets(List<Bucket> data) {
        buckets.clear();
        if (data != null && data.size() > 0) {
            buckets.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return buckets.size();
    }

    @Override
    public Bucket getItem(int position) {
        return buckets.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setBuckets calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BucketHolder holder;
        // The BucketHolder constructor stores the holder as the view's tag, and a recycled
        // convertView is expected to have come from this method and carry it.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pic_select_folder, parent, false);
            holder = new BucketHolder(convertView);
        } else {
            holder = (BucketHolder) convertView.getTag();
        }
        holder.bind(getItem(position));
        return convertView;
    }

    public void setSelectIndex(int i) {
        // Returns early on the same index so that selecting it again does not redraw every row.
        if (selectIndex == i) {
            return;
        }
        selectIndex = i;
        notifyDataSetChanged();
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public Bucket getCurrentItem() {
        // selectIndex is not checked against new data, so after setBuckets with fewer rows (for
        // example 2 rows and index 4) this yields null rather than a bucket.
        if (buckets != null && selectIndex < buckets.size()) {
            return buckets.get(selectIndex);
        }
        return null;
    }

    private void loadThumbnail(String firstImagePath, SimpleDraweeView coverImageView) {
        // The path gets a file scheme so Fresco reads it from local storage. Auto-rotate applies
        // the image's own orientation, and the decode is downscaled to a square whose side is the
        // item_message_heights dimension.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + firstImagePath))
                .setRotationOptions(RotationOptions.autoRotate())
                .setResizeOptions(new ResizeOptions(coverImageView.getResources().getDimensionPixelSize(R.dimen.item_message_heights),
                        coverImageView.getResources().getDimensionPixelSize(R.dimen.item_message_heights))).build();

        // Passing the old controller lets Fresco reuse it when the row is recycled, rather than
        // building a fresh one per bind.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(coverImageView.getController())
                .build();
        coverImageView.setController(controller);
    }

    class BucketHolder {
        SimpleDraweeView cover;
        TextView name;
        TextView path;
        TextView size;

        BucketHolder(View convertView) {
            cover = (SimpleDraweeView) convertView.findViewById(R.id.cover);
            name = (TextView) convertView.findViewById(com.dorrorel.bbs.R.id.name);
            path = (TextView) convertView.findViewById(R.id.path);
            size = (TextView) convertView.findViewById(R.id.size);
            // Setting the tag here is what lets getView fetch this holder from a reused row.
            convertView.setTag(this);
        }

        void bind(Bucket item) {
            // A null bucket leaves whatever a recycled row last showed.
            if (item == null) {
                return;
            }
            name.setText(item.getName());
            path.setText(item.getPath());
            // The count is shown as plain decimal text.
            size.setText(String.valueOf(item.getCount()));
            loadThumbnail(item.getDisplayPath(), cover);
        }
    }
}
