/*
 * One page of suggested users parsed from JSON, plus a flag saying whether more pages follow.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddFriendEntity extends Entity{

    @SerializedName("hasMore")
    private int hasMore;
    @SerializedName("userList")
    private List<AddFriendUserEntity> list;

    public boolean getHasMore() {
        // Only the value 1 means true.
        return hasMore == 1;
    }

    public List<AddFriendUserEntity> getList() {
        return list;
    }

}
