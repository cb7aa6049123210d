package com.telrenex.xlib.event;

/** The server says a new user's gift waits; the host screen tells the user. */
public class NewUserGiftEvent {
}
