/*
 * Abstract base for OTA events published through Spring's application event mechanism.
 */
package com.valdanix.das.event;

import org.springframework.context.ApplicationEvent;

/**
 * OTA事件基类
 *
 */
public abstract class OtaEvent extends ApplicationEvent {

	public OtaEvent(Object source) {
		// A null source is rejected by EventObject with IllegalArgumentException.
		super(source);
	}
}
