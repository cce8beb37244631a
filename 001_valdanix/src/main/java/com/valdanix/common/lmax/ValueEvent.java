/*
 * A mutable slot that the ring buffer creates once and reuses; each publish overwrites its value.
 */
package com.valdanix.common.lmax;

/**
 * 环形队列中的槽位，持有一个发布的对象
 */
public class ValueEvent {

    private Object value;

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
