/*
 * Shows a spacer row made of three views: a top divider line and a bottom divider line, each shown
 * or hidden by a flag in a Builder, and a middle view given a theme background. Builder implements
 * Parcelable, so the two flags can be written to and read back from a Parcel.
 */
package com.dorrorel.activity.ui.articles.holder;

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

/**
 * The bound item type is the nested Builder, which carries the two visibility flags.
 */
public class ArticleLine10dpHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<ArticleLine10dpHolder.Builder> {
    @BindView(R.id.v_line_bom)
    View bomLine;
    @BindView(R.id.v_line_top)
    View topLine;
    @BindView(R.id.v_line)
    View line;

    public ArticleLine10dpHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_10dp_line,parent,false));
        ButterKnife.bind(this,itemView);
    }

    @Override
    public void onBindView(Context context, Builder rs) {
        // GONE removes a line together with the space it takes, so a hidden divider adds no
        // height.
        if (rs.bottomVisible) {
            bomLine.setVisibility(View.VISIBLE);
        } else {
            bomLine.setVisibility(View.GONE);
        }

        if (rs.topVisible) {
            topLine.setVisibility(View.VISIBLE);
        } else {
            topLine.setVisibility(View.GONE);
        }

        // Backgrounds are applied again on every bind, so a recycled row uses the theme in force
        // when it is bound.
        bomLine.setBackgroundResource(ThemeUtil.getResourcesId(context,R.attr.color_divider,R.color.color_divider_secondary));
        topLine.setBackgroundResource(ThemeUtil.getResourcesId(context,R.attr.color_divider,R.color.color_divider_secondary));
        line.setBackgroundResource(ThemeUtil.getResourcesId(context,R.attr.color_background_secondary_normal,R.color.color_background_secondary_normal));
    }

    /**
     * Holds only the two visibility flags. They are set in the constructor or read from a Parcel,
     * with no setters.
     */
    public static class Builder implements Parcelable {
        private boolean topVisible;
        private boolean bottomVisible;

        public Builder(boolean topVisible, boolean bottomVisible) {
            this.bottomVisible = bottomVisible;
            this.topVisible = topVisible;
        }

        /**
         * Reads the flags in the same order writeToParcel writes them, top then bottom. Changing
         * one order without the other would swap them. Any nonzero byte reads as true.
         */
        protected Builder(Parcel in) {
            topVisible = in.readByte() != 0;
            bottomVisible = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (topVisible ? 1 : 0));
            dest.writeByte((byte) (bottomVisible ? 1 : 0));
        }

        @Override
        public int describeContents() {
            // Returns 0 because the parcel holds no file descriptors, only two bytes.
            return 0;
        }

        /**
         * Parcelable needs this CREATOR to rebuild Builder instances, and arrays of them, from a
         * Parcel.
         */
        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel in) {
                return new Builder(in);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }
}
