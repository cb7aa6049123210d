/*
 * Unchecked, so onError handlers can use instanceof to tell a server refusal from a network error.
 */
package com.telrenex.xlib.api.exception;

/** A response the server answered with a failure; the message is the server's. */
public class ApiException extends RuntimeException {
    public ApiException(String message) {
        super(message);
    }
}
