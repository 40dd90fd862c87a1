/*
 * A dealer promotion holding an id from JSON key "_id", a title and an int residual time. It is
 * parcelled as long, string, int in that order, and the protected constructor reads the fields
 * back the same way.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DealerPromotion implements Parcelable {

    @SerializedName("_id")
    private long id;

    @SerializedName("title")
    private String title;

    @SerializedName("residualTime")
    private int residualTime;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getResidualTime() {
        return residualTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id, title, residualTime; keep this in step with the Parcel constructor or the
        // values will be read into the wrong fields.
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeInt(this.residualTime);
    }

    public DealerPromotion() {
    }

    protected DealerPromotion(Parcel in) {
        this.id = in.readLong();
        this.title = in.readString();
        this.residualTime = in.readInt();
    }

    public static final Parcelable.Creator<DealerPromotion> CREATOR = new Parcelable.Creator<DealerPromotion>() {
        @Override
        public DealerPromotion createFromParcel(Parcel source) {
            return new DealerPromotion(source);
        }

        @Override
        public DealerPromotion[] newArray(int size) {
            return new DealerPromotion[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
