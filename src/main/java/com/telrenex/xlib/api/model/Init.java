/*
 * Holds the one source string of the server's reply.
 */
package com.telrenex.xlib.api.model;

public class Init {
    private String source;
}
