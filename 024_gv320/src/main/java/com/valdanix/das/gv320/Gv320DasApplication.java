/*
 * Starts the Spring context, then takes its Server bean and starts it, so the TCP listener opens
 * only after the beans are wired.
 */
package com.valdanix.das.gv320;

import com.valdanix.common.VortexApplication;

import org.springframework.boot.SpringApplication;
import org.springframework.context.ApplicationContext;

@VortexApplication
public class Gv320DasApplication {
	
	public static void main(String[] args) {
		ApplicationContext ctx = SpringApplication.run(Gv320DasApplication.class);
		
		//启动gv320 netty服务器
		Server server = ctx.getBean(Server.class);
		server.start();
	}
}
