/*
 * Result callbacks for the contacts screen: the address list or an error message, and follow
 * outcomes carrying the target uid, the row's two views and its list position so that a single row
 * can be updated.
 */
package com.dorrorel.activity.ui.user.interactor;

import android.widget.RelativeLayout;

import com.dorrorel.data.entity.ContactsAddress;
import com.dorrorel.data.entity.FollowResponse;

import org.jetbrains.annotations.NotNull;

public interface MyContactsInteractor {

    void getAddressListSuccess(@NotNull ContactsAddress contactsAddress);

    void getAddressListFailure(@NotNull String msg);

    void onFollowSuccess(long uid,@NotNull RelativeLayout followButton,@NotNull  RelativeLayout followContainer,@NotNull FollowResponse response,int position);

    void onFollowFailure(long uid, @NotNull RelativeLayout followButton, @NotNull RelativeLayout followContainer,int position);
}
