/*
 * Names the kinds of business data, with vehicle constants listed first and staff constants after.
 */
package com.valdanix.das.common;

public enum BusinessDataEnum {
    VEHICLE_GPS,
    VEHICLE_OIL,
    VEHICLE_RFID,
    VEHICLE_WEIGHT,
    VEHICLE_WEIGHT_HAND,

    STAFF_LOGIN,
    STAFF_KL,
    STAFF_BATTERY,
    STAFF_STEPS,
    STAFF_SIGNAL,
    STAFF_HEART_RATE,
    STAFF_GPS,
    STAFF_LBS_WIFI,
    STAFF_SOS,
    STAFF_CLOCK,
    STAFF_TEXT_READ,
    STAFF_AUDIO_READ,
    /**
     * A comma before the closing semicolon is legal Java.
     */
    STAFF_MULTI_MEDIA_DATA,;
}
