/*
 * Turns a raw response body string into a typed result.
 */
package com.dorrorel.activity.util.media;

public interface Converter<T> {
    T convert(String body);
}
