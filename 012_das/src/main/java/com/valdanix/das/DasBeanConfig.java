/*
 * Registers a Spring MsgSender bean, created only when the application context holds no
 * AbstractMessageListener bean.
 */
package com.valdanix.das;

import com.valdanix.common.service.AbstractMessageListener;
import com.valdanix.das.bean.MsgSender;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class DasBeanConfig {

    /**
     * With Spring's default singleton scope, every injection point receives the same MsgSender
     * instance.
     */
    @Bean
    @ConditionalOnMissingBean({AbstractMessageListener.class})
    public MsgSender sender() {
        return new MsgSender();
    }
}
