/*
 * Checks that the device status cache writes a connected status to the central cache, and that a
 * disconnect marks the device offline only when it comes from the node recorded in that status.
 * The test runs against an embedded ZooKeeper, with the cache's fields set by reflection.
 */
package com.valdanix.das;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdanix.ccs.CCS;
import com.valdanix.ccs.ICentralCacheService;
import com.valdanix.das.msg.DeviceConnectionMsg;
import com.valdanix.dms.DmsCacheKeys;
import com.valdanix.dms.dto.DeviceStatus;

import org.apache.curator.test.TestingServer;
import org.junit.jupiter.api.Test;
import org.springframework.test.util.ReflectionTestUtils;

class DeviceStatusCacheTest {

    private static DeviceConnectionMsg msg(String node, boolean connected) {
        DeviceConnectionMsg msg = new DeviceConnectionMsg();
        // The type and id together form the cache key: SCDTU plus 12345678901.
        msg.setSourceDevice("SCDTU", "12345678901");
        msg.setDasNodeId(node);
        msg.setTerminalIp("10.1.2.3");
        msg.setConnected(connected);
        return msg;
    }

    @Test
    void connectStoresAndOnlyTheOwningNodeMarksOffline() throws Exception {
        try (TestingServer zk = new TestingServer(true)) {
            ICentralCacheService ccs = CCS.getService(zk.getConnectString());
            DeviceStatusCache cache = new DeviceStatusCache();
            ReflectionTestUtils.setField(cache, "ccs", ccs);
            ReflectionTestUtils.setField(cache, "applicationName", "dtu-das");
            String key = DmsCacheKeys.getCcsKeyForDeviceStatus("SCDTU12345678901");

            cache.processMsg(msg("node1", true));
            DeviceStatus status = ccs.getObject(key, DeviceStatus.class);
            assertEquals("SCDTU12345678901", status.getDeviceId());
            assertEquals("node1", status.getNodeId());
            assertEquals("10.1.2.3", status.getTerminalIp());
            assertTrue(status.isConnected());
            // occurApp has to begin with the application name followed by an underscore.
            assertTrue(status.getOccurApp().startsWith("dtu-das_"));

            // A disconnect reported by node2 must not clear the status that node1 wrote.
            cache.processMsg(msg("node2", false));
            assertTrue(ccs.getObject(key, DeviceStatus.class).isConnected());

            // The same disconnect coming from node1 does clear it.
            cache.processMsg(msg("node1", false));
            assertFalse(ccs.getObject(key, DeviceStatus.class).isConnected());
            ccs.dispose();
        }
    }
}
