/*
 * Holds one block of a post being edited, such as a cover, title, text, image, video, vote,
 * activity, answer, type picker or bottom row, and can save itself through greenDAO and travel
 * between Android components as a Parcelable. The int type field decides which of the many fields
 * matter: the create* factories set it, the is* predicates test it, and build, buildTrim, the word
 * counters and the emptiness checks branch on it. build turns text, image and video blocks into
 * bracket markup, using the static trim helper to ignore surrounding blanks. Persistence needs
 * __setDaoSession to run first, because delete, refresh and update act through the DAO it stores.
 * The Parcel constructor must read fields in exactly the order writeToParcel writes them.
 */
package com.dorrorel.comp.db.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.comp.db.dao.ParagraphDao;
import com.dorrorel.data.entity.XbbVideoResponse;

import java.util.Locale;

import org.greenrobot.greendao.DaoException;

/**
 * The getters for boxed fields turn null into a default, because the all-args constructor and the
 * Parcel constructor can store null and skip the field initializers.
 */
public class Paragraph implements Parcelable {
    /**
     * Values for the transient imgType field, which is neither stored nor parceled.
     */
    public static final int IMG_TYPE_NORMAL = 0;
    public static final int IMG_TYPE_ADD = 1;

    /**
     * Type codes run from 0 to 8 in steps of one, so a Paragraph whose type was never set reads as
     * a cover.
     */
    public static final int PARAGRAPH_COVER = 0;
    public static final int PARAGRAPH_TITLE = PARAGRAPH_COVER + 1;
    public static final int PARAGRAPH_TEXT = PARAGRAPH_TITLE + 1;
    public static final int PARAGRAPH_IMAGE = PARAGRAPH_TEXT + 1;
    public static final int PARAGRAPH_VIDEO = PARAGRAPH_IMAGE + 1;
    public static final int PARAGRAPH_TYPE_SELECT = PARAGRAPH_VIDEO + 1;
    public static final int PARAGRAPH_TYPE_VOTE = PARAGRAPH_TYPE_SELECT + 1;
    public static final int PARAGRAPH_TYPE_ACTIVITY = PARAGRAPH_TYPE_VOTE + 1;
    public static final int PARAGRAPH_TYPE_ANSWER = PARAGRAPH_TYPE_ACTIVITY + 1;
    /**
     * Kept apart from the run 0 to 8, so a new type code added to that run cannot collide with it.
     */
    public static final int PARAGRAPH_TYPE_BOTTOM_EXTEND = 100;

    public static final int WORD_COUNT_POLICY_5 = 10005;
    public static final int WORD_COUNT_POLICY_6 = 10006;
    public static final int WORD_COUNT_POLICY_20 = 10020;

    /**
     * getMultiple returns VOTE_TYPE_SINGLE when multiple is null.
     */
    public static final int VOTE_TYPE_SINGLE = 1;
    public static final int VOTE_TYPE_MULTI = 2;

    /**
     * getVisible returns VOTE_RESULT_UNVISIBLE when visible is null; the field's own initializer
     * is also 1.
     */
    public static final int VOTE_RESULT_UNVISIBLE = 1;
    public static final int VOTE_RESULT_VISIBLE = 2;

    /**
     * getExpiration returns this when expiration is null.
     */
    public static final int VOTE_VALID_NO_LIMIT = 0;

    /**
     * Boxed so that it can be null; the Parcel code carries it with writeValue and readValue so
     * null survives.
     */
    private Long id;

    private String originPath;
    private String displayPath;
    private String responsePath;
    private String note;
    private String content;
    private int type;

    private int width;//图片宽度
    private int height;//图片高度
    private long uniqueId;

    private int position;

    private String video;

    private String videoId;

    /**
     * The initializer gives 0, but the all-args constructor or setDuration(Long) can store null;
     * getDuration maps null back to 0.
     */
    private Long duration = 0L;

    private String thumbnail;

    /**
     * Backs both isCompress and getVideoCompress/setVideoCompress.
     */
    private Boolean compress = false;

    private String hash;

