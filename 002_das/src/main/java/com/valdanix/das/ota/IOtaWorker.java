package com.valdanix.das.ota;

/**
 * 在线升级工作者接口.
 *
 */
public interface IOtaWorker {
    /**
     * Returns the name of devices type managed by this OtaWorker instance.
     */
    public String getDeviceType();

    /**
     * 返回升级过程的发送类型
     */
    public OtaSendType getSendType();

    /**
     * Returns maximum length of data that can be handled by OtaWorker instance.
     * If implementation is unable to provide this constant, 0 should be
     * returned from this method.
     *
     * @return maximum length of data to be handled by worker or 0 if unknown
     */
    public int getMaxFrameLength();

    /**
     * Initiates OTA session with specified device
     *
     * @param deviceId Id of target device
     * @param firmware binary firmware image to be deployed
     */
    public void startOtaTask(String deviceId, byte[] firmware);
}
