/*
 * Media kinds used to choose which compressor handles a file.
 */
package com.dorrorel.activity.util.media;

public enum TYPE {JPG, PNG, GIF, VIDEO, UNKNOWN}
