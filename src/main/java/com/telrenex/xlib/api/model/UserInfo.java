/*
 * Carries the signed-in user's profile under the server's JSON names, which Gson matches field by
 * field, underscores included. Balances, score and the flags are strings, not numbers. Three
 * nested holders give the svip end date, the caption of the current vip level and the caption of
 * the rank. vip_now and rank share the Caption shape.
 */
package com.telrenex.xlib.api.model;

public class UserInfo {
    private String nickname;
    private String avatar;
    private String sex;
    private String mobile;
    private String gold;
    private String silver;
    private String score;
    private String svip;
    private String new_user_gift;
    /**
     * Each of these objects stays null when the reply omits it, because Gson leaves absent fields
     * unset.
     */
    private SvipInfo svip_info;
    private VipInfo vip_info;
    private Caption rank;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSex() {
        return sex;
    }

    public String getMobile() {
        return mobile;
    }

    public String getGold() {
        return gold;
    }

    public String getSilver() {
        return silver;
    }

    public String getScore() {
        return score;
    }

    public String getSvip() {
        return svip;
    }

    public String getNew_user_gift() {
        return new_user_gift;
    }

    public SvipInfo getSvip_info() {
        return svip_info;
    }

    public VipInfo getVip_info() {
        return vip_info;
    }

    public Caption getRank() {
        return rank;
    }

    public static class SvipInfo {
        private String svip_end;

        public String getSvip_end() {
            return svip_end;
        }
    }

    public static class VipInfo {
        private Caption vip_now;

        public Caption getVip_now() {
            return vip_now;
        }
    }

    public static class Caption {
        private String caption;

        public String getCaption() {
            return caption;
        }
    }
}
