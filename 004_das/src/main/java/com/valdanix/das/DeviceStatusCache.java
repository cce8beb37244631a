/*
 * Records each device's connection state in the central cache when a connection message arrives.
 * processMsg builds the device id, reads any cached status through getDeviceStatus, and builds a
 * new status stamped with this application and host. It then writes the new status under the key
 * from DmsCacheKeys, unless the message is a disconnect from a node other than the cached one.
 */
package com.valdanix.das;

import com.alibaba.fastjson.JSON;
import com.valdanix.das.cache.api.IDeviceStatusCache;
import com.valdanix.das.msg.DeviceConnectionMsg;
import com.valdanix.dms.DmsCacheKeys;
import com.valdanix.dms.dto.DeviceStatus;
import com.valdanix.util.net.NetUtils;
import com.valdanix.ccs.ICentralCacheService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class DeviceStatusCache implements IDeviceStatusCache {
    private static final Logger logger = LoggerFactory.getLogger(DeviceStatusCache.class);

    @Value("${spring.application.name}")
    private String applicationName;

    @Autowired
    private ICentralCacheService ccs;

    @Override
    public void processMsg(DeviceConnectionMsg msg) {
        logger.info("process DeviceConnectionMsg, {}", msg);
        long time = System.currentTimeMillis();

        // The device id is the type followed directly by the id with no separator, e.g. type "T"
        // and id "42" give "T42"; DownMsgSender falls back to the same form.
        String deviceId = msg.getSourceDeviceType() + msg.getSourceDeviceId();
        // The cached status is fetched before building the new one so it can be compared against
        // the incoming node; it is null when the key is absent.
        DeviceStatus cachedStatus = this.getDeviceStatus(deviceId);
        String cachedStatusJson = JSON.toJSONString(cachedStatus);

        DeviceStatus status = new DeviceStatus(deviceId, //
            msg.getDasNodeId(), //
            msg.getTerminalIp(), //
            msg.isConnected(), //
            msg.getOccurTime());
        status.setOccurApp(this.getOccurApp());
        String statusJson = JSON.toJSONString(status);
        logger.info("process DeviceConnectionMsg, device[{}] cost[{}]. cachedStatus[{}] status[{}]", deviceId,
            System.currentTimeMillis() - time, cachedStatusJson, statusJson);

        // Connect messages always overwrite. A disconnect whose node id differs from the cached
        // node id is dropped, so an older node cannot mark offline a device that the cache shows
        // on another node. With no cached entry, the disconnect is stored.
        if (!status.isConnected() && cachedStatus != null && !status.getNodeId().equals(cachedStatus.getNodeId())) {
            logger.warn("process DeviceConnectionMsg, device[{}] offline, different node. cachedStatus[{}] status[{}]",
                deviceId, cachedStatusJson, statusJson);
            return;
        }

        // 缓存设备状态
        time = System.currentTimeMillis();
        String ccsKey = DmsCacheKeys.getCcsKeyForDeviceStatus(deviceId);
        this.ccs.putObject(ccsKey, status);
        logger.info("process DeviceConnectionMsg, device[{}] cached status, cost[{}]. {}", deviceId,
            System.currentTimeMillis() - time, statusJson);
    }

    private String getOccurApp() {
        // The application name and local host are joined by an underscore, e.g. "das" and host H
        // give "das_H".
        return this.applicationName + "_" + NetUtils.getLocalHost();
    }

    private DeviceStatus getDeviceStatus(final String deviceId) {
        long time = System.currentTimeMillis();
        String ccsKey = DmsCacheKeys.getCcsKeyForDeviceStatus(deviceId);
        // The key is checked first so a missing device yields null rather than whatever getObject
        // returns for an absent key.
        if (!this.ccs.containsKey(ccsKey)) {
            logger.info("getDeviceStatus, device[{}] not in cache, cost[{}]", deviceId, System.currentTimeMillis() - time);
            return null;
        }

        DeviceStatus data = this.ccs.getObject(ccsKey, DeviceStatus.class);
        logger.info("getDeviceStatus, device[{}] cache got, cost[{}]. {}", deviceId, System.currentTimeMillis() - time,
            JSON.toJSONString(data));
        return data;
    }
}
