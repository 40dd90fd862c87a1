/*
 * Maps one scored label of a detail entry (wid, ename, score, comment, images) and decides through
 * buildItem whether the label becomes a row. The TYPE_ constants name the same wid values that the
 * switch tests as literals.
 */
package com.dorrorel.data.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReputationLabel
{

	@SerializedName("wid")
	private int wid;

	@SerializedName("ename")
	private String ename;
	@SerializedName("score")
	private int score;

	@SerializedName("comment")
	private String comment;

	@SerializedName("img")
	private List<String> images;

	// 图片
	public static final int TYPE_IMGS = 100;
	// 满意因素
	public static final int TYPE_SATISFY = 22;
	// 不满意因素
	public static final int TYPE_NOT_SATISFY = 23;
	// 综合
	public static final int TYPE_COMP = 0;
	// 外观
	public static final int TYPE_OUTSIDE = 1;
	// 内饰
	public static final int TYPE_INSIDE = 2;
	// 空间
	public static final int TYPE_SPACE = 3;
	// 舒适性
	public static final int TYPE_COMFORT = 4;
	// 经济性
	public static final int TYPE_CONSUME = 5;
	// 动力
	public static final int TYPE_POWER = 6;
	// 操作
	public static final int TYPE_OPERATION = 7;
	// 性价比
	public static final int TYPE_COST = 8;

	public int getWid()
	{
		return wid;
	}

	public String getEname()
	{
		return ename;
	}

	public String getComment()
	{
		return comment;
	}

	public int getScore()
	{
		return score;
	}

	public List<String> getImg()
	{
		return images;
	}

	/**
	 * Returns either this or null. Only two cases can drop a label: wid 100 with a null or empty
	 * images list, and wid 22 or 23 with a comment that TextUtils.isEmpty treats as empty (null or
	 * length 0). Example: wid 23 with a null comment gives null, while wid 9 hits default and
	 * returns this.
	 */
	public Object buildItem()
	{
		Object obj = null;
		switch(wid)
		{
			// 图片
			case 100:
				if(images != null && images.size() != 0)
					obj = this;
				break;
			// 满意因素
			case 22:
			// 不满意因素
			case 23:
				if(!TextUtils.isEmpty(comment))
					obj = this;

				break;
			// 综合
			case 0:
			// 外观
			case 1:
			// 内饰
			case 2:
			// 空间
			case 3:
			// 舒适性
			case 4:
			// 经济性
			case 5:
				// 动力
			case 6:
				// 操作
			case 7:
				// 性价比
			case 8:
				obj = this;
				break;
			default:
				obj = this;
		}
		return obj;
	}
}
