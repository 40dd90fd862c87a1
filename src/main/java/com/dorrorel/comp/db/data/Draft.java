/*
 * Holds a post draft as one row plus an ordered list of Paragraph rows, and passes it between
 * components through a Parcel. Paragraph rows are tied to the draft by uniqueId: getParagraphs
 * loads them by that key, and updateSync stamps each paragraph with it before writing.
 * __setDaoSession must run before updateSync, deleteAsync, update, delete, refresh or a lazy
 * getParagraphs, because each of these goes through the session or its DraftDao. build and
 * pureBuild turn the paragraphs into one body string and, as a side effect, set or clear title.
 */
package com.dorrorel.comp.db.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.comp.db.dao.DraftDao;
import com.dorrorel.comp.db.dao.ParagraphDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class Draft implements Parcelable {
    /**
     * Rebuilds a Draft through the Parcel constructor, which must read the fields in exactly the
     * order writeToParcel writes them.
     */
    public static final Creator<Draft> CREATOR = new Creator<Draft>() {
        @Override
        public Draft createFromParcel(Parcel in) {
            return readDraft(in);
        }

        @Override
        public Draft[] newArray(int size) {
            return readDraftArray(size);
        }

        public Draft readDraft(Parcel in) {
            return new Draft(in);
        }

        public Draft[] readDraftArray(int size) {
            return new Draft[size];
        }
    };
    private long id;
    /**
     * These boxed ids can become null through the Long setters or a Parcel with a 0 flag byte, and
     * their getters then return 0.
     */
    private Long seriesId = 0l;
    private Long topicId = 0l;
    private Long brandId = 0l;
    /**
     * Nullable through setPostType(Integer) or a Parcel; getPostType reports null as 1.
     */
    private Integer postType = 1;
    private String others = "";
    private String verifyCode = "";
    public static final int STATE_FAILURE = -1;
    public static final int STATE_DRAFT = 0;
    public static final int STATE_PENDING = 1;
    public static final int STATE_SUCCESS = 2;
    /**
     * Values stored in type. build checks TYPE_EDIT_AGAIN, and build and pureBuild check the reply
     * types to decide whether title survives without a title paragraph.
     */
    public static final int TYPE_UNKNOW = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_REPLY = 2;
    public static final int TYPE_EDIT_AGAIN = 3;
    public static final int TYPE_REPLY_EDIT_AGAIN = 4;
    /**
     * Values stored in postType; getPostType falls back to 1, POST_TYPE_NORMAL, when postType is
     * null.
     */
    public static final int POST_TYPE_NORMAL = 1;       //帖子
    public static final int POST_TYPE_VOTE = 2;         //投票
    public static final int POST_TYPE_ACTIVITY = 3;     //活动
    public static final int POST_TYPE_ANSWER = 4;       //问答
    public static final int POST_TYPE_LIGHT = 5;        //轻问
    public static final int POST_TYPE_VIDEO = 6;        //视频
    private String title;
    private int state;
    private int type;
    private long forumId;
    private long floorId;
    private long userId;
    /**
     * Set to the current millisecond time on every updateSync call, before the row is written.
     */
    long time;
    /**
     * Key that links Paragraph rows to this draft. 0 means the draft has not been saved by
     * updateSync, which then assigns the current millisecond time.
     */
    private long uniqueId;
    /**
     * Nullable; getPage reports null as 1.
     */
    private Long page;
    /**
     * Null means not loaded. getParagraphs loads it lazily and resetParagraphs clears it. The
     * helper scans below read this field directly, so they see an unloaded relation as empty.
     */
    private List<Paragraph> paragraphs;
    private boolean pinned;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient DraftDao draftDao;
    private String forumName;
    private String seriesName;
    private String topicName;
    private String brandName;

    public Draft() {
    }

    /**
     * Sets every stored column except pinned and verifyCode, which keep false and the empty
     * default. paragraphs stays null, so getParagraphs loads it on first use.
     */
    public Draft(long id, int state, String title, int type, long forumId, String forumName, long floorId,
                 Long page, long userId, long time, Long seriesId, String seriesName, Long topicId, String topicName,
                 Long brandId, String brandName, Integer postType, String others, long uniqueId) {
        this.id = id;
        this.state = state;
        this.title = title;
        this.type = type;
        this.forumId = forumId;
        this.forumName = forumName;
        this.floorId = floorId;
        this.page = page;
        this.userId = userId;
        this.time = time;

        this.seriesId = seriesId;
        this.seriesName = seriesName;
        this.topicId = topicId;
        this.topicName = topicName;
        this.brandId = brandId;
        this.brandName = brandName;
        this.postType = postType;
        this.others = others;
        this.uniqueId = uniqueId;
    }


    /**
     * Reads fields in writeToParcel order. Each nullable box is preceded by a flag byte: 0 means
     * null and no value follows, anything else means the value follows. Unlike the column
     * constructor, it restores paragraphs, pinned and verifyCode.
     */
    protected Draft(Parcel in) {
        id = in.readLong();
        state = in.readInt();
        title = in.readString();
        type = in.readInt();
        forumId = in.readLong();
        forumName = in.readString();
        floorId = in.readLong();

        if (in.readByte() == 0) {
            page = null;
        } else {
            page = in.readLong();
        }

        // Pairs with writeTypedList. A list that was null when written comes back null, so a later
        // getParagraphs call queries the database.
        paragraphs = in.createTypedArrayList(Paragraph.CREATOR);
        userId = in.readLong();
        time = in.readLong();

        if (in.readByte() == 0) {
            seriesId = null;
        } else {
            seriesId = in.readLong();
        }
        seriesName = in.readString();

        if (in.readByte() == 0) {
            topicId = null;
        } else {
            topicId = in.readLong();
        }
        topicName = in.readString();

        if (in.readByte() == 0) {
            brandId = null;
        } else {
            brandId = in.readLong();
        }
        brandName = in.readString();

        if (in.readByte() == 0) {
            postType = null;
        } else {
            postType = in.readInt();
        }
        others = in.readString();
        pinned = in.readByte() != 0;
        verifyCode = in.readString();
        uniqueId = in.readLong();
    }

    /**
     * Starts a draft for a forum and topic. Every other field keeps its declared default: postType
     * 1, series and brand ids 0, and uniqueId 0 until updateSync assigns one.
     */
    public Draft(String forumName, long forumId, String topicName, long topicId) {
        this.forumId = forumId;
        this.forumName = forumName;
        this.topicId = topicId;
        this.topicName = topicName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(state);
        dest.writeString(title);
        dest.writeInt(type);
        dest.writeLong(forumId);
        dest.writeString(forumName);
        dest.writeLong(floorId);

        // A flag byte of 0 marks a null page with no long after it; a 1 is followed by the value.
        // The later boxed fields use the same scheme.
        if (page == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(page);
        }

        // Writes the field and not getParagraphs, so an unloaded relation goes out as null.
        dest.writeTypedList(paragraphs);
        dest.writeLong(userId);
        dest.writeLong(time);

        if (seriesId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(seriesId);
        }
        dest.writeString(seriesName);

        if (topicId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(topicId);
        }
        dest.writeString(topicName);

        if (brandId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(brandId);
        }
        dest.writeString(brandName);

        if (postType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(postType);
        }
        dest.writeString(others);
        dest.writeByte((byte) (pinned ? 1 : 0));
        dest.writeString(verifyCode);
        dest.writeLong(uniqueId);
    }

    /**
     * Returns true at the first image paragraph. A null or empty list gives false.
     */
    public boolean isImageExists() {
        if (null != paragraphs && !paragraphs.isEmpty()) {
            for (Paragraph paragraph : paragraphs) {
                if (paragraph.isImage()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isVideoExists() {
        if (null != paragraphs && !paragraphs.isEmpty()) {
            for (Paragraph paragraph : paragraphs) {
                if (paragraph.isVideo()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first paragraph marked as cover. It returns null when there is none or when the
     * list is null or empty.
     */
    public Paragraph getCoverParagraph() {
        if (null != paragraphs && !paragraphs.isEmpty()) {
            for (Paragraph paragraph : paragraphs) {
                if (paragraph.isCover()) {
                    return paragraph;
                }
            }
        }
        return null;
    }

    /**
     * Same first-match scan as getCoverParagraph, here for a vote paragraph.
     */
    public Paragraph getVoteParagraph() {
        if (null != paragraphs && !paragraphs.isEmpty()) {
            for (Paragraph paragraph : paragraphs) {
                if (paragraph.isVote()) {
                    return paragraph;
                }
            }
        }
        return null;
    }

    /**
     * Same first-match scan, here for an activity paragraph.
     */
    public Paragraph getActivityParagraph() {
        if (null != paragraphs && !paragraphs.isEmpty()) {
            for (Paragraph paragraph : paragraphs) {
                if (paragraph.isActivity()) {
                    return paragraph;
                }
            }
        }
        return null;
    }

    /**
     * Same first-match scan, here for an answer paragraph.
     */
    public Paragraph getAnswerParagraph() {
        if (null != paragraphs && !paragraphs.isEmpty()) {
            for (Paragraph paragraph : paragraphs) {
                if (paragraph.isAnswer()) {
                    return paragraph;
                }
            }
        }
        return null;
    }

    /**
     * Only the first video paragraph counts: its size is returned and later videos are ignored. It
     * returns 0 when there is no video.
     */
    public double getVideoSize() {
        if (null != paragraphs && !paragraphs.isEmpty()) {
            for (Paragraph paragraph : paragraphs) {
                if (paragraph.isVideo()) {
                    return paragraph.getVideoSize();
                }
            }
        }
        return 0;
    }

    /**
     * Replaces the in-memory relation only. The database sees the change only when updateSync
     * writes these paragraphs.
     */
    public void setParagraphs(List<Paragraph> paragraphs) {
        this.paragraphs = paragraphs;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getOthers() {
        return others;
    }

    public void setOthers(String others) {
        this.others = others;
    }

    /**
     * Joins the output of each non-title paragraph, in list order, into the body and skips empty
     * pieces. A title paragraph's content replaces title instead of joining the body; if there are
     * several, the last one wins. Example: with no title paragraph, a TYPE_NORMAL draft ends with
     * title null, while a TYPE_REPLY draft keeps its old title. A null list leaves title untouched
     * and returns "".
     */
    public String build() {
        StringBuilder stringBuilder = new StringBuilder();
        boolean flagTitle = false;
        if (paragraphs != null) {
            for (Paragraph paragraph : paragraphs) {
                if (paragraph.isTitle()) {
                    title = paragraph.getContent();
                    flagTitle = true;
                    continue;
                }
                // Edit-again drafts wrap a video paragraph's raw content in videocard tags instead
                // of using Paragraph.build.
                String text = type == Draft.TYPE_EDIT_AGAIN && paragraph.isVideo() ?
                        "[videocard]" + paragraph.getContent() + "[/videocard]" :
                        paragraph.build();
                if (!TextUtils.isEmpty(text)) {
                    stringBuilder.append(text);
                }
            }
            // Only the two reply types keep a title set elsewhere when no title paragraph exists;
            // every other type clears it.
            if (type != TYPE_REPLY && type != TYPE_REPLY_EDIT_AGAIN && !flagTitle) {
                title = null;
            }
        }

        return stringBuilder.toString();
    }

    /**
     * Like build, but only text paragraphs are appended, through buildTrim, so other kinds add
     * nothing to the result. It clears title for every type except TYPE_REPLY, so a
     * TYPE_REPLY_EDIT_AGAIN draft with no title paragraph loses its title here but keeps it in
     * build.
     */
    public String pureBuild() {
        StringBuilder stringBuilder = new StringBuilder();
        boolean flagTitle = false;
        if (paragraphs != null) {
            for (Paragraph paragraph : paragraphs) {
                if (paragraph.isTitle()) {
                    title = paragraph.getContent();
                    flagTitle = true;
                    continue;
                }
                if (paragraph.isText()) {
                    String text = paragraph.buildTrim();
                    if (!TextUtils.isEmpty(text)) {
                        stringBuilder.append(text);
                    }
                }
            }
            if (type != TYPE_REPLY && !flagTitle) {
                title = null;
            }
        }

        return stringBuilder.toString();
    }

    /**
     * Saves the draft and its paragraphs on the calling thread. On the first save (uniqueId 0) it
     * stamps each paragraph with a new key, inserts or replaces them, and then inserts or replaces
     * the draft row. Later saves delete every paragraph row stored under uniqueId, insert the
     * current list again, and update the draft row, so paragraphs removed from the list also leave
     * the database.
     */
    public void updateSync() {
        time = System.currentTimeMillis();
        if (uniqueId == 0) {
            uniqueId = System.currentTimeMillis();
            if (null != paragraphs && !paragraphs.isEmpty()) {
                if (null != paragraphs && !paragraphs.isEmpty()) {
                    for (Paragraph paragraph : paragraphs) {
                        paragraph.setUniqueId(uniqueId);
                    }
                }
                // One transaction covers all the paragraph writes.
                daoSession.getParagraphDao().insertOrReplaceInTx(paragraphs);
            }
            // Runs even when there are no paragraphs, so an empty draft still gets its row.
            draftDao.insertOrReplace(this);
        } else {
            // Deleting by key removes rows for paragraphs that were dropped from the list; without
            // this step they would stay linked and come back from getParagraphs. The loaded
            // Paragraph objects remain attached to the session.
            daoSession.getParagraphDao().queryBuilder()
                    .where(ParagraphDao.Properties.UniqueId.eq(uniqueId))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
            if (null != paragraphs && !paragraphs.isEmpty()) {
                for (Paragraph paragraph : paragraphs) {
                    paragraph.setUniqueId(uniqueId);
                    // Unlike the first-save branch, this branch copies a title paragraph's content
                    // into title before the row is updated.
                    if (paragraph.isTitle()) {
                        title = paragraph.getContent();
                    }
                }
                daoSession.getParagraphDao().insertOrReplaceInTx(paragraphs);
            }

            update();
        }

    }

    /**
     * Deletes the paragraphs before the draft. Any Exception is only logged with its cause, so
     * callers never see it; an Error is logged and rethrown. It reads the field rather than calling getParagraphs, so when the
     * relation is not loaded only the draft row is deleted.
     */
    public void deleteAsync() {
        try {
            if (null != paragraphs && !paragraphs.isEmpty()) {
                daoSession.getParagraphDao().deleteInTx(paragraphs);
            }

            delete();
        } catch (Exception e) {
            Log.e("DRAFT", "deleteAsync error", e);
        } catch (Error e) {
            Log.e("DRAFT", "deleteAsync error !!!", e);
            throw e;
        }
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (draftDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        draftDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (draftDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        draftDao.update(this);
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (draftDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        draftDao.delete(this);
    }

    /**
     * Reset the toMany relation to {@link #getParagraphs()}.
     * The relation will be refreshed on the next call to.
     *
     * @see #getParagraphs()
     */
    public synchronized void resetParagraphs() {
        paragraphs = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Paragraph> getParagraphs() {
        if (paragraphs == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock. The second null check keeps a list that another
            // thread stored first, so all callers share one list instance.
            List<Paragraph> paragraphsNew = daoSession.getParagraphDao()._queryDraft_Paragraphs(uniqueId);
            synchronized (this) {
                if (paragraphs == null) {
                    paragraphs = paragraphsNew;
                }
            }
        }
        return paragraphs;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getForumId() {
        return forumId;
    }

    public void setForumId(long forumId) {
        this.forumId = forumId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getFloorId() {
        return floorId;
    }

    public void setFloorId(long floorId) {
        this.floorId = floorId;
    }

    /**
     * A null page is reported as 1.
     */
    public Long getPage() {
        return page == null ? 1l : page;
    }

    public void setPage(Long page) {
        this.page = page;
    }

    public String getForumName() {
        return forumName;
    }

    public void setForumName(String forumName) {
        this.forumName = forumName;
    }

    public long getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(long uniqueId) {
        this.uniqueId = uniqueId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }


    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public boolean getPinned() {
        return pinned;
    }

    /**
     * A null postType is reported as 1.
     */
    public int getPostType() {
        return postType == null ? 1 : postType;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the draft: both fields become null, and refresh, update, delete
        // and a lazy getParagraphs then throw DaoException.
        this.daoSession = daoSession;
        draftDao = daoSession != null ? daoSession.getDraftDao() : null;
    }

    /**
     * Null is reported as 0. getTopicId and getBrandId do the same.
     */
    public long getSeriesId() {
        return seriesId == null ? 0 : seriesId;
    }

    public void setSeriesId(long seriesId) {
        this.seriesId = seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public long getTopicId() {
        return topicId == null ? 0 : topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public long getBrandId() {
        return brandId == null ? 0 : brandId;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    /**
     * Unlike the long overload, this setter can store null, which getSeriesId then reports as 0.
     */
    public void setSeriesId(Long seriesId) {
        this.seriesId = seriesId;
    }

    public void setTopicId(Long topicId) {
        this.topicId = topicId;
    }

    public void setBrandId(Long brandId) {
        this.brandId = brandId;
    }

    /**
     * Unlike the int overload, this setter can store null, which getPostType then reports as 1.
     */
    public void setPostType(Integer postType) {
        this.postType = postType;
    }
}
