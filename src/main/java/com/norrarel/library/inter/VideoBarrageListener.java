/*
 * Declares callbacks fired when the barrage is closed or opened.
 */
package com.norrarel.library.inter;

public interface VideoBarrageListener {
    void onCloseBarrage();

    void onOpenBarrage();

}
