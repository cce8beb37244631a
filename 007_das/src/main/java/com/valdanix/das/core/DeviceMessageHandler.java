package com.valdanix.das.core;

import com.lmax.disruptor.EventHandler;
import com.valdanix.common.lmax.IMessaging;
import com.valdanix.common.lmax.LmaxDisruptorMessaging;
import com.valdanix.common.lmax.ValueEvent;
import com.valdanix.das.msg.DeviceMessage;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Receives on one thread and handles on the disruptor thread that calls onEvent, so
 * handleDeviceMessage never runs on the receive loop.
 */
public abstract class DeviceMessageHandler implements EventHandler<ValueEvent>{
	
	private static final Logger LOG = LoggerFactory
			.getLogger(DeviceMessageHandler.class);
	
	/**
	 * Its thread is non-daemon and is never shut down here.
	 */
	private final ExecutorService executorService = Executors.newSingleThreadExecutor();
	
	/**
	 * Passes this during field setup, so the handler is registered before any subclass field is
	 * set.
	 */
	private final IMessaging messagingService = new LmaxDisruptorMessaging(new EventHandler[]{this});

	
	public abstract DeviceMessage receiveDeviceMessage();
	
	public abstract void handleDeviceMessage(DeviceMessage deviceMessage);
	
	@PostConstruct
	public void init() {
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				// Exits only when the thread is interrupted. Null results are skipped and exceptions
				// are logged, so one bad receive does not stop the loop. A receive that returns at
				// once makes the loop spin.
				while (!Thread.currentThread().isInterrupted()){
					try{
						DeviceMessage deviceMessage = receiveDeviceMessage();
						if (deviceMessage != null) {
							messagingService.publish(deviceMessage);
						}
					}catch (Exception exception) {
						LOG.error("receive and publish deviceMessage error : {}", exception);
						exception.printStackTrace();
					}
				}
				
			}
		});
	}
	
	@Override
	public void onEvent(ValueEvent event, long sequence, boolean endOfBatch) throws Exception {
		// Catches every exception so a failed message does not stop the handler for later events.
		DeviceMessage deviceMessage = null;
		try{
			deviceMessage = (DeviceMessage)event.getValue();
			handleDeviceMessage(deviceMessage);

		}catch (Exception e) {
			LOG.error("exception in handleDeviceMessage for messageType:{} and cause: {}",deviceMessage.getMessageType(),e.getCause());
			e.printStackTrace();
		}			
	}

}
