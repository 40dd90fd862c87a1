package com.dorrorel.activity.ui.articles.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.norrarel.library.IListNorraRelPlayer;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.xbb.viewholder.VideoPlayViewHolder;

/**
 * An XTV video row that plays inline: the lists' scroll listener plays and stops it like the other
 * video rows, and a row attached again has its player's leftover text cleared.
 */
public class XtvVideoHolder extends VideoPlayViewHolder {
    private final IListNorraRelPlayer mVideo;

    public XtvVideoHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_xtv_video, parent, false));
        mVideo = itemView.findViewById(R.id.video_jc);
        setVideoPlayer(mVideo);
    }

    public void updatePlayUI() {
        mVideo.clearText();
    }
}
