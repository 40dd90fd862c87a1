/*
 * IOException subclass signalling that a file exists but could not be decoded, for example when a
 * bitmap decode returns null.
 */
package com.dorrorel.activity.util.media.exception;

import java.io.IOException;

public class FileBrokenException extends IOException {
    public FileBrokenException() {
        super();
    }

    public FileBrokenException(String message) {
        super(message);
    }

    public FileBrokenException(String message, Throwable cause) {
        super(message, cause);
    }

    public FileBrokenException(Throwable cause) {
        super(cause);
    }
}