    private String videoSource = "";

    private Double videoSize = 0D;

    /**
     * multiple, maxchoices, visible and expiration hold the vote settings; their getters supply
     * defaults for null.
     */
    private Integer multiple = 1;

    private Integer maxchoices = 1;

    private Integer visible = 1;

    private Integer expiration = 0;

    /**
     * isVoteEmpty treats null or an empty string here as no vote options.
     */
    private String optionList = "";

    /**
     * categoryId to number hold the activity settings; isActivityEmpty checks each of them from
     * categoryName on.
     */
    private Integer categoryId;

    private String categoryName = "";

    private String province = "";

    private String city = "";

    private String activityAddress = "";

    private Long startTime = 0L;

    private Long endTime = 0L;

    private Long actExpiration = 0L;

    private Integer price = 0;

    private Integer number = 0;

    /**
     * pbType and bounty drive isAnswerEmpty; a null pbType reads as 0.
     */
    private Integer pbType;

    private String pbTypeName = "";

    /**
     * Starts at -1 so that a new answer paragraph counts as empty until a bounty of 0 or more is
     * set.
     */
    private Integer bounty = -1;

    /**
     * The transient fields are left out of the all-args constructor, and all but xbbVideoResponse
     * are left out of the Parcel, so after unparceling they fall back to these initializers.
     */
    private transient int imgType = IMG_TYPE_NORMAL;

    /**
     * Transient, yet writeToParcel and the Parcel constructor still carry it.
     */
    private transient XbbVideoResponse xbbVideoResponse;

    private transient boolean expand;

    /**
     * Starts true and is not parceled, so an unparceled copy is always real data.
     */
    private transient boolean realData = true;

    private transient long stableId;

    /**
     * type stays 0, so the result is a cover paragraph until setType is called.
     */
    public Paragraph() {
    }

    /**
     * Sets only imgType; type is still 0, which is PARAGRAPH_COVER.
     */
    public Paragraph(int imgType) {
        this.imgType = imgType;
    }

    /**
     * Each create* factory returns a new object with only type set; every other field keeps its
     * initializer.
     */
    public static Paragraph createCoverParagraph() {
        Paragraph paragraph = new Paragraph();
        paragraph.setType(PARAGRAPH_COVER);
        return paragraph;
    }

    public static Paragraph createTypeSelectParagraph() {
        Paragraph paragraph = new Paragraph();
        paragraph.setType(PARAGRAPH_TYPE_SELECT);
        return paragraph;
    }

    public static Paragraph createBottomParagraph() {
        Paragraph paragraph = new Paragraph();
        paragraph.setType(PARAGRAPH_TYPE_BOTTOM_EXTEND);
        return paragraph;
    }

    public static Paragraph createVoteParagraph() {
        Paragraph paragraph = new Paragraph();
        paragraph.setType(PARAGRAPH_TYPE_VOTE);
        return paragraph;
    }

    public static Paragraph createActivityParagraph() {
        Paragraph paragraph = new Paragraph();
        paragraph.setType(PARAGRAPH_TYPE_ACTIVITY);
        return paragraph;
    }

    public static Paragraph createAnswerParagraph() {
        Paragraph paragraph = new Paragraph();
        paragraph.setType(PARAGRAPH_TYPE_ANSWER);
        return paragraph;
    }

    public static Paragraph createTextParagraph() {
        Paragraph paragraph = new Paragraph();
        paragraph.setType(PARAGRAPH_TEXT);
        return paragraph;
    }

    public int getImgType() {
        return imgType;
    }

    public void setImgType(int imgType) {
        this.imgType = imgType;
    }

    public static Paragraph createTitle() {
        Paragraph paragraph = new Paragraph();
        paragraph.setType(PARAGRAPH_TITLE);
        return paragraph;
    }

    public static Paragraph createImage() {
        Paragraph paragraph = new Paragraph();
        paragraph.setType(PARAGRAPH_IMAGE);
        return paragraph;
    }

    public static Paragraph createVideo() {
        Paragraph paragraph = new Paragraph();
        paragraph.setType(PARAGRAPH_VIDEO);
        return paragraph;
    }

