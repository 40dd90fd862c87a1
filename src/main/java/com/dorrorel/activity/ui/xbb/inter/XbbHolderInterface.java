/*
 * Click and playback callbacks that a list row forwards to its host, each tagged with the adapter
 * position. A praise click also passes the TextView and ImageView that were involved.
 */
package com.dorrorel.activity.ui.xbb.inter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public interface XbbHolderInterface {

    void onContentClick(View view, int position);

    void onHeadClick(View view, int position);

    void onVideoClick(View view, int position);

    void onVideoDetailInClick(View view, int position);

    void onCommentClick(View view, int position);

    void onPraiseClick(TextView tv, ImageView iv, int position);

    void onMoreClick(int position);

    void onFocusClick(int position);

    void onVideoPlayed(int position);


}
