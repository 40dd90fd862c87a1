/*
 * An IOException that signals too little storage space, with a built-in default message.
 */
package com.dorrorel.activity.exception;

import java.io.IOException;

public class InsufficientStorageException extends IOException {

    public InsufficientStorageException() {
        this("没有足够的存储空间");
    }

    public InsufficientStorageException(String message) {
        super(message);
    }
}
