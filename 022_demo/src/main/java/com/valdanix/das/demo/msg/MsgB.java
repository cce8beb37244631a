/*
 * Holds key-value pairs in insertion order and prints them with Guava's Joiner, so putting a=1 and
 * then b=2 gives "a:1;b:2"; a null value makes toString throw.
 */
package com.valdanix.das.demo.msg;

import com.google.common.base.Joiner;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * B消息：键值对，文本形式为 k1:v1;k2:v2
 */
public class MsgB {

    private Map<String, String> map = new LinkedHashMap<>();

    public void setMap(Map<String, String> map) {
        this.map = map;
    }

    public void put(String key, String value) {
        map.put(key, value);
    }

    @Override
    public String toString() {
        return Joiner.on(";").withKeyValueSeparator(":").join(map);
    }
}
