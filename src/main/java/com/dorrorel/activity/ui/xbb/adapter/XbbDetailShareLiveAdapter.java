/*
 * Extends the detail list so that a detail's source info appears as an extra row with its own
 * holder. build inserts the XBBSourceInfo at index 1 after the base items. getItemViewType maps
 * that item to type 5002, and onCreateViewHolder creates an XbbDetailShareLiveHolder for that
 * type. Video and text content both use the tiny light article holder.
 */
package com.dorrorel.activity.ui.xbb.adapter;

import android.annotation.SuppressLint;
import android.view.ViewGroup;

import com.dorrorel.activity.ui.base.util.ActivityHelper;
import com.dorrorel.activity.ui.xbb.viewholder.XBBDetailHolder;
import com.dorrorel.activity.ui.xbb.viewholder.XBBDetailTextTinyLightArticleHolder;
import com.dorrorel.activity.ui.xbb.viewholder.XbbDetailShareLiveHolder;
import com.dorrorel.data.entity.XBBDetail;
import com.dorrorel.data.entity.XBBSourceInfo;

public class XbbDetailShareLiveAdapter extends AbsXBBDetailAdapter {
    protected XbbDetailShareLiveAdapter(ActivityHelper activity, XBBDetail detail) {
        super(activity, detail);
    }

    @Override
    protected XBBDetailHolder createVideoHolder(ViewGroup parent) {
        return new XBBDetailTextTinyLightArticleHolder(parent);
    }

    @Override
    protected XBBDetailHolder createTextHolder(ViewGroup parent) {
        return new XBBDetailTextTinyLightArticleHolder(parent);
    }

    @Override
    public XBBDetailHolder onCreateViewHolder(ViewGroup parent, @ViewType int viewType) {
        // 5002 is the code getItemViewType returns for share-live source info. Any other type is
        // left to the base adapter.
        if (viewType == 5002) {
            XbbDetailShareLiveHolder holder = new XbbDetailShareLiveHolder(parent);
            holder.setActivityHelper(getHelper());
            return holder;
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    @ViewType
    @SuppressLint("WrongConstant")
    public int getItemViewType(int position) {
        // Items that are not XBBSourceInfo, or that are not flagged share-live, fall through to
        // the base type.
        XBBSourceInfo xbbSourceInfo = getItem(position) instanceof XBBSourceInfo ? (XBBSourceInfo) getItem(position) : null;
        if (xbbSourceInfo != null && xbbSourceInfo.isShareLive()) {
            return 5002;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    protected void build(XBBDetail data) {
        super.build(data);
        // Precondition: data.getInfo() and its source info must be non-null. The share title is
        // copied only when share info is present.
        XBBSourceInfo xbbSourceInfo = data.getInfo().getSourceInfo();
        // Sets the flag that getItemViewType reads through isShareLive before it returns 5002.
        xbbSourceInfo.setIsShareLive(1);
        if (data.getInfo() != null && data.getInfo().getShareInfo() != null) {
            xbbSourceInfo.setShareTitle(data.getInfo().getShareInfo().getTitle());
        }
        // Inserted at index 1, after whatever the base build put at 0. The base must therefore
        // have added at least one item, or List.add throws IndexOutOfBoundsException.
        getItems().add(1, xbbSourceInfo);
    }
}
