/*
 * Boots the Spring context with component scanning across the shared root package, then takes the
 * Server bean from it and starts the TCP server.
 */
package com.valdanix.das;

import com.valdanix.das.core.IServer;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.ComponentScan;

@SpringBootApplication
@ComponentScan("com.valdanix")
public class DtuDasApplication {

    public static void main(String[] args) {
        ApplicationContext ctx = SpringApplication.run(DtuDasApplication.class, args);
        IServer server = ctx.getBean(Server.class);
        server.start();
    }
}
