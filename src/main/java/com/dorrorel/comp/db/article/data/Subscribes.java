package com.dorrorel.comp.db.article.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.comp.db.dao.ChannelDao;
import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.comp.db.dao.SubscribesDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity holding a version and a to-many list of channels loaded from the session on first access.
 */
public class Subscribes implements Parcelable {
    /**
     * Primitive, so getId never returns null; setId(Long) with null throws NullPointerException on
     * unboxing.
     */
    private long id;
    @SerializedName("version")
    private int version;

    private List<Channel> channels;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SubscribesDao subscribesDao;


    public Long getId() {
        return id;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor; channels go out as a typed list of Channel.
        dest.writeLong(this.id);
        dest.writeInt(this.version);
        dest.writeTypedList(this.channels);
    }

    protected Subscribes(Parcel in) {
        this.id = in.readLong();
        this.version = in.readInt();
        // The session is not restored, but while channels stays non-null, getChannels returns this
        // list without querying.
        this.channels = in.createTypedArrayList(Channel.CREATOR);
    }

    public static final Creator<Subscribes> CREATOR = new Creator<Subscribes>() {
        @Override
        public Subscribes createFromParcel(Parcel source) {
            return new Subscribes(source);
        }

        @Override
        public Subscribes[] newArray(int size) {
            return new Subscribes[size];
        }
    };

    public Subscribes(long id, int version) {
        this.id = id;
        this.version = version;
    }

    public Subscribes() {
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void setChannels(List<Channel> channels) {
        this.channels = channels;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (subscribesDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        subscribesDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (subscribesDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        subscribesDao.update(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (subscribesDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        subscribesDao.delete(this);
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetChannels() {
        // The next getChannels runs the query again, and throws if the entity is detached.
        channels = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Channel> getChannels() {
        // Checked outside the lock and again inside it; a list set first by another thread is kept
        // and this query result is dropped.
        if (channels == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ChannelDao targetDao = daoSession.getChannelDao();
            // Fetches the channels whose foreign key equals this id.
            List<Channel> channelsNew = targetDao._querySubscribes_Channels(id);
            synchronized (this) {
                if(channels == null) {
                    channels = channelsNew;
                }
            }
        }
        return channels;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity; refresh, update and delete then throw.
        subscribesDao = daoSession != null ? daoSession.getSubscribesDao() : null;
    }

}
