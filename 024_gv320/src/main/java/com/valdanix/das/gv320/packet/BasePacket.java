/*
 * Packet base with a message code and a parameter map: unpack fills the map from the split fields,
 * and pack builds the reply fields from it. By default both deal only with "runnignNo". For
 * example, unpack(["x","y","0A01"]) stores "0A01", and pack then returns ["0A01"]. pack called
 * before unpack returns a list holding null.
 */
package com.valdanix.das.gv320.packet;

import com.google.common.collect.Lists;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * GV320报文：unpack把逗号分隔的字段解析到参数表，pack由参数表生成应答字段
 */
public class BasePacket {

    private final String code;
    private Map<String, Object> paramMap = new HashMap<>();

    public BasePacket(String code) {
        this.code = code;
    }

    /**
     * 默认的应答内容只有流水号
     */
    public List<String> pack() {
        return Lists.newArrayList(get("runnignNo"));
    }

    /**
     * 默认取最后一个字段为流水号
     */
    public void unpack(List<String> data) {
        // An empty field list fails here, because index -1 throws IndexOutOfBoundsException.
        put("runnignNo", data.get(data.size() - 1));
    }

    public String getCode() {
        return code;
    }

    public String get(String key) {
        Object value = paramMap.get(key);
        return value == null ? null : value.toString();
    }

    public void put(String key, Object value) {
        paramMap.put(key, value);
    }

    public Map<String, Object> getParamMap() {
        return paramMap;
    }

    public void setParamMap(Map<String, Object> paramMap) {
        this.paramMap = paramMap;
    }
}
