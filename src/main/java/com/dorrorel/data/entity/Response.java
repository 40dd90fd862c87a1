/*
 * Generic reply that adds an errorCode and an errorMsg on top of Entity and is parcelled as those
 * two fields only.
 */
package com.dorrorel.data.entity;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressLint("ParcelCreator")
public class Response extends Entity implements Parcelable
{
	@SerializedName("errorCode")
	private int errorCode;

	@SerializedName("errorMsg")
	private String errorMsg;

	@Override
	public boolean isSuccess()
	{
		return super.isSuccess() && (errorCode == 1 || errorCode == 0);
	}

	/**
	 * When the base check passes, the server's errorMsg is returned even if errorCode marks a
	 * failure; otherwise the base message is used.
	 */
	@Override
	public String getMessage()
	{
		if(super.isSuccess())
			return errorMsg;
		return super.getMessage();
	}

	public String getErrorMsg()
	{
		return errorMsg;
	}

	public int getErrorCode()
	{
		return errorCode;
	}

	public Response()
	{

	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Order must match the Parcel constructor: the int first, then the string.
		dest.writeInt(this.errorCode);
		dest.writeString(this.errorMsg);
	}

	protected Response(Parcel in)
	{
		this.errorCode = in.readInt();
		this.errorMsg = in.readString();
	}

	public boolean isSuccess(int code)
	{
		return code == 1 || code == 0;
	}
}
