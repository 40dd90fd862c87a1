/*
 * Holds one chat message so it can be stored in a DAO-backed table and passed through a Parcel.
 * Identity is loose: equals treats two messages as the same when their indexes match, their
 * non-zero stamps match or their ids match, and hashCode returns a constant so it stays consistent
 * with that. vip is nullable, and isViP and getIs_vip read null as not vip and 0. delete, refresh
 * and update need a session attached by __setDaoSession.
 */
package com.dorrorel.comp.db.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.comp.db.dao.MessageDao;

import org.greenrobot.greendao.DaoException;

public class Message implements Parcelable {

    public static final int STATE_NORMAL = 0;

    public static final int STATE_PROGRESSING = 1;

    public static final int STATE_FAILURE = 2;

    /**
     * Nullable. When both messages have one, equal indexes alone make equals return true.
     */
    Long index;

    @Nullable
    Long id;

    String message;

    String picture;

    String path;

    long millis;

    int state;

    boolean isOpposite;

    long userId;

    int width;

    int height;

    long indexId;

    long ownerId;

    /**
     * 0 means unset, and equals ignores stamp when either side is 0. Neither constructor sets it;
     * only setStamp and the Parcel round trip do.
     */
    long stamp;

    /**
     * Nullable flag; isViP counts only the value 1 as vip.
     */
    Integer vip;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public long getMillis() {
        return millis;
    }

    public void setMillis(long millis) {
        this.millis = millis;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean getIsOpposite() {
        return this.isOpposite;
    }

    public void setIsOpposite(boolean isOpposite) {
        this.isOpposite = isOpposite;
    }

    public long getUserId() {
        return this.userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getIndexId() {
        return indexId;
    }

    public void setIndexId(long indexId) {
        this.indexId = indexId;
    }

    /**
     * Example: vip 1 gives true, while null, 0 or 2 give false.
     */
    public boolean isViP() {
        if (vip == null) {
            return false;
        } else {
            return vip == 1;
        }
    }

    public Long getIndex() {
        return index;
    }

    public void setIndex(Long index) {
        this.index = index;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    @Override
    public boolean equals(Object o) {
        // Example: two messages with index 5 are equal even when their ids differ. Two messages
        // with null index, stamp 0 and null id are equal only when they are the same object.
        if (this == o) return true;
        if (!(o instanceof Message)) return false;

        // A null id on either side never matches, so messages without ids are compared by
        // index and stamp only.
        Message message = (Message) o;

        // equal when the indexes match, the non-zero stamps match, or the ids match
        return !((index == null
                || message.index == null
                || !index.equals(message.index))
                && (message.stamp == 0
                || stamp == 0
                || message.stamp != stamp)
                && (id == null || message.id == null || !id.equals(message.id)));

    }

    @Override
    public int hashCode() {
        // equals may match on index, stamp or id alone, so only a constant hash stays consistent
        return 0;
    }

    public void setStamp(long stamp) {
        this.stamp = stamp;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue stores a type tag with each boxed Long, so a null index or id survives the round
     * trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.index);
        dest.writeValue(this.id);
        dest.writeString(this.message);
        dest.writeString(this.picture);
        dest.writeString(this.path);
        dest.writeLong(this.millis);
        dest.writeInt(this.state);
        dest.writeByte(this.isOpposite ? (byte) 1 : (byte) 0);
        dest.writeLong(this.userId);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeLong(this.indexId);
        dest.writeLong(this.ownerId);
        dest.writeLong(this.stamp);
        // vip goes out as a plain int, with null written as 0, so after the round trip null
        // becomes 0. isViP still reads false and getIs_vip still reads 0.
        if (this.vip == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(this.vip);
        }
    }

    /**
     * Rebuilds a Message through the Parcel constructor, which reads in writeToParcel order.
     */
    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return readMessage(in);
        }

        @Override
        public Message[] newArray(int size) {
            return readMessageArray(size);
        }

        public Message readMessage(Parcel in) {
            return new Message(in);
        }

        public Message[] readMessageArray(int size) {
            return new Message[size];
        }
    };

    /**
     * A null vip is reported as 0.
     */
    public int getIs_vip() {
        return vip == null ? 0 : vip;
    }

    public void setIs_vip(int isVip) {
        this.vip = isVip;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (messageDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        messageDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (messageDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        messageDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (messageDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        messageDao.update(this);
    }

    /**
     * Unlike the int overload, this setter can store null.
     */
    public void setIs_vip(Integer vip) {
        this.vip = vip;
    }
    
    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity, so delete, refresh and update then throw DaoException.
        this.daoSession = daoSession;
        messageDao = daoSession != null ? daoSession.getMessageDao() : null;
    }
    
    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient MessageDao messageDao;


    /**
     * Reads in the order writeToParcel writes. readValue returns a Long or null to match the
     * tagged value, and vip always comes back non-null.
     */
    protected Message(Parcel in) {
        this.index = (Long) in.readValue(Long.class.getClassLoader());
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.message = in.readString();
        this.picture = in.readString();
        this.path = in.readString();
        this.millis = in.readLong();
        this.state = in.readInt();
        this.isOpposite = in.readByte() != 0;
        this.userId = in.readLong();
        this.width = in.readInt();
        this.height = in.readInt();
        this.indexId = in.readLong();
        this.ownerId = in.readLong();
        this.stamp = in.readLong();
        this.vip = in.readInt();
    }


    /**
     * stamp is not a parameter and stays 0, so equals can only match messages built here by index
     * or id.
     */
    public Message(Long index, Long id, String message, String picture, String path, long millis, int state, boolean isOpposite,
        long userId, int width, int height, long indexId, long ownerId, Integer vip) {
        this.index = index;
        this.id = id;
        this.message = message;
        this.picture = picture;
        this.path = path;
        this.millis = millis;
        this.state = state;
        this.isOpposite = isOpposite;
        this.userId = userId;
        this.width = width;
        this.height = height;
        this.indexId = indexId;
        this.ownerId = ownerId;
        this.vip = vip;
    }

    public Message() {
    }
}
