/*
 * Creates a ChatRoomFragment carrying the room id under KEY_ROOM_ID, which onViewCreated reads
 * back for the presenter.
 */
@file:JvmName("ChatRoomFragmentKt")

package com.dorrorel.comp.live.chat

import android.os.Bundle

const val KEY_ROOM_ID = "room_id"
fun chatRoomFragmentNewInstance(roomId: String): ChatRoomFragment {
    val bundle = Bundle()
    bundle.putString(KEY_ROOM_ID, roomId)
    val chatRoomFragment = ChatRoomFragment()
    chatRoomFragment.arguments = bundle
    return chatRoomFragment
}
