/*
 * Keeps an in-memory list of subscribed forum channels for one fragment and mirrors each addition
 * or removal into SubscribeManager.INSTANCE. While not yet loaded, attaching a view registers this
 * presenter for database updates and dropping the view unregisters it. The first update that
 * arrives with a view attached copies the subscribed channels, sets loaded, unregisters, and tells
 * the fragment through onSubscribedLoaded. After that, addSubscribe, removeSubscribe and contains
 * work on the local list.
 */
package com.dorrorel.activity.ui.forum.presenter;

import com.dorrorel.activity.ui.discovery.presenter.CommonForumsPresenter;
import com.dorrorel.activity.ui.forum.SubscribeCommonForumsFragment;
import com.dorrorel.comp.db.IDatabaseUpdateListener;
import com.dorrorel.comp.db.article.SubscribeManager;
import com.dorrorel.comp.db.article.data.Channel;
import com.dorrorel.data.entity.Forum;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SubscribeForumsPresenter extends CommonForumsPresenter<SubscribeCommonForumsFragment>
        implements IDatabaseUpdateListener<SubscribeManager>{
    private List<Channel> subscribedChannels = new ArrayList<>();
    /**
     * Once true, view attach and detach stop touching the listener registration and later updates
     * are ignored.
     */
    private boolean loaded = false;

    @Override
    protected void onTakeView(SubscribeCommonForumsFragment subscribeForumsFragment) {
        super.onTakeView(subscribeForumsFragment);
        if (!loaded){
            SubscribeManager.INSTANCE.register(this);
        }
    }

    @Override
    protected void onDropView() {
        super.onDropView();
        // After loading, onDatabaseUpdated has already unregistered, so only a still-loading
        // presenter unregisters here.
        if (!loaded){
            SubscribeManager.INSTANCE.unregister(this);
        }
    }

    @Override
    public void onDatabaseUpdated(SubscribeManager subscribeManager) {
        SubscribeCommonForumsFragment fragment = getView();
        // An update with no attached view is skipped and leaves loaded false, so a later update
        // after the view returns performs the load.
        if (fragment != null && !loaded) {
            for (Channel channel : subscribeManager.getSubscriptions().getChannels()) {
                if (channel.getSubscribed()){
                    subscribedChannels.add(channel);
                }
            }
            loaded = true;
            // Unregistering before notifying stops later manager updates from appending the same
            // channels again.
            SubscribeManager.INSTANCE.unregister(this);
            fragment.onSubscribedLoaded();
        }
    }

    public void addSubscribe(Forum forum){
        if (contains(forum)){
            return;
        }

        Channel channel = new Channel();
        channel.setChannelId(forum.getId());
        channel.setName(forum.getName());
        channel.setSubscribed(true);
        channel.setType(2);
        // The new channel goes at the end: with 3 channels already held it gets position 3.
        channel.setPosition(subscribedChannels.size());
        subscribedChannels.add(channel);
        SubscribeManager.INSTANCE.addSubscription(channel);
    }

    public void removeSubscribe(Forum forum){
        if (forum == null){
            return;
        }


        if (subscribedChannels != null) {
            Iterator<Channel> it = subscribedChannels.iterator();
            while (it.hasNext()) {
                Channel channel = it.next();
                // A match needs type 2 and the forum id; the name is not compared, and break
                // removes only the first match.
                if (channel != null &&
                        channel.getType() == 2 &&
                        channel.getChannelId() == forum.getId()) {
                   it.remove();
                    SubscribeManager.INSTANCE.removeSubscription(channel);
                    break;
                }
            }
        }
    }

    public boolean contains(Object o){
        if (o instanceof Forum) {
            int id = ((Forum) o).getId();
            String name = ((Forum) o).getName();
            for (Channel channel : subscribedChannels) {
                // Both id and name must match; any argument that is not a Forum returns false.
                if (channel.getChannelId() == id && channel.getName().equals(name)){
                    return true;
                }
            }
        }

        return false;
    }
}
