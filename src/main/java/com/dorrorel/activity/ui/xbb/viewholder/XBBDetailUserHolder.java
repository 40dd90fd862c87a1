/*
 * Binds an AbsXBBDetailAdapter.User into the author row. The user is kept in a field because the
 * follow tap's callbacks, following() and bindFollow read or change user.follow after the bind has
 * returned. The tap asks the helper, only when it is an XBBDetailFollowInteractor, to follow or
 * unfollow. onStart shows the progress and disables the button; onResult undoes both and, on
 * success, stores the new state and redraws the button.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.xbb.adapter.AbsXBBDetailAdapter;
import com.dorrorel.activity.ui.xbb.inter.XBBDetailFollowInteractor;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The author row on top of a feed post's detail: avatar, name, VIP mark, time, the essence and
 * editor's-choice marks, and the follow button (not on one's own post).
 */
public class XBBDetailUserHolder extends XBBDetailHolder {

    SimpleDraweeView mSdv;
    TextView mTextFollow;
    TextView mTextName;
    TextView mTextTime;
    ProgressBar mProgress;
    ImageView mImageFollow;
    ImageView mImageVip;
    ImageView mIvEssence;
    ImageView mIvEditorSelection;
    RelativeLayout mLayoutName;
    LinearLayout mLlLogo;

    /**
     * Shared with the follow callbacks; a rebind makes them work on the new user.
     */
    private AbsXBBDetailAdapter.User user;

    public XBBDetailUserHolder(ViewGroup parent) {
        super(parent, R.layout.item_xbb_detail_user);
    }

    @Override
    public void onBindView(Context context, Object object) {
        if (!(object instanceof AbsXBBDetailAdapter.User)) return;
        user = (AbsXBBDetailAdapter.User) object;
        mSdv.setImageURI(user.icon);
        mTextName.setText(user.name);
        mTextTime.setText(user.time);
        // Any other logo value hides both marks below.
        mImageVip.setVisibility(user.isVip ? View.VISIBLE : View.GONE);
        // Logo 2: essence and editor's choice; 1: essence only.
        mIvEssence.setVisibility(user.logo == 1 || user.logo == 2 ? View.VISIBLE : View.GONE);
        // Only logo 2 shows the editor's-choice mark.
        mIvEditorSelection.setVisibility(user.logo == 2 ? View.VISIBLE : View.GONE);
        // Reset on every bind so a reused row does not keep a spinner from an earlier request.
        mProgress.setVisibility(View.GONE);
        // Compares the id as text with the logged-in uid: id 42 and uid "42" match; a null uid
        // matches nothing.
        boolean own = String.valueOf(user.id).equals(LoginUtil.getInstance().getUid());
        mTextFollow.setVisibility(own ? View.GONE : View.VISIBLE);
        // Passing own also hides the plus icon on one's own post.
        bindFollow(own);
        mTextFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second argument asks for the opposite of the current state: follow 1 or 3
                // sends false (unfollow), 0 or 2 sends true.
                if (!(helper instanceof XBBDetailFollowInteractor)) return;
                ((XBBDetailFollowInteractor) helper).addOrRemoveFollow(user.id, !following(), 0,
                        new XBBDetailFollowInteractor.ResultListener() {
                            @Override
                            public void onStart() {
                                mProgress.setVisibility(View.VISIBLE);
                                // Disabled while the request runs, so a second tap cannot start
                                // another one.
                                mTextFollow.setEnabled(false);
                            }

                            @Override
                            public void onResult(boolean isSuccess, int focusState) {
                                mProgress.setVisibility(View.GONE);
                                mTextFollow.setEnabled(true);
                                if (isSuccess) {
                                    // Only a success stores focusState; a failure leaves
                                    // user.follow and the button text as they were. bindFollow
                                    // gets false because the button is hidden, and cannot be
                                    // tapped, on one's own post.
                                    user.follow = focusState;
                                    bindFollow(false);
                                }
                            }
                        });
            }
        });
    }

    /** Follow states: 0 none, 1 following, 2 followed by them, 3 both. */
    private boolean following() {
        // 1 and 3 count as following; 0, 2 and any other value do not.
        return user.follow == 1 || user.follow == 3;
    }

    private void bindFollow(boolean own) {
        // The plus icon shows only for someone else's post that is not followed yet.
        mImageFollow.setVisibility(!own && !following() ? View.VISIBLE : View.GONE);
        // 3 is checked first because following() is also true for it: 3 gives the each-other text,
        // 1 the followed text, 0 or 2 the add text.
        if (user.follow == 3) {
            mTextFollow.setText(R.string.text_follow_each_other);
        } else if (following()) {
            mTextFollow.setText(R.string.text_xbb_has_focus);
        } else {
            mTextFollow.setText(R.string.text_xbb_add_focus);
        }
    }
}
