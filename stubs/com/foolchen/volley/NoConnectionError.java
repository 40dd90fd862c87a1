// Stand-in for the volley fork's NoConnectionError.
package com.foolchen.volley;

/**
 * A NetworkError subclass that adds nothing of its own.
 */
public class NoConnectionError extends NetworkError {
    public NoConnectionError() {
    }

    public NoConnectionError(NetworkResponse response) {
        super(response);
    }

    public NoConnectionError(Throwable cause) {
        super(cause);
    }
}
