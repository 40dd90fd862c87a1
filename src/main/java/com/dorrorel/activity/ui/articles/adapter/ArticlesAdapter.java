/*
 * Feeds a pager with one fragment per Channel, picking the fragment class from the channel's type
 * code and titling each page with the channel name. The adapter keeps its own copy of the
 * channels. update swaps that copy in only when the size or any entry differs. insertComboChannel
 * adds a locally built combo channel, and update keeps it in each later list. getItemPosition
 * returns POSITION_NONE, so after notifyDataSetChanged the pager recreates its pages instead of
 * keeping existing fragments.
 */
package com.dorrorel.activity.ui.articles.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dorrorel.activity.ui.articles.ArticleCultureFragment;
import com.dorrorel.activity.ui.articles.ArticleFragment;
import com.dorrorel.activity.ui.articles.ArticleMotoListFragment;
import com.dorrorel.activity.ui.articles.ArticlePostFragment;
import com.dorrorel.activity.ui.articles.ArticleRecommendFragment;
import com.dorrorel.activity.ui.articles.ArticleVideoFragment;
import com.dorrorel.activity.ui.articles.ArticleXAttitudeFragment;
import com.dorrorel.activity.ui.articles.OriginalCreateFragment;
import com.dorrorel.activity.ui.articles.combo.ComboFragment;
import com.dorrorel.activity.ui.articles.energy.ArticleNewEnergyListFragmentKt;
import com.dorrorel.activity.ui.articles.live.ArticleLiveListFragment;
import com.dorrorel.activity.ui.articles.post.ArticleAllPostFragment;
import com.dorrorel.core.NavAdapter;
import com.dorrorel.comp.db.article.data.Channel;
import com.dorrorel.comp.self.media.fragment.ArticleSelfMediaFragmentKt;

import java.util.ArrayList;
import java.util.List;

public class ArticlesAdapter extends NavAdapter {
    private final List<Channel> channels = new ArrayList<>();

    /**
     * Null until insertComboChannel first runs. After that, the same instance is reused, so
     * contains and equals find it again across updates.
     */
    private Channel comboChannel;

    public ArticlesAdapter(FragmentManager fragmentManager, List<Channel> channels) {
        super(fragmentManager);
        if (null != channels) this.channels.addAll(channels);
    }

    /**
     * Changes the caller's list: a combo channel that already exists is put back at index 2, or
     * appended when the list has fewer than two entries. A list of a different size is swapped in
     * whole. A list of the same size is compared item by item.
     */
    public void update(List<Channel> channels) {
        if (null != channels) {
            // The size comparison below counts the reinserted combo channel. For example, an
            // incoming 4-item list becomes 5 and matches a current 5-item list, so it goes on to
            // the item-by-item comparison.
            if (null != comboChannel && !channels.contains(comboChannel))
                channels.add(Math.min(2, channels.size()), comboChannel);
            if (this.channels.size() != channels.size()) replaceChannels(channels);
            else syncChannels(channels);
        }
    }

    /**
     * The combo channel is created once, with type 13 and id 100, and later calls reuse it with
     * its first name. It is inserted at index 2, or appended when fewer than two channels exist.
     */
    public void insertComboChannel(String name) {
        if (null == comboChannel) {
            comboChannel = new Channel();
            comboChannel.setType(13);
            comboChannel.setName(name);
            comboChannel.setId(100L);
        }
        if (!channels.contains(comboChannel)) {
            channels.add(Math.min(2, channels.size()), comboChannel);
            notifyDataSetChanged();
        }
    }

    public Channel getComboChannel() {
        return comboChannel;
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return channels.get(position).getName();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return FragmentPagerAdapter.POSITION_NONE;
    }

    public Channel getPageItem(int index) {
        // An out-of-range index gives null here, while getItem and getPageTitle throw from
        // List.get.
        if (index >= 0 && index < channels.size()) return channels.get(index);
        return null;
    }

    public List<Channel> getChannels() {
        // Returns the live list, so outside edits skip notifyDataSetChanged.
        return channels;
    }

    private Fragment createFragment(int position) {
        Channel channel = channels.get(position);
        // Type codes are checked in order and the first match wins. Type 5 is special only for
        // channel id 30. Any other type-5 channel, like every unlisted type, falls through to
        // ArticleFragment with the channel's own type and a last argument of 1. Types 3 and 7 both
        // build ArticleAllPostFragment, with 2 and 1.
        if (channel.getType() == 1) {
            return ArticleRecommendFragment.newInstance();
        } else if (channel.getType() == 2) {
            return ArticlePostFragment.newInstance(channel.getChannelId(), channel.getName());
        }else if (channel.getType() == 3) {
            return ArticleAllPostFragment.Companion.newInstance(2);
        } else if (channel.getType() == 7) {
            return ArticleAllPostFragment.Companion.newInstance(1);
        } else if (channel.getType() == 4) {
            return ArticleVideoFragment.newInstance(channel.getChannelId(), channel.getName(), channel.getType());
        }else if(channel.getType()==9) {
            return ArticleXAttitudeFragment.newInstance();
        } else if (channel.getType() == 5 && channel.getChannelId() == 30) {
            return OriginalCreateFragment.newInstance(channel.getChannelId(), channel.getName(), channel.getType());
        } else if (channel.getType() == 11) {
            return ArticleLiveListFragment.newInstance();
        }else if (channel.getType() == 12) {
            return ArticleNewEnergyListFragmentKt.newInstance(1);
        }else if (channel.getType() == 13) {
            return ComboFragment.newInstance(channel.getName(), -1);
        }else if (channel.getType() == 15) {
            return new ArticleCultureFragment();
        }
        else if (channel.getType() == 16) {
            return ArticleSelfMediaFragmentKt.articleSelfMediaNewinstance();
        } else if (channel.getType() == 21) {
            return ArticleMotoListFragment.newInstance();
        }
        return ArticleFragment.newInstance(channel.getChannelId(), channel.getName(), channel.getType(), 1);
    }

    private void syncChannels(List<Channel> channels) {
        // if same size, sync channels from index
        for (int i = 0, size = this.channels.size(); i < size; i++) {
            if (!this.channels.get(i).equals(channels.get(i))) {
                replaceChannels(channels);
                return;
            }
        }
    }

    private void replaceChannels(List<Channel> channels) {
        this.channels.clear();
        this.channels.addAll(channels);
        notifyDataSetChanged();
    }

    public int getSubscribeChannelIndex(int type) {
        // Returns the index of the first channel with the given type, or -1 when none matches.
        for (int i = 0; i < channels.size(); i++) if (type == channels.get(i).getType()) return i;
        return -1;
    }
}
