/*
 * Gives each user check state a fixed integer code, from 0 to 5.
 */
package com.dorrorel.comp.self.media.data

enum class SelfMediaUserCheckStatus(var status:Int){
    UNKONW(0),CHECKING(1),SUCCESS(2),FAILURE(3),TWICE_CHECK(4),TWICE_CHECK_FAILURE(5)
}
