/*
 * Holds one forum entry with a name, id and timestamp parsed by Gson, and exposes it as an adapter
 * item with a single view type. Equality and hashing depend on forumId alone, so two entries with
 * the same id but different names or datelines count as equal, for example in a HashSet.
 */
package com.dorrorel.data.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

public class ForumResp implements MultiItemEntity{

    @SerializedName("forumName")
    private String forumName;
    @SerializedName("forumId")
    private long forumId;
    @SerializedName("dateline")
    private long dateline;



    public String getForumName() {
        return forumName;
    }

    public void setForumName(String forumName) {
        this.forumName = forumName;
    }

    public long getForumId() {
        return forumId;
    }

    /**
     * Narrowing cast keeps only the low 32 bits: forumId 4294967297 gives 1, and ids above
     * Integer.MAX_VALUE can come out negative.
     */
    public int getForumIntId() {
        return (int) forumId;
    }

    public void setForumId(long forumId) {
        this.forumId = forumId;
    }


    public long getMilles() {
        return dateline;
    }

    public void setMilles(long milles) {
        this.dateline = milles;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ForumResp that = (ForumResp) o;
        // Name and dateline are ignored; only the id decides equality.
        if (forumId != that.forumId) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Uses forumId only, so it stays consistent with equals.
        return Long.valueOf(forumId).hashCode();
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
