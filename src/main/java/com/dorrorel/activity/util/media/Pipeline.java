/*
 * Sends data over the network through transfer and turns the response body into T through convert.
 */
package com.dorrorel.activity.util.media;

import java.io.IOException;

public interface Pipeline<T> {
    T transfer() throws IOException;

    void setProgressListener(ProgressListener progressListener);

    void setConverter(Converter<T> converter);

    T convert(String body) throws IOException;
}
