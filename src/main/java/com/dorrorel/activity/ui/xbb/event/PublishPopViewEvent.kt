/*
 * Holds a forum id and forum name, either of which may be null.
 */
package com.dorrorel.activity.ui.xbb.event

class PublishPopViewEvent(val forumId: Long?, val forumName: String?) {
}
