/*
 * Exercises the cache service against an in-process ZooKeeper test server shared by both tests.
 * One test covers put, overwrite, read, contains and remove. The other checks that a field update
 * keeps the other fields and the expiry, and that it creates a missing key.
 */
package com.valdanix.ccs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.apache.curator.test.TestingServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CentralCacheServiceTest {
    static TestingServer zk;
    static ICentralCacheService ccs;

    @BeforeAll
    static void start() throws Exception {
        // Passing true starts the server at once, so its connect string is usable on the next
        // line.
        zk = new TestingServer(true);
        ccs = CCS.getService(zk.getConnectString());
    }

    @AfterAll
    static void stop() throws Exception {
        ccs.dispose();
        zk.close();
    }

    @Test
    void putGetContainsRemove() {
        assertFalse(ccs.containsKey("dev:a"));
        assertNull(ccs.getObject("dev:a", Map.class));
        ccs.putObject("dev:a", Map.of("status", 1));
        // The second put overwrites the first, so the read below must see status 2, not 1.
        ccs.putObject("dev:a", Map.of("status", 2));
        assertTrue(ccs.containsKey("dev:a"));
        assertEquals(2, ccs.getObject("dev:a", Map.class).get("status"));
        ccs.removeObject("dev:a");
        assertFalse(ccs.containsKey("dev:a"));
    }

    @Test
    void mapFieldUpdateKeepsOtherFieldsAndExpiry() throws Exception {
        Map<String, Object> value = new HashMap<>();
        value.put("sourceGuid", "S");
        value.put("status", 3);
        ccs.putObjectWithExpireTime("dev:ota:x", value, 2);
        ccs.updateMapField("dev:ota:x", "status", "4");
        Map<?, ?> got = ccs.getObject("dev:ota:x", Map.class);
        assertEquals("S", got.get("sourceGuid"));
        assertEquals("4", got.get("status"));
        // Sleeps past the 2-second expiry set above; the key must then be gone, which shows that
        // the field update kept the original expiry.
        Thread.sleep(2100);
        assertFalse(ccs.containsKey("dev:ota:x"));

        // This key never existed, so the update must create a new object holding only this field.
        ccs.updateMapField("dev:new", "status", "0");
        assertEquals("0", ccs.getObject("dev:new", Map.class).get("status"));
    }
}
