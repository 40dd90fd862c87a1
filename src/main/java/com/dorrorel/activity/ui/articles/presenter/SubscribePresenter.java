/*
 * Keeps the subscription fragment in sync with SubscribeManager. It listens for database updates
 * while a view is attached. On each update it splits the manager's channels into an ordered
 * subscribed list and an unsubscribed list. Edits from the fragment go back to the manager through
 * removeSubscribe and setSubscriptions.
 */
package com.dorrorel.activity.ui.articles.presenter;

import com.dorrorel.activity.ui.articles.SubscribeFragment;
import com.dorrorel.activity.ui.base.presenter.BasePresenter;
import com.dorrorel.comp.db.IDatabaseUpdateListener;
import com.dorrorel.comp.db.article.SubscribeExtensionKt;
import com.dorrorel.comp.db.article.SubscribeManager;
import com.dorrorel.comp.db.article.data.Channel;
import com.dorrorel.comp.db.article.data.Subscribes;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SubscribePresenter extends BasePresenter<SubscribeFragment>
        implements IDatabaseUpdateListener<SubscribeManager> {


    @Override
    protected void onTakeView(SubscribeFragment fragment) {
        super.onTakeView(fragment);
        // Registration is tied to view attachment and undone in onDropView. onDatabaseUpdated
        // still returns early if the view is null.
        SubscribeManager.INSTANCE.register(this);
    }

    @Override
    protected void onDropView() {
        super.onDropView();
        SubscribeManager.INSTANCE.unregister(this);
    }

    @Override
    public void onDatabaseUpdated(SubscribeManager manager) {
        SubscribeFragment view = getView();
        if (view == null) {
            return;
        }
        Subscribes subscribes = manager.getSubscriptions();
        List<Channel> subscribedList = new ArrayList<>();
        List<Channel> unsubscribedList = new ArrayList<>();
        // Subscribed channels are placed by type and id, while unsubscribed ones keep the
        // manager's order.
        for (Channel channel : subscribes.getChannels()) {
            if (channel.getSubscribed()) {
                // Subscribed channels of type 10 or 2 are left out of the subscribed list.
                // Unsubscribed channels of those types still go into the unsubscribed list.
                if (channel.getType() == 10 || channel.getType() == 2) {
                    continue;
                }
                // A type 1 channel with id 1 is inserted at the front when it is reached, pushing
                // earlier entries back.
                if (channel.getType() == 1 && channel.getChannelId() == 1L) {
                    subscribedList.add(0, channel);
                } else {
                    if (channel.getType() == 5 && channel.getChannelId() == 30) {
                        // Places the channel at index min(1, size). With zero entries it becomes
                        // index 0; with one it is appended at index 1; with two or more it is
                        // inserted at index 1.
                        if (subscribedList.size() > 1) {
                            subscribedList.add(1, channel);
                        } else {
                            subscribedList.add(channel);
                        }
                    } else {
                        subscribedList.add(channel);
                    }
                }
            } else {
                unsubscribedList.add(channel);
            }
        }

        // The preference defaults to true, so the self-media channel is added unless the flag was
        // stored as false. With fewer than two entries it lands at the end, so its index is min(2,
        // size).
        if (SharePreferenceUtil.getBooleanValue(XcarKt.sGetApplicationContext(), "self_media_is_show", true)) {
            // third position when the list is long enough, otherwise appended
            if (subscribedList.size() >= 2) {
                subscribedList.add(2, SubscribeExtensionKt.getSelfMediaChannel());
            } else {
                subscribedList.add(SubscribeExtensionKt.getSelfMediaChannel());
            }

        }
        view.onSubscriptionLoaded(subscribedList, unsubscribedList);
    }

    public void removeSubscribe(Channel channel) {
        // A null channel is ignored instead of being forwarded to the manager.
        if (channel == null) {
            return;
        }
        SubscribeManager.INSTANCE.removeSubscription(channel);
    }

    public void setSubscriptions(List<Channel> subscribedList, List<Channel> unsubscribedList) {
        Iterator<Channel> iterator = subscribedList.iterator();
        while (iterator.hasNext()) {
            // Type 16 channels are removed from the caller's list in place, so the caller's own
            // list is changed before the manager receives it.
            if (iterator.next().getType() == 16) {
                iterator.remove();
            }
        }
        SubscribeManager.INSTANCE.setSubscriptions(subscribedList, unsubscribedList);
    }
}
