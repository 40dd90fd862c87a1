/*
 * Holds one article channel that carries Gson field names, is stored as a greenDAO entity and can
 * be passed as a Parcelable. The local id serves as both the row key and the foreign key of a
 * to-one link to Subscribes. getSubscribes loads that link through the attached DaoSession and
 * caches it until the key changes. Equality and hashing use only the type and the server channel
 * id, so copies with different local ids or names compare equal. refresh, update, delete and an
 * uncached getSubscribes all need __setDaoSession to have been called with a session first.
 */
package com.dorrorel.comp.db.article.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.comp.db.dao.ChannelDao;
import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.comp.db.dao.SubscribesDao;

import org.greenrobot.greendao.DaoException;

public class Channel implements Parcelable {
    // Properties directly related to database
    private Long id;
    /**
     * The server-side id, kept separate from the local id. Together with type, it decides
     * equality.
     */
    @SerializedName("_id")
    private long channelId;
    @SerializedName("name")
    private String name;
    @SerializedName("type")
    private int type;
    @SerializedName("subscribed")
    private boolean subscribed;
    @SerializedName("position")
    private int position;

    // User defined properties
    private Subscribes subscribes;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ChannelDao channelDao;

    /**
     * The key that the cached subscribes was last loaded or set for. getSubscribes queries again
     * whenever this differs from id.
     */
    private transient Long subscribesResolvedKey;

    public long getChannelId() {
        return channelId;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean getSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    /**
     * Boxes the primitive, so unlike the Long overload it can never set the key to null.
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * Copies only the name, type and server id. The local id, subscribed flag, position and cached
     * relation are kept.
     */
    public void upgrade(Channel channel) {
        this.name = channel.name;
        this.type = channel.type;
        this.channelId = channel.channelId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Channel channel = (Channel) o;

        // Ignores id, name, subscribed and position, so this agrees with hashCode.
        if (type != channel.type) return false;
        return channelId == channel.channelId;
    }

    @Override
    public int hashCode() {
        int result = type;
        // Folds the 64-bit id into 32 bits by XORing its halves. For example, type 2 and channelId
        // 5 give 31*2 + 5 = 67.
        result = 31 * result + (int) (channelId ^ (channelId >>> 32));
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor exactly. writeValue keeps a null id or
        // resolved key null after the round trip. The DAO session is not written, so an unparceled
        // copy is detached.
        dest.writeLong(this.channelId);
        dest.writeString(this.name);
        dest.writeInt(this.type);
        dest.writeByte(this.subscribed ? (byte) 1 : (byte) 0);
        dest.writeInt(this.position);
        dest.writeValue(this.id);
        dest.writeParcelable(this.subscribes, flags);
        dest.writeValue(this.subscribesResolvedKey);
    }


    public static final Creator<Channel> CREATOR = new Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel source) {
            return new Channel(source);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        // A detached entity throws here instead of reaching the DAO. The same check guards update
        // and delete.
        if (channelDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        channelDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (channelDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        channelDao.update(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (channelDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        channelDao.delete(this);
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public void setSubscribes(Subscribes subscribes) {
        // Sets id to the target's key and marks that key as resolved, so the next getSubscribes
        // returns this object without a query. A null target clears both.
        synchronized (this) {
            this.subscribes = subscribes;
            id = subscribes == null ? null : subscribes.getId();
            subscribesResolvedKey = id;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Subscribes getSubscribes() {
        Long __key = this.id;
        // Queries again when nothing has been resolved or when id has changed since. For example,
        // after setId(7) with resolved key 3, the next call loads key 7. While the resolved key is
        // null, every call queries.
        if (subscribesResolvedKey == null || !subscribesResolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SubscribesDao targetDao = daoSession.getSubscribesDao();
            // The load runs outside the lock. Only the two assignments are synchronized, so the
            // cached object and its key change together.
            Subscribes subscribesNew = targetDao.load(__key);
            synchronized (this) {
                subscribes = subscribesNew;
                subscribesResolvedKey = __key;
            }
        }
        return subscribes;
    }

    public Long getSubscribes__resolvedKey() {
        return subscribesResolvedKey;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void setSubscribes__resolvedKey(Long subscribesResolvedKey) {
        this.subscribesResolvedKey = subscribesResolvedKey;
    }

    public Long getId() {
        return id;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Gets the DAO from the session, and a null session detaches the entity so the calls above
        // throw.
        this.daoSession = daoSession;
        channelDao = daoSession != null ? daoSession.getChannelDao() : null;
    }

    /**
     * Leaves the relation cache and the session unset, so the entity starts detached.
     */
    public Channel(Long id, long channelId, String name, int type, boolean subscribed,
                   int position) {
        this.id = id;
        this.channelId = channelId;
        this.name = name;
        this.type = type;
        this.subscribed = subscribed;
        this.position = position;
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them. A Subscribes is rebuilt only if
     * one was written.
     */
    protected Channel(Parcel in) {
        this.channelId = in.readLong();
        this.name = in.readString();
        this.type = in.readInt();
        this.subscribed = in.readByte() != 0;
        this.position = in.readInt();
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.subscribes = in.readParcelable(Subscribes.class.getClassLoader());
        this.subscribesResolvedKey = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * Leaves id null and the entity detached until a session is attached.
     */
    public Channel() {
    }

}
