/*
 * Outcome callbacks for a follow action on a fan, carrying the ids and status needed to update the
 * list row.
 */
package com.dorrorel.activity.ui.user.interactor

import com.dorrorel.data.entity.Response

interface MyFriendInteractor {
    fun onFollowSuccess(fansId: Int, followStatus: Int, from: Int, response: Response)

    fun onFollowFailure(fansId: Int, currentFollowStatus: Int)
}
