/*
 * Hands each published object to a set of disruptor handlers through a ring of 1024 reusable
 * slots. The constructor registers the handlers and starts the disruptor, so publish can be called
 * as soon as construction returns.
 */
package com.valdanix.common.lmax;

import com.lmax.disruptor.EventHandler;
import com.lmax.disruptor.dsl.Disruptor;
import com.lmax.disruptor.util.DaemonThreadFactory;

/**
 * 基于LMAX disruptor的消息发布：每个发布的对象按顺序交给所有handler
 */
public class LmaxDisruptorMessaging implements IMessaging {

    private static final int RING_SIZE = 1024;

    private final Disruptor<ValueEvent> disruptor;

    @SuppressWarnings("unchecked")
    public LmaxDisruptorMessaging(EventHandler[] handlers) {
        disruptor = new Disruptor<>(ValueEvent::new, RING_SIZE, DaemonThreadFactory.INSTANCE);
        // The handlers are registered together, so each one receives every event.
        disruptor.handleEventsWith(handlers);
        disruptor.start();
    }

    @Override
    public void publish(Object value) {
        // The translator copies the value into the next free slot instead of allocating a new
        // event.
        disruptor.getRingBuffer().publishEvent((event, sequence, v) -> event.setValue(v), value);
    }
}
