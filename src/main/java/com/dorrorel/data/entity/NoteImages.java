/*
 * Holds a note's title, images, web link, collected flag, share info and author, filled by Gson
 * from the keys named in each @SerializedName. It can also be passed between Android components as
 * a Parcelable. writeToParcel and the Parcel constructor handle the six fields in the same order,
 * and they must stay matched or values land in the wrong fields.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NoteImages extends Entity implements Parcelable{
	@SerializedName("title")
	private String title;
	@SerializedName("imageList")
	private List<NoteImageEntity> imageList;
	@SerializedName("webLink")
	private String webLink;
	@SerializedName("isCollected")
	private int isCollected;
	@SerializedName("shareInfo")
	private XViewShareInfo shareInfo;
	@SerializedName("authorInfo")
	private PostAuthor authorInfo;
	
	public XViewShareInfo getShareInfo() {
		return shareInfo;
	}

	public String getTitle() {
		return title;
	}

	public String getWebLink() {
		return webLink;
	}

	public List<NoteImageEntity> getNoteImages() {
		return imageList;
	}

	/**
	 * True only when the collected flag is exactly 1. A value of 0, 2 or anything else reads as
	 * not collected.
	 */
	public boolean isFavorite() {
		return isCollected == 1;
	}
	public PostAuthor getUserInfo() {
		return authorInfo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written in the order title, images, link, flag, share info, author. The
		// Parcel constructor reads them back in this same sequence.
		dest.writeString(this.title);
		dest.writeTypedList(this.imageList);
		dest.writeString(this.webLink);
		dest.writeInt(this.isCollected);
		dest.writeParcelable(this.shareInfo, flags);
		dest.writeParcelable(this.authorInfo, flags);
	}

	public NoteImages() {}

	protected NoteImages(Parcel in) {
		this.title = in.readString();
		// Rebuilds the list with NoteImageEntity's CREATOR, which mirrors the writeTypedList call
		// in writeToParcel.
		this.imageList = in.createTypedArrayList(NoteImageEntity.CREATOR);
		this.webLink = in.readString();
		this.isCollected = in.readInt();
		// Each nested parcelable is read with its own class loader so the concrete class can be
		// found when it is rebuilt.
		this.shareInfo = in.readParcelable(XViewShareInfo.class.getClassLoader());
		this.authorInfo = in.readParcelable(PostAuthor.class.getClassLoader());
	}

	public static final Parcelable.Creator<NoteImages> CREATOR = new Parcelable.Creator<NoteImages>() {
		@Override
		public NoteImages createFromParcel(Parcel source) {
			return new NoteImages(source);
		}

		@Override
		public NoteImages[] newArray(int size) {
			return new NoteImages[size];
		}
	};
}
