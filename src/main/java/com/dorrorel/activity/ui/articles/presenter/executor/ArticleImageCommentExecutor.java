/*
 * Extends the article comment flow to comments on a single picture in an image set. A pid of -1
 * means no picture is chosen, and then the list URL and top-level comments behave like the plain
 * article executor. Once pid is set through the constructor or setPid, the list URL is built from
 * the image-set template and both posting methods add pid and imageUrl to the body. pid and
 * imageUrl are parcelled after the superclass data, so the choice survives being passed between
 * components.
 */
package com.dorrorel.activity.ui.articles.presenter.executor;

import android.os.Parcel;
import android.support.annotation.NonNull;

import com.foolchen.volley.custom.PrivacyRequest;
import com.foolchen.volley.custom.RequestPolicy;
import com.dorrorel.activity.API;
import com.dorrorel.activity.request.RequestManager;
import com.dorrorel.data.entity.CommentReply;

import java.util.Locale;

public class ArticleImageCommentExecutor extends ArticleCommentExecutor {

    public static final Creator<ArticleImageCommentExecutor> CREATOR = new Creator<ArticleImageCommentExecutor>() {
        @Override
        public ArticleImageCommentExecutor createFromParcel(Parcel source) {
            return new ArticleImageCommentExecutor(source);
        }

        @Override
        public ArticleImageCommentExecutor[] newArray(int size) {
            return new ArticleImageCommentExecutor[size];
        }
    };
    /**
     * -1 is the sentinel tested in getCommentListUrl and both comment methods; any other value,
     * including 0, switches to image-set behaviour.
     */
    private long pid = -1;
    private String imageUrl;

    public ArticleImageCommentExecutor() {
    }

    public ArticleImageCommentExecutor(long pid, String imageUrl) {
        this.pid = pid;
        this.imageUrl = imageUrl;
    }

    protected ArticleImageCommentExecutor(Parcel in) {
        super(in);
        this.pid = in.readLong();
        this.imageUrl = in.readString();
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    @NonNull
    public String getCommentListUrl() {
        // 获取图集评论列表
        if (-1 == pid) {

            return API.ARTICLE_COMMENTS_LIST_URL;
        } else {
            // Only pid and imageUrl are formatted into the template; the suffix is concatenated
            // afterwards, so its %1$s, %2$s and %3$s placeholders stay in the returned string as
            // literal text.
            return String.format(
                    Locale.getDefault(),
                    API.ARTICLE_IMAGES_COMMENTS_LIST_URL,
                    pid,
                    imageUrl) + "&newsId=%1$s&offset=%2$s&limit=%3$s";
        }
    }

    @Override
    @NonNull
    public String getCommentUrl() {
        return API.ARTICLE_COMMENT_URL;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after super's data and in the same order the Parcel constructor reads them back,
        // pid then imageUrl; changing one side without the other corrupts the restored object.
        dest.writeLong(this.pid);
        dest.writeString(this.imageUrl);
    }

    @Override
    public void comment(long id, CharSequence content, String webLink, int isPrivate, ExecutorListener<CommentReply> listener) {
        final PrivacyRequest<CommentReply> request = buildRequest(
                1,
                RequestPolicy.DEFAULT,
                getCommentUrl(),
                CommentReply.class,
                listener
        );
        request.setShouldCache(false);
        final int action;
        // With a pid the comment goes out with action 3 plus the picture's pid and imageUrl;
        // without one it uses action 1 like the base class. is_private is added before the common
        // fields here.
        if (-1 != pid) {
            action = 3;

            // 图集评论
            //【对图集正文回复】、【对图集评论回复】
            // 直接提交评论
            request.body("pid", pid);
            request.body("imageUrl", imageUrl);
        } else {
            action = 1;
        }
        request.body("is_private", isPrivate);
        simpleBody(action, id, content, webLink, request);
        RequestManager.executeRequest(request, this, 30 * 1000);
    }

    @Override
    public void comment(long id, CharSequence content, String webLink, long parentId, String parentName, long commentId, CharSequence originalContent, int isPrivate, ExecutorListener<CommentReply> listener) {
        final PrivacyRequest<CommentReply> request = buildRequest(
                1,
                RequestPolicy.DEFAULT,
                getCommentUrl(),
                CommentReply.class,
                listener
        );
        request.setShouldCache(false);
        // Replies always use action 2; the parent and original-comment fields go in first, then
        // the picture fields only when pid is set, then the common fields from simpleBody.
        request.body("parentId", parentId)
                .body("parentName", parentName)
                .body("commentId", commentId)
                .body("originalContent", originalContent)
                .body("is_private", isPrivate);

        // 图集评论
        if (-1 != pid) {
            request.body("pid", pid);
            request.body("imageUrl", imageUrl);
        }

        simpleBody(2, id, content, webLink, request);

        RequestManager.executeRequest(request, this, 30 * 1000);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
