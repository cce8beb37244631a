/*
 * Builds dot-joined message topic names under the "das" prefix: per-node names cached in a shared
 * concurrent map, per-device-type names built on each call, and two fixed data topics.
 */
package com.valdanix.das;

import com.google.common.base.Joiner;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DasTopic {
    public static final String SPLIT = ".";
    private static final String       DAS = "das";
    private static final String       NODE = "node_";

    private static Map<String, String> topicCache = new ConcurrentHashMap<>();
    private static String DAS_DATA_TOPIC = "das.device.data";
    private static String DAS_RAW_DATA_TOPIC = "das.device.raw.data";

    public static String getDasNodeTopic(String nodeId){
        String value = topicCache.get(nodeId);
        if (value != null) return value;
        // NODE + nodeId is never null, so skipNulls has no effect here; nodeId "7" gives
        // "das.node_7".
        value = Joiner.on(SPLIT).skipNulls().join(DAS, NODE + nodeId);
        // Threads racing on the same nodeId compute equal strings, so whichever put lands last
        // stores the same value.
        topicCache.put(nodeId, value);
        return value;
    }

    public static String getDasTopic(String deviceType){
        // Not cached; a null deviceType is skipped, yielding just "das".
        return Joiner.on(SPLIT).skipNulls().join(DAS, deviceType);
    }

    public static String getDasDataTopic(){
        return DAS_DATA_TOPIC;
    }

    public static String getDasRawDataTopic(){
        return DAS_RAW_DATA_TOPIC;
    }
}
