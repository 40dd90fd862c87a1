/*
 * Holds the number of bytes in a kilobyte, 1024.
 */
package com.dorrorel.basic

val KILO_BYTES = 1024
