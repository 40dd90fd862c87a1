/*
 * Deprecated generic converter that takes all of its conversion behavior unchanged from the core
 * deprecated UnzipConverter.
 */
package com.dorrorel.activity.request;

@Deprecated
public class UnzipConverter<T> extends com.dorrorel.core.deprecated.UnzipConverter<T> {

}
