/*
 * A pager item fragment that shows one focus entry as an image, a title and an optional "by" line,
 * and opens the matching detail screen when the image is tapped. newInstance stores the entry as a
 * Parcelable under "focus". onCreateView inflates the layout, reads the entry back and fills the
 * views through bindContent. isIgnored returns true to the tracker's ignore check.
 */
package com.dorrorel.activity.ui.xbb;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.foolchen.lib.tracker.lifecycle.ITrackerIgnore;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.comp.navigator.groups.XBBPathsKt;
import com.dorrorel.data.entity.XbbFocusInfo;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;

public class XbbHeadPicFragment extends BaseFragment implements ITrackerIgnore{
    @BindView(R.id.iv_bg)
    SimpleDraweeView mIvBg;
    @BindView(butterknife.R.id.title)
    LinksClickableTextView mTitle;
    @BindView(com.dorrorel.bbs.R.id.name)
    TextView mName;

    XbbFocusInfo focusInfo;

    /**
     * The entry goes into the arguments Bundle, not a constructor parameter, so it survives when
     * the system recreates the fragment.
     */
    public static XbbHeadPicFragment newInstance(XbbFocusInfo focusInfo){
        Bundle bundle = new Bundle();
        bundle.putParcelable("focus", focusInfo);
        XbbHeadPicFragment fragment = new  XbbHeadPicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(R.layout.fragment_xbb_dis_loopview_item, inflater, container);

        if(getArguments() != null){
            focusInfo = getArguments().getParcelable("focus");
        }else {
            finish();
        }
        bindContent();
        return view;
    }

    private void bindContent(){
        try {
            // This block catches an exception thrown while reading or setting the image URL and
            // prints it, so the title and name are still set. An empty URL leaves the image unset.
            if (!TextUtil.isEmpty(focusInfo.getImageUrl())){
                mIvBg.setImageURI(focusInfo.getImageUrl());
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        // The span listener is empty, so links in the title are shown but tapping them does
        // nothing here.
        mTitle.setText(focusInfo.getTitle(), new LinksClickableTextView.SpanClickListener() {
            @Override
            public void onClick(View view, int start, String url) {
            }
        });

        // If the message is empty, the name view keeps its layout text. Otherwise "by " is
        // prefixed; for example, msg "abc" shows "by abc".
        if(!TextUtil.isEmpty(focusInfo.getMsg())){
            mName.setText("by " + focusInfo.getMsg());
        }
    }

    @OnClick(R.id.iv_bg)
    void onItemClick(View view) {
        // click is called with the image view before the detail screen opens, using the entry's
        // xid and uid.
        click(mIvBg);
        XBBPathsKt.toXBBDetail(getContext(), focusInfo.getXid(), focusInfo.getUid());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean isIgnored() {
        return true;
    }
}
