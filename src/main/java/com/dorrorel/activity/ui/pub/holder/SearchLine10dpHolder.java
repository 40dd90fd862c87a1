/*
 * Draws a spacer row with an optional top line and an optional bottom line, driven by a small
 * Builder value that holds one flag for each line. onBindView maps each flag to VISIBLE or GONE,
 * so a hidden line takes up no space. The Builder is Parcelable: it writes each flag as one byte
 * and reads them back in the same order, so it can be carried in a Parcel along with other list
 * data.
 */
package com.dorrorel.activity.ui.pub.holder;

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
import com.dorrorel.core.internal.RecyclerHolderBinder;

public class SearchLine10dpHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<SearchLine10dpHolder.Builder> {

    @BindView(R.id.v_line_top)
    View topLine;
    @BindView(R.id.v_line_bom)
    View bomLine;

    public SearchLine10dpHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_10dp_line, parent, false));
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onBindView(Context context, Builder item) {
        if (item.showBottom) {
            bomLine.setVisibility(View.VISIBLE);
        } else {
            bomLine.setVisibility(View.GONE);
        }
        if (item.showTop) {
            topLine.setVisibility(View.VISIBLE);
        } else {
            topLine.setVisibility(View.GONE);
        }
    }


    public static class Builder implements Parcelable {

        private boolean showTop;
        private boolean showBottom;

        public Builder(boolean showTop, boolean showBottom) {
            this.showBottom = showBottom;
            this.showTop = showTop;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Top is written before bottom, and the Parcel constructor reads them in that same
            // order. Changing the order on only one side would swap the two flags.
            dest.writeByte(this.showTop ? (byte) 1 : (byte) 0);
            dest.writeByte(this.showBottom ? (byte) 1 : (byte) 0);
        }

        protected Builder(Parcel in) {
            // Any nonzero byte reads back as true, and writeToParcel only ever writes 1 or 0.
            this.showTop = in.readByte() != 0;
            this.showBottom = in.readByte() != 0;
        }

        /**
         * Android's Parcelable mechanism looks up CREATOR by name to rebuild a Builder from a
         * Parcel. It delegates to the protected Parcel constructor.
         */
        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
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