    /**
     * Returns markup for text, image and video blocks only; every other type, and a text block
     * whose trimmed content is empty, gives null.
     */
    public String build() {
        // Trimmed content is wrapped, so "  hi\n" becomes "[textcard]hi[/textcard]".
        if (isText() && !TextUtils.isEmpty(trim(content)))
            return String.format(Locale.getDefault(), "[textcard]%1$s[/textcard]", trim(content));
        else if (isImage()) {
            // With no note, displayPath 'a.jpg' at 640 by 480 gives
            // "[piccard][img=640,480]a.jpg[/img][/piccard]"; with a note, it goes in an [mtip] tag
            // after [/img].
            if (TextUtils.isEmpty(trim(note)))
                return String.format(Locale.getDefault(), "[piccard][img=%2$d,%3$d]%1$s[/img][/piccard]", displayPath, width,
                        height);
            else
                return String.format(Locale.getDefault(), "[piccard][img=%3$d,%4$d]%1$s[/img][mtip]%2$s[/mtip][/piccard]", displayPath, TextUtils.isEmpty(note) ? "" : note.trim(), width, height);
        } else if (isVideo()) {
            // The card puts the video URL, then width and height, videoId and duration in order; a
            // note, if any, goes in [mtip] after [/url].
            StringBuilder stringBuilder = new StringBuilder();
            // The choice of template uses the static trim, but the note written into the second
            // template is cut with String.trim, which removes every character at or below a space
            // and no non-breaking spaces.
            if (TextUtils.isEmpty(trim(note)))
                stringBuilder.append(String.format(Locale.getDefault(), "[videocard][url=%2$d,%3$d]%1$s[/url][qiniuid=%4$s][duration=%5$d][/videocard]", video, width, height, videoId, duration));
            else
                stringBuilder.append(String.format(Locale.getDefault(), "[videocard][url=%3$d,%4$d]%1$s[/url][mtip]%2$s[/mtip][qiniuid=%5$s][duration=%6$d][/videocard]", video, TextUtils.isEmpty(note) ? "" : note.trim(), width, height, videoId, duration));
            return stringBuilder.toString();
        }
        return null;
    }

    /**
     * Strips leading spaces, non-breaking spaces and line breaks, and trailing spaces and line breaks.
     */
    public static CharSequence trim(CharSequence sequence) {
        // Null gives null and an empty input gives "", so callers must handle both results.
        if (sequence == null) {
            return null;
        }
        if (sequence.length() == 0) {
            return "";
        }
        int end = sequence.length();
        int start = 0;
        while (start < end && (sequence.charAt(start) == ' ' || sequence.charAt(start) == '\u00a0'
                || sequence.charAt(start) == '\n' || sequence.charAt(start) == '\r')) {
            start++;
        }
        // Stops at start, so an all-blank input gives an empty subsequence rather than crossing
        // indexes.
        while (end > start) {
            char last = sequence.charAt(end - 1);
            if (last != ' ' && last != '\n' && last != '\r') {
                break;
            }
            end--;
        }
        // Returns a subSequence of the input rather than a String; callers that need a String call
        // toString.
        return sequence.subSequence(start, end);
    }

    public boolean isCover() {
        return type == PARAGRAPH_COVER;
    }

    public boolean isTypeSelect() {
        return type == PARAGRAPH_TYPE_SELECT;
    }

    public boolean isVote() {
        return type == PARAGRAPH_TYPE_VOTE;
    }

    public boolean isActivity() {
        return type == PARAGRAPH_TYPE_ACTIVITY;
    }

    public boolean isAnswer() {
        return type == PARAGRAPH_TYPE_ANSWER;
    }

    public boolean isBottom() {
        return type == PARAGRAPH_TYPE_BOTTOM_EXTEND;
    }

    /**
     * Returns false for every paragraph, whatever its type.
     */
    public boolean isInsertion() {
        return false;
    }

    public boolean isTitle() {
        return type == PARAGRAPH_TITLE;
    }

