/*
 * String keys for the Any-keyed configuration map, used beside the ConfigKeys enum.
 */
package com.dorrorel.core

const val JS_DEBUG = "js_debug"

const val PROCESS_NAME = "process_name"

const val RETROFIT = "retrofit"
