/*
 * Checks the static per-device-type registries of DeviceMessageResolver and
 * DeviceMessageProcessor. The stub subclasses only report a fixed list of types, and their
 * conversion and process methods do nothing, so only registration through init is exercised. In
 * each registry two instances share one type. The later init wins for the shared type, the earlier
 * instance keeps its other type, and a type nobody registered gives null.
 */
package com.valdanix.das.core;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.valdanix.das.msg.DeviceAlarmMessage;
import com.valdanix.das.msg.DeviceAttributeMessage;
import com.valdanix.das.msg.DeviceCmdReqMessage;
import com.valdanix.das.msg.DeviceCmdRespMessage;
import com.valdanix.das.msg.DeviceEventMessage;
import com.valdanix.das.msg.DeviceInfoMessage;
import com.valdanix.das.msg.DeviceLogMessage;
import com.valdanix.das.msg.DeviceMessage;
import com.valdanix.das.msg.DeviceStatusMessage;
import com.valdanix.das.util.DeviceDatapacket;

import java.util.List;

import org.junit.jupiter.api.Test;

class DeviceRegistryTest {

    /**
     * Resolver stub whose two conversions both return empty lists; its type list is fixed at
     * construction from the varargs.
     */
    static class Resolver extends DeviceMessageResolver {
        final List<String> types;

        Resolver(String... types) {
            this.types = List.of(types);
        }

        public List<String> getDeviceTypeList() {
            return types;
        }

        public List<DeviceMessage> resolverDeviceDatapacket(DeviceDatapacket deviceDatapacket) {
            return List.of();
        }

        public List<DeviceDatapacket> resolverDeviceMessage(DeviceMessage deviceMessage) {
            return List.of();
        }
    }

    /**
     * Processor stub in which every process method and the attribute fetch are empty.
     */
    static class Processor extends DeviceMessageProcessor {
        final List<String> types;

        Processor(String... types) {
            this.types = List.of(types);
        }

        public List<String> getDeviceTypeList() {
            return types;
        }

        public void processDeviceStatusMessage(DeviceStatusMessage m) {}
        public void processDeviceEventMessage(DeviceEventMessage m) {}
        public void processDeviceCmdRespMessage(DeviceCmdRespMessage m) {}
        public void processDeviceCmdReqMessage(DeviceCmdReqMessage m) {}
        public void processDeviceAlarmMessage(DeviceAlarmMessage m) {}
        public void processDeviceInfoMessage(DeviceInfoMessage m) {}
        public void processDeviceLogMessage(DeviceLogMessage m) {}
        public void processDeviceAttributeMessage(DeviceAttributeMessage m) {}
        public void fetchDeviceAttributeMessage(String guid) {}
    }

    @Test
    void registeredPerTypeLaterReplacesEarlierUnknownIsNull() {
        // Lookup is static, so registrations are shared across the JVM; here first maps RTYPA and
        // RTYPB before second maps RTYPB again.
        Resolver first = new Resolver("RTYPA", "RTYPB");
        Resolver second = new Resolver("RTYPB");
        first.init();
        // second.init runs after first.init, so RTYPB ends up with second while RTYPA keeps first.
        second.init();
        assertSame(first, DeviceMessageResolver.getDeviceResolver("RTYPA"));
        assertSame(second, DeviceMessageResolver.getDeviceResolver("RTYPB"));
        assertNull(DeviceMessageResolver.getDeviceResolver("NONEX"));

        Processor one = new Processor("PTYPA", "PTYPB");
        Processor two = new Processor("PTYPB");
        one.init();
        // The same order rule holds for processors: two registers after one and takes over PTYPB.
        two.init();
        assertSame(one, DeviceMessageProcessor.getDeviceProcessor("PTYPA"));
        assertSame(two, DeviceMessageProcessor.getDeviceProcessor("PTYPB"));
        assertNull(DeviceMessageProcessor.getDeviceProcessor("NONEX"));
    }
}
