/*
 * Draws a horizontal separator block in a list, made of a middle view with optional lines above
 * and below it. A Line10dpHolder.Builder carries the two visibility flags, and onBindView applies
 * them and sets themed backgrounds on each bind. Builder is Parcelable, so it can be written to a
 * Parcel and rebuilt with the two flags in a fixed order.
 */
package com.dorrorel.activity.ui.discovery.viewholder;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.activity.R;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;

public class Line10dpHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<Line10dpHolder.Builder> {

    @BindView(R.id.v_line_top)
    View topLine;
    @BindView(R.id.v_line)
    View line;
    @BindView(R.id.v_line_bom)
    View bomLine;

    /**
     * Unlike the other holders here, this one takes a Context and gets its LayoutInflater from it.
     */
    public Line10dpHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_10dp_line, parent, false));
        ButterKnife.bind(this, this.itemView);
    }

    @Override
    public void onBindView(Context context, Line10dpHolder.Builder data) {
        // Hidden lines use GONE, so the block gets shorter by the height of each line that is
        // switched off.
        if (data.bomLineVisible) {
            bomLine.setVisibility(View.VISIBLE);
        } else {
            bomLine.setVisibility(View.GONE);
        }

        if (data.topLineVisible) {
            topLine.setVisibility(View.VISIBLE);
        } else {
            topLine.setVisibility(View.GONE);
        }

        bomLine.setBackgroundResource(ThemeUtil.getResourcesId(context,R.attr.color_divider, R.color.color_divider_secondary));
        topLine.setBackgroundResource(ThemeUtil.getResourcesId(context,R.attr.color_divider, R.color.color_divider_secondary));
        line.setBackgroundResource(ThemeUtil.getResourcesId(context,R.attr.color_background_secondary_normal, R.color.color_background_secondary_normal));
    }

    public static class Builder implements Parcelable {
        private boolean topLineVisible;
        private boolean bomLineVisible;

        /**
         * Arguments come in top then bottom order; new Builder(false, true) shows only the bottom
         * line.
         */
        public Builder(boolean isTopLineVisible, boolean isBottomLineVisible) {
            bomLineVisible = isBottomLineVisible;
            topLineVisible = isTopLineVisible;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Each flag is written as one byte, 1 or 0, top first. The Parcel constructor must
            // read them in this same order.
            dest.writeByte(topLineVisible ? (byte) 1 : (byte) 0);
            dest.writeByte(bomLineVisible ? (byte) 1 : (byte) 0);
        }

        /**
         * Any non-zero byte counts as true.
         */
        protected Builder(Parcel in) {
            topLineVisible = in.readByte() != 0;
            bomLineVisible = in.readByte() != 0;
        }

        /**
         * Android rebuilds Builder objects from a Parcel through this field, which must be public,
         * static and named CREATOR.
         */
        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }
}
