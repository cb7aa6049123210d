/*
 * Immutable: the constructor sets every field once, and the rest of the class only reads them. All
 * five arguments are strings in a fixed order (openid, token, type, avatar, nickname), so swapped
 * arguments still compile.
 */
package com.telrenex.xlib.api.resp;

/** A third-party sign-in: the account's openid and token, its type, avatar and nickname. */
public class ThirdLoginRequest {
    private final String openid;
    private final String access_token;
    private final String type;
    private final String avatar;
    private final String nickname;

    public ThirdLoginRequest(String openid, String access_token, String type, String avatar, String nickname) {
        this.openid = openid;
        this.access_token = access_token;
        this.type = type;
        this.avatar = avatar;
        this.nickname = nickname;
    }

    public String getOpenid() {
        return openid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getType() {
        return type;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }
}