    public boolean isText() {
        return type == PARAGRAPH_TEXT;
    }

    /**
     * Throws IllegalStateException for any type but text; titles go through getTitleWordsCount.
     */
    public int getWordsCount() {
        if (!isText())
            throw new IllegalStateException("该方法仅用于获取类型为PARAGRAPH_TEXT时的内容长度," +
                    "如果要获取PARAGRAPH_TITLE的标题长度,则应使用getTitleWordsCount()方法.");
        // Saves the trimmed text back into content, so a later getContent or build sees the
        // trimmed value; the count is String.length, in UTF-16 units.
        if (content != null) {
            content = trim(content).toString();
        }
        return content == null ? 0 : content.length();
    }

    /**
     * Same as getWordsCount but only for titles, and it also rewrites content with its trimmed
     * form.
     */
    public int getTitleWordsCount() {
        if (!isTitle())
            throw new IllegalStateException("该方法仅用于获取类型为PARAGRAPH_TITLE时的内容长度," +
                    "如果要获取PARAGRAPH_TEXT的标题长度,则应使用getWordsCount()方法.");
        if (content != null) {
            content = trim(content).toString();
        }
        return content == null ? 0 : content.length();
    }

    public boolean isImage() {
        return type == PARAGRAPH_IMAGE;
    }

    public boolean isVideo() {
        return type == PARAGRAPH_VIDEO;
    }

    public boolean isRealData() {
        return realData;
    }

    public boolean getRealData() {
        return realData;
    }

    public void setRealData(boolean realData) {
        this.realData = realData;
    }

    /**
     * Emptiness by type; type select, bottom and any unknown type always count as empty.
     */
    public boolean isEmpty() {
        // Titles and text use the untrimmed content here, so "  " is not empty; isStrictEmpty
        // trims first.
        if (isTitle() || isText())
            return TextUtils.isEmpty(content);
        else if (isImage() || isCover()) {
            // Images and covers count as empty while they have no originPath, whatever displayPath
            // or responsePath hold.
            return TextUtils.isEmpty(originPath);
        } else if (isVote()) {
            return isVoteEmpty();
        } else if (isActivity()) {
            return isActivityEmpty();
        } else if (isAnswer()) {
            return isAnswerEmpty();
        } else if (isVideo()) {
            return isVideoEmpty();
        }
        return true;
    }

    /**
     * Only checks that the option string has some length; it does not parse it.
     */
    public boolean isVoteEmpty() {
        return optionList == null || optionList.length() <= 0;
    }

    /**
     * True only when every activity field is blank or at most zero; one filled field, such as
     * price 1, makes the activity non-empty.
     */
    public boolean isActivityEmpty() {
        return (getCategoryName() == null || getCategoryName().length() <= 0)
                && (getProvince() == null || getProvince().length() <= 0)
                && (getCity() == null || getCity().length() <= 0)
                && (getActivityAddress() == null || getActivityAddress().length() <= 0)
                && getStartTime() <= 0
                && getEndTime() <= 0
                && getActExpiration() <= 0
                && getPrice() <= 0
                && getNumber() <= 0
                ;
    }

    /**
     * True for any non-video paragraph; for a video it tests the trimmed content field.
     */
    public boolean isVideoEmpty() {
        return !isVideo() || TextUtils.isEmpty(trim(content));
    }

    /**
     * Both conditions must hold: pbType 0 with bounty 0 is not empty, while pbType 0 with bounty
     * -1 is.
     */
    public boolean isAnswerEmpty() {
        return getPbType() <= 0 && getBounty() < 0;
    }

    /**
     * Like isEmpty for titles, text and images but with trimming; every other type, including
     * covers and videos, returns true.
     */
    public boolean isStrictEmpty() {
        if (isTitle() || isText())
            return TextUtils.isEmpty(trim(content));
        else if (isImage()) {
            return TextUtils.isEmpty(trim(originPath));
        }
        return true;
    }

