// Stand-in for the Youku cloud player's video details (never fetched here).
package com.youku.cloud.module;

public class VideoInfo {
}
