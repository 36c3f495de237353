package com.ixnetia.hjyGameSs.utils;

import java.util.Map;

public class Token {
    /**
     * Names the server's interface: the pairs go into the url as ?ac=api.
     */
    public static void getNoHeader(String url, String api, Map<String, String> map) {
        map.put("ac", api);
    }
}
