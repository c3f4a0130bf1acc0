package com.drabevex.genesis.core.starter.web.resolver;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ArgumentResolverConfiguration {
    /**
     * Uses the application ObjectMapper bean to turn header maps into annotated parameter types.
     */
    @Bean
    HttpHeaderArgumentResolver httpHeaderArgumentResolver (ObjectMapper objectMapper) {
        return new HttpHeaderArgumentResolver(objectMapper);
    }
}
