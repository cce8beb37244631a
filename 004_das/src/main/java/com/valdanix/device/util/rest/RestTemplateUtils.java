/*
 * Posts an object to a URL through one shared RestTemplate and returns the response body as a
 * String.
 */
package com.valdanix.device.util.rest;

import org.springframework.web.client.RestTemplate;

/**
 * HTTP请求，请求体以JSON发送
 */
public class RestTemplateUtils {

    private static final RestTemplate REST_TEMPLATE = new RestTemplate();

    public static String post(String url, Object body) {
        return REST_TEMPLATE.postForObject(url, body, String.class);
    }
}
