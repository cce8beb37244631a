/*
 * Serializes objects to JSON and back through one shared ObjectMapper.
 */
package com.valdanix.common.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * 对象与JSON之间的转换; 只读属性在反序列化时被忽略
 */
public class JsonUtils {

    /**
     * Unknown JSON properties are skipped instead of failing, so input with extra fields still
     * maps onto the target class.
     */
    public static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static String pojo2Json(Object obj) throws JsonProcessingException {
        return MAPPER.writeValueAsString(obj);
    }

    public static <T> T json2Pojo(String json, Class<T> clazz) throws JsonProcessingException {
        // Malformed JSON raises JsonProcessingException to the caller.
        return MAPPER.readValue(json, clazz);
    }
}
