/*
 * Lists the bound accounts. Each binding exposes only its type, and the list stays null when the
 * reply omits it.
 */
package com.telrenex.xlib.api.resp;

import java.util.List;

/** The third-party accounts bound to the signed-in user. */
public class ThirdBindResp {
    private List<Binding> list;

    public List<Binding> getList() {
        return list;
    }

    public static class Binding {
        private String type;
        private String nickname;

        public String getType() {
            return type;
        }
    }
}
