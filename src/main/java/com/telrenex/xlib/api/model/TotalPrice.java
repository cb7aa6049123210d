/*
 * Wraps one integer price, which is 0 when the reply omits it.
 */
package com.telrenex.xlib.api.model;

/** The summed price of the chapters asked about. */
public class TotalPrice {
    private int price;

    public int getPrice() {
        return price;
    }
}
