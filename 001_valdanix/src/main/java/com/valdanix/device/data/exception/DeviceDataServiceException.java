/*
 * Unchecked exception built from either a text message or a wrapped cause, so callers need not
 * declare it.
 */
package com.valdanix.device.data.exception;

public class DeviceDataServiceException extends RuntimeException {


    public DeviceDataServiceException(String message){
        super(message);
    }

    public DeviceDataServiceException(Throwable cause){
        super(cause);
    }
}
