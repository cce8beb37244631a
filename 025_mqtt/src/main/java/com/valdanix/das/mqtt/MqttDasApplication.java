/*
 * Starts this module as a Spring Boot application, passing command-line arguments on to Spring's
 * property sources.
 */
package com.valdanix.das.mqtt;

import com.valdanix.common.VortexApplication;

import org.springframework.boot.SpringApplication;

@VortexApplication
public class MqttDasApplication {

	public static void main(String[] args) {
		SpringApplication.run(MqttDasApplication.class, args);
	}
}
