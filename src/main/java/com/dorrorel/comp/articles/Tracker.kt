/*
 * Declares an empty class with no members or behavior.
 */
package com.dorrorel.comp.articles

class Tracker {
}
