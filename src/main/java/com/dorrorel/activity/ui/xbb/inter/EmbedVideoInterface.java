/*
 * Playback controls that a row with embedded video exposes, so network-change code can pause it,
 * resume it, or pause it with a dialog or an error.
 */
package com.dorrorel.activity.ui.xbb.inter;

public interface EmbedVideoInterface {

    void tryPause();

    void tryResume();

    void tryPauseAndDialog();

    void tryPauseAndError();
}
