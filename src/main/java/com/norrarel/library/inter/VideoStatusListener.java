/*
 * Declares one callback reporting whether automatic screen orientation is on.
 */
package com.norrarel.library.inter;

public interface VideoStatusListener {

    void screenDirectionChange(boolean isScreenAutoOriatationOn);

}
