package com.valdanix.das.pojo;

/**
 * DAS中使用的云端标识，与com.valdanix.common.model.DeviceGuid相同
 */
public class DeviceGuid extends com.valdanix.common.model.DeviceGuid {
}
