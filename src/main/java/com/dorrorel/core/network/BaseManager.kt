/*
 * An open base class with no members, which RetrofitManager extends.
 */
package com.dorrorel.core.network

open class BaseManager
