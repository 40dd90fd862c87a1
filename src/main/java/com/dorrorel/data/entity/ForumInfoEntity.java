/*
 * Holds forum details parsed by Gson: an error code and message, moderators, sub-forums, and theme
 * and post counts kept as strings. The getters return the parsed values with no processing.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ForumInfoEntity extends Entity {
    @SerializedName("errorCode")
    private int errorCode;

    @SerializedName("errorMsg")
    private String errorMsg;

    @SerializedName("moderators")
    private List<Moderator> moderators;
    /**
     * Defaults to an empty string, which stays in place when the response omits the key, because
     * Gson builds the object through the no-argument constructor.
     */
    @SerializedName("themeNum")
    private String themeNum = "";
    @SerializedName("postNum")
    private String postNum = "";
    @SerializedName("subForum")
    private List<Forum> subForum;

    public ForumInfoEntity() {

    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<Moderator> getModerators() {
        return moderators;
    }

    public String getPostNum() {
        return postNum;
    }

    public List<Forum> getSubForum() {
        return subForum;
    }

    public String getThemeNum() {
        return themeNum;
    }

}
