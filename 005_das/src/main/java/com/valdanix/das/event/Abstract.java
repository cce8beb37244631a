/*
 * Abstract base for Spring application events, passing the event source to ApplicationEvent.
 */
package com.valdanix.das.event;

import org.springframework.context.ApplicationEvent;

public abstract class Abstract extends ApplicationEvent {

    public Abstract(Object source) {
        super(source);
    }

}
