/*
 * Holds one mutable flag; the constructor argument always overwrites its true default.
 */
package com.dorrorel.activity.ui.articles.event

class PersonalMallAvailableEvent constructor(available: Boolean) {
    var mallUrlAvailable = true

    init {
        this.mallUrlAvailable = available
    }
}
