/*
 * Checks DeviceUtil's guid helpers. Here a guid is the 5-character type followed by the
 * 12-character number, so "SENSR" and "AABBCCDDEEFF" make "SENSRAABBCCDDEEFF" and split back the
 * same way. A guid built with a vendor part still gives the same type and number and passes
 * checkGuidValid.
 */
package com.valdanix.das.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DeviceUtilTest {

    @Test
    void guidIsBuiltAndSplitBack() {
        String guid = DeviceUtil.getGuid("SENSR", "AABBCCDDEEFF");
        assertEquals("SENSRAABBCCDDEEFF", guid);
        assertEquals("SENSR", DeviceUtil.getDeviceType(guid));
        assertEquals("AABBCCDDEEFF", DeviceUtil.getDeviceNum(guid));
        String vendorGuid = DeviceUtil.getGuidWithVendor("smal", "SENSR", "AABBCCDDEEFF");
        assertEquals("SENSR", DeviceUtil.getDeviceType(vendorGuid));
        assertEquals("AABBCCDDEEFF", DeviceUtil.getDeviceNum(vendorGuid));
        assertTrue(DeviceUtil.checkGuidValid(vendorGuid));
    }

    @Test
    void wrongLengthsAreRefused() {
        assertThrows(IllegalArgumentException.class, () -> DeviceUtil.getGuid("SENS", "AABBCCDDEEFF"));
        assertThrows(IllegalArgumentException.class, () -> DeviceUtil.getGuid("SENSR", "AABBCCDDEEF"));
        assertThrows(IllegalArgumentException.class, () -> DeviceUtil.getDeviceType("SENSRAABBCCDDEE"));
        assertThrows(IllegalArgumentException.class, () -> DeviceUtil.getDeviceNum("SENSRAABBCCDDEE"));
        assertFalse(DeviceUtil.checkGuidValid("SENSRAABBCCDDEE"));
        assertFalse(DeviceUtil.checkGuidValid(null));
        assertFalse(DeviceUtil.checkDeviceTypeValid("SENS"));
    }
}
