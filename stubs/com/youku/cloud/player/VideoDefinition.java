// Stand-in for the Youku cloud player's video qualities.
package com.youku.cloud.player;

public enum VideoDefinition {
    VIDEO_HD
}
