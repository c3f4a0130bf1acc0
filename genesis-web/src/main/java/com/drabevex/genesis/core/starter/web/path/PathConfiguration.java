/*
 * Registers the ContextPath web filter as a bean ordered one step below the highest precedence.
 * This places it ahead of filters that have a lower precedence.
 */
package com.drabevex.genesis.core.starter.web.path;

import lombok.extern.slf4j.Slf4j;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;

@Slf4j
@Configuration
public class PathConfiguration {

    /**
     * HIGHEST_PRECEDENCE is Integer.MIN_VALUE, so adding one cannot overflow.
     */
    private static final int CONTEXT_PATH_ORDER = Ordered.HIGHEST_PRECEDENCE + 1;

    @Order(value = CONTEXT_PATH_ORDER)
    @Bean
    ContextPath contextPath () {
        log.info("Configuring Context Path");
        return new ContextPath();
    }
}
