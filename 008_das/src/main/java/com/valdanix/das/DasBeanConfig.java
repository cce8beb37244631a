/*
 * Registers a MsgSender bean with Spring, but only when the context has no AbsCacheMsgHandler
 * bean.
 */
package com.valdanix.das;

import com.valdanix.das.bean.MsgSender;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class DasBeanConfig {
    /**
     * The condition checks for AbsCacheMsgHandler, not MsgSender, so any such bean stops this
     * sender from being created.
     */
    @Bean
    @ConditionalOnMissingBean({AbsCacheMsgHandler.class})
    public MsgSender sender(){
        return new MsgSender();
    }
}
