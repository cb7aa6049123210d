package com.telrenex.xlib.event;

/** The user asked to recharge; the host screen opens the recharge page. */
public class RechargeEvent {
}
