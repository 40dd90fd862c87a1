/*
 * Declares a class with no fields, so its instances carry nothing beyond their type.
 */
package com.dorrorel.activity.ui.articles.event

class AdTimerEvent constructor()
