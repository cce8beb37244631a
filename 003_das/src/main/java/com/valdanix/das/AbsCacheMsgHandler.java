/*
 * Runs a polling loop on one background thread that repeatedly asks the subclass for the next
 * cached message and publishes any non-null result to a disruptor-based messaging service. That
 * service is built with this same object as its event handler, so published values come back
 * through onEvent, which casts them and passes them to handleMsg. The loop starts only when init
 * runs.
 */
package com.valdanix.das;

import com.lmax.disruptor.EventHandler;
import com.valdanix.common.lmax.IMessaging;
import com.valdanix.common.lmax.LmaxDisruptorMessaging;
import com.valdanix.common.lmax.ValueEvent;
import com.valdanix.das.msg.IMsg;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbsCacheMsgHandler<T extends IMsg> implements EventHandler<ValueEvent> {
    private static final Logger LOG = LoggerFactory.getLogger(AbsCacheMsgHandler.class);
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * The handler array holds this during field initialization, before any subclass constructor
     * body has run.
     */
    private final IMessaging messagingService = new LmaxDisruptorMessaging(new EventHandler[]{this});

    //定义从缓存中获取消息的方法，如果没有新的消息，返回null
    public abstract T getMsgFromCache();

    //定义处理消息的方法
    public abstract void handleMsg(T msg);

    @PostConstruct
    public void init() {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // The loop has no exit and no pause, so a null result leads straight to the next
                // poll.
                while (true) {
                    // The catch sits inside the loop, so one failing poll or publish is logged and
                    // polling continues.
                    try {
                        T msg = getMsgFromCache();
                        if (msg != null) {
                            messagingService.publish(msg);
                        }
                    } catch (Exception e) {
                        LOG.error("receive and publish deviceMessage error : {}", e);
                    }
                }
            }
        });
    }

    @Override
    public void onEvent(ValueEvent event, long sequence, boolean endOfBatch) throws Exception {
        T msg = null;
        // Any exception from the cast or from handleMsg is logged here and not rethrown.
        try {
            msg = (T) event.getValue();
            handleMsg(msg);
        } catch (Exception e) {
            LOG.error("exception in handleMsg for messageType:{} and cause: {}", msg.getMsgType(), e.getCause());
            e.printStackTrace();
        }
    }

}
