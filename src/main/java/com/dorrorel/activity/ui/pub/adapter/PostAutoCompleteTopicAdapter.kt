/*
 * Declares an empty class with no members or behavior.
 */
package com.dorrorel.activity.ui.pub.adapter

class PostAutoCompleteTopicAdapter {
}
