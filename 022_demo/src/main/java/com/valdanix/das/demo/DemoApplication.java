/*
 * Boots the Spring context, then fetches the Server bean and starts it; the server listens only
 * after this explicit start call.
 */
package com.valdanix.das.demo;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ApplicationContext;

@SpringBootApplication
public class DemoApplication {

    public static void main(String[] args) {
        ApplicationContext ctx = SpringApplication.run(DemoApplication.class, args);
        ctx.getBean(Server.class).start();
    }
}