    /**
     * Gives "" for types other than text and image and never returns null.
     */
    public String buildTrim() {
        if (isText()) {
            // When the helper returns non-null, every plain space is removed from its result, so
            // "a b" becomes "ab"; other whitespace is left alone.
            String withoutBlankLines = TextExtensionKt.removeBlankLines(content);
            return withoutBlankLines != null ? withoutBlankLines.replace(" ", "") : "";
        } else if (isImage()) {
            // For images only the note counts, trimmed with the static trim.
            return note == null ? "" : String.valueOf(trim(note));
        }
        return "";
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getResponsePath() {
        return responsePath;
    }

    public void setResponsePath(String responsePath) {
        this.responsePath = responsePath;
    }

    public String getDisplayPath() {
        return displayPath;
    }

    public void setDisplayPath(String displayPath) {
        this.displayPath = displayPath;
    }

    public String getOriginPath() {
        return originPath;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public long getStableId() {
        return stableId;
    }

    public void setStableId(long stableId) {
        this.stableId = stableId;
    }

    public String getVideoSource() {
        return videoSource;
    }

    public void setVideoSource(String videoSource) {
        this.videoSource = videoSource;
    }

    /**
     * Writes 0 back into the field when it finds null, so later reads see 0.0.
     */
    public Double getVideoSize() {
        if (videoSize == null) {
            videoSize = 0D;
        }
        return videoSize;
    }

    public void setVideoSize(Double videoSize) {
        this.videoSize = videoSize;
    }

    /**
     * Returns VOTE_TYPE_SINGLE (1) when multiple is null.
     */
    public int getMultiple() {
        return multiple == null ? VOTE_TYPE_SINGLE : multiple;
    }

    /**
     * An int argument binds to this overload; the Integer overload further down is the one that
     * can store null.
     */
    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    /**
     * Falls back to 1 choice when maxchoices is null.
     */
    public int getMaxchoices() {
        return maxchoices == null ? 1 : maxchoices;
    }

    public void setMaxchoices(int maxchoices) {
        this.maxchoices = maxchoices;
    }

    public int getVisible() {
        return visible == null ? VOTE_RESULT_UNVISIBLE : visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public int getExpiration() {
        return expiration == null ? VOTE_VALID_NO_LIMIT : expiration;
    }

    public void setExpiration(int expiration) {
        this.expiration = expiration;
    }

    public String getOptionList() {
        return optionList;
    }

    public void setOptionList(String optionList) {
        this.optionList = optionList;
    }

    /**
     * Null reads as 0.
     */
    public int getCategoryId() {
        return categoryId == null ? 0 : categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getActivityAddress() {
        return activityAddress;
    }

    public void setActivityAddress(String activityAddress) {
        this.activityAddress = activityAddress;
    }

    /**
     * startTime, endTime and actExpiration return 0 for null, so isActivityEmpty can compare them
     * without a null check.
     */
    public Long getStartTime() {
        return startTime == null ? 0 : startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime == null ? 0 : endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Long getActExpiration() {
        return actExpiration == null ? 0 : actExpiration;
    }

    public void setActExpiration(Long actExpiration) {
        this.actExpiration = actExpiration;
    }

    public int getPrice() {
        return price == null ? 0 : price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getNumber() {
        return number == null ? 0 : number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getPbType() {
        return pbType == null ? 0 : pbType;
    }

    public void setPbType(int pbType) {
        this.pbType = pbType;
    }

    /**
     * Null reads as -1, matching the field initializer, so a null bounty also counts as no bounty
     * in isAnswerEmpty.
     */
    public int getBounty() {
        return bounty == null ? -1 : bounty;
    }

    public void setBounty(Integer bounty) {
        this.bounty = bounty;
    }

    public String getPbTypeName() {
        return pbTypeName;
    }

    public void setPbTypeName(String pbTypeName) {
        this.pbTypeName = pbTypeName;
    }

    /**
     * Prints only type, id, the three paths, note and content; the vote, activity, answer and
     * video fields are left out.
     */
    @Override
    public String toString() {
        return "Paragraph{" +
                "type=" + type +
                ", id=" + id +
                ", originPath='" + originPath + '\'' +
                ", displayPath='" + displayPath + '\'' +
                ", responsePath='" + responsePath + '\'' +
                ", note='" + note + '\'' +
                ", content='" + content + '\'' +
                '}';
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public long getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(long uniqueId) {
        this.uniqueId = uniqueId;
    }

    /**
     * Null reads as 0, which keeps the primitive return from unboxing null.
     */
    public long getDuration() {
        return duration == null ? 0 : duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public XbbVideoResponse getXbbVideoResponse() {
        return xbbVideoResponse;
    }

    public void setXbbVideoResponse(XbbVideoResponse xbbVideoResponse) {
        this.xbbVideoResponse = xbbVideoResponse;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setCompress(boolean compress) {
        this.compress = compress;
    }

    /**
     * Unboxes compress, so it throws NullPointerException after setVideoCompress(null) or a null
     * from either constructor.
     */
    public boolean isCompress() {
        return compress;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Boxed overload; unlike setDuration(long), it can store null.
     */
    public void setDuration(Long duration) {
        this.duration = duration;
    }

    /**
     * Reads the same compress field as isCompress but as a Boolean, so null comes back as null.
     */
    public Boolean getVideoCompress() {
        return compress;
    }

    public void setVideoCompress(Boolean compress) {
        this.compress = compress;
    }

    /** Used for active entity operations. */
    private transient ParagraphDao myDao;

    /**
     * Reads fields in the exact order writeToParcel writes them; a change to either method must be
     * made in both, or later fields get the wrong bytes.
     */
    protected Paragraph(Parcel in) {
        // Boxed fields use readValue so that a null written by writeValue comes back as null.
        id = (Long) in.readValue(Long.class.getClassLoader());
        originPath = in.readString();
        displayPath = in.readString();
        responsePath = in.readString();
        width = in.readInt();
        height = in.readInt();
        note = in.readString();
        content = in.readString();
        type = in.readInt();
        uniqueId = in.readLong();
        position = in.readInt();
        video = in.readString();
        videoId = in.readString();
        duration = (Long) in.readValue(Long.class.getClassLoader());
        thumbnail = in.readString();
        compress = (Boolean) in.readValue(Boolean.class.getClassLoader());
        hash = in.readString();
        videoSource = in.readString();
        videoSize = (Double) in.readValue(Double.class.getClassLoader());
        multiple = (Integer) in.readValue(Integer.class.getClassLoader());
        maxchoices = (Integer) in.readValue(Integer.class.getClassLoader());
        visible = (Integer) in.readValue(Integer.class.getClassLoader());
        expiration = (Integer) in.readValue(Integer.class.getClassLoader());
        optionList = in.readString();
        categoryId = (Integer) in.readValue(Integer.class.getClassLoader());
        categoryName = in.readString();
        province = in.readString();
        city = in.readString();
        activityAddress = in.readString();
        startTime = (Long) in.readValue(Long.class.getClassLoader());
        endTime = (Long) in.readValue(Long.class.getClassLoader());
        actExpiration = (Long) in.readValue(Long.class.getClassLoader());
        price = (Integer) in.readValue(Integer.class.getClassLoader());
        number = (Integer) in.readValue(Integer.class.getClassLoader());
        pbType = (Integer) in.readValue(Integer.class.getClassLoader());
        pbTypeName = in.readString();
        bounty = (Integer) in.readValue(Integer.class.getClassLoader());
        // Needs the class loader of XbbVideoResponse to rebuild the nested Parcelable.
        xbbVideoResponse = in.readParcelable(XbbVideoResponse.class.getClassLoader());
    }

    /**
     * Takes each non-transient field and no transient one, and stores arguments as given, so nulls
     * pass through and the field initializers do not apply.
     */
    public Paragraph(Long id, String originPath, String displayPath,
            String responsePath, int width, int height, String note,
            String content, int type, long uniqueId, int position, String video,
            String videoId, Long duration, String thumbnail, Boolean compress,
            String hash, String videoSource, Double videoSize, Integer multiple,
            Integer maxchoices, Integer visible, Integer expiration,
            String optionList, Integer categoryId, String categoryName,
            String province, String city, String activityAddress,
            Long startTime, Long endTime, Long actExpiration, Integer price,
            Integer number, Integer pbType, String pbTypeName, Integer bounty) {
        this.id = id;
        this.originPath = originPath;
        this.displayPath = displayPath;
        this.responsePath = responsePath;
        this.width = width;
        this.height = height;
        this.note = note;
        this.content = content;
        this.type = type;
        this.uniqueId = uniqueId;
        this.position = position;
        this.video = video;
        this.videoId = videoId;
        this.duration = duration;
        this.thumbnail = thumbnail;
        this.compress = compress;
        this.hash = hash;
        this.videoSource = videoSource;
        this.videoSize = videoSize;
        this.multiple = multiple;
        this.maxchoices = maxchoices;
        this.visible = visible;
        this.expiration = expiration;
        this.optionList = optionList;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.province = province;
        this.city = city;
        this.activityAddress = activityAddress;
        this.startTime = startTime;
        this.endTime = endTime;
        this.actExpiration = actExpiration;
        this.price = price;
        this.number = number;
        this.pbType = pbType;
        this.pbTypeName = pbTypeName;
        this.bounty = bounty;
    }

    /**
     * Set only through __setDaoSession; it and myDao are transient, so neither is stored nor
     * parceled.
     */
    private transient DaoSession daoSession;

    /**
     * Called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null and delete, refresh and update then
        // throw.
        myDao = daoSession != null ? daoSession.getParagraphDao() : null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Throws DaoException until __setDaoSession has given a non-null session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        // Same attachment check as delete; the DAO then overwrites this object's fields from the
        // database.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        // Same attachment check; the DAO writes the current field values for this entity.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Boxed overloads for these fields can store null, which the matching getters turn back into
     * their defaults.
     */
    public void setMultiple(Integer multiple) {
        this.multiple = multiple;
    }

    public void setMaxchoices(Integer maxchoices) {
        this.maxchoices = maxchoices;
    }

    public void setVisible(Integer visible) {
        this.visible = visible;
    }

    public void setExpiration(Integer expiration) {
        this.expiration = expiration;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public void setPbType(Integer pbType) {
        this.pbType = pbType;
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Primitives use writeInt and writeLong, strings writeString, and boxed numbers and flags
     * writeValue so null is kept.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(originPath);
        dest.writeString(displayPath);
        dest.writeString(responsePath);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(note);
        dest.writeString(content);
        dest.writeInt(type);
        dest.writeLong(uniqueId);
        dest.writeInt(position);
        dest.writeString(video);
        dest.writeString(videoId);
        dest.writeValue(duration);
        dest.writeString(thumbnail);
        dest.writeValue(compress);
        dest.writeString(hash);
        dest.writeString(videoSource);
        dest.writeValue(videoSize);
        dest.writeValue(multiple);
        dest.writeValue(maxchoices);
        dest.writeValue(visible);
        dest.writeValue(expiration);
        dest.writeString(optionList);
        dest.writeValue(categoryId);
        dest.writeString(categoryName);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(activityAddress);
        dest.writeValue(startTime);
        dest.writeValue(endTime);
        dest.writeValue(actExpiration);
        dest.writeValue(price);
        dest.writeValue(number);
        dest.writeValue(pbType);
        dest.writeString(pbTypeName);
        dest.writeValue(bounty);
        // flags is passed on to the nested Parcelable; a null xbbVideoResponse is written as null.
        dest.writeParcelable(xbbVideoResponse, flags);
    }

    /**
     * Android uses this to rebuild objects through the Parcel constructor and to size arrays of
     * Paragraph.
     */
    public static final Creator<Paragraph> CREATOR = new Creator<Paragraph>() {
        @Override
        public Paragraph createFromParcel(Parcel in) {
            return new Paragraph(in);
        }

        @Override
        public Paragraph[] newArray(int size) {
            return new Paragraph[size];
        }
    };
}
