/*
 * Gson fills both fields, but only signed has a getter, and it is a string, not a boolean.
 */
package com.telrenex.xlib.api.model;

/** Whether the user signed in today ("1") and on how many days. */
public class Sign {
    private String signed;
    private int days;

    public String getSigned() {
        return signed;
    }
}
