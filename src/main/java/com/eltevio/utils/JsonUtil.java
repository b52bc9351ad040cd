/*
 * Serializes a string array to JSON array text, so {"a","b"} becomes ["a","b"].
 */
package com.eltevio.utils;

import org.json.JSONArray;

import java.util.Arrays;

public class JsonUtil {

    public static String toJson(String[] values) {
        return new JSONArray(Arrays.asList(values)).toString();
    }
}
