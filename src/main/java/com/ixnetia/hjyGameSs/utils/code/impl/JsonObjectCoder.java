package com.ixnetia.hjyGameSs.utils.code.impl;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Decodes a JSON object into a map; JSON integers come back as Integer.
 */
public class JsonObjectCoder {
    /**
     * Puts the top-level pairs into target, or into a new map when target is null.
     */
    public Map<String, ?> decode(String json, Map<String, Object> target) throws JSONException {
        Map<String, Object> map = target == null ? new HashMap<String, Object>() : target;
        JSONObject object = new JSONObject(json);
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, object.get(key));
        }
        return map;
    }
}
